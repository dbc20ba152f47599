package binding;

/**
 * The fullest of the binding base names: a view binding class implementing it satisfies the bound
 * of every Hilt_ fragment (K0.BindingBase, binding.Binding and binding.LayoutBinding).
 */
public interface LayoutBinding extends Binding {
}
