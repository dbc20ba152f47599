/*
 * Holds the views of the custom reminder's unit sheet as final fields: the root, a cancel text,
 * the radio group, and its minute and hour buttons. getRoot exposes the root as a plain View for
 * the ViewBinding contract.
 */
package bindings;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;

/** View binding of time_unit_sheet.xml, the custom reminder's time-unit sheet (minutes or hours). */
public final class TimeUnitSheetBinding implements ViewBinding {
    @NonNull public final LinearLayoutCompat rootView;
    @NonNull public final AppCompatTextView cancelText;
    @NonNull public final RadioGroup radioGroup;
    @NonNull public final MaterialRadioButton minuteRadio;
    @NonNull public final MaterialRadioButton hourRadio;

    /**
     * minuteRadio comes before hourRadio, and both share one type, so a swapped call still
     * compiles and swaps the units.
     */
    public TimeUnitSheetBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatTextView cancelText,
            @NonNull RadioGroup radioGroup, @NonNull MaterialRadioButton minuteRadio,
            @NonNull MaterialRadioButton hourRadio) {
        this.rootView = rootView;
        this.cancelText = cancelText;
        this.radioGroup = radioGroup;
        this.minuteRadio = minuteRadio;
        this.hourRadio = hourRadio;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
