/*
 * Injects a binding-backed fragment from the app's component, supplying preferenceStore. It routes
 * the fragment's context, inflater and ViewModel factory through wrappers tied to this fragment.
 * The component manager is created once behind a lock and reused by generatedComponent. On attach
 * the context is wrapped first, the Activity overload rejects a change of activity, and inject
 * then runs once per instance under the injected flag.
 */
package com.galrifen.padometer.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import com.galrifen.padometer.data.preference.PreferenceStore;

import binding.LayoutBinding;
import components.AppComponent;
import inflater.BindingInflater;

public abstract class Hilt_AppointmentDetailsFragment<VB extends LayoutBinding> extends BaseFragment<VB> implements GeneratedComponentManagerHolder {
   public ContextWrapper componentContext;
   /**
    * Read without the lock on the fast path, hence volatile.
    */
   public volatile FragmentComponentManager cachedComponentManager;
   public final Object componentManagerLock = new Object();
   public boolean fragmentGetContextFixDisabled;
   public boolean injected = false;

   /**
    * The binding inflater is handed to BaseFragment unchanged.
    */
   public Hilt_AppointmentDetailsFragment(BindingInflater bindingInflater) {
      super(bindingInflater);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public final Context getContext() {
      // Before the first attach the fix flag is false, so a null host context gives null rather
      // than a wrapper.
      if (super.getContext() == null && !this.fragmentGetContextFixDisabled) {
         return null;
      } else {
         this.ensureComponentContext();
         return this.componentContext;
      }
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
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
      // Runs from both onAttach overloads and from getContext, but builds the wrapper only while
      // componentContext is null.
      if (this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   /**
    * A no-op after the first call. Otherwise it reads the PreferenceStore provider from the
    * singleton component, via the AppComponent cast, and assigns its value to preferenceStore.
    */
   public final void inject() {
      if (!this.injected) {
         this.injected = true;
         AppointmentDetailsFragment_GeneratedInjector injector = (AppointmentDetailsFragment_GeneratedInjector) this.generatedComponent();
         ((AppointmentDetailsFragment) UnsafeCasts.unsafeCast(this)).preferenceStore = (PreferenceStore) ((AppComponent) injector).singletonComponent.preferenceStoreProvider.get();
      }
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.ensureComponentContext();
      this.inject();
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Each call wraps the inflater from super in a clone bound to this fragment.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper context = this.componentContext;
      boolean sameActivity;
      // Once attached to activity A, the stored wrapper unwraps to A; a later attach to A passes,
      // while an attach to B throws from checkState below.
      if (context == null || FragmentComponentManager.findActivity(context) == activity) {
         sameActivity = true;
      } else {
         sameActivity = false;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureComponentContext();
      this.inject();
   }
}
