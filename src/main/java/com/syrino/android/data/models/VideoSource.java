package com.syrino.android.data.models;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.json.HeaderVideoData;
import com.syrino.android.data.json.KalturaUploadData;
import com.syrino.android.data.json.ListData;
import com.syrino.android.data.json.RestrictedAccessVideoData;
import com.syrino.android.data.json.VideoProgressData;
import com.syrino.android.data.json.webui.JSVideoSourceData;
import com.syrino.android.features.feed.cards.post.course.CourseItemCard;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import java.io.Serializable;

import app.callbacks6.ActionChainConsumer;
import app.callbacks6.ErrorAndActionConsumer;
import app.handlers3.FlowActionConsumer;
import app.media2.StreamingUriConsumer;
import timber.log.Timber;

/**
 * A video to play: where it comes from, where to start, and what its progress counts towards.
 * Types are MIME-like: "video/mighty" (the network's own access-controlled videos, streamed from an
 * address fetched just before playback), "video/youtube", "video/hls", "video/dash", "video/mp4".
 * Written in Java so that the callers may use each field both as a property and through its
 * accessors.
 */
public class VideoSource implements Serializable
{
    private String type = "";
    private String uri = "";
    private String streamingUri = "";
    private String streamingMimeType = "";
    private int streamingFetchCount = 0;
    private long externalAssetId = -1L;
    private int videoTrackingId = -1;
    private long postId = -1L;
    private long courseId = -1L;
    private boolean autoPlay = true;
    private boolean trackProgress = false;
    private boolean completionTrigger = false;
    private int completionTriggerThreshold = 100;
    private int cueTo = 0;

    //region Factories

    /** Plays the source full screen over the current screen. */
    public void play()
    {
        com.syrino.android.features.media.video.VideoManager.launch(
                com.syrino.android.app.navigation.FragmentNavigator.getCurrentFragment(), this);
    }

    public static VideoSource createFromHeader(HeaderVideoData header)
    {
        VideoSource source = new VideoSource();
        source.type = header.getType();
        source.uri = header.getUrl();
        return source;
    }

    public static VideoSource createSimpleMighty(long externalAssetId)
    {
        VideoSource source = new VideoSource();
        source.type = "video/mighty";
        source.externalAssetId = externalAssetId;
        return source;
    }

    public static VideoSource createFromCard(PostCard card, JSVideoSourceData data)
    {
        return createFromCard(null, card, data);
    }

    /**
     * A video inside a post. Its progress is recorded against the post; in a course lesson that
     * completes on a video, reaching the course's threshold also completes the lesson.
     */
    public static VideoSource createFromCard(Space space, PostCard card, JSVideoSourceData data)
    {
        VideoSource source = new VideoSource();
        source.type = data.type;
        source.uri = data.url;
        source.externalAssetId = data.externalAssetId;
        source.videoTrackingId = data.videoTrackingId;
        source.postId = card.getPostId();
        source.trackProgress = true;
        if (space instanceof FlexSpace && card instanceof CourseItemCard
            && ((CourseItemCard) card).hasCompletionCriteria("video"))
        {
            source.courseId = space.getId();
            source.completionTrigger = card.triggersVideoCompletion(data.videoTrackingId);
            source.completionTriggerThreshold = ((FlexSpace) space).getCourseFeature().getVideoCompletionTriggerPercent();
        }
        return source;
    }

    //endregion

    //region Accessors

    public String getType()
    {
        return type;
    }

    public String getUri()
    {
        return uri;
    }

    public String getStreamingUri()
    {
        return streamingUri;
    }

    public String getStreamingMimeType()
    {
        return streamingMimeType;
    }

    public int getStreamingFetchCount()
    {
        return streamingFetchCount;
    }

    public long getExternalAssetId()
    {
        return externalAssetId;
    }

    public int getVideoTrackingId()
    {
        return videoTrackingId;
    }

    public long getPostId()
    {
        return postId;
    }

    public long getCourseId()
    {
        return courseId;
    }

    public boolean isAutoPlay()
    {
        return autoPlay;
    }

    public boolean getTrackProgress()
    {
        return trackProgress;
    }

    public boolean getCompletionTrigger()
    {
        return completionTrigger;
    }

