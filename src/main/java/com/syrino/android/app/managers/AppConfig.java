/*
 * Keeps the server-sent configuration and this install's own stored state in static fields, so
 * every caller reads one shared copy. fetch asks NetworkPresenter for the configuration.
 * applyConfig stores it in data and copies the values callers read as fields, and handleLoadError
 * keeps an upgrade-required message before reporting failure. Until applyConfig runs, data is null
 * and most getters that read it give "", 0 or false. Saved networks load lazily from shared
 * preferences into an ordered map, and are written back as one JSON list after each change; the
 * primary network is stored as an id and looked up among them.
 */
package com.syrino.android.app.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.NetworkImpl;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.app.realtime.Realtime;
import com.syrino.android.app.realtime.RealtimeChannel;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.json.AppConfigData;
import com.syrino.android.data.json.ExternalEventTypeData;
import com.syrino.android.data.json.ImpressionData;
import com.syrino.android.data.json.space.NetworkData;
import com.syrino.android.models.utils.SharedPrefUtil;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.callbacks6.ActionHandler;
import app.callbacks6.CallbackForwardingConsumer;
import app.callbacks6.MultiResultConsumer;
import app.callbacks6.RefreshErrorConsumer;
import timber.log.Timber;

/**
 * The app's configuration, fetched from the server at boot (links, keys, limits and sizes), and
 * what this install keeps of it: its app and device tokens, the networks it has signed into
 * (saved networks) and the one it opens first (the primary network).
 */
public final class AppConfig
{
    /**
     * Shared-preference keys: the saved networks are one JSON list, the primary network is a long
     * id, and the device token is a string.
     */
    private static final String PREF_SAVED_NETWORKS = "pref_saved_networks";
    private static final String PREF_PRIMARY_NETWORK = "pref_primary_network_id";
    private static final String PREF_DEVICE_TOKEN = "pref_device_token";
    /**
     * Gson needs this generic type to read and write List<NetworkData>, because a plain List.class
     * would lose the element type.
     */
    private static final Type SAVED_NETWORKS_TYPE = new TypeToken<List<NetworkData>>() {}.getType();

    /**
     * Holds the last configuration applied. It is null until applyConfig runs, and isValid tests
     * exactly that.
     */
    private static AppConfigData data;
    private static String appToken = "";
    /**
     * Holds the server's message from an upgrade-required failure. getBootMessage falls back to it
     * when the configuration carries no boot message.
     */
    private static String bootMessage = "";
    /**
     * Null until the first savedNetworks() call loads it. After that the in-memory map is the
     * source, and preferences are rewritten from it.
     */
    private static Map<Long, Network> savedNetworks;

    // Values read as fields by callers; set from the fetched configuration.
    public static float minimumImageCroppingAspectRatio;
    /**
     * Like the field above, these keep 0 or their initial value until applyConfig sets them, and
     * each applyConfig call overwrites them all.
     */
    public static float maximumImageCroppingAspectRatio;
    public static int maxPersonalLinks;
    public static int minimumPasswordLength;
    public static long chatSeparatorSeconds;
    public static long eventIndicatorFetchTimeToLiveMinutes;
    public static int videoProcessingProgressCap;
    public static String maintenanceMessageUrl = "";
    /**
     * Set in applyConfig: true when the maintenance URL is non-empty after null has been turned
     * into "".
     */
    public static boolean hasMaintenanceMessageUrl;
    public static String helpPageLink = "";
    public static String privacyPolicyLink = "";
    public static String termsOfServiceLink = "";
    public static String reportProblemLink = "";
    /**
     * Starts as Network.EMPTY. applyConfig rereads it from preferences, while setPrimaryNetwork
     * and removeSavedNetwork change it directly.
     */
    public static Network primaryNetwork = Network.EMPTY.INSTANCE;

    private AppConfig()
    {
    }

    //region Fetch

