/*
 * Each instance serves one activity and links it to the application and activity-retained
 * components. Fragment components built here receive this object as their activity-level parent.
 * View-model factories come from the retained component.
 */
package injection;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.galrifen.padometer.ui.activities.PreProfileActivity;
import com.galrifen.padometer.ui.activities.ProfileActivity;

import components.AppComponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * An activity's component: BindingActivity holds it through Hilt's ActivityComponentManager. It
 * fills the activities' injected fields, builds the fragment component of every Hilt fragment
 * and sheet the activity hosts, and hands Hilt's view-model factory to the activity.
 */
public final class ActivityComponentImpl implements ActivityComponent, GeneratedComponent,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint {

  public final ApplicationComponent singletonComponent;
  public final ActivityRetainedComponentImpl activityRetainedComponent;
  public final Activity activity;

  ActivityComponentImpl(ApplicationComponent singletonComponent,
      ActivityRetainedComponentImpl activityRetainedComponent, Activity activity) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
    this.activity = activity;
  }

  /** Fills the injected fields of the activity, called once before its onCreate body runs. */
  public void injectActivity(Activity activity) {
    // Only ProfileActivity and PreProfileActivity get a field, each from the application
    // component's preferenceStoreProvider; any other activity is left untouched.
    if (activity instanceof ProfileActivity) {
      ((ProfileActivity) activity).preferenceManager = singletonComponent.preferenceStoreProvider.get();
    } else if (activity instanceof PreProfileActivity) {
      ((PreProfileActivity) activity).preferenceManager = singletonComponent.preferenceStoreProvider.get();
    }
  }

  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    // Each call returns a new builder, and fragment must be called before build, or the
    // AppComponent receives a null fragment.
    return new FragmentComponentBuilder() {
      private Fragment fragment;

      @Override
      public FragmentComponentBuilder fragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
      }

      @Override
      public AppComponent build() {
        // Each fragment component is built from the application component, this activity component
        // and the given fragment.
        return new AppComponent(singletonComponent, ActivityComponentImpl.this, fragment);
      }
    };
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Hilt's factory gets the keys from ViewModelProviders.keySet() and the retained component's
    // view-model component builder, so view models come from the activity-retained scope rather
    // than from this activity's component.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
        ViewModelProviders.keySet(), activityRetainedComponent.viewModelComponentBuilder());
  }
}