    public int getCompletionTriggerThreshold()
    {
        return completionTriggerThreshold;
    }

    public int getCueTo()
    {
        return cueTo;
    }

    public void setCueTo(int cueTo)
    {
        this.cueTo = cueTo;
    }

    public boolean getHasPostId()
    {
        return postId > -1L;
    }

    public boolean getHasCourseId()
    {
        return courseId > -1L;
    }

    public boolean getHasVideoTrackingId()
    {
        return videoTrackingId > -1;
    }

    /**
     * Whether one of the app's own players plays this type; other videos open in the browser.
     */
    public boolean isTypeSupported()
    {
        switch (type)
        {
            case "video/mighty":
                return externalAssetId > -1L;
            case "video/youtube":
            case "video/hls":
            case "video/dash":
            case "video/mp4":
                return uri != null && !uri.isEmpty();
            default:
                return false;
        }
    }

    /**
     * Where to start: the saved playhead, or the start when the video was watched to its end.
     */
    public int getAdjustedCueTo()
    {
        return cueTo < 0 ? 0 : cueTo;
    }

    //endregion

    //region Network

    /**
     * Fetches the saved playhead of a video whose progress is tracked; others succeed at once.
     */
    public void fetchProgress(SubscriptionHandler handler, MNAction onSuccess, MNConsumer<CommandError> onError)
    {
        if (trackProgress && getHasPostId() && getHasVideoTrackingId())
        {
            fetchSavedProgress(handler, onSuccess);
        }
        else
        {
            MNCallback.safeInvoke(onSuccess);
        }
    }

    /**
     * A failed fetch is only logged: the video then starts from the beginning.
     */
    public void fetchSavedProgress(SubscriptionHandler handler, MNAction onComplete)
    {
        NetworkPresenter.getVideoProgress(handler, postId,
            new FlowActionConsumer(this, onComplete, 2),
            new ErrorAndActionConsumer(this, onComplete, 1));
    }

    /**
     * Access-controlled videos need a fresh streaming address before playback; others have one.
     */
    public void resolveStreamingUri(SubscriptionHandler handler, MNAction onSuccess, MNConsumer<CommandError> onError)
    {
        new StreamingUriConsumer(this, handler).accept(onSuccess, onError);
    }

    public void fetchStreamingUri(SubscriptionHandler handler, MNAction onSuccess, MNConsumer<CommandError> onError)
    {
        streamingFetchCount++;
        NetworkPresenter.getRestrictedAccessVideo(handler, externalAssetId, new ActionChainConsumer(this, onSuccess), onError);
    }

    //endregion

    //region Callbacks

    /**
     * Takes the playhead saved for this video, if the list holds one.
     */
    public static void handleListData(VideoSource source, MNAction onSuccess, ListData<?> data)
    {
        for (Object item : data.getItems())
        {
            if (item instanceof VideoProgressData && ((VideoProgressData) item).getTrackingId() == source.videoTrackingId)
            {
                VideoProgressData progress = (VideoProgressData) item;
                // A video watched to its end starts again from the beginning.
                source.cueTo = progress.getPercentWatched() >= 100 ? 0 : progress.getPlayhead();
                break;
            }
        }
        MNCallback.safeInvoke(onSuccess);
    }

    public static void handleError(VideoSource source, MNAction onComplete, CommandError error)
    {
        Timber.w("Video Progress Fetch Failed: %s", error.getMessage());
        MNCallback.safeInvoke(onComplete);
    }

    /**
     * An upload step failed: it is logged and reported as an empty upload, which the caller reads
     * as nothing uploaded.
     */
    public static void handleCommandError(VideoSource source, MNConsumer<KalturaUploadData> onSuccess, CommandError error)
    {
        Timber.e("Video Request Failed: %s", error.getMessage());
        MNCallback.safeInvoke(onSuccess, new KalturaUploadData());
    }

    public static void applyRestrictedAccessData(VideoSource source, MNAction onSuccess, RestrictedAccessVideoData data)
    {
        source.streamingUri = data.getUrl();
        source.streamingMimeType = data.getMimeType();
        MNCallback.safeInvoke(onSuccess);
    }

    //endregion
}
