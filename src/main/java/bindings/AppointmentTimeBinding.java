package bindings;

import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;

/**
 * View binding of appointment_time.xml, the reminder-time sheet. The radio fields keep the names
 * the sheet uses; the layout's ids say which reminder option each one is.
 */
public final class AppointmentTimeBinding implements ViewBinding {
    @NonNull public final LinearLayoutCompat rootView;
    @NonNull public final AppCompatTextView doneBtn;
    @NonNull public final RadioGroup timeRg;
    /** 15 minutes before. */
    @NonNull public final MaterialRadioButton tenMin;
    /** 1 day before. */
    @NonNull public final MaterialRadioButton twelveHours;
    /** 1 hour before. */
    @NonNull public final MaterialRadioButton twoHours;
    /** 2 hours before. */
    @NonNull public final MaterialRadioButton fiveHours;
    /** 30 minutes before. */
    @NonNull public final MaterialRadioButton oneHour;
    /** At the time of the appointment. */
    @NonNull public final MaterialRadioButton thirtyMin;
    /** Custom. */
    @NonNull public final MaterialRadioButton twentyFourHours;

    public AppointmentTimeBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatTextView doneBtn,
            @NonNull RadioGroup timeRg, @NonNull MaterialRadioButton tenMin,
            @NonNull MaterialRadioButton twelveHours, @NonNull MaterialRadioButton twoHours,
            @NonNull MaterialRadioButton fiveHours, @NonNull MaterialRadioButton oneHour,
            @NonNull MaterialRadioButton thirtyMin, @NonNull MaterialRadioButton twentyFourHours) {
        this.rootView = rootView;
        this.doneBtn = doneBtn;
        this.timeRg = timeRg;
        this.tenMin = tenMin;
        this.twelveHours = twelveHours;
        this.twoHours = twoHours;
        this.fiveHours = fiveHours;
        this.oneHour = oneHour;
        this.thirtyMin = thirtyMin;
        this.twentyFourHours = twentyFourHours;
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
