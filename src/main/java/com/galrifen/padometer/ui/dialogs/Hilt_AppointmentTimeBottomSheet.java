/*
 * Hilt base class for AppointmentTimeBottomSheet that gives the sheet a component-aware context,
 * layout inflater and ViewModel factory. On attach it wraps the host context once, then fetches
 * the fragment component, cast to AppointmentTimeBottomSheetComponent, behind an injected flag.
 * The component manager is created lazily under a lock and shared by every method that needs the
 * component. getContext and onGetLayoutInflater both hand out wrappers, so anything resolved or
 * inflated from this sheet sees the Hilt context.
 */
package com.galrifen.padometer.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dialoghelpers.AppointmentTimeBottomSheetComponent;

public abstract class Hilt_AppointmentTimeBottomSheet extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the double-checked creation in componentManager hands other threads a fully
   * built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * A normal attach runs both onAttach overloads, so this flag limits the component lookup to one
   * run.
   */
  public boolean injected = false;

  /**
   * Set once by initContextWrapper and kept across detach.
   */
  public ContextWrapper componentContext;

  /**
   * Read from the host context when the wrapper is built; when true, getContext keeps returning
   * the wrapper after detach instead of null.
   */
  public boolean contextFixDisabled;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Returns null while detached unless the context fix is disabled; otherwise it returns the
    // wrapper, building it on first use.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return componentContext;
  }

  @Override
  @NonNull
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that Hilt-aware ViewModels can be created for this sheet.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the unlocked test skips the lock once the manager exists, and the
    // locked test stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  public final void initContextWrapper() {
    // Does nothing after the first call, so the wrapper and the flag both reflect the first
    // context attached.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(@NonNull final Context context) {
    super.onAttach(context);
    initContextWrapper();
    if (!injected) {
      injected = true;
      AppointmentTimeBottomSheetComponent component = (AppointmentTimeBottomSheetComponent) generatedComponent();
      AppointmentTimeBottomSheet sheet = UnsafeCasts.<AppointmentTimeBottomSheet>unsafeCast(this);
    }
  }

  @NonNull
  @Override
  public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater into a wrapper makes views inflated by this sheet see the fragment's
    // component context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final void onAttach(@NonNull final Activity activity) {
    super.onAttach(activity);
    // A reattach must use the same activity the wrapper was built on; otherwise checkState throws
    // IllegalStateException.
    Preconditions.checkState(componentContext == null ||
        FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    if (!injected) {
      injected = true;
      AppointmentTimeBottomSheetComponent component = (AppointmentTimeBottomSheetComponent) generatedComponent();
      AppointmentTimeBottomSheet sheet = UnsafeCasts.<AppointmentTimeBottomSheet>unsafeCast(this);
    }
  }
}
