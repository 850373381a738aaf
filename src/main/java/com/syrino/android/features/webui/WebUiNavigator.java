/*
 * Builds and opens web pages in a WebFragment for network, space and post screens. A factory
 * (external, inNetwork or inSpace) makes a navigator that holds the space, title, url and display
 * flags. One destination method then sets the title, url and flags on that same object and wraps
 * it in a WebUiLauncher. The launcher keeps a reference to the navigator rather than a copy, so
 * changes made before show still count. show turns the fields into a WebPayload, creates the
 * fragment and pushes it, and treats a blank url as failure. tryShowGreetingPopup schedules the
 * greeting page when several app-wide conditions allow it.
 */
package com.syrino.android.features.webui;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.navigation.deeplink.DeepLinkManager;
import com.syrino.android.data.json.SiloData;
import com.syrino.android.data.models.Event;
import com.syrino.android.data.models.Tag;
import com.syrino.android.data.models.User;
import com.syrino.android.features.course.CourseHelper;
import com.syrino.android.features.feed.cards.post.course.CourseItemCard;
import com.syrino.android.features.feed.models.ArticleCard;
import com.syrino.android.features.feed.models.EventCard;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.midetec.api.FlexSpaceCollection;
import com.syrino.android.features.onboarding.models.Onboarding;
import com.syrino.android.features.webui.screens.WebFragment;
import com.syrino.android.legacy.BroadcastUtil;
import com.syrino.android.models.utils.UrlUtil;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.syrino.android.ui.fragments.MBFragment;

import java.net.URISyntaxException;

import javax.annotation.CheckReturnValue;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

import app.dialogs.NetworkHelper;

public class WebUiNavigator
{
    /**
     * Context for the page. Methods such as settings, invite and createEvent call methods on it,
     * so they need a navigator made with a space.
     */
    @Nullable public OwnableSpace space;
    public MNString title = MNString.EMPTY;
    public String url;
    public boolean inApp;
    public boolean skipOnBack = true;
    /**
     * When true, show returns the string from showFragmentForResult instead of an empty string.
     */
    public boolean forResult = false;
    public boolean canSwipeToDismiss = true;
    /**
     * Content the page is about; show passes it as content context only when it is non-null.
     */
    public PostCard postCard;

    public WebUiNavigator(@Nullable OwnableSpace space, String title, String url, boolean inApp)
    {
        this.space = space;
        this.title = MNString.fromString(title);
        this.url = url;
        this.inApp = inApp;
    }

    // --- External ---
    public static WebUiLauncher external(String title, String url)
    {
        // Has no space and is shown with inApp set to true; the title and url come straight from
        // the caller.
        return new WebUiLauncher(new WebUiNavigator(null, title, url, true));
    }

    public static WebUiNavigator inNetwork()
    {
        // Title and url start empty. A destination method must fill in the url, or show treats it
        // as blank and fails.
        return new WebUiNavigator(NetworkHelper.getCurrentNetwork(), "", "", false);
    }

    public static WebUiNavigator inSpace(@Nullable OwnableSpace space)
    {
        if (space == null) {
            // A null space falls back to the current network.
            space = NetworkHelper.getCurrentNetwork();
        }

        return new WebUiNavigator(space, "", "", false);
    }

    @SuppressLint("WrongConstant")
    public static Boolean tryShowGreetingPopup()
    {
        // Each check below returns false straight away. A true result means the popup was
        // scheduled, not that it has appeared.
        if (!User.hasCurrent()) {
            return false;
        }

        User user = User.current();

        if (!user.hasPendingGreeting()) {
            return false;
        }

        if (FullScreenContainerDialog.isShowing()) {
            return false;
        }

        if (Onboarding.isActive()) {
            return false;
        }

        if (DeepLinkManager.isBlocked()) {
            return false;
        }

        if (DeepLinkManager.isCoolDownActive()) {
            return false;
        }

        // The pending flag is checked again after the delay, since the greeting may have been
        // handled while waiting.
        AppUtil.runAfterDelay(user.getGreetingPopupDelay(), () -> {
            if (!user.hasPendingGreeting()) {
                return;
            }

            WebUiNavigator.inNetwork().greetingPopup().show();
        });

        return true;
    }

