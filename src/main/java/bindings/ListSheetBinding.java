package bindings;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views the list sheets keep (AvatarBottomSheet, ProfileInfoBottomSheet), written by hand in
 * view-binding shape; the two sheets pass the list and the cancel text in either order.
 */
public final class ListSheetBinding {
    @NonNull
    public final LinearLayoutCompat root;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final AppCompatTextView cancelBtn;

    public ListSheetBinding(@NonNull LinearLayoutCompat root, @NonNull RecyclerView list,
                            @NonNull AppCompatTextView cancelBtn) {
        this.root = root;
        this.list = list;
        this.cancelBtn = cancelBtn;
    }

    public ListSheetBinding(@NonNull LinearLayoutCompat root, @NonNull AppCompatTextView cancelBtn,
                            @NonNull RecyclerView list) {
        this(root, list, cancelBtn);
    }
}