    /** Fetches the configuration; onResult gets an AppConfigResult either way. */
    public static void fetch(SubscriptionHandler handler, MNConsumer<AppConfigResult> onResult)
    {
        Timber.d("Fetching App Configuration...");
        // The same onResult goes to both the success consumer and the error consumer; the error
        // one takes it as a raw MNConsumer.
        NetworkPresenter.getAppConfig(handler, new CallbackForwardingConsumer(onResult, 0), new RefreshErrorConsumer((MNConsumer) onResult, 0));
    }

    /** Takes in a fetched configuration and reports success. */
    public static void applyConfig(MNConsumer callback, AppConfigData config)
    {
        // data is set first, so the getters that read it and isSavedNetworkLimitReached already
        // see the new configuration; the fields below are copies taken from it.
        data = config;
        minimumImageCroppingAspectRatio = config.getMinimumImageCroppingAspectRatio();
        maximumImageCroppingAspectRatio = config.getMaximumImageCroppingAspectRatio();
        maxPersonalLinks = config.getMaxPersonalLinks();
        minimumPasswordLength = config.getMinimumPasswordLength();
        chatSeparatorSeconds = config.getChatSeparatorSeconds();
        eventIndicatorFetchTimeToLiveMinutes = config.getEventIndicatorFetchTimeToLiveMinutes();
        videoProcessingProgressCap = config.getVideoProcessingProgressCap();
        // Null links become "", so callers can test isEmpty without a null check.
        maintenanceMessageUrl = orEmpty(config.getMaintenanceMessageUrl());
        hasMaintenanceMessageUrl = !maintenanceMessageUrl.isEmpty();
        helpPageLink = orEmpty(config.getHelpPageLink());
        privacyPolicyLink = orEmpty(config.getPrivacyPolicyLink());
        termsOfServiceLink = orEmpty(config.getTermsOfUseLink());
        reportProblemLink = orEmpty(config.getReportProblemLink());
        // Looks up the stored primary id among the saved networks; an id with no saved network
        // gives Network.EMPTY.
        primaryNetwork = getPrimaryNetwork();
        Timber.d("App Configuration applied");
        // Success is reported only after every field is set, so the callback can read any of them.
        MNCallback.safeInvoke(callback, AppConfigResult.success());
    }

    /** A failed fetch: the error decides the result's code (no connection, upgrade required, other). */
    public static void handleLoadError(MNConsumer callback, CommandError error)
    {
        Timber.w("Failed to fetch App Configuration: %s", error.getMessage());
        // Only an upgrade-required error keeps its message for getBootMessage. Any other failure
        // leaves bootMessage as it was.
        if (error.isCode(CommandError.ERROR_UPGRADE_REQUIRED))
        {
            bootMessage = error.getMessage();
        }
        // AppConfigResult.failure picks the code from the error, e.g. CommandError.ERROR_NETWORK
        // gives CONNECTION_LOST (2).
        MNCallback.safeInvoke(callback, AppConfigResult.failure(error));
    }

    public static String getBootMessage()
    {
        // A non-empty boot message in the applied configuration comes first. Otherwise the message
        // saved by handleLoadError is used, or "" when there is neither.
        return data != null && data.getBootMessage() != null && !data.getBootMessage().isEmpty() ? data.getBootMessage() : orEmpty(bootMessage);
    }

    public static boolean isValid()
    {
        // True once any configuration has been applied; a later failed fetch does not reset it.
        return data != null;
    }

    //endregion

    //region Tokens

    /** The app token the configuration request is made with. */
    public static void setupToken(String token)
    {
        // Kept only in memory, unlike the device token, so it is lost when the process ends; null
        // becomes "".
        appToken = orEmpty(token);
    }

    public static String getAppToken()
    {
        return appToken;
    }

    public static void setDeviceToken(String token)
    {
        // Stored in shared preferences so it lasts across restarts; null becomes "".
        SharedPrefUtil.INSTANCE.putString(PREF_DEVICE_TOKEN, orEmpty(token));
    }

