package com.syrino.android.features.media.attachments.link.external;

import com.syrino.android.features.media.attachments.BaseAttachmentModel;
import com.syrino.android.models.utils.UrlUtil;

/**
 * An embedded external link. A tap goes to the click handler when one is set, else to the link's
 * address. Written in Java so that callers may read the attachment both as a call and as a property.
 */
public class ExternalLinkAttachmentModel extends BaseAttachmentModel<ExternalLinkAttachmentModel>
{
    public ExternalLinkAttachment getExternalLinkAttachment()
    {
        return (ExternalLinkAttachment) getAttachment();
    }

    public void openLink()
    {
        if (hasClickHandler()) signalClick();
        else UrlUtil.handleUrl(getExternalLinkAttachment().getUrl());
    }
}
