package injection

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.galrifen.padometer.viewmodels.AddAppointmentsViewModel
import com.galrifen.padometer.viewmodels.CreateReportViewModel
import com.galrifen.padometer.viewmodels.MedicalReportViewModel
import com.galrifen.padometer.viewmodels.MedicineViewModel
import com.galrifen.padometer.viewmodels.NotificationViewModel
import com.galrifen.padometer.viewmodels.ProfileViewModel
import javax.inject.Provider

/**
 * THE ONE PLACE the app's @HiltViewModel classes are listed (Hilt's generated view-model map,
 * written by hand): one entry per view model, saying how it is built from the singleton
 * component's bindings. `by viewModels()` / `by activityViewModels()` / ViewModelProvider in a Hilt
 * fragment or a BindingActivity create exactly the classes listed here; any other class goes to
 * the default factory.
 */
object ViewModelProviders {

    // An entry reads: ProfileViewModel::class.java to { app, handle -> ProfileViewModel(...) },
    // with the constructor's arguments taken from the singleton component `app`.
    private val factories: Map<Class<out ViewModel>, (ApplicationComponent, SavedStateHandle) -> ViewModel> = mapOf(
        AddAppointmentsViewModel::class.java to { app, _ -> AddAppointmentsViewModel(app.appointmentsRepositoryProvider.get()) },
        CreateReportViewModel::class.java to { _, _ -> CreateReportViewModel() },
        MedicalReportViewModel::class.java to { app, _ -> MedicalReportViewModel(app.medicalReportRepositoryProvider.get()) },
        MedicineViewModel::class.java to { app, _ -> MedicineViewModel(app.medicineRepositoryProvider.get()) },
        NotificationViewModel::class.java to { app, _ -> NotificationViewModel(app.notificationRepositoryProvider.get()) },
        ProfileViewModel::class.java to { app, _ -> ProfileViewModel(app.userRepositoryProvider.get()) },
    )

    @JvmStatic
    fun keySet(): Map<Class<*>, Boolean> = factories.keys.associateWith { true }

    @JvmStatic
    fun providers(app: ApplicationComponent, handle: SavedStateHandle): Map<Class<*>, Provider<ViewModel>> =
        factories.mapValues { (_, create) -> Provider { create(app, handle) } }
}