    public static String getDeviceToken()
    {
        // Gives "" when no token has been stored.
        return SharedPrefUtil.INSTANCE.getString(PREF_DEVICE_TOKEN, "");
    }

    /** Registers this install's push token with the server, then keeps it. */
    public static void updateDeviceToken(String token, MNConsumer<String> onSuccess, MNConsumer<CommandError> onError)
    {
        // No subscription handler is passed. onSuccess receives the same token that was sent, and
        // failures go to onError.
        NetworkPresenter.updateInstallation(null, token,
                new ActionHandler(token, (com.syrino.android.app.callbacks.MNAction) () -> MNCallback.safeInvoke(onSuccess, token), 0),
                new MultiResultConsumer(onError, 0));
    }

    /**
     * Opens this install's own realtime channel (named after its device token, authorized with the
     * app token) and hands its name to onRegistered.
     */
    public static void registerInstallationChannel(MNConsumer<String> onRegistered)
    {
        // The name is built from the device token stored at call time, so a later setDeviceToken
        // does not rename a channel already registered.
        String channelName = "private-installation-" + getDeviceToken();
        // Registers each name only once; a repeat call skips registration but still reports the
        // name.
        if (!Realtime.INSTANCE.isChannelRegistered(channelName))
        {
            Realtime.INSTANCE.register(RealtimeChannel.createPrivate(channelName, false));
        }
        MNCallback.safeInvoke(onRegistered, channelName);
    }

    /** Asks the server to e-mail the list of networks that this address belongs to. */
    public static void requestNetworkList(SubscriptionHandler handler, String email, com.syrino.android.app.callbacks.MNAction onSuccess, MNConsumer<CommandError> onError)
    {
        NetworkPresenter.requestNetworkList(handler, email, onSuccess, onError);
    }

    //endregion

    //region Saved Networks

    private static Map<Long, Network> savedNetworks()
    {
        // Loaded only once. LinkedHashMap keeps insertion order, so getSavedNetworksList lists
        // networks in the order they were first saved, and replacing one with put keeps its place.
        if (savedNetworks == null)
        {
            savedNetworks = new LinkedHashMap<>();
            String json = SharedPrefUtil.INSTANCE.getString(PREF_SAVED_NETWORKS, "");
            // When no list is stored, the map stays empty.
            if (!json.isEmpty())
            {
                List<NetworkData> list = new Gson().fromJson(json, SAVED_NETWORKS_TYPE);
                for (NetworkData networkData : list)
                {
                    // Keyed by the NetworkData id; if the stored list repeats an id, the later
                    // entry replaces the earlier one.
                    savedNetworks.put(networkData.id, Network.from(networkData));
                }
            }
        }
        return savedNetworks;
    }

    private static void persistSavedNetworks()
    {
        // Each change rebuilds and rewrites the whole list rather than editing the stored JSON.
        List<NetworkData> list = new ArrayList<>();
        for (Network network : savedNetworks().values())
        {
            // Only NetworkImpl entries have NetworkData to write, so any other kind of Network
            // stays in the map for this process only.
            if (network instanceof NetworkImpl)
            {
                list.add(((NetworkImpl) network).getData());
            }
        }
        SharedPrefUtil.INSTANCE.putString(PREF_SAVED_NETWORKS, new Gson().toJson(list, SAVED_NETWORKS_TYPE));
    }

    public static boolean hasSavedNetwork(long networkId)
    {
        return savedNetworks().containsKey(networkId);
    }

    public static Network getSavedNetwork(long networkId)
    {
        Network network = savedNetworks().get(networkId);
        // Never returns null: a missing id gives Network.EMPTY.
        return network != null ? network : Network.EMPTY.INSTANCE;
    }

