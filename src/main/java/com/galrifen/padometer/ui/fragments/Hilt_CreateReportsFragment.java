/*
 * Lets Hilt attach a per-fragment component to a binding-based fragment and inject its
 * PreferenceStore and FileAdapterFactory fields. Attaching builds a context wrapper bound to this
 * fragment and then injects once. getContext, the layout inflater and the view model factory are
 * served from that wrapper or from the lazily created component manager. Neither field is set
 * before onAttach.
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

public abstract class Hilt_CreateReportsFragment<VB extends LayoutBinding> extends BaseFragment<VB> implements GeneratedComponentManagerHolder {
  /**
   * Made from the host context on first attach and kept; getContext returns it in place of the raw
   * host context.
   */
  public ContextWrapper contextWrapper;

  /**
   * Set alongside the wrapper; while false, getContext returns null for a fragment with no host
   * context.
   */
  public boolean contextFixDisabled;

  /**
   * Volatile so the unlocked read in componentManager sees a complete manager.
   */
  public volatile FragmentComponentManager cachedComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Keeps both fields from being assigned twice when both onAttach overloads run.
   */
  public boolean injected = false;

  public Hilt_CreateReportsFragment(BindingInflater bindingInflater) {
    super(bindingInflater);
  }

  @Override
  public final Context getContext() {
    // With no host yet, super.getContext() is null, so the method returns null rather than
    // wrapping it, unless the fix flag is true.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory becomes the delegate, so view models created here can draw on Hilt
    // bindings.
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
    // A first attach finds no wrapper and passes; a reattach passes only if the cached wrapper's
    // activity is this one, and otherwise fails with the message below.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    // A second run through the other overload finds the wrapper present and injected already true,
    // so it does nothing.
    injectFragment();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries a context bound to this fragment.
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
        // The inner re-check keeps two threads that both saw null from creating two managers.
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
      // Fixed from the first host context and kept after that.
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final void injectFragment() {
    if (!injected) {
      // Set first, so a repeated attach never injects again.
      injected = true;
      // Field injection taken straight from the fragment component's providers
      CreateReportsFragmentComponent component = (CreateReportsFragmentComponent) generatedComponent();
      CreateReportsFragment fragment = (CreateReportsFragment) UnsafeCasts.unsafeCast(this);
      // The fragment component is viewed as AppComponent, which holds the fragment-level
      // FileAdapterFactory provider and a link to the singleton component.
      AppComponent appComponent = (AppComponent) component;
      // PreferenceStore comes from the singleton component's provider.
      fragment.preferenceStore = (PreferenceStore) appComponent.singletonComponent.preferenceStoreProvider.get();
      // FileAdapterFactory comes from a provider held directly on the AppComponent, not on the
      // singleton component.
      fragment.fileAdapterFactory = (FileAdapterFactory) appComponent.fileAdapterFactoryProvider.get();
    }
  }
}
