/*
 * Holds the medicine interval sheet's views as final fields: the root, a done button, a radio
 * group and five radio buttons named for intervals from four to twenty-four hours. getRoot returns
 * the root LinearLayoutCompat for the ViewBinding contract.
 */
package bindings;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;

/** View binding of the medicine time sheet (layout medicine_time); the sheet looks the views up. */
public final class MedicineTimeBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final AppCompatTextView doneBtn;
    public final RadioGroup timeRg;
    public final MaterialRadioButton eightHours;
    public final MaterialRadioButton twelveHours;
    public final MaterialRadioButton twentyFourHours;
    public final MaterialRadioButton sixHours;
    public final MaterialRadioButton fourHours;

    /**
     * The buttons come in the order eight, twelve, twenty-four, six, four hours, not ascending.
     * They share one type, so a caller passing them sorted would still compile and bind each field
     * to the wrong view.
     */
    public MedicineTimeBinding(LinearLayoutCompat root, AppCompatTextView doneBtn, RadioGroup timeRg,
            MaterialRadioButton eightHours, MaterialRadioButton twelveHours,
            MaterialRadioButton twentyFourHours, MaterialRadioButton sixHours,
            MaterialRadioButton fourHours) {
        this.root = root;
        this.doneBtn = doneBtn;
        this.timeRg = timeRg;
        this.eightHours = eightHours;
        this.twelveHours = twelveHours;
        this.twentyFourHours = twentyFourHours;
        this.sixHours = sixHours;
        this.fourHours = fourHours;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }
}
