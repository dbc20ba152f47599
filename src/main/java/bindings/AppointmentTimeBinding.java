/*
 * Holds the views of the appointment reminder-time sheet, passed in already found and kept as
 * final fields. These are a done button, a radio group and seven radio buttons, one for each
 * reminder option. getRoot returns the outer LinearLayoutCompat, which is what users of the
 * ViewBinding interface receive as the root. The class only stores references, and reading the
 * chosen option goes through timeRg or the individual buttons.
 */
package bindings;

import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;

/**
 * View binding of appointment_time.xml, the reminder-time sheet.
 */
public final class AppointmentTimeBinding implements ViewBinding {
    @NonNull public final LinearLayoutCompat rootView;
    @NonNull public final AppCompatTextView doneBtn;
    /**
     * Keeps the radio group the options belong to; its checked id tells which option was picked.
     */
    @NonNull public final RadioGroup timeRg;
    /** 15 minutes before. */
    @NonNull public final MaterialRadioButton reminder15Min;
    /** 1 day before. */
    @NonNull public final MaterialRadioButton reminder1Day;
    /** 1 hour before. */
    @NonNull public final MaterialRadioButton reminder1Hour;
    /** 2 hours before. */
    @NonNull public final MaterialRadioButton reminder2Hours;
    /** 30 minutes before. */
    @NonNull public final MaterialRadioButton reminder30Min;
    /** At the time of the appointment. */
    @NonNull public final MaterialRadioButton reminderAtTime;
    /** Custom. */
    @NonNull public final MaterialRadioButton reminderCustom;

    /**
     * The seven buttons share one type, so passing two of them in swapped positions still compiles
     * but binds a field to the wrong option.
     */
    public AppointmentTimeBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatTextView doneBtn,
            @NonNull RadioGroup timeRg, @NonNull MaterialRadioButton reminder15Min,
            @NonNull MaterialRadioButton reminder1Day, @NonNull MaterialRadioButton reminder1Hour,
            @NonNull MaterialRadioButton reminder2Hours, @NonNull MaterialRadioButton reminder30Min,
            @NonNull MaterialRadioButton reminderAtTime, @NonNull MaterialRadioButton reminderCustom) {
        this.rootView = rootView;
        this.doneBtn = doneBtn;
        this.timeRg = timeRg;
        this.reminder15Min = reminder15Min;
        this.reminder1Day = reminder1Day;
        this.reminder1Hour = reminder1Hour;
        this.reminder2Hours = reminder2Hours;
        this.reminder30Min = reminder30Min;
        this.reminderAtTime = reminderAtTime;
        this.reminderCustom = reminderCustom;
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
