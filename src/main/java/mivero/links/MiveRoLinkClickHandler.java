/*
 * A shared link-tap handler that keeps no state. Given a text component and the tapped link, it
 * records an analytics event only for hashtag links, then passes the link's URL to UrlUtil for
 * every link.
 */
package mivero.links;

import com.syrino.android.app.analytics.Analytics;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.features.media.data.LinkInfo;
import com.syrino.android.models.utils.UrlUtil;
import com.syrino.android.ui.components.TextComponent;

import java.io.Serializable;

public final class MiveRoLinkClickHandler
		implements MNBiConsumer, Serializable {

    public static final MiveRoLinkClickHandler INSTANCE = new MiveRoLinkClickHandler();

    @Override
    public final void accept(Object componentObject, Object linkObject) {
        TextComponent view = (TextComponent) componentObject;
        LinkInfo linkInfo = (LinkInfo) linkObject;
        // Non-hashtag links skip analytics but still reach the URL handling below.
        if (linkInfo.isHashtagLink()) {
            Analytics.sendEvent("click hashtag", "click", "hashtag", "quick_post");
        }
        UrlUtil.handleUrl(linkInfo.getUrl());
    }
}
