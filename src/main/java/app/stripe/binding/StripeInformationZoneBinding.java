/*
 * Binds the views of the information-zone layout, which has a "why" section and an "expand"
 * section, each with a container, label, text and arrow image. inflate builds the layout,
 * optionally attaches it, and then looks up each required child by id in a fixed order. The first
 * missing child aborts with a NullPointerException that names its resource; otherwise every found
 * view goes to the constructor. Callers then read the public final fields directly, and getRoot
 * returns the top LinearLayout.
 */
package app.stripe.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.stripe.android.stripe3ds2.R;
import com.stripe.android.stripe3ds2.views.ThreeDS2TextView;

public final class StripeInformationZoneBinding implements ViewBinding {

    @NonNull
    public final AppCompatImageView expandArrow;

    @NonNull
    public final LinearLayout expandContainer;

    @NonNull
    public final ThreeDS2TextView expandLabel;

    @NonNull
    public final ThreeDS2TextView expandText;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatImageView whyArrow;

    @NonNull
    public final LinearLayout whyContainer;

    @NonNull
    public final ThreeDS2TextView whyLabel;

    @NonNull
    public final ThreeDS2TextView whyText;

    /**
     * Only stores views that were already found and does no lookup or checks, so any caller other
     * than inflate must pass non-null views itself.
     */
    public StripeInformationZoneBinding(
        @NonNull LinearLayout rootView,
        @NonNull AppCompatImageView expandArrow,
        @NonNull LinearLayout expandContainer,
        @NonNull ThreeDS2TextView expandLabel,
        @NonNull ThreeDS2TextView expandText,
        @NonNull AppCompatImageView whyArrow,
        @NonNull LinearLayout whyContainer,
        @NonNull ThreeDS2TextView whyLabel,
        @NonNull ThreeDS2TextView whyText
    ) {
        this.root = rootView;
        this.expandArrow = expandArrow;
        this.expandContainer = expandContainer;
        this.expandLabel = expandLabel;
        this.expandText = expandText;
        this.whyArrow = whyArrow;
        this.whyContainer = whyContainer;
        this.whyLabel = whyLabel;
        this.whyText = whyText;
    }

    @NonNull
    public static StripeInformationZoneBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The layout is always inflated with attachToParent false and added by hand below, while
        // parent still supplies layout parameters. Passing true with a null parent throws
        // NullPointerException at addView.
        View rootView = inflater.inflate(R.layout.stripe_information_zone_view, parent, false);
        if (attachToParent) {
            // Attachment happens before the lookups, so when a view is missing, the inflated root
            // is already added to parent as the exception is thrown.
            parent.addView(rootView);
        }
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the error path,
        // with id still holding the id that failed.
        missingId: {
            id = R.id.expand_arrow;
            AppCompatImageView expandArrow = rootView.findViewById(id);
            if (expandArrow == null) {
                break missingId;
            }

            id = R.id.expand_container;
            LinearLayout expandContainer = rootView.findViewById(id);
            if (expandContainer == null) {
                break missingId;
            }

            id = R.id.expand_label;
            ThreeDS2TextView expandLabel = rootView.findViewById(id);
            if (expandLabel == null) {
                break missingId;
            }

            id = R.id.expand_text;
            ThreeDS2TextView expandText = rootView.findViewById(id);
            if (expandText == null) {
                break missingId;
            }

            id = R.id.why_arrow;
            AppCompatImageView whyArrow = rootView.findViewById(id);
            if (whyArrow == null) {
                break missingId;
            }

            id = R.id.why_container;
            LinearLayout whyContainer = rootView.findViewById(id);
            if (whyContainer == null) {
                break missingId;
            }

            id = R.id.why_label;
            ThreeDS2TextView whyLabel = rootView.findViewById(id);
            if (whyLabel == null) {
                break missingId;
            }

            id = R.id.why_text;
            ThreeDS2TextView whyText = rootView.findViewById(id);
            if (whyText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a layout with a different top element would
            // throw ClassCastException here.
            return new StripeInformationZoneBinding((LinearLayout) rootView, expandArrow,
                    expandContainer, expandLabel, expandText, whyArrow, whyContainer, whyLabel,
                    whyText);
        }
        // getResourceName turns the numeric id into a "package:type/name" string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
