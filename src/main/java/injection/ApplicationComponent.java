package injection;

import android.app.Application;

import com.galrifen.padometer.data.preference.PreferenceStore;
import com.galrifen.padometer.data.room.AppDatabase;
import com.galrifen.padometer.data.room.AppointmentsRepository;
import com.galrifen.padometer.data.room.MedicalReportRepository;
import com.galrifen.padometer.data.room.MedicineRepository;
import com.galrifen.padometer.data.room.NotificationRepository;
import com.galrifen.padometer.data.room.UserRepository;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

/**
 * The application's singleton component, written by hand in the shape Hilt's generator gives
 * (there is no annotation processor in this build). MainApplication's ApplicationComponentManager
 * gets it from {@link ComponentSupplierFactory}. It holds the app-wide bindings as providers and
 * builds the activity-retained components that the activities' and fragments' components hang
 * from.
 */
public final class ApplicationComponent implements SingletonComponent, GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {

  public final Application application;

  // App-wide bindings: the @Singleton ones are kept once (DoubleCheck), the repositories are
  // plain wrappers over the one database.
  public final Provider<PreferenceStore> preferenceStoreProvider;
  public final Provider<AppDatabase> appDatabaseProvider;
  public final Provider<NotificationRepository> notificationRepositoryProvider;
  public final Provider<UserRepository> userRepositoryProvider;
  public final Provider<AppointmentsRepository> appointmentsRepositoryProvider;
  public final Provider<MedicineRepository> medicineRepositoryProvider;
  public final Provider<MedicalReportRepository> medicalReportRepositoryProvider;

  public ApplicationComponent(Application application) {
    this.application = application;
    preferenceStoreProvider = DoubleCheck.provider(() -> new PreferenceStore(application));
    appDatabaseProvider = DoubleCheck.provider(() -> AppDatabase.create(application));
    notificationRepositoryProvider = DoubleCheck.provider(() -> new NotificationRepository(application));
    userRepositoryProvider = () -> new UserRepository(appDatabaseProvider.get().userDao(), preferenceStoreProvider.get());
    appointmentsRepositoryProvider = () -> new AppointmentsRepository(appDatabaseProvider.get().userAppointments());
    medicineRepositoryProvider = () -> new MedicineRepository(
        appDatabaseProvider.get().medicineReminder(), appDatabaseProvider.get().doseStatus());
    medicalReportRepositoryProvider = () -> new MedicalReportRepository(appDatabaseProvider.get().medicalReports());
  }

  /** No @DisableFragmentGetContextFix binding: Hilt's default (every Hilt_ fragment asks). */
  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return Collections.emptySet();
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder() {
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
      }

      @Override
      public ActivityRetainedComponentImpl build() {
        return new ActivityRetainedComponentImpl(ApplicationComponent.this);
      }
    };
  }
}
