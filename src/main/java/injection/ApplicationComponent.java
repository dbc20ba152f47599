package injection;

import android.app.Application;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.Set;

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

  public ApplicationComponent(Application application) {
    this.application = application;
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
