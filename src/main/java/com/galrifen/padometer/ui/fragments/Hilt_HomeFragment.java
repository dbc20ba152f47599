/*
 * Lets Hilt attach a per-fragment component to a binding-based fragment and inject its
 * PreferenceStore field. On attach a context wrapper bound to this fragment is built and injection
 * then runs once. getContext, the layout inflater and the view model factory go through that
 * wrapper or the lazily created component manager. The field is unset before onAttach.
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

public abstract class Hilt_HomeFragment<VB extends LayoutBinding> extends BaseFragment<VB> implements GeneratedComponentManagerHolder {
  /**
   * Built from the first host context and reused; getContext returns this in place of the raw
   * context.
   */
  public ContextWrapper contextWrapper;

  /**
   * Read alongside the wrapper; while false, getContext returns null if there is no host context.
   */
  public boolean contextFixDisabled;

  /**
   * Volatile so componentManager's unlocked read never observes a partly built manager.
   */
  public volatile FragmentComponentManager cachedComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Limits injection to one run, although both onAttach overloads trigger it.
   */
  public boolean injected = false;

  public Hilt_HomeFragment(BindingInflater bindingInflater) {
    super(bindingInflater);
  }

  @Override
  public final Context getContext() {
    // A fragment without a host has a null base context, and unless the fix flag is set it reports
    // null.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The framework default is passed as the delegate, so view models made here can use Hilt
    // bindings.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectFragment();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // On first attach the wrapper is null and passes; later, the cached wrapper's activity must
    // equal this activity, or the check fails with the message below.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    // A repeat pass through the other overload finds the wrapper built and injected true, so it is
    // a no-op.
    injectFragment();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone gives inflated views a context tied to this fragment.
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
        // Re-checking under the lock stops two threads that both saw null from each creating a
        // manager.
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
      // Set first, so injection never repeats.
      injected = true;
      // Field injection taken straight from the fragment component's providers
      HomeFragmentComponent component = (HomeFragmentComponent) generatedComponent();
      ((HomeFragment) UnsafeCasts.unsafeCast(this)).preferenceStore = (PreferenceStore) ((AppComponent) component).singletonComponent.preferenceStoreProvider
          .get();
    }
  }
}
