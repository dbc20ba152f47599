package K0;

import androidx.viewbinding.ViewBinding;

/**
 * View binding base that the Hilt_ fragment classes bound their binding type by. The other names
 * for it (binding.Binding, binding.LayoutBinding) extend it, so a binding class that implements
 * binding.LayoutBinding fits every Hilt_ fragment.
 */
public interface BindingBase extends ViewBinding {
}