    public static List<Network> getSavedNetworksList()
    {
        // Returns a copy, so a caller changing the list does not change the saved networks.
        return new ArrayList<>(savedNetworks().values());
    }

    public static int getSavedNetworksCount()
    {
        return savedNetworks().size();
    }

    public static boolean isSavedNetworkLimitReached()
    {
        // False until a configuration is applied. For example, with a maximum of 5, five saved
        // networks reach the limit; injectSavedNetwork does not check this limit.
        return data != null && getSavedNetworksCount() >= data.getMaximumSavedNetworks();
    }

    /** Saves (or replaces) a network this install has signed into. */
    public static void injectSavedNetwork(Network network)
    {
        // An invalid network is ignored without any error, so nothing is saved or persisted for
        // it.
        if (!network.isValid())
        {
            return;
        }
        // A network with an id already saved replaces the earlier entry.
        savedNetworks().put(network.getId(), network);
        persistSavedNetworks();
    }

    public static void removeSavedNetwork(long networkId)
    {
        // Preferences are rewritten only when the id was actually among the saved networks.
        if (savedNetworks().remove(networkId) != null)
        {
            persistSavedNetworks();
        }
        // Checked separately, so removing the primary's id clears it even when that network was
        // not among the saved ones.
        if (primaryNetwork.getId() == networkId)
        {
            primaryNetwork = Network.EMPTY.INSTANCE;
            SharedPrefUtil.INSTANCE.removeValue(PREF_PRIMARY_NETWORK);
        }
    }

    /** The network the app opens at its next start; it is saved as well. */
    public static void setPrimaryNetwork(Network network)
    {
        // Saving first puts the network into the map that getPrimaryNetwork searches, so the
        // stored id resolves at the next applyConfig.
        injectSavedNetwork(network);
        primaryNetwork = network;
        SharedPrefUtil.INSTANCE.putLong(PREF_PRIMARY_NETWORK, network.getId());
    }

    public static Network getPrimaryNetwork()
    {
        // Reads -1 when no primary id has been stored.
        return getSavedNetwork(SharedPrefUtil.INSTANCE.getLong(PREF_PRIMARY_NETWORK, -1L));
    }

    //endregion

    //region Values

    public static String getHelpPageLink() { return helpPageLink; }

    public static String getPrivacyPolicyLink() { return privacyPolicyLink; }

    public static String getReportProblemLink() { return reportProblemLink; }

    public static float getMinimumImageCroppingAspectRatio() { return minimumImageCroppingAspectRatio; }

    public static float getMaximumImageCroppingAspectRatio() { return maximumImageCroppingAspectRatio; }

    /**
     * Reads data rather than termsOfServiceLink; both come from getTermsOfUseLink, so they agree
     * after applyConfig.
     */
    public static String getTermsOfUseLink() { return data != null ? orEmpty(data.getTermsOfUseLink()) : ""; }

    public static String getSubscriptionAppleManageLink() { return data != null ? orEmpty(data.getSubscriptionAppleManageLink()) : ""; }

    public static String getNativeVideoFaqLink() { return data != null ? orEmpty(data.getNativeVideoFaqLink()) : ""; }

    /**
     * Each of these keys and names is "" before a configuration is applied, or when the server
     * sent none.
     */
    public static String getAnalyticsKey() { return data != null ? orEmpty(data.getAnalyticsKey()) : ""; }

    public static String getYoutubeApiKey() { return data != null ? orEmpty(data.getYoutubeApiKey()) : ""; }

    public static String getZoomSdkKey() { return data != null ? orEmpty(data.getZoomSdkKey()) : ""; }

    public static String getZoomSdkSecret() { return data != null ? orEmpty(data.getZoomSdkSecret()) : ""; }

    public static String getJiraAuthEmail() { return data != null ? orEmpty(data.getJiraAuthEmail()) : ""; }

    public static String getJiraAuthKey() { return data != null ? orEmpty(data.getJiraAuthKey()) : ""; }