    // --- Navigate ---

    @CheckReturnValue
    public WebUiLauncher ambassador(OwnableSpace space, @Nullable String path, Context context)
    {
        // Takes the title and link from the space passed in. The space field is left as it was, so
        // the payload's space context still comes from the factory.
        this.title = space.getAmbassadorReferralsTitle();
        this.url = UrlUtil.appendPathBeforeQuerySafe(space.getAmbassadorLink().get(context), path);
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher createArticle()
    {
        return createArticle(null);
    }

    @CheckReturnValue
    public WebUiLauncher createEvent()
    {
        return createEvent(null);
    }

    @CheckReturnValue
    public WebUiLauncher createFlexSpace(@Nullable FlexSpaceCollection collection)
    {
        // Clearing space leaves the payload without a space context; the title and url both come
        // from the current network.
        this.space = null;
        this.title = NetworkHelper.getCurrentNetwork().getGroupManagementTitle();
        // A null collection passes a null id.
        this.url = WebUrls.createFlexSpace(NetworkHelper.getCurrentNetwork(), collection == null ? null : collection.getId());
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher createFlexSpaceCollection()
    {
        this.space = null;
        this.title = NetworkHelper.getCurrentNetwork().getGroupManagementTitle();
        this.url = WebUrls.createCollection(NetworkHelper.getCurrentNetwork());
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher custom(MNString title, @Nullable String url)
    {
        this.title = title;
        // The url may be null; show then takes its failure path, since StringUtils.isBlank is true
        // for null.
        this.url = url;
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher editArticle(long articleId)
    {
        // Clears space and postCard so that no context from the factory or an earlier call reaches
        // the payload.
        this.space = null;
        this.postCard = null;
        this.title = MNString.fromStringRes(R.string.edit_article);
        this.url = NetworkHelper.getCurrentNetwork().getArticleEditLink(articleId);
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher editCourseWork(CourseItemCard card)
    {
        this.postCard = card;
        // The title template gets the singular silo name for this post's prompt type in its owning
        // space.
        String singularUnit = CourseHelper.getPostSiloName(card.getOwningSpaceId(), card.getPost().promptType, SiloData.SiloPart.SINGULAR);
        this.title = MNString.fromStringRes(R.string.edit_coursework_template, singularUnit);
        this.url = NetworkHelper.getCurrentNetwork().getCourseWorkEditLink(card.getPostId());
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher editEvent(EventCard card)
    {
        // The broadcast goes out as soon as the launcher is built, whether or not show is ever
        // called.
        BroadcastUtil.sendLocalBroadcast("event:data:entered_edit_mode_for_an_event");
        this.space = null;
        this.postCard = card;
        this.title = MNString.fromStringRes(R.string.edit_event);
        this.url = NetworkHelper.getCurrentNetwork().getEventEditLink(card.getPostId());
        // The edit page is opened for a result, so show returns what showFragmentForResult gives.
        this.forResult = true;
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher editEventInstance(EventCard card)
    {
        BroadcastUtil.sendLocalBroadcast("event:data:entered_edit_mode_for_an_event");
        this.space = null;
        this.postCard = card;
        this.title = MNString.fromStringRes(R.string.edit_event);
        // Works like editEvent, but the link also carries the index of the event's current
        // instance.
        this.url = NetworkHelper.getCurrentNetwork().getEventEditLink(card.getPostId(), card.getEvent().getCurrentInstance().index);
        this.forResult = true;
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher eventInstanceSettings(Event event)
    {
        // Turned off so show does not mark this page with setSkipOnBack.
        this.skipOnBack = false;
        this.title = MNString.fromStringRes(R.string.event_settings);
        this.url = NetworkHelper.getCurrentNetwork().getEventInstanceSettingsLink(event.getId(), event.getInstanceIndex());
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher eventSettings(Event event)
    {
        this.skipOnBack = false;
        this.title = MNString.fromStringRes(R.string.event_settings);
        this.url = NetworkHelper.getCurrentNetwork().getEventSettingsLink(event.getId());
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher filteredCalendar(Event event)
    {
        this.skipOnBack = false;
        this.forResult = true;
        this.title = MNString.fromStringRes(R.string.event_calendar);
        this.url = event.buildCalendarLink();
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher greetingPopup()
    {
        // The title is left as the factory set it; from inNetwork that is empty.
        this.skipOnBack = false;
        this.url = User.current().getGreetingPopupUrl();
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher invite(@Nullable String path)
    {
        // Reads the space field, so this needs a navigator that has a space.
        this.title = space.getInviteTitleString();
        this.url = UrlUtil.appendPathBeforeQuerySafe(space.getInviteLink(), path);

        if (!(space instanceof OwnableSpace)) {
            Timber.e("Unable to target Invite Page for a non-ownable spaces");
            // The empty url makes show run onShowNegative and open nothing.
            this.url = "";
        }

        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher manageCollection(FlexSpaceCollection collection)
    {
        this.title = MNString.fromStringRes(R.string.manage_collection);
        this.url = WebUrls.manageCollection(NetworkHelper.getCurrentNetwork(), collection.getId());
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher manageCustomLinks()
    {
        this.space = null;
        this.title = NetworkHelper.getCurrentNetwork().getGroupManagementTitle();
        this.url = WebUrls.manageCustomLinks(NetworkHelper.getCurrentNetwork());
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher manageZoom()
    {
        this.title = MNString.fromStringRes(R.string.manage_zoom);
        this.url = NetworkHelper.getCurrentNetwork().getManageZoomUrl();
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher memberSettings()
    {
        // Both the title and the link come from the space field, not from the current network.
        this.title = space.getGroupManagementTitle();
        this.url = space.getSettingsMembersLink();
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher settings()
    {
        this.title = space.getGroupManagementTitle();
        this.url = space.getSettingsLink();
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher settingsBillingUpgrade()
    {
        this.title = space.getGroupManagementTitle();
        // The title comes from the space field, but the link comes from the current network.
        this.url = NetworkHelper.getCurrentNetwork().getBillingUpgradeLink();
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher settingsPath(@Nullable String path)
    {
        this.title = space.getGroupManagementTitle();

        // On a URISyntaxException the url keeps its earlier value, for example the empty string
        // from inNetwork or inSpace, which show then treats as failure.
        try {
            this.url = UrlUtil.appendPathBeforeQuery(space.getSettingsLink(), path);
        } catch (URISyntaxException e) {
            Timber.e("Error parsing link: %s", e.getMessage());
        }

        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher talriNor()
    {
        // Passes the network's path as the settings sub-path, so the title and error handling
        // follow settingsPath.
        return settingsPath(WebUrls.talriNor(NetworkHelper.getCurrentNetwork()));
    }

    // --- In App ---

    @CheckReturnValue
    public WebUiLauncher createArticle(@Nullable Tag tag)
    {
        this.title = MNString.fromStringRes(R.string.create_article);

        // A tag selects the creation link of the tag's own space; without one, the current
        // network's link is used.
        if (tag != null) {
            this.url = Space.getArticleCreationLink(tag.getId(), tag.toSpaceType());
        } else {
            this.url = NetworkHelper.getCurrentNetwork().getArticleCreationLink();
        }

        // Outside a network, the space id is added to the url as a tag id. If the url cannot be
        // parsed, it becomes empty and show fails.
        if (!(space instanceof Network)) {
            try {
                this.url = UrlUtil.appendTagIdsToUrl(this.url, space.getId());
            } catch (URISyntaxException e) {
                Timber.w("Server provided illegal URL: %s", this.url);
                url = "";
            }
        }

        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher createEvent(@Nullable Tag tag)
    {
        BroadcastUtil.sendLocalBroadcast("event:data:entered_edit_mode_for_an_event");
        this.title = MNString.fromStringRes(R.string.create_event);

        if (tag != null) {
            this.url = Space.getEventCreationLink(tag.getId(), tag.toSpaceType());
        } else {
            // Without a tag, the link comes from the space field.
            this.url = space.getEventCreationLink();
        }

        return new WebUiLauncher(this);
    }

    /**
     * The create-event page for a live event in the tag's space (or the current space without a
     * tag): the event creation page asked for a live event.
     */
    @CheckReturnValue
    public WebUiLauncher createLiveEvent(@Nullable Tag tag)
    {
        // createEvent sets the title and url and sends the broadcast. The lines below then
        // override both on this same navigator, which the returned launcher still references.
        WebUiLauncher launcher = createEvent(tag);
        this.title = MNString.fromStringRes(R.string.go_live);
        // Adds the query parameter live with the value true to the creation link that createEvent
        // chose.
        this.url = UrlUtil.appendQueryToUrl(this.url, "live", "true");
        return launcher;
    }

    @CheckReturnValue
    public WebUiLauncher editArticle(ArticleCard card)
    {
        this.space = null;
        this.postCard = card;
        // Course items use the edit template filled with the singular lesson silo name; other
        // articles get the plain edit-article title.
        this.title = card.isCourseItem()
            ? MNString.fromStringRes(R.string.edit_template, CourseHelper.getLessonSiloName(card.getOwningSpaceId(), SiloData.SiloPart.SINGULAR))
            : MNString.fromStringRes(R.string.edit_article);
        this.url = NetworkHelper.getCurrentNetwork().getArticleEditLink(card.getPostId());
        return new WebUiLauncher(this);
    }

    @CheckReturnValue
    public WebUiLauncher filteredCalendar()
    {
        space.getName();
        this.skipOnBack = false;
        this.title = MNString.fromStringRes(R.string.event_calendar);
        // Uses the calendar link of the space field, unlike the Event overload, which builds its
        // link from the event.
        this.url = space.getCalendarLink();
        return new WebUiLauncher(this);
    }

    /**
     * Holds the navigator prepared by a destination method and shows it; the constructor is
     * package-private, so launchers are made only inside this package.
     */
    public static class WebUiLauncher
    {
        public final WebUiNavigator navigator;

        WebUiLauncher(WebUiNavigator navigator)
        {
            this.navigator = navigator;
        }

        public String show()
        {
            // The cast selects the two-MNAction overload, because a bare null would match both
            // show overloads and not compile.
            return show(null, (MNAction) null);
        }

        /** As show(MNAction, MNAction); a blank URL, the only failure, gives onError a generic error. */
        public String show(@Nullable MNAction onSuccess, @Nullable MNConsumer<CommandError> onError)
        {
            return show(onSuccess, () -> MNCallback.safeInvoke(onError, CommandError.genericError()));
        }

        public String show(@Nullable MNAction onShowPositive, @Nullable MNAction onShowNegative)
        {
            // Blank means null, empty or whitespace only; in that case nothing is shown and an
            // empty string is returned.
            if (StringUtils.isBlank(navigator.url)) {
                MNCallback.safeInvoke(onShowNegative);
                return "";
            }

            WebPayload payload = WebPayload.create(navigator.url, navigator.inApp);

            if (navigator.space != null) {
                payload.setSpaceContext(navigator.space);
            }

            if (navigator.postCard != null) {
                payload.setContentContext(navigator.postCard);
            }

            payload.setTitleText(navigator.title);

            MBFragment fragment = WebFragment.create(payload);
            fragment.setCanSwipeToDismiss(navigator.canSwipeToDismiss);

            // Runs after the fragment is created but before it is pushed.
            MNCallback.safeInvoke(onShowPositive);

            // Only a true flag is applied; false leaves the fragment's default in place.
            if (navigator.skipOnBack) {
                fragment.setSkipOnBack(true);
            }

            if (navigator.forResult) {
                // A result request returns the navigator's string; all other pages return an empty
                // string below.
                return FragmentNavigator.showFragmentForResult(fragment);
            }

            FragmentNavigator.showFragment(fragment);

            return "";
        }
    }
}
