/*
 * Connects a bottom-sheet dialog fragment to its injection component. The component manager is
 * created on first use and reused, and getContext and onGetLayoutInflater hand out wrappers bound
 * to this fragment. ViewModel creation goes through a factory derived from the default one.
 * Attachment wraps the context, checks for a change of activity in the Activity overload, and
 * fetches the component a single time per instance.
 */
package com.galrifen.padometer.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import injectors.TimeUnitBottomSheetComponent;

public abstract class Hilt_TimeUnitBottomSheet extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {
   /**
    * Built from the host context on first attach and not replaced by this class;
    * onAttach(Activity) also uses it to learn which activity the fragment was attached to before.
    */
   public ContextWrapper componentContext;
   public volatile FragmentComponentManager cachedComponentManager;
   public final Object componentManagerLock = new Object();
   /**
    * False until ensureComponentContext reads it from the host context.
    */
   public boolean fragmentGetContextFixDisabled;
   public boolean injected = false;

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public final Context getContext() {
      // A null host context with the fix enabled yields null, as for a detached fragment; with the
      // fix disabled, the wrapper kept from an earlier attach is returned instead.
      if (super.getContext() == null && !this.fragmentGetContextFixDisabled) {
         return null;
      } else {
         this.ensureComponentContext();
         return this.componentContext;
      }
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // The library takes this fragment and its default factory and returns the factory used to
      // create its ViewModels.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final FragmentComponentManager componentManager() {
      // Double-checked locking so the manager is created only once.
      if (this.cachedComponentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.cachedComponentManager == null) {
               this.cachedComponentManager = new FragmentComponentManager(this);
            }
         }
      }
      return this.cachedComponentManager;
   }

   public final void ensureComponentContext() {
      if (this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.ensureComponentContext();
      // The flag makes this block a no-op when onAttach(Activity) has already fetched the
      // component for this instance.
      if (!this.injected) {
         this.injected = true;
         TimeUnitBottomSheetComponent component = (TimeUnitBottomSheetComponent) this.generatedComponent();
         TimeUnitBottomSheet sheet = (TimeUnitBottomSheet) UnsafeCasts.unsafeCast(this);
         // Only the component's presence is checked; nothing is injected here.
         component.getClass();
      }
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper context = this.componentContext;
      boolean sameActivity;
      if (context == null || FragmentComponentManager.findActivity(context) == activity) {
         sameActivity = true;
      } else {
         sameActivity = false;
      }

      // A first attach finds a null wrapper and passes, and a later attach to the same activity
      // passes. An attach to another activity fails here with IllegalStateException because the
      // instance was kept across hosts.
      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureComponentContext();
      if (!this.injected) {
         this.injected = true;
         TimeUnitBottomSheetComponent component = (TimeUnitBottomSheetComponent) this.generatedComponent();
         TimeUnitBottomSheet sheet = (TimeUnitBottomSheet) UnsafeCasts.unsafeCast(this);
         // Only the component's presence is checked; nothing is injected here.
         component.getClass();
      }
   }
}
