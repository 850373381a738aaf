package com.syrino.android.data.json;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.app.models.spaces.FlexSpaceImpl;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.data.json.finance.BundleThinData;
import com.syrino.android.data.json.space.SegmentData;
import com.syrino.android.features.midetec.data.FlexSpaceData;

/**
 * One result of a search, a discovery group or a collection listing: a member, a post, an event, a
 * comment, a flex space, a gallery of spaces or a bundle.
 * Written in Java so that the callers may read the "is" checks both as calls and as properties.
 */
public class SearchResultData extends JsonData
{
    @SerializedName("id")
    private String id = "";

    /** What the result is: "member", "post", "event", "comment", "segment", "FlexSpace", "Gallery" or "Bundle". */
    @SerializedName("type")
    private String type = "";

    @SerializedName("flex_space")
    private FlexSpaceData flexSpace;

    @SerializedName("gallery")
    private SearchResultData gallery;

    @SerializedName("bundle")
    private BundleThinData bundle;

    @SerializedName("user")
    private MemberData user;

    @SerializedName("post")
    private PostData post;

    @SerializedName("event")
    private EventData event;

    @SerializedName("comment")
    private CommentData comment;

    @SerializedName("segment")
    private SegmentData segment;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getType()
    {
        return type;
    }

    public FlexSpaceData getFlexSpace()
    {
        return flexSpace != null ? flexSpace : new FlexSpaceData();
    }

    public void setFlexSpace(FlexSpaceData flexSpace)
    {
        this.flexSpace = flexSpace;
    }

    public SearchResultData getGallery()
    {
        return gallery != null ? gallery : new SearchResultData();
    }

    public BundleThinData getBundle()
    {
        return bundle;
    }

    public void setBundle(BundleThinData bundle)
    {
        this.bundle = bundle;
    }

    public MemberData getUser()
    {
        return user != null ? user : new MemberData();
    }

    public PostData getPost()
    {
        return post != null ? post : new PostData();
    }

    public EventData getEvent()
    {
        return event != null ? event : new EventData();
    }

    public CommentData getComment()
    {
        return comment != null ? comment : new CommentData();
    }

    public SegmentData getSegment()
    {
        return segment != null ? segment : new SegmentData();
    }

    public boolean isFlexSpace()
    {
        return flexSpace != null;
    }

    public boolean isGallery()
    {
        return gallery != null;
    }

    public FlexSpace toFlexSpace()
    {
        return toFlexSpace(true);
    }

    /**
     * @param cacheModel whether the built space is registered with Spaces.
     */
    public FlexSpace toFlexSpace(boolean cacheModel)
    {
        return new FlexSpaceImpl(getFlexSpace(), cacheModel);
    }

    /**
     * The space the result names, not cached; Space.EMPTY for results that are not a space.
     */
    public Space toSpace()
    {
        return isFlexSpace() ? toFlexSpace(false) : Space.EMPTY.INSTANCE;
    }

    @Override
    public boolean isEmpty()
    {
        return id == null || id.isEmpty();
    }
}
