/*
 * Keeps the six views of the delete confirmation dialog as final fields: its root, an ad
 * container, the negative and positive buttons, and the message and title texts. The class does
 * not implement ViewBinding, so callers reach the root through the root field rather than through
 * getRoot.
 */
package bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/** The views DeleteItemDialog keeps, written by hand in view-binding shape. */
public final class DeleteItemDialogBinding {
    @NonNull
    public final View root;
    @NonNull
    public final View adContainer;
    /**
     * The two buttons and the two texts each share a type, so arguments passed in the wrong order
     * still compile.
     */
    @NonNull
    public final AppCompatTextView negativeButton;
    @NonNull
    public final AppCompatTextView positiveButton;
    @NonNull
    public final AppCompatTextView messageView;
    @NonNull
    public final AppCompatTextView titleView;

    /** The last argument is not read. */
    public DeleteItemDialogBinding(@NonNull View root, @NonNull View adContainer,
                                   @NonNull AppCompatTextView negativeButton, @NonNull AppCompatTextView positiveButton,
                                   @NonNull AppCompatTextView messageView, @NonNull AppCompatTextView titleView, int unused) {
        this.root = root;
        this.adContainer = adContainer;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.messageView = messageView;
        this.titleView = titleView;
    }
}
