/*
 * Binds the profile screen's layout to typed fields. inflate builds the tree from
 * R.layout.activity_profile, attaches it to a parent only on request, and hands the root to bind.
 * bind looks up twelve required views by id and passes them with the root to the private
 * constructor. It fails fast: the first id with no matching descendant ends the lookups and
 * becomes a NullPointerException naming that resource, so a returned binding always holds every
 * view. The fields are final and set once, so a binding stays tied to the one tree it was built
 * from.
 */
package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrifen.padometer.R;
import com.google.android.material.button.MaterialButton;

/** View binding for layout/activity_profile.xml, written by hand in the shape the view-binding generator gives. */
public final class ActivityProfileBinding implements ViewBinding {
    /**
     * Root of the inflated tree, exposed only through getRoot; the cast in bind fixes its type as
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatEditText ageField;

    @NonNull
    public final FrameLayout avatarImage;

    @NonNull
    public final AppCompatImageView avatarView;

    @NonNull
    public final AppCompatTextView backButton;

    @NonNull
    public final LinearLayout bannerContainer;

    @NonNull
    public final AppCompatTextView deleteButton;

    @NonNull
    public final AppCompatTextView genderField;

    @NonNull
    public final AppCompatEditText nameField;

    @NonNull
    public final AppCompatEditText phoneField;

    @NonNull
    public final AppCompatTextView relationField;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final AppCompatTextView uploadButton;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so no argument arrives
     * null.
     */
    private ActivityProfileBinding(@NonNull LinearLayout rootView, @NonNull AppCompatEditText ageField, @NonNull FrameLayout avatarImage, @NonNull AppCompatImageView avatarView, @NonNull AppCompatTextView backButton, @NonNull LinearLayout bannerContainer, @NonNull AppCompatTextView deleteButton, @NonNull AppCompatTextView genderField, @NonNull AppCompatEditText nameField, @NonNull AppCompatEditText phoneField, @NonNull AppCompatTextView relationField, @NonNull MaterialButton submitButton, @NonNull AppCompatTextView uploadButton) {
        this.rootView = rootView;
        this.ageField = ageField;
        this.avatarImage = avatarImage;
        this.avatarView = avatarView;
        this.backButton = backButton;
        this.bannerContainer = bannerContainer;
        this.deleteButton = deleteButton;
        this.genderField = genderField;
        this.nameField = nameField;
        this.phoneField = phoneField;
        this.relationField = relationField;
        this.submitButton = submitButton;
        this.uploadButton = uploadButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the tree with no parent and leaves it detached; the caller adds getRoot()
        // wherever it is shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the inflater build layout parameters for that
        // parent while the next lines do the attaching; attachToParent true therefore requires a
        // non-null parent, since addView is called on it.
        View root = inflater.inflate(R.layout.activity_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProfileBinding bind(@NonNull View rootView) {
        // Always holds the id being looked up, so after a break it names the view that was
        // missing.
        int id;
        // A null result breaks out of this labeled block past the return to the throw below;
        // reaching the return means all twelve views were found. Lookups run in a fixed order, so
        // when several ids are absent the error names the first in this sequence, ageField before
        // avatarImage and so on.
        missingId: {
        id = R.id.ageField;
        // findChildViewById searches below rootView and returns null when no descendant has this
        // id; its generic result is cast to the declared type, so a view of another class under
        // this id throws ClassCastException.
        AppCompatEditText ageField = ViewBindings.findChildViewById(rootView, id);
        if (ageField == null) {
            break missingId;
        }
        id = R.id.avatarImage;
        FrameLayout avatarImage = ViewBindings.findChildViewById(rootView, id);
        if (avatarImage == null) {
            break missingId;
        }
        id = R.id.avatarView;
        AppCompatImageView avatarView = ViewBindings.findChildViewById(rootView, id);
        if (avatarView == null) {
            break missingId;
        }
        id = R.id.backButton;
        AppCompatTextView backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) {
            break missingId;
        }
        id = R.id.bannerContainer;
        LinearLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
        if (bannerContainer == null) {
            break missingId;
        }
        id = R.id.deleteButton;
        AppCompatTextView deleteButton = ViewBindings.findChildViewById(rootView, id);
        if (deleteButton == null) {
            break missingId;
        }
        id = R.id.genderField;
        AppCompatTextView genderField = ViewBindings.findChildViewById(rootView, id);
        if (genderField == null) {
            break missingId;
        }
        id = R.id.nameField;
        AppCompatEditText nameField = ViewBindings.findChildViewById(rootView, id);
        if (nameField == null) {
            break missingId;
        }
        id = R.id.phoneField;
        AppCompatEditText phoneField = ViewBindings.findChildViewById(rootView, id);
        if (phoneField == null) {
            break missingId;
        }
        id = R.id.relationField;
        AppCompatTextView relationField = ViewBindings.findChildViewById(rootView, id);
        if (relationField == null) {
            break missingId;
        }
        id = R.id.submitButton;
        MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
        if (submitButton == null) {
            break missingId;
        }
        id = R.id.uploadButton;
        AppCompatTextView uploadButton = ViewBindings.findChildViewById(rootView, id);
        if (uploadButton == null) {
            break missingId;
        }
            // The root itself must be a LinearLayout, or this cast throws ClassCastException even
            // though every lookup passed.
            return new ActivityProfileBinding((LinearLayout) rootView, ageField, avatarImage, avatarView, backButton, bannerContainer, deleteButton, genderField, nameField, phoneField, relationField, submitButton, uploadButton);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/name form for the message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
