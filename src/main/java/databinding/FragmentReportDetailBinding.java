/*
 * Gives typed access to the toolbar, action button and four detail text views of the
 * fragment_report_detail layout under a FrameLayout root. The view lookups happen in the
 * constructor, so bind only casts the root and constructs.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.LayoutBinding;
import com.galrifen.padometer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/** View binding of fragment_report_detail.xml (written by hand in the generated shape). */
public final class FragmentReportDetailBinding implements LayoutBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final MaterialToolbar toolbar;
    @NonNull public final ExtendedFloatingActionButton actionButton;
    @NonNull public final TextView firstDetail;
    @NonNull public final TextView secondDetail;
    @NonNull public final TextView thirdDetail;
    @NonNull public final TextView fourthDetail;

    /**
     * Each field is looked up by id anywhere under the root, and the constructor is the only place
     * the fields are set.
     */
    private FragmentReportDetailBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.actionButton = rootView.findViewById(R.id.actionButton);
        this.firstDetail = rootView.findViewById(R.id.firstDetail);
        this.secondDetail = rootView.findViewById(R.id.secondDetail);
        this.thirdDetail = rootView.findViewById(R.id.thirdDetail);
        this.fourthDetail = rootView.findViewById(R.id.fourthDetail);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentReportDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the returned view the layout root; addView does the attaching and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_report_detail, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentReportDetailBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the given root is not a FrameLayout.
        return new FragmentReportDetailBinding((FrameLayout) rootView);
    }
}
