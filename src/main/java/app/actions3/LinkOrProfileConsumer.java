/*
 * A two-argument consumer whose behaviour is fixed by an integer kind, with one shared instance
 * for each of the two kinds. Kind 0 casts its arguments to an edit component and a string and then
 * only reads the profile fragment's companion. Any other kind treats the second argument as link
 * info and hands its URL to the URL utility, with both flags true and an empty consumer.
 */
package app.actions3;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.features.media.data.LinkInfo;
import com.syrino.android.features.profile.screens.BaseProfileFragment;
import com.syrino.android.models.utils.UrlUtil;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.components.LegacyEditComponent;
import com.syrino.android.ui.views.CustomTextView;

import java.io.Serializable;

public final class LinkOrProfileConsumer implements MNBiConsumer, Serializable {

    public static final LinkOrProfileConsumer profileInstance = new LinkOrProfileConsumer(0);
    public static final LinkOrProfileConsumer linkInstance = new LinkOrProfileConsumer(1);

    /**
     * Selects the branch in accept: 0 for the profile path, and any other value for the link path.
     */
    public final int kind;

    public LinkOrProfileConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object t1, Object t2) {
        // The casts in each branch throw ClassCastException if a caller passes arguments meant for
        // the other kind; a null LinkInfo fails at getUrl.
        switch (kind) {
            case 0: {
                LegacyEditComponent v = (LegacyEditComponent) t1;
                String param = (String) t2;
                BaseProfileFragment.Companion companion = BaseProfileFragment.Companion;
                return;
            }
            default: {
                CustomTextView linkView = (CustomTextView) t1;
                LinkInfo linkInfo = (LinkInfo) t2;
                UrlUtil.handleUrl(linkInfo.getUrl(), true, true, RxUtil.getEmptyConsumer());
                return;
            }
        }
    }
}
