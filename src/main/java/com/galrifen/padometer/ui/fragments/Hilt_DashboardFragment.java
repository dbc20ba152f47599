/*
 * Lets Hilt attach a per-fragment component to a binding-based fragment and fill its
 * PreferenceStore field. Attaching first builds a context wrapper bound to this fragment, then
 * injects a single time. That wrapper and the lazily made component manager back getContext, the
 * layout inflater and the view model factory. The field stays unset until onAttach.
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

public abstract class Hilt_DashboardFragment<VB extends LayoutBinding> extends BaseFragment<VB> implements GeneratedComponentManagerHolder {
  /**
   * Created from the host context on the first attach, then reused; this is what getContext
   * returns.
   */
  public ContextWrapper contextWrapper;

  /**
   * Taken with the wrapper; while false, a fragment without a host context gets null from
   * getContext.
   */
  public boolean contextFixDisabled;

  /**
   * Volatile so the unlocked read in componentManager sees a fully built manager.
   */
  public volatile FragmentComponentManager cachedComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Ensures fields are assigned once, though both onAttach overloads call injectFragment.
   */
  public boolean injected = false;

  public Hilt_DashboardFragment(BindingInflater bindingInflater) {
    super(bindingInflater);
  }

  @Override
  public final Context getContext() {
    // Before attach the host context is null, so null is returned rather than a wrapper around it,
    // unless the fix flag is set.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory is kept as the delegate, so view models obtained here can use Hilt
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
    // A first attach finds the wrapper null and passes; a reattach must come from the same
    // activity as the cached wrapper, or the check fails with the message below.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    // When both overloads run for one attach, the second finds the wrapper built and injected set,
    // and does nothing.
    injectFragment();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context bound to this fragment rather than the bare activity context.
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
        // The second null check inside the lock keeps racing threads from creating two managers.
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
      // Both values are fixed on first use and never refreshed.
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final void injectFragment() {
    if (!injected) {
      // Set before the providers are called, so a reattach skips injection.
      injected = true;
      // Field injection taken straight from the fragment component's providers
      DashboardFragmentComponent component = (DashboardFragmentComponent) generatedComponent();
      ((DashboardFragment) UnsafeCasts.unsafeCast(this)).preferenceStore = (PreferenceStore) ((AppComponent) component).singletonComponent.preferenceStoreProvider
          .get();
    }
  }
}
