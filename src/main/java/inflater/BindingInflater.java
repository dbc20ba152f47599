package inflater;

import android.view.LayoutInflater;

import kotlin.jvm.functions.Function1;

/**
 * Inflates a fragment's view binding. It is a Function1, so a Hilt_ class hands it straight to
 * BaseFragment's (LayoutInflater) -> VB constructor, and a Kotlin subclass passes a reference such
 * as FragmentHomeBinding::inflate for it.
 */
public interface BindingInflater<VB> extends Function1<LayoutInflater, VB> {
}
