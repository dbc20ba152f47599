/*
 * Lets Hilt attach a per-fragment component to a binding-based fragment and fill its
 * PreferenceStore field. On attach a context wrapper tied to this fragment is built first and
 * injection runs once. getContext, the layout inflater and the view model factory all rely on that
 * wrapper or on the lazily created component manager. The field is empty until onAttach runs.
 */
package com.galrifen.padometer.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.lifecycle.ViewModelProvider;

import binding.LayoutBinding;
import inflater.BindingInflater;
import components.AppComponent;
import com.galrifen.padometer.data.preference.PreferenceStore;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CustomCameraFragment<VB extends LayoutBinding> extends BaseFragment<VB> implements GeneratedComponentManagerHolder {
  /**
   * Built from the host context on first attach and reused; getContext hands out this wrapper.
   */
  public ContextWrapper contextWrapper;

  /**
   * Captured with the wrapper; while false, getContext gives null whenever there is no host
   * context.
   */
  public boolean contextFixDisabled;

  /**
   * Volatile so a non-null read outside the lock always sees a finished manager.
   */
  public volatile FragmentComponentManager cachedComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Makes injectFragment a one-time step despite being called from both onAttach overloads.
   */
  public boolean injected = false;

  public Hilt_CustomCameraFragment(BindingInflater bindingInflater) {
    super(bindingInflater);
  }

  @Override
  public final Context getContext() {
    // An unattached fragment has no host context, so unless the fix flag is set the method returns
    // null.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The framework default factory is passed as the delegate, so view models from this fragment
    // can be built with Hilt bindings.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectFragment();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // The wrapper is checked before it is ensured: null on first attach passes, and on a reattach
    // its activity must match, or the check fails with the message below.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    // If the Context overload already ran for this attach, both calls here find their work done.
    injectFragment();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone makes inflated views see a context tied to this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (cachedComponentManager == null) {
      synchronized (componentManagerLock) {
        // The re-check inside the lock stops two racing threads from each making a manager.
        if (cachedComponentManager == null) {
          cachedComponentManager = new FragmentComponentManager(this);
        }
      }
    }
    return cachedComponentManager;
  }

  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Both are fixed from the first host context.
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final void injectFragment() {
    if (!injected) {
      // Marked before resolving, so injection cannot run a second time.
      injected = true;
      // Field injection taken straight from the fragment component's providers
      CustomCameraFragmentComponent component = (CustomCameraFragmentComponent) generatedComponent();
      ((CustomCameraFragment) UnsafeCasts.unsafeCast(this)).preferenceStore = (PreferenceStore) ((AppComponent) component).singletonComponent.preferenceStoreProvider
          .get();
    }
  }
}
