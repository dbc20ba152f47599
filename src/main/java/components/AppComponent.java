package components;

import androidx.fragment.app.Fragment;

import component.FragmentComponentImpl;
import injection.ActivityComponentImpl;
import injection.ApplicationComponent;

/**
 * Another name for the fragment component, component.FragmentComponentImpl, used by some Hilt_
 * classes. It is the class the activity component builds, so one object passes every cast the
 * Hilt_ classes make (component.FragmentComponentImpl, components.AppComponent).
 */
public final class AppComponent extends FragmentComponentImpl {
  public AppComponent(ApplicationComponent singletonComponent,
      ActivityComponentImpl activityComponent, Fragment fragment) {
    super(singletonComponent, activityComponent, fragment);
  }
}
