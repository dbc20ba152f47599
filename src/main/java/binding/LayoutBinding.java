package binding;

import androidx.viewbinding.ViewBinding;

/** The view binding base that the Hilt_ fragment classes bound their binding type by. */
public interface LayoutBinding extends ViewBinding {
}
