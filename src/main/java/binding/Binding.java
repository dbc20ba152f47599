package binding;

import K0.BindingBase;

/** Another name for {@link BindingBase}, used by some Hilt_ fragment classes. */
public interface Binding extends BindingBase {
}
