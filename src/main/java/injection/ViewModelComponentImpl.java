/*
 * Carries the singleton component and one view model's saved-state handle into the view-model map.
 * The builder collects the handle, and build fixes both values into a component. Each map request
 * then asks ViewModelProviders for providers bound to that pair. The assisted map is always empty.
 */
package injection;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The component Hilt's view-model factory builds for each @HiltViewModel it creates. Its view-model
 * map comes from {@link ViewModelProviders}.
 */
public final class ViewModelComponentImpl implements ViewModelComponent, GeneratedComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {

  public final ApplicationComponent singletonComponent;
  public final SavedStateHandle savedStateHandle;

  ViewModelComponentImpl(ApplicationComponent singletonComponent, SavedStateHandle savedStateHandle) {
    this.singletonComponent = singletonComponent;
    this.savedStateHandle = savedStateHandle;
  }

  @Override
  public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
    // A new map is built on every call, and each provider in it creates a new view model from the
    // singleton component's bindings each time it is called.
    return ViewModelProviders.providers(singletonComponent, savedStateHandle);
  }

  @Override
  public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    return Collections.emptyMap();
  }

  static final class Builder implements ViewModelComponentBuilder {
    private final ApplicationComponent singletonComponent;
    private SavedStateHandle savedStateHandle;

    Builder(ApplicationComponent singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = handle;
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
      // The lifecycle is accepted and dropped; only the handle reaches the component.
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // A handle that was never set reaches the component as null.
      return new ViewModelComponentImpl(singletonComponent, savedStateHandle);
    }
  }
}
