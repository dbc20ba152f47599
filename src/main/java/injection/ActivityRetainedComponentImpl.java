/*
 * Sits between the singleton component and the per-activity and per-view-model components: it is
 * built with an ApplicationComponent and hands that same component to every ActivityComponentImpl
 * and ViewModelComponentImpl it builds. It also owns one retained lifecycle for its whole life.
 * Each builder call returns a fresh builder, so separate activities or view models never share
 * builder state.
 */
package injection;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component Hilt's ActivityRetainedComponentManager keeps for an activity across
 * configuration changes. It builds the activity's component and the view-model components.
 */
public final class ActivityRetainedComponentImpl implements ActivityRetainedComponent,
    GeneratedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

  public final ApplicationComponent singletonComponent;
  /**
   * Created once with the component, so every caller of getActivityRetainedLifecycle gets the same
   * lifecycle object.
   */
  private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

  ActivityRetainedComponentImpl(ApplicationComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return lifecycle;
  }

  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    // The activity is read only when build runs, together with this retained component itself;
    // calling build before activity passes a null activity on to ActivityComponentImpl.
    return new ActivityComponentBuilder() {
      private Activity activity;

      @Override
      public ActivityComponentBuilder activity(Activity activity) {
        this.activity = activity;
        return this;
      }

      @Override
      public ActivityComponentImpl build() {
        return new ActivityComponentImpl(singletonComponent, ActivityRetainedComponentImpl.this, activity);
      }
    };
  }

  public ViewModelComponentBuilder viewModelComponentBuilder() {
    return new ViewModelComponentImpl.Builder(singletonComponent);
  }
}
