package inflate;

/** Another name for {@link X2.BindingInflater}, used by some Hilt_ fragment classes. */
public interface BindingInflater<VB> extends X2.BindingInflater<VB> {
}
