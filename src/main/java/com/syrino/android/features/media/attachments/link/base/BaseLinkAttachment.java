package com.syrino.android.features.media.attachments.link.base;

import com.syrino.android.features.media.attachments.BaseAttachment;

/**
 * An embedded link (to a space, poll, plan, event, collection, an internal page or an external
 * site). linkId is the embedded link's id, -1 while unknown; title and url come from the link data.
 * Written in Java so that callers may use both the setters and the property form.
 */
public abstract class BaseLinkAttachment extends BaseAttachment
{
    private long linkId = -1L;
    private String title = "";
    private String url = "";

    public long getLinkId()
    {
        return linkId;
    }

    public void setLinkId(long linkId)
    {
        this.linkId = linkId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title == null ? "" : title;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url == null ? "" : url;
    }
}