    public static String getGifProviderName() { return data != null ? orEmpty(data.getGifProviderName()) : ""; }

    public static String getPackageName() { return MBApplication.getContext().getPackageName(); }

    /**
     * Both flags are false before a configuration is applied.
     */
    public static boolean enableBugReporter() { return data != null && data.getEnableBugReporter(); }

    public static boolean hasStrictPrivacy() { return data != null && data.getStrictPrivacy(); }

    public static boolean hasImpressionData() { return data != null && data.getImpressionData() != null; }

    /**
     * Precondition: hasImpressionData() returns true, because this reads data without checking it
     * for null.
     */
    public static ImpressionData getImpressionData() { return data.getImpressionData(); }

    /**
     * These limits, sizes and intervals are 0 before a configuration is applied.
     */
    public static int getLastSeenFeedIdsCap() { return data != null ? data.getLastSeenFeedIdsCap() : 0; }

    public static long getNewActivityThrottleSeconds() { return data != null ? data.getNewActivityThrottleSeconds() : 0; }

    public static long getPastDueReminderThrottle() { return data != null ? data.getPastDueReminderThrottle() : 0; }

    public static int getSearchPageSize() { return data != null ? data.getSearchPageSize() : 0; }

    public static int getGifPageSize() { return data != null ? data.getGifPageSize() : 0; }

    public static int getChatPageSize() { return data != null ? data.getChatPageSize() : 0; }

    public static int getHighlightedHashtagPageSize() { return data != null ? data.getHighlightedHashtagPageSize() : 0; }

    public static int getMaximumLiveTitleLength() { return data != null ? data.getMaximumLiveTitleLength() : 0; }

    public static int getMaximumChoiceTextLength() { return data != null ? data.getMaximumChoiceTextLength() : 0; }

    public static int getMaximumAnnouncementLength() { return data != null ? data.getMaximumAnnouncementLength() : 0; }

    public static long getVideoProgressFrequency() { return data != null ? data.getVideoProgressFrequency() : 0; }

    public static long getFeedStaleIntervalMinutes() { return data != null ? data.getFeedStaleIntervalMinutes() : 0; }

    public static long getCountdownInternalSeconds() { return data != null ? data.getCountdownInternalSeconds() : 0; }

    /** The largest upload allowed, in bytes. */
    public static long getMaximumFileSize() { return data != null ? data.getMaximumFileSize() : 0; }

    /** The largest upload allowed, for display: "25 MB". */
    public static String getMaximumFileSizeHuman()
    {
        // Gives 0 bytes before a configuration is applied.
        long bytes = getMaximumFileSize();
        // Counts whole mebibytes, rounded down: 26214400 bytes gives "25 MB", 1572864 gives "1
        // MB", and anything under 1048576 gives "0 MB". The default locale formats the digits.
        return String.format(Locale.getDefault(), "%d MB", bytes / (1024 * 1024));
    }

    public static String getNameForExternalEventType(String type)
    {
        // A type with no entry, or no configuration yet, gives "".
        ExternalEventTypeData eventType = externalEventType(type);
        return eventType != null ? orEmpty(eventType.getName()) : "";
    }

    public static String getIconUrlForExternalEventType(String type)
    {
        ExternalEventTypeData eventType = externalEventType(type);
        return eventType != null ? orEmpty(eventType.getIconUrl()) : "";
    }

    private static ExternalEventTypeData externalEventType(String type)
    {
        // Null covers three cases: no configuration, no type map from the server, or a null type.
        // Both callers turn that null into "".
        if (data == null || data.getExternalEventTypes() == null || type == null)
        {
            return null;
        }
        return data.getExternalEventTypes().get(type);
    }

    //endregion

    private static String orEmpty(String value)
    {
        // Every string taken from the server or from settings passes through here, so the getters
        // never return null.
        return value != null ? value : "";
    }
}
