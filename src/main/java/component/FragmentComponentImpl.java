/*
 * Holds what one fragment's injection needs: the application component, the activity component and
 * the fragment itself, all fixed at construction, plus an unscoped FileAdapterFactory provider. No
 * injection happens here; the generated Hilt_ code reads these fields. The one method the class
 * declares, the view-model factory lookup, is passed straight through to the activity component,
 * so nothing about view models is decided at fragment level.
 */
package component;

import androidx.fragment.app.Fragment;

import com.galrifen.padometer.ui.fragments.AddAppointmentsFragment_GeneratedInjector;
import com.galrifen.padometer.ui.fragments.AddMedicineFragment_GeneratedInjector;
import com.galrifen.padometer.ui.fragments.AddReportsFragment_GeneratedInjector;
import com.galrifen.padometer.ui.fragments.AppointmentDetailsFragment_GeneratedInjector;
import com.galrifen.padometer.ui.fragments.BMIFragment_GeneratedInjector;
import com.galrifen.padometer.ui.fragments.BMIResultFragmentComponent;
import com.galrifen.padometer.ui.fragments.CreateAppointmentFragmentComponent;
import com.galrifen.padometer.ui.fragments.CreateReportsFragmentComponent;
import com.galrifen.padometer.ui.fragments.CustomCameraFragmentComponent;
import com.galrifen.padometer.ui.fragments.DashboardFragmentComponent;
import com.galrifen.padometer.ui.fragments.HomeFragmentComponent;
import com.galrifen.padometer.ui.fragments.MedicineDetailsFragmentComponent;
import com.galrifen.padometer.ui.fragments.NotificationFragmentComponent;
import com.galrifen.padometer.ui.fragments.ReportDetailFragment_GeneratedInjector;
import com.galrifen.padometer.ui.fragments.ScheduleMedicineFragment_GeneratedInjector;
import com.galrifen.padometer.ui.fragments.SettingsFragment_GeneratedInjector;
import com.galrifen.padometer.ui.fragments.SuccessAppointmentFragment_GeneratedInjector;
import com.galrifen.padometer.ui.fragments.SuccessMedicineFragment_GeneratedInjector;
import com.galrifen.padometer.ui.fragments.SuccessReportFragment_GeneratedInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import dialoghelpers.AddAppointmentsFragmentComponent;
import dialoghelpers.AddReportsFragmentComponent;
import dialoghelpers.AppointmentTimeBottomSheetComponent;
import dialoghelpers.MedicineTimeBottomSheetComponent;
import dialoghelpers.ProfileInfoBottomSheetComponent;
import com.galrifen.padometer.ui.fragments.FileAdapterFactory;
import injection.ActivityComponentImpl;
import injection.ApplicationComponent;
import injectors.InjectableComponent;
import injectors.RemindersBottomSheetComponent;
import injectors.TimeUnitBottomSheetComponent;

import javax.inject.Provider;

/**
 * The fragment component of every Hilt fragment and bottom sheet (FragmentComponentManager builds
 * one per fragment from the host activity's component). It is the one class doing the work for
 * all the names the Hilt_ classes cast their component to: components.AppComponent extends it
 * (the built object is a components.AppComponent), and it
 * implements every per-fragment injector interface. The Hilt_ classes read their bindings from
 * the public provider fields.
 */
public class FragmentComponentImpl implements FragmentComponent, GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    AddAppointmentsFragment_GeneratedInjector, AddMedicineFragment_GeneratedInjector,
    AddReportsFragment_GeneratedInjector, AppointmentDetailsFragment_GeneratedInjector,
    BMIFragment_GeneratedInjector, ReportDetailFragment_GeneratedInjector,
    ScheduleMedicineFragment_GeneratedInjector, SettingsFragment_GeneratedInjector,
    SuccessAppointmentFragment_GeneratedInjector, SuccessMedicineFragment_GeneratedInjector,
    SuccessReportFragment_GeneratedInjector, BMIResultFragmentComponent,
    CreateAppointmentFragmentComponent, CreateReportsFragmentComponent,
    CustomCameraFragmentComponent, DashboardFragmentComponent, HomeFragmentComponent,
    MedicineDetailsFragmentComponent, NotificationFragmentComponent,
    AddAppointmentsFragmentComponent, AddReportsFragmentComponent,
    AppointmentTimeBottomSheetComponent, MedicineTimeBottomSheetComponent,
    ProfileInfoBottomSheetComponent, RemindersBottomSheetComponent, TimeUnitBottomSheetComponent,
    InjectableComponent {

  /**
   * Reached by the Hilt_ code for application-wide bindings; final, so it never changes for the
   * life of this component.
   */
  public final ApplicationComponent singletonComponent;
  /**
   * The component of the activity hosting the fragment; the view-model factory below comes from
   * it.
   */
  public final ActivityComponentImpl activityComponent;
  /**
   * The fragment this component belongs to, stored exactly as passed.
   */
  public final Fragment fragment;
  /**
   * Each get() builds a new FileAdapterFactory through its no-argument constructor, so two
   * injections of it never share an instance.
   */
  public final Provider<FileAdapterFactory> fileAdapterFactoryProvider = FileAdapterFactory::new;

  /**
   * Stores its three arguments unchanged; none is checked, so a null only surfaces when that field
   * is first used.
   */
  public FragmentComponentImpl(ApplicationComponent singletonComponent,
      ActivityComponentImpl activityComponent, Fragment fragment) {
    this.singletonComponent = singletonComponent;
    this.activityComponent = activityComponent;
    this.fragment = fragment;
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // The fragment gets the very factory object the activity component returns, with nothing added
    // or wrapped here.
    return activityComponent.getHiltInternalFactoryFactory();
  }
}
