/*
 * Binds the progress layout's brand logo and progress bar under a LinearLayout root. inflate
 * creates the layout detached and checks each required child in turn, throwing a
 * NullPointerException that names the first missing id. Otherwise the found views reach the
 * constructor and are exposed as public fields, and getRoot returns the root.
 */
package app.stripe.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.stripe.android.stripe3ds2.R;

public final class StripeProgressViewBinding implements ViewBinding {
    @NonNull
    public final ImageView brandLogo;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout root;

    public StripeProgressViewBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView brandLogo,
        @NonNull ProgressBar progressBar
    ) {
        this.root = rootView;
        this.brandLogo = brandLogo;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static StripeProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout parameters from a container, and the caller must
        // add it to a view hierarchy itself.
        View rootView = inflater.inflate(R.layout.stripe_progress_view_layout, null, false);
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A break leaves id at the lookup that failed and skips the return, so the message names
        // that view.
        missingId: {
            id = R.id.brand_logo;
            ImageView brandLogo = rootView.findViewById(id);
            if (brandLogo == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            return new StripeProgressViewBinding((LinearLayout) rootView, brandLogo, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
