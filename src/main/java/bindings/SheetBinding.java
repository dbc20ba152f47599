package bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views the option sheets keep (RemindersBottomSheet, UploadBottomSheet and, with a list as
 * its third view, ProfileSettingsBottomSheet), written by hand in view-binding shape.
 */
public final class SheetBinding {
    @NonNull
    public final LinearLayoutCompat root;
    @NonNull
    public final AppCompatTextView firstText;
    @NonNull
    public final AppCompatTextView secondText;
    @NonNull
    public final View thirdView;

    /** The three-option sheets; {@code sheet} tells them apart (0 reminders, 1 upload). */
    public SheetBinding(@NonNull LinearLayoutCompat root, @NonNull AppCompatTextView firstText,
                        @NonNull AppCompatTextView secondText, @NonNull View thirdView, int sheet) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdView = thirdView;
    }

    /** The profile sheet: two texts and the list of profiles. */
    public SheetBinding(@NonNull LinearLayoutCompat root, @NonNull AppCompatTextView firstText,
                        @NonNull RecyclerView itemList, @NonNull AppCompatTextView secondText) {
        this(root, firstText, secondText, itemList, 2);
    }
}
