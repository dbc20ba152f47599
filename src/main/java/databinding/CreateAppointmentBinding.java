/*
 * Holds typed references to the views of the create_appointment layout, whose root is a
 * ScrollView. Callers either inflate the layout through one of the two inflate methods or bind an
 * already inflated root. Both paths end in bind, which looks each view up by id and passes them to
 * the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.LayoutBinding;
import com.galrifen.padometer.R;

/** View binding of create_appointment.xml (the create and edit appointment screen). */
public final class CreateAppointmentBinding implements LayoutBinding {
    /**
     * Kept private; callers reach the root only through getRoot.
     */
    @NonNull private final ScrollView rootView;
    @NonNull public final TextView backButton;
    @NonNull public final EditText reasonInput;
    @NonNull public final EditText doctorNameInput;
    @NonNull public final EditText hospitalNameInput;
    @NonNull public final RadioGroup appointmentTypeGroup;
    @NonNull public final RadioButton inPersonRadio;
    @NonNull public final RadioButton videoCallRadio;
    @NonNull public final EditText appointmentLinkInput;
    @NonNull public final TextView dateText;
    @NonNull public final TextView timeText;
    @NonNull public final TextView reminderText;
    @NonNull public final EditText customTimeInput;
    @NonNull public final TextView timeUnitLayout;
    @NonNull public final Button saveButton;

    /**
     * Parameters are positional and several share a type, so the argument order in bind must match
     * this list. Swapping two EditText lookups would compile and cross the fields.
     */
    private CreateAppointmentBinding(@NonNull ScrollView rootView, @NonNull TextView backButton,
            @NonNull EditText reasonInput, @NonNull EditText doctorNameInput,
            @NonNull EditText hospitalNameInput, @NonNull RadioGroup appointmentTypeGroup,
            @NonNull RadioButton inPersonRadio, @NonNull RadioButton videoCallRadio,
            @NonNull EditText appointmentLinkInput, @NonNull TextView dateText,
            @NonNull TextView timeText, @NonNull TextView reminderText,
            @NonNull EditText customTimeInput, @NonNull TextView timeUnitLayout,
            @NonNull Button saveButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.reasonInput = reasonInput;
        this.doctorNameInput = doctorNameInput;
        this.hospitalNameInput = hospitalNameInput;
        this.appointmentTypeGroup = appointmentTypeGroup;
        this.inPersonRadio = inPersonRadio;
        this.videoCallRadio = videoCallRadio;
        this.appointmentLinkInput = appointmentLinkInput;
        this.dateText = dateText;
        this.timeText = timeText;
        this.reminderText = reminderText;
        this.customTimeInput = customTimeInput;
        this.timeUnitLayout = timeUnitLayout;
        this.saveButton = saveButton;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateAppointmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes inflate return the layout's own root rather than the
        // parent. The parent, when given, only supplies layout params, and addView attaches
        // afterwards. So attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.create_appointment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static CreateAppointmentBinding bind(@NonNull View rootView) {
        // The root is cast to ScrollView, so a view of another type throws ClassCastException.
        // Each child is found anywhere under the root with findViewById.
        return new CreateAppointmentBinding((ScrollView) rootView,
                rootView.findViewById(R.id.backButton),
                rootView.findViewById(R.id.reasonInput),
                rootView.findViewById(R.id.doctorNameInput),
                rootView.findViewById(R.id.hospitalNameInput),
                rootView.findViewById(R.id.appointmentTypeGroup),
                rootView.findViewById(R.id.inPersonRadio),
                rootView.findViewById(R.id.videoCallRadio),
                rootView.findViewById(R.id.appointmentLinkInput),
                rootView.findViewById(R.id.dateText),
                rootView.findViewById(R.id.timeText),
                rootView.findViewById(R.id.reminderText),
                rootView.findViewById(R.id.customTimeInput),
                rootView.findViewById(R.id.timeUnitLayout),
                rootView.findViewById(R.id.saveButton));
    }
}
