/*
 * Adds Hilt injection to a binding-based fragment base. Each onAttach overload first wraps the
 * host context through ensureContextWrapper() and then calls inject(), which fills the subclass's
 * preferenceStore from the singleton component's provider. componentManager() lazily builds the
 * single FragmentComponentManager that generatedComponent() and inject() read, and the cached
 * wrapper is what getContext() hands out.
 */
package com.galrifen.padometer.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import binding.LayoutBinding;
import component.FragmentComponentImpl;
import inflater.BindingInflater;

import com.galrifen.padometer.data.preference.PreferenceStore;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SuccessReportFragment<VB extends LayoutBinding> extends BaseFragment<VB>
    implements GeneratedComponentManagerHolder {

  /**
   * The ContextWrapper for this fragment. This is initialized in {@link #ensureContextWrapper()}
   * via {@link #onAttach(Context)}
   */
  public ContextWrapper contextWrapper;

  /** Whether Hilt's getContext() fix is disabled for this fragment. */
  public boolean contextFixDisabled;

  /**
   * Built at most once by componentManager(); volatile so a thread that reads it as non-null also
   * sees the finished object.
   */
  public volatile FragmentComponentManager fragmentComponentManager;

  public final Object lock = new Object();

  /**
   * Set before the provider lookup, so later attach callbacks skip injection.
   */
  public boolean injected = false;

  public Hilt_SuccessReportFragment(BindingInflater inflateMethod) {
    super(inflateMethod);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Before the first attach contextFixDisabled is still false, so a null host context gives
    // null; with the fix disabled, the wrapper from an earlier attach is returned even after
    // detach.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails if the fragment is re-attached to a different activity
    ContextWrapper wrapper = contextWrapper;
    if (wrapper != null) {
      Preconditions.checkState(
          FragmentComponentManager.findActivity(wrapper) == activity,
          "onAttach called multiple times with different Context! "
          + "Hilt Fragments should not be retained.");
    }
    // Both overloads may run for one attach; the null check in ensureContextWrapper() and the
    // injected flag turn the second pass into a no-op.
    ensureContextWrapper();
    inject();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater over a wrapper bound to this fragment, so inflated views see the
    // fragment's component context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the outer read avoids the lock once built, the inner read stops two
    // threads from each creating a manager.
    if (fragmentComponentManager == null) {
      synchronized (lock) {
        if (fragmentComponentManager == null) {
          fragmentComponentManager = new FragmentComponentManager(this);
        }
      }
    }
    return fragmentComponentManager;
  }

  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper =
          FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Computed only on the first wrap, so later attaches keep the value from the first host
      // context.
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Injects the preference store from the fragment component, once
  public final void inject() {
    if (!injected) {
      injected = true;
      SuccessReportFragment_GeneratedInjector injector =
          (SuccessReportFragment_GeneratedInjector) generatedComponent();
      // Casts this to the concrete subclass; the component casts throw ClassCastException if
      // generatedComponent() returns another type.
      UnsafeCasts.<SuccessReportFragment>unsafeCast(this).preferenceStore =
          (PreferenceStore) ((FragmentComponentImpl) injector).singletonComponent
              .preferenceStoreProvider.get();
    }
  }
}
