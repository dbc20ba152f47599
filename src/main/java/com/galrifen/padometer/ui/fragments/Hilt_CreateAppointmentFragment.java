/*
 * Lets Hilt attach a per-fragment component to a binding-based fragment and inject its
 * PreferenceStore field. On attach it first builds a context wrapper bound to this fragment and
 * then injects a single time. That wrapper and the lazily created component manager serve
 * getContext, the layout inflater and the view model factory. Until onAttach runs, the injected
 * field is unset.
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

public abstract class Hilt_CreateAppointmentFragment<VB extends LayoutBinding> extends BaseFragment<VB> implements GeneratedComponentManagerHolder {
  /**
   * Created on the first attach from the host context and reused afterwards; this is what
   * getContext returns.
   */
  public ContextWrapper contextWrapper;

  /**
   * Taken from the host context together with the wrapper; while false, a fragment without a host
   * context reports null from getContext.
   */
  public boolean contextFixDisabled;

  /**
   * Volatile so the unlocked read in componentManager never sees a half-built manager.
   */
  public volatile FragmentComponentManager cachedComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards injectFragment, which both onAttach overloads call, so fields are assigned only once.
   */
  public boolean injected = false;

  public Hilt_CreateAppointmentFragment(BindingInflater bindingInflater) {
    super(bindingInflater);
  }

  @Override
  public final Context getContext() {
    // A detached fragment has a null host context, and unless the fix flag was set the method
    // returns null instead of wrapping it.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory is handed over as the delegate, so view models requested here can be
    // built with Hilt bindings.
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
    // The wrapper is checked before it is ensured: a first attach finds it null and passes, while
    // a later attach to a different activity fails with the message below.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    // When both overloads fire for one attach, the second finds the wrapper built and the injected
    // flag set, so it changes nothing.
    injectFragment();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflation for this fragment runs on a context tied to the fragment, not on the plain
    // activity context.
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
        // Re-reading inside the lock prevents two threads that both saw null from building
        // separate managers.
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
      // Both are fixed on first use; a later host context does not replace them.
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final void injectFragment() {
    if (!injected) {
      // Set before any provider is called, so a second attach skips injection.
      injected = true;
      // Field injection taken straight from the fragment component's providers
      CreateAppointmentFragmentComponent component = (CreateAppointmentFragmentComponent) generatedComponent();
      ((CreateAppointmentFragment) UnsafeCasts.unsafeCast(this)).preferenceStore = (PreferenceStore) ((AppComponent) component).singletonComponent.preferenceStoreProvider
          .get();
    }
  }
}
