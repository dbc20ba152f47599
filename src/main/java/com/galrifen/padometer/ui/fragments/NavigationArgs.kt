/*
 * Builds typed argument objects from navigation Bundles, and the NavDirections that write them.
 * Each fromBundle falls back to a default when a key is missing: -1 for ids, "INSERT" for form
 * modes and an empty string for text. Mode fields try several keys in a fixed order, so callers
 * that write different key names reach the same field. The Directions classes pair a navigation
 * action id with the Bundle that their destination reads.
 */
package com.galrifen.padometer.ui.fragments

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.galrifen.padometer.R

/*
 * The navigation argument classes of res/navigation/home_dashboard_navigation.xml, written by hand
 * in the shape Safe Args generates (navArgs() finds each class's static fromBundle). Each argument
 * carries the name its screen reads; the form screens also take the edit mode under the name their
 * callers write it ("operation", "actionType").
 */

data class ScheduleMedicineFragmentArgs(val reminderId: Long = -1L, val mode: String = "INSERT") : NavArgs {
    /**
     * The "mode" key wins over "operation". A Bundle with only operation="UPDATE" gives mode
     * "UPDATE", and one with neither key gives "INSERT".
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ScheduleMedicineFragmentArgs(
            bundle.getLong("reminderId", -1L),
            bundle.getString("mode") ?: bundle.getString("operation") ?: "INSERT",
        )
    }
}

/**
 * A missing source reads as an empty string rather than null.
 */
data class MedicineDetailsFragmentArgs(val reminderId: Long = -1L, val source: String = "") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            MedicineDetailsFragmentArgs(bundle.getLong("reminderId", -1L), bundle.getString("source") ?: "")
    }
}

/**
 * The id is read under the plain key "id", not under "appointmentId" or "reminderId".
 */
data class SuccessMedicineFragmentArgs(val id: Long = -1L) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SuccessMedicineFragmentArgs(bundle.getLong("id", -1L))
    }
}

/**
 * Three keys are tried in order: "mode", then "actionType", then "operation". AppointmentAction
 * writes actionType, so its "UPDATE" arrives here through the second key.
 */
data class AppointmentArgs(val appointmentId: Long = -1L, val mode: String = "INSERT") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AppointmentArgs(
            bundle.getLong("appointmentId", -1L),
            bundle.getString("mode") ?: bundle.getString("actionType") ?: bundle.getString("operation") ?: "INSERT",
        )
    }
}

data class AppointmentDetailsArgs(val appointmentId: Long = -1L, val operation: String = "") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            AppointmentDetailsArgs(bundle.getLong("appointmentId", -1L), bundle.getString("operation") ?: "")
    }
}

data class SuccessAppointmentFragmentArgs(val appointmentId: Long = -1L) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SuccessAppointmentFragmentArgs(bundle.getLong("appointmentId", -1L))
    }
}

/**
 * The report id is an Int read with getInt; a Long stored under reportId is not converted and
 * yields the default -1.
 */
data class ReportArgs(val reportId: Int = -1, val action: String = "INSERT") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ReportArgs(
            bundle.getInt("reportId", -1),
            bundle.getString("action") ?: bundle.getString("operation") ?: "INSERT",
        )
    }
}

data class SuccessReportFragmentArgs(val reportId: Int = -1) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SuccessReportFragmentArgs(bundle.getInt("reportId", -1))
    }
}

data class ReportDetailArgs(val reportId: Int = -1) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ReportDetailArgs(bundle.getInt("reportId", -1))
    }
}

data class FilePreviewFragmentArgs(val filePath: String = "", val isUri: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            FilePreviewFragmentArgs(bundle.getString("filePath") ?: "", bundle.getBoolean("isUri", false))
    }
}

data class CameraPreviewFragmentArgs(val imagePath: String = "") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CameraPreviewFragmentArgs(bundle.getString("imagePath") ?: "")
    }
}

data class BMIResultFragmentArgs(val bmi: Float = 0f) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = BMIResultFragmentArgs(bundle.getFloat("bmi", 0f))
    }
}

/** The appointment form opened from the list: a new one (-1, "INSERT") or a stored one ("UPDATE"). */
data class AppointmentAction(val appointmentId: Long, val actionType: String) : NavDirections {
    /**
     * The action id is fixed for this class. The arguments getter builds a new Bundle on each
     * read, with the appointmentId and actionType keys that AppointmentArgs.fromBundle reads.
     */
    override val actionId: Int = R.id.action_addAppointmentFragment_to_reminderDialogFragment
    override val arguments: Bundle
        get() = bundleOf("appointmentId" to appointmentId, "actionType" to actionType)
}

/**
 * The private constructor leaves the companion's factory as the only entry point; it wraps its two
 * values in AppointmentAction.
 */
class AddAppointmentsFragmentDirections private constructor() {
    companion object {
        fun actionAddAppointmentFragmentToReminderDialogFragment(appointmentId: Long, actionType: String): NavDirections =
            AppointmentAction(appointmentId, actionType)
    }
}

class SuccessAppointmentFragmentDirections private constructor() {
    /**
     * Carries only appointmentId, so an AppointmentArgs built from it falls back to mode "INSERT".
     */
    private data class ActionSuccessAppointFragmentToAddAppointmentFragmentWizard(val appointmentId: Long) : NavDirections {
        override val actionId: Int = R.id.action_successAppointFragment_to_addAppointmentFragmentWizard
        override val arguments: Bundle
            get() = bundleOf("appointmentId" to appointmentId)
    }

    companion object {
        /**
         * ActionOnlyNavDirections navigates with an empty argument Bundle.
         */
        fun actionSuccessAppointmentFragmentToAppointFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_successAppointmentFragment_to_appointFragment)

        fun actionSuccessAppointFragmentToAddAppointmentFragmentWizard(appointmentId: Long): NavDirections =
            ActionSuccessAppointFragmentToAddAppointmentFragmentWizard(appointmentId)
    }
}
