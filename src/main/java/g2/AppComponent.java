package g2;

import androidx.fragment.app.Fragment;

import component.FragmentComponentImpl;
import injection.ActivityComponentImpl;
import injection.ApplicationComponent;

/** Another name for the fragment component, {@link FragmentComponentImpl}, used by some Hilt_ classes. */
public class AppComponent extends FragmentComponentImpl {
  public AppComponent(ApplicationComponent singletonComponent,
      ActivityComponentImpl activityComponent, Fragment fragment) {
    super(singletonComponent, activityComponent, fragment);
  }
}
