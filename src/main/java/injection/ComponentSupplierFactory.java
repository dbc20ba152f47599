package injection;

import android.app.Application;

import dagger.hilt.android.internal.managers.ComponentSupplier;

/**
 * Supplies MainApplication's ApplicationComponentManager with the singleton component. The second
 * constructor argument is the supplier's index; the app passes 0, the application component.
 */
public final class ComponentSupplierFactory implements ComponentSupplier {
  private final Application application;
  private final int index;

  public ComponentSupplierFactory(Application application, int index) {
    this.application = application;
    this.index = index;
  }

  @Override
  public Object get() {
    return new ApplicationComponent(application);
  }
}
