/*
 * Every server request the app makes lives here: one static method per request on a stateless
 * singleton. Each method gets the Retrofit-style ApiService from CommandExecutor at call time and
 * builds one Observable. Where needed, it first shapes the request with the paged, params,
 * attachment, draftBody or pollBody helpers, or reshapes the response with items or map. It then
 * passes the Observable, the caller's SubscriptionHandler and the callbacks to the private send,
 * which starts a new Command and returns it. The object holds no fields; the only shared state it
 * reads is AppSession.currentNetwork, used by two methods.
 */
package com.syrino.android.app.network

import com.google.gson.JsonElement
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.TechDebt
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.data.json.RestrictedAccessVideoData
import com.syrino.android.data.json.VideoProgressData
import com.syrino.android.features.indicators.data.IndicatorData
import app.consumers.TokenConfigFunction
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CardUpdateData
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.CommunityCreationData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.InviteData
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.KalturaStoreUploadData
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.MaintenanceMessageData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.SpaceRequestData
import com.syrino.android.data.json.TagData
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.body.CustomerBodyData
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.MemberFeedQuery
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveViewerData
import com.syrino.android.features.live.data.LiveSpaceUsageData
import com.syrino.android.features.live.data.body.LiveSpaceBody
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.features.midetec.data.FlexSpaceMicroWithRoleData
import com.syrino.android.features.onboarding.data.UserCredentials
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessQuestionData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.talrinor.models.json.data.TalriNorData
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler
import actions.TaggedConsumer
import app.callbacks6.NetworkResultConsumer
import app.callbacks6.ResultConsumer
import app.dispatch7.ConsumerDispatch
import app.dispatch7.SwitchedSerializableConsumer
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import app.media2.VideoUploadConsumer
import kotlin.jvm.internal.Ref

/**
 * Every request of the app to its server. Each method builds one REST call of [ApiService] and
 * runs it as a [Command], which hands the result to onSuccess or a [CommandError] to onError.
 */
object NetworkPresenter {

    //region Service
    @JvmStatic
    fun getApiService(): ApiService = CommandExecutor.getApiService()

    /** The key the configuration is fetched under: the app's package name. */
    @JvmStatic
    fun getConfigurationKey(): String = TechDebt.getContext().packageName

    /** The boot configuration: an app token first, then the configuration fetched with it. */
    @JvmStatic
    fun getAppConfig(handler: SubscriptionHandler?, onSuccess: MNConsumer<in AppConfigData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getAppToken().flatMap {
            // flatMap runs the configuration request only after the app token arrives, feeding
            // that token to TokenConfigFunction. Because generics are erased, this cast of the
            // returned Observable cannot fail here; a wrong element type would only show up when
            // onSuccess uses the value.
            @Suppress("UNCHECKED_CAST")
            TokenConfigFunction.apply(it) as Observable<AppConfigData>
        }, onSuccess, onError)

    /**
     * The device token is the only argument. The JsonElement response is dropped by the MNAction
     * overload of send, so onSuccess only signals completion.
     */
    @JvmStatic
    fun updateInstallation(handler: SubscriptionHandler?, deviceToken: String, onSuccess: MNAction,
                           onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().updateInstallation(deviceToken), onSuccess, onError)

    /**
     * The email goes to the service as a one-entry map under "email". The response is discarded
     * and onSuccess runs with no value.
     */
    @JvmStatic
    fun requestNetworkList(handler: SubscriptionHandler?, email: String, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().requestNetworkList(mapOf("email" to email)), onSuccess, onError)

    /**
     * This request takes no arguments, and the parsed OnboardingData reaches onSuccess unchanged.
     */
    @JvmStatic
    fun getOnboardingData(handler: SubscriptionHandler?, onSuccess: MNConsumer<in OnboardingData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getOnboardingData(), onSuccess, onError)

    /**
     * No paging arguments are sent. The whole ListData, with whatever it carries besides items,
     * reaches onSuccess.
     */
    @JvmStatic
    fun getNotifications(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<NotificationData>>,
                         onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getNotifications(), onSuccess, onError)

    /**
     * The raw JsonElement response is passed on, so callers that need fields from it must read
     * them from the JSON tree.
     */
    @JvmStatic
    fun markAllNotificationsAsRead(handler: SubscriptionHandler?, onSuccess: MNConsumer<in JsonElement>,
                                   onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().markAllNotificationsAsRead(), onSuccess, onError)

    /**
     * The whole ListData of indicators is delivered as received, without unwrapping items.
     */
    @JvmStatic
    fun getIndicators(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<IndicatorData>>,
                      onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getIndicators(), onSuccess, onError)

    /**
     * upToIndex is forwarded as is. The whole ListData of event instances goes to onSuccess.
     */
    @JvmStatic
    fun getUpcomingEvents(handler: SubscriptionHandler?, upToIndex: Int, onSuccess: MNConsumer<in ListData<EventInstanceData>>,
                          onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getUpcomingEvents(upToIndex), onSuccess, onError)

    /**
     * Both type and message are sent as a two-entry map with keys "type" and "message". This
     * follows the same send path as user requests, so it can fail and reach onError like any other
     * call.
     */
    @JvmStatic
    fun sendServerLog(handler: SubscriptionHandler?, type: String, message: String, onSuccess: MNConsumer<in JsonElement>,
                      onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().sendServerLog(mapOf("type" to type, "message" to message)), onSuccess, onError)

    /**
     * Card and ad impressions share one service method. The first argument, "cards" here, picks
     * the kind, and the ids go under "ids" as a list of Long values.
     */
    @JvmStatic
    fun sendCardImpressions(handler: SubscriptionHandler?, cardIds: List<Long>, onSuccess: MNConsumer<in JsonElement>,
                            onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().sendImpressions("cards", mapOf("ids" to cardIds)), onSuccess, onError)

    /**
     * This uses the same service method as sendCardImpressions with the kind "ads"; here the ids
     * are strings, not Longs.
     */
    @JvmStatic
    fun sendAdImpressions(handler: SubscriptionHandler?, advertisementIds: List<String>, onSuccess: MNConsumer<in JsonElement>,
                          onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().sendImpressions("ads", mapOf("ids" to advertisementIds)), onSuccess, onError)

    /**
     * advertisementId may be null, so the map can hold a null value under "advertisement_id". How
     * that null is written into the request is up to the service's converter.
     */
    @JvmStatic
    fun sendAdClick(handler: SubscriptionHandler?, advertisementId: String?, onSuccess: MNConsumer<in JsonElement>,
                    onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().sendAdClick(mapOf("advertisement_id" to advertisementId)), onSuccess, onError)

    /**
     * postId is the only argument. The ListData of progress entries is delivered without
     * unwrapping.
     */
    @JvmStatic
    fun getVideoProgress(handler: SubscriptionHandler?, postId: Long, onSuccess: MNConsumer<in ListData<VideoProgressData>>,
                         onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getVideoProgress(postId), onSuccess, onError)

    /**
     * The lookup key is the external asset id, not a post id. The result goes to onSuccess
     * unchanged.
     */
    @JvmStatic
    fun getRestrictedAccessVideo(handler: SubscriptionHandler?, externalAssetId: Long,
                                 onSuccess: MNConsumer<in RestrictedAccessVideoData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getRestrictedAccessVideo(externalAssetId), onSuccess, onError)

    /**
     * Every public request funnels into this method. It turns an Observable and two callbacks into
     * a started Command, and the Command is returned so a caller can keep a handle on the request
     * in flight.
     */
    private fun <T> send(handler: SubscriptionHandler?, source: Observable<T>, onSuccess: MNConsumer<in T>,
                         onError: MNConsumer<in CommandError>): Command<T> {
        // A new Command is made for every call, so requests never share a Command or its
        // subscription.
        val command = Command<T>()
        // The lambda adapts onError, typed MNConsumer<in CommandError>, to the exact
        // MNConsumer<CommandError> that Command.send takes. The handler is passed through as
        // given, and may be null.
        command.send(handler, source, onSuccess, MNConsumer<CommandError> { onError.accept(it) })
        // Returning the Command lets uploadAsset, uploadKalturaVideoAsset and others hand it to
        // callers, while most public methods return it only as their expression value.
        return command
    }

    /**
     * This overload is for callers that want no value. It wraps onSuccess in a consumer that
     * ignores the response, and callers state the response type explicitly, as send<JsonElement>,
     * because the MNAction gives nothing to infer it from.
     */
    private fun <T> send(handler: SubscriptionHandler?, source: Observable<T>, onSuccess: MNAction,
                         onError: MNConsumer<in CommandError>): Command<T> =
        send(handler, source, MNConsumer<T> { onSuccess.run() }, onError)

    /**
     * Keeps only the items list of each ListData and drops the rest of the wrapper. For example, a
     * ListData holding three members reaches onSuccess as a plain List of those three.
     */
    private fun <T> items(source: Observable<ListData<T>>): Observable<List<T>> = source.map { it.items }

    /**
     * Builds the Authorization value. bearer("abc") gives "Bearer abc", and a null token gives
     * "Bearer " with nothing after the space rather than omitting the header.
     */
    private fun bearer(token: String?) = "Bearer ${token ?: ""}"

    /**
     * Builds an ordered string map for paged list requests. page and per_page always come first,
     * followed by only the non-null extras converted with toString().
     */
    private fun paged(page: Int, perPage: Int, vararg extra: Pair<String, Any?>): QueryValues {
        // linkedMapOf keeps insertion order, so page and per_page precede the extras in the
        // resulting map.
        val map = linkedMapOf("page" to page.toString(), "per_page" to perPage.toString())
        // Null extras are skipped, and a later extra with the same key overwrites an earlier one.
        // For example, paged(2, 20, "network_id" to 7L, "location" to null) yields page=2,
        // per_page=20, network_id=7. Non-string extras such as MemberQueryOptions are sent as
        // their toString() text.
        extra.filter { it.second != null }.forEach { map[it.first] = it.second.toString() }
        return map
    }

    /**
     * Like paged but without fixed paging keys. Non-null entries of source are copied first, then
     * the non-null extras, each converted with toString().
     */
    private fun params(source: Map<String, String?>, vararg extra: Pair<String, Any?>): QueryValues {
        // A LinkedHashMap keeps the caller's order of keys, source entries first and extras after
        // them.
        val map = LinkedHashMap<String, String>()
        // A source entry whose value is null is dropped entirely rather than sent empty.
        source.forEach { (key, value) -> if (value != null) map[key] = value }
        // Extras can overwrite a source key. For example, params(mapOf("page" to "1", "sort" to
        // null), "sort" to "new") gives page=1, sort=new, because the null sort from source was
        // skipped and the extra added it back.
        extra.filter { it.second != null }.forEach { map[it.first] = it.second.toString() }
        return map
    }
    //endregion


    //region Session, users and networks
    @JvmStatic
    fun userAccessToken(handler: SubscriptionHandler?, networkId: Long, body: UserAccessTokenBody,
                        onSuccess: MNConsumer<in UserTokenData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().userAccessToken(networkId, body), onSuccess, onError)

    /**
     * Registers within the given network using the caller's UserBody as is. The created UserData
     * reaches onSuccess.
     */
    @JvmStatic
    fun registerNewUser(handler: SubscriptionHandler?, networkId: Long, body: UserBody,
                        onSuccess: MNConsumer<in UserData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().registerNewUser(networkId, body), onSuccess, onError)

    /**
     * Takes the same UserBody type as registration but no network id. The response type is
     * CommunityCreationData, not UserData.
     */
    @JvmStatic
    fun createNetwork(handler: SubscriptionHandler?, body: UserBody,
                      onSuccess: MNConsumer<in CommunityCreationData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().createNetwork(body), onSuccess, onError)

    /**
     * The token travels as a bearer header built by bearer(), so a null token still sends the
     * header with an empty credential.
     */
    @JvmStatic
    fun getUser(handler: SubscriptionHandler?, networkId: Long, token: String?,
                onSuccess: MNConsumer<in UserData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getUser(networkId, bearer(token)), onSuccess, onError)

    /** The signed-in user's own record, fetched with the token just obtained. */
    @JvmStatic
    fun getUserBubbleErrors(handler: SubscriptionHandler?, networkId: Long, token: String?,
                            onSuccess: MNConsumer<in UserData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getUser(networkId, bearer(token)), onSuccess, onError)

    /**
     * The refresh flag is forwarded unchanged to the service call. The NetworkData response is
     * delivered as received.
     */
    @JvmStatic
    fun getNetwork(handler: SubscriptionHandler?, networkId: Long, refresh: Boolean,
                   onSuccess: MNConsumer<in NetworkData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getNetwork(networkId, refresh), onSuccess, onError)

    /** The session ends on this device either way; a failed sign-out runs [onError] too. */
    @JvmStatic
    fun signOut(handler: SubscriptionHandler?, networkId: Long, token: String?,
                onSuccess: MNConsumer<in JsonElement>, onError: MNAction) =
        send(handler, getApiService().signOut(networkId, bearer(token)), onSuccess, MNConsumer<CommandError> { onError.run() })

    /**
     * The muat value goes in a one-entry map under the key "muat". The result is a UserTokenData,
     * the same type as userAccessToken returns.
     */
    @JvmStatic
    fun resolveMuat(handler: SubscriptionHandler?, networkId: Long, muat: String,
                    onSuccess: MNConsumer<in UserTokenData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().resolveMuat(networkId, mapOf("muat" to muat)), onSuccess, onError)

    /**
     * Takes no arguments and delivers the UserData that the service returns.
     */
    @JvmStatic
    fun synchronizeSSOUser(handler: SubscriptionHandler?, onSuccess: MNConsumer<in UserData>,
                           onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().synchronizeSSOUser(), onSuccess, onError)

    /**
     * Like synchronizeSSOUser, takes no arguments and delivers a UserData.
     */
    @JvmStatic
    fun restoreNetworkMembership(handler: SubscriptionHandler?, onSuccess: MNConsumer<in UserData>,
                                 onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().restoreNetworkMembership(), onSuccess, onError)

    /**
     * The JsonElement response is discarded, so callers only learn whether the deletion succeeded
     * or reached onError.
     */
    @JvmStatic
    fun deleteNetworkMembership(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().deleteNetworkMembership(), onSuccess, onError)

    /**
     * filterValues builds a new map, so the caller's map is left untouched. Every value that is
     * not a Bitmap passes, including nulls, because null !is Bitmap is true. A map with a name, a
     * Bitmap and an asset id sends only the name and the asset id.
     */
    @JvmStatic
    fun updateUser(handler: SubscriptionHandler?, changes: Map<String, Any?>,
                   onSuccess: MNConsumer<in UserData>, onError: MNConsumer<in CommandError>) =
        // a picked image goes up first (its asset id is among the changes); the image itself is not sent
        send(handler, getApiService().updateUser(changes.filterValues { it !is android.graphics.Bitmap }), onSuccess, onError)

    /** The error side receives the server's message text. */
    @JvmStatic
    fun sendMagicLinkEmail(handler: SubscriptionHandler?, networkId: Long, credentials: UserCredentials,
                           onSuccess: MNAction, onError: MNConsumer<in String?>) =
        send<JsonElement>(handler, getApiService().sendMagicLinkEmail(networkId, mapOf("email" to credentials.email)),
            onSuccess, MNConsumer<CommandError> { onError.accept(it.message) })

    /**
     * Email may be null while password may not. Both go into one map, and the PasswordStrengthData
     * rating reaches onSuccess.
     */
    @JvmStatic
    fun ratePassword(handler: SubscriptionHandler?, email: String?, password: String,
                     onSuccess: MNConsumer<in PasswordStrengthData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().ratePassword(mapOf("email" to email, "password" to password)), onSuccess, onError)

    /** Delivers the token text; an empty token counts as a bad response (see ResultConsumer). */
    @JvmStatic
    fun getMobileUserAccessToken(handler: SubscriptionHandler?, onSuccess: MNConsumer<in String>,
                                 onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getMobileUserAccessToken(), ResultConsumer(onError, onSuccess, 2), onError)

    /** Fetches the maintenance text; the text, or the error's message, goes to [onMessage]. */
    @JvmStatic
    fun getMaintenanceMessage(handler: SubscriptionHandler?, url: String, onMessage: MNConsumer<in String>) =
        send(handler, getApiService().getMaintenanceMessage(url),
            MNConsumer<MaintenanceMessageData> { onMessage.accept(it.message) },
            MNConsumer<CommandError> { onMessage.accept(it.message ?: "") })

    /**
     * term may be null. page and perPage are passed straight through rather than via paged().
     */
    @JvmStatic
    fun getCommunities(handler: SubscriptionHandler?, term: String?, page: Int, perPage: Int,
                       onSuccess: MNConsumer<in ListData<NetworkData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getCommunities(term, page, perPage), onSuccess, onError)

    /**
     * Takes no arguments. The NameSuggestionData response is delivered to onSuccess unchanged.
     */
    @JvmStatic
    fun generateNetworkName(handler: SubscriptionHandler?, onSuccess: MNConsumer<in NameSuggestionData>,
                            onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().generateNetworkName(), onSuccess, onError)

    /**
     * The invite token string and network id are forwarded. The InviteData result is delivered as
     * received.
     */
    @JvmStatic
    fun getInviteToken(handler: SubscriptionHandler?, networkId: Long, token: String,
                       onSuccess: MNConsumer<in InviteData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getInviteToken(networkId, token), onSuccess, onError)

    /**
     * Unlike most list requests, this one delivers an ArrayList directly rather than a ListData
     * wrapper.
     */
    @JvmStatic
    fun getSpacesNotificationSettings(handler: SubscriptionHandler?, page: Int, perPage: Int,
                                      onSuccess: MNConsumer<in ArrayList<NotificationSettingsData>>,
                                      onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getSpacesNotificationSettings(page, perPage), onSuccess, onError)

    /**
     * Delivers a plain List of questions with no ListData wrapper, so there is nothing for items()
     * to unwrap.
     */
    @JvmStatic
    fun fetchRequestAccessQuestions(handler: SubscriptionHandler?, onSuccess: MNConsumer<in List<RequestAccessQuestionData>>,
                                    onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().fetchRequestAccessQuestions(), onSuccess, onError)

    /**
     * Takes no arguments. The RequestAccessStatusData response reaches onSuccess unchanged.
     */
    @JvmStatic
    fun fetchRequestAccessStatus(handler: SubscriptionHandler?, onSuccess: MNConsumer<in RequestAccessStatusData>,
                                 onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().fetchRequestAccessStatus(), onSuccess, onError)

    /**
     * request is typed Any and handed to the service untouched, so its shape is the caller's
     * responsibility. The response is discarded.
     */
    @JvmStatic
    fun submitRequestAccessAnswers(handler: SubscriptionHandler?, request: Any, onSuccess: MNAction,
                                   onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().submitRequestAccessAnswers(request), onSuccess, onError)
    //endregion


    //region Spaces
    /** The current network's collections of spaces, in order, each with its spaces. */
    @JvmStatic
    fun getFlexSpaceCollections(handler: SubscriptionHandler?, onSuccess: MNConsumer<in List<FlexSpaceCollection>>,
                                onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getFlexSpaceCollections(AppSession.currentNetwork.id), onSuccess, onError)

    /** The spaces the signed-in user may post in. */
    @JvmStatic
    fun getPostableSpaces(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<SpaceData>>,
                          onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getPostableSpaces(), onSuccess, onError)

    /**
     * Both invite and referral tokens may be null. They are forwarded as is next to the space id.
     */
    @JvmStatic
    fun getSpace(handler: SubscriptionHandler?, spaceId: Long, inviteToken: String?, referralToken: String?,
                 onSuccess: MNConsumer<in SpaceData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getSpace(spaceId, inviteToken, referralToken), onSuccess, onError)

    /**
     * Takes the same arguments as getSpace but calls the flex-space endpoint and delivers
     * FlexSpaceData.
     */
    @JvmStatic
    fun getFlexSpace(handler: SubscriptionHandler?, spaceId: Long, inviteToken: String?, referralToken: String?,
                     onSuccess: MNConsumer<in FlexSpaceData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getFlexSpace(spaceId, inviteToken, referralToken), onSuccess, onError)

    /**
     * Joining delivers a UserData rather than the space, so callers get the member record back.
     */
    @JvmStatic
    fun joinFlexSpace(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in UserData>,
                      onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().joinFlexSpace(spaceId), onSuccess, onError)

    /**
     * The raw JsonElement response is passed on without parsing.
     */
    @JvmStatic
    fun deleteFlexSpaceMembership(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in JsonElement>,
                                  onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().deleteFlexSpaceMembership(spaceId), onSuccess, onError)

    /**
     * The SpaceRequestData describing the request reaches onSuccess.
     */
    @JvmStatic
    fun requestInviteForSpace(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in SpaceRequestData>,
                              onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().requestInviteForSpace(spaceId), onSuccess, onError)

    /**
     * page and perPage are forwarded directly. Results arrive as SearchResultData, not SpaceData.
     */
    @JvmStatic
    fun getFlexSpaceCollectionSpaces(handler: SubscriptionHandler?, collectionId: Long, page: Int, perPage: Int,
                                     onSuccess: MNConsumer<in ListData<SearchResultData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getFlexSpaceCollectionSpaces(collectionId, page, perPage), onSuccess, onError)

    /**
     * memberId is the only argument. The ListData of role-tagged spaces is delivered without
     * unwrapping.
     */
    @JvmStatic
    fun getMemberMideTec(handler: SubscriptionHandler?, memberId: Long,
                         onSuccess: MNConsumer<in ListData<FlexSpaceMicroWithRoleData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getMemberMideTec(memberId), onSuccess, onError)

    /**
     * feedIds is typed Any? and placed under "feed_ids" unchanged, so the caller decides its
     * shape. A null value stays in the map.
     */
    @JvmStatic
    fun updateSpaceLastSeen(handler: SubscriptionHandler?, spaceId: Long, feedIds: Any?,
                            onSuccess: MNConsumer<in JsonElement>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().updateSpaceLastSeen(spaceId, mapOf("feed_ids" to feedIds)), onSuccess, onError)

    /**
     * The space id is the only argument. The response is discarded, so onSuccess takes no value.
     */
    @JvmStatic
    fun updateSpaceTableOfContentsSeen(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNAction,
                                       onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().updateSpaceTableOfContentsSeen(spaceId), onSuccess, onError)

    /**
     * Unlike updateSpaceTableOfContentsSeen, this hands the raw JsonElement response to onSuccess.
     */
    @JvmStatic
    fun markEventsSeen(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in JsonElement>,
                       onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().markEventsSeen(spaceId), onSuccess, onError)

    /**
     * The whole ListData is delivered, even though the method names a single event.
     */
    @JvmStatic
    fun getSpaceTopUpcomingEvent(handler: SubscriptionHandler?, spaceId: Long,
                                 onSuccess: MNConsumer<in ListData<EventInstanceData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getSpaceTopUpcomingEvent(spaceId), onSuccess, onError)

    /**
     * The flag goes as a one-entry map under "enabled". The response is dropped.
     */
    @JvmStatic
    fun updateSpaceNotificationSetting(handler: SubscriptionHandler?, spaceId: Long, enabled: Boolean,
                                       onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().updateSpaceNotificationSetting(spaceId, mapOf("enabled" to enabled)),
            onSuccess, onError)

    /**
     * limit and supportedTypes are forwarded as is, and a null list is passed through rather than
     * replaced. The handler parameter is named fragment here but is used like every other handler.
     */
    @JvmStatic
    fun fetchDiscoveryContents(fragment: SubscriptionHandler?, spaceId: Long, limit: Int, supportedTypes: List<String>?,
                               onSuccess: MNConsumer<in List<DiscoveryGroupData>>, onError: MNConsumer<in CommandError>) =
        send(fragment, getApiService().fetchDiscoveryContents(spaceId, limit, supportedTypes), onSuccess, onError)

    /**
     * params() copies queryMap while dropping its null-valued entries, so a key mapped to null is
     * not sent.
     */
    @JvmStatic
    fun getHighlightedHashtags(handler: SubscriptionHandler?, spaceId: Long, queryMap: Map<String, String?>,
                               onSuccess: MNConsumer<in ListData<HashtagData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getHighlightedHashtags(spaceId, params(queryMap)), onSuccess, onError)

    /** Hashtags of a space's posts or comments ([entityType]) that start with [term]: suggestions while typing '#'. */
    @JvmStatic
    fun getHashtags(handler: SubscriptionHandler?, spaceId: Long, entityType: String, field: String, term: String?,
                    page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<HashtagData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getHashtags(spaceId, entityType, field, term, page, perPage), onSuccess, onError)

    /**
     * The LongArray is turned into a List for the service. postType is sent as its toString()
     * text, or null when absent.
     */
    @JvmStatic
    fun getTags(handler: SubscriptionHandler?, spaceIds: LongArray, postType: Any?, pinned: Boolean, term: String?,
                page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<TagData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getTags(spaceIds.toList(), postType?.toString(), pinned, term, page, perPage),
            onSuccess, onError)

    /**
     * tagIds is converted from LongArray to List. types is passed through unchanged.
     */
    @JvmStatic
    fun search(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int, term: String?, tagIds: LongArray,
               types: List<String>, onSuccess: MNConsumer<in ListData<SearchResultData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().search(spaceId, page, perPage, term, tagIds.toList(), types), onSuccess, onError)

    /** Delivers the share link itself. */
    @JvmStatic
    fun getReferralLink(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in String>,
                        onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getReferralLink(spaceId).map { it.referralLink }, onSuccess, onError)

    /**
     * The service takes the space id before the network id, the reverse of this method's
     * parameters. onSuccess receives the count extracted from the response plus the whole
     * response.
     */
    @JvmStatic
    fun getNotifyAllCount(handler: SubscriptionHandler?, networkId: Long, spaceId: Long,
                          onSuccess: MNBiConsumer<in Int, in NotifyAllData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getNotifyAllCount(spaceId, networkId),
            MNConsumer<NotifyAllData> { onSuccess.accept(it.count, it) }, onError)

    /**
     * The space id is the only argument. The LiveSpaceData reaches onSuccess unchanged.
     */
    @JvmStatic
    fun getLiveSpace(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in LiveSpaceData>,
                     onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getLiveSpace(spaceId), onSuccess, onError)

    /**
     * The new live space is created under parentId from the caller's body. The created
     * LiveSpaceData is delivered.
     */
    @JvmStatic
    fun createLiveSpace(handler: SubscriptionHandler?, parentId: Long, body: LiveSpaceBody,
                        onSuccess: MNConsumer<in LiveSpaceData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().createLiveSpace(parentId, body), onSuccess, onError)

    /**
     * Paging and an optional search term are forwarded directly. A plain List of attendees
     * arrives.
     */
    @JvmStatic
    fun getLiveSpaceAttendees(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int, term: String?,
                              onSuccess: MNConsumer<in List<LiveAttendeeData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getLiveSpaceAttendees(spaceId, page, perPage, term), onSuccess, onError)

    /**
     * The user ids go as a list under "user_ids". The raw JSON response is delivered.
     */
    @JvmStatic
    fun inviteLiveAttendees(handler: SubscriptionHandler?, spaceId: Long, userIds: List<Long>, onSuccess: MNConsumer<in JsonElement>,
                            onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().inviteLiveAttendees(spaceId, mapOf("user_ids" to userIds)), onSuccess, onError)

    /**
     * The requested role string is the only map entry. The response is the meeting data used to
     * join.
     */
    @JvmStatic
    fun joinLiveSpaceAsAttendee(handler: SubscriptionHandler?, spaceId: Long, role: String,
                                onSuccess: MNConsumer<in ChimeMeetingData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().joinLiveSpaceAsAttendee(spaceId, mapOf("role" to role)), onSuccess, onError)

    /**
     * Unlike the attendee path, no role is sent. The same ChimeMeetingData type comes back.
     */
    @JvmStatic
    fun joinLiveSpaceAsSpeaker(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in ChimeMeetingData>,
                               onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().joinLiveSpaceAsSpeaker(spaceId), onSuccess, onError)

    /**
     * Viewers get LiveViewerData rather than meeting data.
     */
    @JvmStatic
    fun joinLiveSpaceAsViewer(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in LiveViewerData>,
                              onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().joinLiveSpaceAsViewer(spaceId), onSuccess, onError)

    /**
     * Targets one attendee of the space by attendeeId. The raw JSON response is delivered.
     */
    @JvmStatic
    fun demoteLiveAttendee(handler: SubscriptionHandler?, spaceId: Long, attendeeId: Long, onSuccess: MNConsumer<in JsonElement>,
                           onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().demoteLiveAttendee(spaceId, attendeeId), onSuccess, onError)

    /**
     * Leaving as an attendee needs the attendee id, while leaving as a speaker needs only the
     * space.
     */
    @JvmStatic
    fun leaveLiveSpaceAsAttendee(handler: SubscriptionHandler?, spaceId: Long, attendeeId: Long,
                                 onSuccess: MNConsumer<in JsonElement>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().leaveLiveSpaceAsAttendee(spaceId, attendeeId), onSuccess, onError)

    /**
     * Only the space id is sent. The raw JSON response is delivered.
     */
    @JvmStatic
    fun leaveLiveSpaceAsSpeaker(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in JsonElement>,
                                onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().leaveLiveSpaceAsSpeaker(spaceId), onSuccess, onError)

    /**
     * The viewer id identifies whose viewing session ends. The raw JSON response is delivered.
     */
    @JvmStatic
    fun leaveLiveSpaceAsViewer(handler: SubscriptionHandler?, spaceId: Long, viewerId: Long, onSuccess: MNConsumer<in JsonElement>,
                               onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().leaveLiveSpaceAsViewer(spaceId, viewerId), onSuccess, onError)

    /**
     * Delivers a plain List of live spaces for the given network.
     */
    @JvmStatic
    fun getNetworkLiveSpaces(handler: SubscriptionHandler?, networkId: Long, onSuccess: MNConsumer<in List<LiveSpaceData>>,
                             onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getNetworkLiveSpaces(networkId), onSuccess, onError)

    /**
     * Takes no arguments. The usage data reaches onSuccess unchanged.
     */
    @JvmStatic
    fun getLiveSpaceUsage(handler: SubscriptionHandler?, onSuccess: MNConsumer<in LiveSpaceUsageData>,
                          onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getLiveSpaceUsage(), onSuccess, onError)
    //endregion


    //region Feeds
    private fun feedSource(query: FeedQuery) = query.getPaginatorQueryMap().let { paging ->
        when (query) {
            is SpaceFeedQuery -> getApiService().getSpaceFeed(query.spaceId,
                params(paging, "sort" to query.getFilterQuerySort(), "tag_ids" to query.getFilterTagIds()?.joinToString(","),
                    "filters" to query.getFilterQueryValues()?.joinToString(",")))
            is MemberFeedQuery -> getApiService().getMemberFeed(query.memberId, params(paging))
            is PinnedFeedQuery -> getApiService().getPinnedFeed(query.spaceId, params(paging, "pin_type" to query.pinType))
            else -> getApiService().getSavedFeed(params(paging))
        }
    }

    /** Feed items come back as cards, in the order the server sent them. */
    @JvmStatic
    fun getFeed(handler: SubscriptionHandler?, query: FeedQuery, onSuccess: MNConsumer<in List<FeedCard>>,
                onError: MNConsumer<in CommandError>) =
        send<ListData<FeedData>>(handler, feedSource(query),
            NetworkResultConsumer(MNConsumer<Any?> { @Suppress("UNCHECKED_CAST") onSuccess.accept(it as List<FeedCard>) }, 3),
            onError)

    /**
     * Reuses getFeed and hands the same query object back with the cards, so a caller running
     * several queries can tell which one each result belongs to.
     */
    @JvmStatic
    fun getFeedForAboutPage(handler: SubscriptionHandler?, query: FeedQuery,
                            onSuccess: MNBiConsumer<in List<FeedCard>, in FeedQuery>, onError: MNConsumer<in CommandError>) =
        getFeed(handler, query, MNConsumer { cards -> onSuccess.accept(cards, query) }, onError)
    //endregion


    //region Members
    @JvmStatic
    fun getMember(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNConsumer<in MemberData>,
                  onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getMember(memberId), onSuccess, onError)

    /**
     * The response of the follow call is dropped, and onSuccess only signals completion.
     */
    @JvmStatic
    fun followUser(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().followUser(memberId), onSuccess, onError)

    /**
     * Mirrors followUser against the unfollow endpoint.
     */
    @JvmStatic
    fun unFollowUser(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().unFollowUser(memberId), onSuccess, onError)

    /**
     * Only the member id is sent, with no reason. The response is dropped.
     */
    @JvmStatic
    fun blacklistMember(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().blacklistMember(memberId), onSuccess, onError)

    /**
     * Mirrors blacklistMember.
     */
    @JvmStatic
    fun unBlacklistMember(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().unBlacklistMember(memberId), onSuccess, onError)

    /**
     * contentId and comment may be null and still appear as keys in the map. reportType is
     * required.
     */
    @JvmStatic
    fun reportMember(handler: SubscriptionHandler?, memberId: Long, reportType: String, contentId: Long?, comment: String?,
                     onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().reportMember(memberId,
            mapOf("report_type" to reportType, "content_id" to contentId, "comment" to comment)), onSuccess, onError)

    /**
     * Requests the "following" relation of memberId, and items() unwraps the ListData to a plain
     * list of members.
     */
    @JvmStatic
    fun getFollowedMembers(handler: SubscriptionHandler?, memberId: Long, page: Int, perPage: Int,
                           onSuccess: MNConsumer<in List<@JvmSuppressWildcards MemberData>>, onError: MNConsumer<in CommandError>) =
        send(handler, items(getApiService().getMemberRelation(memberId, "following", paged(page, perPage))), onSuccess, onError)

    /**
     * Despite the method name, this requests the "followers" relation. It is unwrapped with
     * items() like getFollowedMembers.
     */
    @JvmStatic
    fun getFollowingMembers(handler: SubscriptionHandler?, memberId: Long, page: Int, perPage: Int,
                            onSuccess: MNConsumer<in List<@JvmSuppressWildcards MemberData>>, onError: MNConsumer<in CommandError>) =
        send(handler, items(getApiService().getMemberRelation(memberId, "followers", paged(page, perPage))), onSuccess, onError)

    /**
     * This is the only relation request that adds network_id, and it keeps the ListData wrapper
     * instead of unwrapping it.
     */
    @JvmStatic
    fun getReferredMembers(handler: SubscriptionHandler?, memberId: Long, networkId: Long, page: Int, perPage: Int,
                           onSuccess: MNConsumer<in ListData<MemberData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getMemberRelation(memberId, "referred_members",
            paged(page, perPage, "network_id" to networkId)), onSuccess, onError)

    /**
     * Requests the "nearby" relation with only paging keys.
     */
    @JvmStatic
    fun getNearbyMember(handler: SubscriptionHandler?, memberId: Long, page: Int, perPage: Int,
                        onSuccess: MNConsumer<in List<@JvmSuppressWildcards MemberData>>, onError: MNConsumer<in CommandError>) =
        send(handler, items(getApiService().getMemberRelation(memberId, "nearby", paged(page, perPage))), onSuccess, onError)

    /**
     * Uses the same "nearby" relation as getNearbyMember. location is added only when non-null, so
     * a null location makes the two requests identical.
     */
    @JvmStatic
    fun getMembersNearMember(handler: SubscriptionHandler?, memberId: Long, page: Int, perPage: Int, location: String?,
                             onSuccess: MNConsumer<in List<@JvmSuppressWildcards MemberData>>, onError: MNConsumer<in CommandError>) =
        send(handler, items(getApiService().getMemberRelation(memberId, "nearby",
            paged(page, perPage, "location" to location))), onSuccess, onError)

    /**
     * segmentId addresses the profession segment. The ListData is unwrapped to members.
     */
    @JvmStatic
    fun getSpaceMembersByProfession(handler: SubscriptionHandler?, segmentId: Long, page: Int, perPage: Int,
                                    onSuccess: MNConsumer<in List<@JvmSuppressWildcards MemberData>>, onError: MNConsumer<in CommandError>) =
        send(handler, items(getApiService().getSpaceMembersByProfession(segmentId, page, perPage)), onSuccess, onError)

    /**
     * Instructors are looked up by post id. The ListData is unwrapped to members.
     */
    @JvmStatic
    fun getInstructors(handler: SubscriptionHandler?, postId: Long, page: Int, perPage: Int,
                       onSuccess: MNConsumer<in List<@JvmSuppressWildcards MemberData>>, onError: MNConsumer<in CommandError>) =
        send(handler, items(getApiService().getInstructors(postId, page, perPage)), onSuccess, onError)

    /**
     * options becomes the "filter" value through toString(), or is omitted when null. The ListData
     * wrapper is kept.
     */
    @JvmStatic
    fun getBundlesMembers(handler: SubscriptionHandler?, bundleId: Long, page: Int, perPage: Int, options: MemberQueryOptions?,
                          onSuccess: MNConsumer<in ListData<MemberData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getBundlesMembers(bundleId, paged(page, perPage, "filter" to options)), onSuccess, onError)

    /**
     * Every optional argument is dropped when null. excludedIds is joined with commas: ids 4 and 9
     * give exclude_ids=4,9, and an empty collection still sends the key with an empty value.
     */
    @JvmStatic
    fun getSpaceAllMembers(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int, secondarySpaceId: Long?,
                           options: MemberQueryOptions?, searchTerm: String?, excludedIds: Collection<Long>?,
                           onSuccess: MNConsumer<in List<@JvmSuppressWildcards MemberData>>, onError: MNConsumer<in CommandError>) =
        send(handler, items(getApiService().getSpaceMembers(spaceId, paged(page, perPage,
            "secondary_space_id" to secondarySpaceId, "filter" to options, "search" to searchTerm,
            "exclude_ids" to excludedIds?.joinToString(",")))), onSuccess, onError)

    /**
     * Shared by the new, top and near-you member lists, which differ only in the sort string. A
     * null secondarySpaceId is omitted.
     */
    private fun spaceMembers(handler: SubscriptionHandler?, spaceId: Long, sort: String, page: Int, perPage: Int,
                             secondarySpaceId: Long?, onSuccess: MNConsumer<in List<@JvmSuppressWildcards MemberData>>,
                             onError: MNConsumer<in CommandError>) =
        send(handler, items(getApiService().getSpaceMembers(spaceId, paged(page, perPage,
            "sort" to sort, "secondary_space_id" to secondarySpaceId))), onSuccess, onError)

    /**
     * Requests space members with sort "new" through spaceMembers.
     */
    @JvmStatic
    fun getSpaceNewMembers(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int, secondarySpaceId: Long?,
                           onSuccess: MNConsumer<in List<@JvmSuppressWildcards MemberData>>, onError: MNConsumer<in CommandError>) =
        spaceMembers(handler, spaceId, "new", page, perPage, secondarySpaceId, onSuccess, onError)

    /**
     * Requests space members with sort "top" through spaceMembers.
     */
    @JvmStatic
    fun getSpaceTopMembers(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int, secondarySpaceId: Long?,
                           onSuccess: MNConsumer<in List<@JvmSuppressWildcards MemberData>>, onError: MNConsumer<in CommandError>) =
        spaceMembers(handler, spaceId, "top", page, perPage, secondarySpaceId, onSuccess, onError)

    /**
     * Requests space members with sort "near_you" through spaceMembers.
     */
    @JvmStatic
    fun getSpaceMembersNearYou(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int, secondarySpaceId: Long?,
                               onSuccess: MNConsumer<in List<@JvmSuppressWildcards MemberData>>, onError: MNConsumer<in CommandError>) =
        spaceMembers(handler, spaceId, "near_you", page, perPage, secondarySpaceId, onSuccess, onError)

    /**
     * tagId is sent as its toString() text, or null when absent.
     */
    @JvmStatic
    fun getSpacePresenceMembers(handler: SubscriptionHandler?, spaceId: Long, tagId: Any?,
                                onSuccess: MNConsumer<in ListData<MemberData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getSpacePresenceMembers(spaceId, tagId?.toString()), onSuccess, onError)

    /**
     * The members are unwrapped from ListData, then each MemberData is wrapped into a
     * MemberMention, keeping order and count.
     */
    @JvmStatic
    fun getMembersForMention(handler: SubscriptionHandler?, page: Int, perPage: Int, term: String?,
                             onSuccess: MNConsumer<in List<@JvmSuppressWildcards com.syrino.android.data.models.MemberMention>>, onError: MNConsumer<in CommandError>) =
        send(handler, items(getApiService().getMembersForMention(page, perPage, term)).map { members -> members.map { com.syrino.android.data.models.MemberMention(it) } },
            onSuccess, onError)

    /**
     * Addresses the voters of one choice of one post. The ListData is unwrapped to members.
     */
    @JvmStatic
    fun getPublicAnswerers(handler: SubscriptionHandler?, postId: Long, choiceId: Long, page: Int, perPage: Int,
                           onSuccess: MNConsumer<in List<@JvmSuppressWildcards MemberData>>, onError: MNConsumer<in CommandError>) =
        send(handler, items(getApiService().getPublicAnswerers(postId, choiceId, page, perPage)), onSuccess, onError)

    /**
     * instanceIndex may be null for requests that are not tied to one date. The ListData is
     * unwrapped to members.
     */
    @JvmStatic
    fun getEventMembersByRSVP(handler: SubscriptionHandler?, postId: Long, rsvpType: String, page: Int, perPage: Int,
                              instanceIndex: String?, onSuccess: MNConsumer<in List<@JvmSuppressWildcards MemberData>>,
                              onError: MNConsumer<in CommandError>) =
        send(handler, items(getApiService().getEventMembersByRSVP(postId, rsvpType, page, perPage, instanceIndex)),
            onSuccess, onError)

    /**
     * Takes no paging arguments. The ListData is unwrapped to a plain list of members.
     */
    @JvmStatic
    fun getNotificationMembers(handler: SubscriptionHandler?, notificationId: Long,
                               onSuccess: MNConsumer<in List<@JvmSuppressWildcards MemberData>>, onError: MNConsumer<in CommandError>) =
        send(handler, items(getApiService().getNotificationMembers(notificationId)), onSuccess, onError)

    /** Delivers the mentioned members who may not be mentioned in this space. */
    @JvmStatic
    fun validateMemberIdsForMention(handler: SubscriptionHandler?, spaceId: Long, memberIds: Collection<Long>,
                                    onSuccess: MNConsumer<in ArrayList<MemberData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().validateMemberIdsForMention(spaceId, mapOf("member_ids" to memberIds)), onSuccess, onError)

    /**
     * The ListData of links is delivered as received.
     */
    @JvmStatic
    fun getMemberPersonalLinks(handler: SubscriptionHandler?, memberId: Long,
                               onSuccess: MNConsumer<in ListData<EmbeddedLinkData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getMemberPersonalLinks(memberId), onSuccess, onError)

    /**
     * page, perPage and term are forwarded. items() returns just the segments.
     */
    @JvmStatic
    fun getSegments(handler: SubscriptionHandler?, page: Int, perPage: Int, term: String?,
                    onSuccess: MNConsumer<in List<SegmentData>>, onError: MNConsumer<in CommandError>) =
        send(handler, items(getApiService().getSegments(page, perPage, term)), onSuccess, onError)

    /**
     * The network id scopes the suggestions. The ListData wrapper is kept.
     */
    @JvmStatic
    fun getLocationSuggestions(handler: SubscriptionHandler?, networkId: Long, page: Int, perPage: Int, term: String?,
                               onSuccess: MNConsumer<in ListData<LocationData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getLocationSuggestions(networkId, page, perPage, term), onSuccess, onError)
    //endregion


    //region Posts and comments
    /** The draft's new attachment (an uploaded file or a resolved link), or the removal of its old one. */
    private fun attachment(draft: BaseDraft, imageKey: String): Map<String, Any?> = buildMap {
        // The image, file and video branches all read the same draft.newAsset(), so the asset id
        // is filed under whichever keys the flags select. imageKey varies by caller:
        // "main_image_id" for posts, "image_id" for comments.
        if (draft.hasUploadedImageAsset) put(imageKey, draft.newAsset().id)
        // A file is sent as a one-element list under "file_ids", unlike the single-id image and
        // video keys.
        if (draft.hasUploadedFileAsset) put("file_ids", listOf(draft.newAsset().id))
        // If several upload flags were set at once, the same id would appear under several keys,
        // because each check is independent.
        if (draft.hasUploadedVideoAsset) put("video_id", draft.newAsset().id)
        // A resolved link contributes its own id, taken from newLink rather than newAsset.
        if (draft.hasResolvedLink) put("embedded_link_id", draft.newLink.id)
        // remove_attachment is only ever sent as true. When the flag is off the key is absent
        // rather than false.
        if (draft.deleteExistingAttachment) put("remove_attachment", true)
    }

    /**
     * The map + attachment(...) merges the attachment keys after the base keys. On a duplicate key
     * the attachment value would win, though the two sets of keys shown do not overlap.
     */
    private fun draftBody(draft: DraftMiveRo): Map<String, Any?> = mapOf(
        "text" to draft.finalizeContent(),
        "space_id" to draft.owningSpaceTagWithFallback.id,
        "type" to draft.postType,
        "notify" to draft.notifyAllMembers) + attachment(draft, "main_image_id")

    /**
     * The type is fixed to "poll", and choices carries only the text of each choice, in list
     * order.
     */
    private fun pollBody(draft: DraftPoll): Map<String, Any?> = mapOf(
        "text" to draft.finalizeContent(),
        "space_id" to draft.owningSpaceTagWithFallback.id,
        "type" to "poll",
        "poll_type" to draft.pollType,
        "choices" to draft.choicesList.map { it.text },
        "answers_public" to draft.areAnswersPublic,
        "notify" to draft.notifyAllMembers) + attachment(draft, "main_image_id")

    /**
     * The post id is the only argument. The PostData response reaches onSuccess unchanged.
     */
    @JvmStatic
    fun getPost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNConsumer<in PostData>,
                onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getPost(postId), onSuccess, onError)

    /**
     * The draft is serialized by draftBody, so content finalization happens when this method is
     * called, before the request is sent.
     */
    @JvmStatic
    fun post(handler: SubscriptionHandler?, draft: DraftMiveRo, onSuccess: MNConsumer<in PostData>,
             onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().post(draftBody(draft)), onSuccess, onError)

    /**
     * Uses the same post endpoint as a regular post, with the poll-shaped map from pollBody.
     */
    @JvmStatic
    fun createPoll(handler: SubscriptionHandler?, draft: DraftPoll, onSuccess: MNConsumer<in PostData>,
                   onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().post(pollBody(draft)), onSuccess, onError)

    /**
     * Updates the existing post identified by draft.originalId with a freshly built poll map.
     */
    @JvmStatic
    fun updatePoll(handler: SubscriptionHandler?, draft: DraftPoll, onSuccess: MNConsumer<in PostData>,
                   onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().updatePost(draft.originalId, pollBody(draft)), onSuccess, onError)

    /**
     * Uploads the picked file as one multipart request (a remote file, such as a picked GIF, is
     * sent by its address); the Command goes to [onCommand] so the draft can cancel the upload.
     */
    @JvmStatic
    fun uploadAsset(handler: SubscriptionHandler?, fileInfo: FileInfo, style: String, onSuccess: MNConsumer<in AssetData>,
                    onError: MNConsumer<in CommandError>, onCommand: MNConsumer<in Command<*>>) {
        // A remote file is not downloaded. Only its source URL, MIME type and style are passed to
        // storeRemoteAsset.
        if (fileInfo is ExternalFileInfo) {
            // The Command is still handed to onCommand, so callers get a handle for remote and
            // local uploads alike.
            onCommand.accept(send(handler, getApiService().storeRemoteAsset(mapOf("url" to fileInfo.sourceUrl,
                "mime_type" to fileInfo.mimeType, "style" to style)), onSuccess, onError))
            // Returning here keeps the cast below from being reached for external files.
            return
        }
        // Any FileInfo that is not an ExternalFileInfo must be a LocalFileInfo, or this cast
        // throws before a request is made.
        val local = fileInfo as LocalFileInfo
        // defer postpones reading the file until the Command subscribes, and an exception thrown
        // inside the supplier is delivered as an error on the stream, so it reaches onError as a
        // CommandError.
        val source = Observable.defer {
            // The whole file is read into memory and the stream is closed by use. A null uri, or a
            // null stream from openInputStream, falls through to the IOException.
            val bytes = local.uri?.let { MBApplication.getContext().contentResolver.openInputStream(it) }
                ?.use { it.readBytes() } ?: throw IOException("Cannot read ${local.filename}")
            // The file goes in a form part named "file" under its own filename. A null or
            // unparsable MIME type gives a body with no content type.
            val part = MultipartBody.Part.createFormData("file", local.filename,
                bytes.toRequestBody(fileInfo.mimeType?.toMediaTypeOrNull()))
            // The style travels next to the part, so the server receives both in one multipart
            // request.
            getApiService().uploadAsset(style, part)
        }
        // The Command is passed out through onCommand instead of being returned, since this method
        // returns Unit.
        onCommand.accept(send(handler, source, onSuccess, onError))
    }

    /**
     * Edits draft.originalId with a map from draftBody, so attachment changes and removal flags go
     * along with the text.
     */
    @JvmStatic
    fun updatePost(handler: SubscriptionHandler?, draft: DraftMiveRo, onSuccess: MNConsumer<in PostData>,
                   onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().updatePost(draft.originalId, draftBody(draft)), onSuccess, onError)

    /**
     * This overload sends only text, notify and type, leaving any attachment out of the map.
     * content may be null.
     */
    @JvmStatic
    fun updatePost(handler: SubscriptionHandler?, postId: Long, content: String?, notify: Boolean, postType: String,
                   onSuccess: MNConsumer<in PostData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().updatePost(postId,
            mapOf("text" to content, "notify" to notify, "type" to postType)), onSuccess, onError)

    /**
     * The deletion response is dropped.
     */
    @JvmStatic
    fun deletePost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().deletePost(postId), onSuccess, onError)

    /**
     * Only the post id is sent. The response is dropped.
     */
    @JvmStatic
    fun updatePostToDraft(handler: SubscriptionHandler?, postId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().updatePostToDraft(postId), onSuccess, onError)

    /**
     * Cheering sends nothing but the post id, and the response is dropped.
     */
    @JvmStatic
    fun cheerPost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().cheerPost(postId), onSuccess, onError)

    /**
     * Mirrors cheerPost.
     */
    @JvmStatic
    fun unCheerPost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().unCheerPost(postId), onSuccess, onError)

    /**
     * Only a page number is passed, with no page size. The ListData is delivered as received.
     */
    @JvmStatic
    fun getCheers(handler: SubscriptionHandler?, postId: Long, page: Int, onSuccess: MNConsumer<in ListData<CheerData>>,
                  onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getCheers(postId, page), onSuccess, onError)

    /**
     * A comment is addressed by both its post id and its own id.
     */
    @JvmStatic
    fun cheerComment(handler: SubscriptionHandler?, postId: Long, commentId: Long, onSuccess: MNAction,
                     onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().cheerComment(postId, commentId), onSuccess, onError)

    /**
     * Mirrors cheerComment.
     */
    @JvmStatic
    fun unCheerComment(handler: SubscriptionHandler?, postId: Long, commentId: Long, onSuccess: MNAction,
                       onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().unCheerComment(postId, commentId), onSuccess, onError)

    /**
     * The response is dropped, so onSuccess only confirms the save.
     */
    @JvmStatic
    fun savePost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().savePost(postId), onSuccess, onError)

    /**
     * Mirrors savePost.
     */
    @JvmStatic
    fun removeSavedPost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().removeSavedPost(postId), onSuccess, onError)

    /**
     * The reason string is the only map entry.
     */
    @JvmStatic
    fun blacklistPost(handler: SubscriptionHandler?, postId: Long, reason: String, onSuccess: MNAction,
                      onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().blacklistPost(postId, mapOf("reason" to reason)), onSuccess, onError)

    /**
     * Takes no reason, unlike blacklistPost.
     */
    @JvmStatic
    fun unBlacklistPost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().unBlacklistPost(postId), onSuccess, onError)

    /**
     * tag may be null, which sends a null tag_id. markInteractionsInactive is always included.
     */
    @JvmStatic
    fun movePost(handler: SubscriptionHandler?, postId: Long, tag: TagData?, markInteractionsInactive: Boolean,
                 onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().movePost(postId,
            mapOf("tag_id" to tag?.id, "mark_interactions_inactive" to markInteractionsInactive)), onSuccess, onError)

    /**
     * Delivers a single PostData for the given post id.
     */
    @JvmStatic
    fun getMorePosts(handler: SubscriptionHandler?, postId: Long, onSuccess: MNConsumer<in PostData>,
                     onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getMorePosts(postId), onSuccess, onError)

    /**
     * choice is typed Any and forwarded untouched. The updated PostData comes back.
     */
    @JvmStatic
    fun answerPoll(handler: SubscriptionHandler?, postId: Long, choice: Any, onSuccess: MNConsumer<in PostData>,
                   onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().answerPoll(postId, choice), onSuccess, onError)

    /**
     * trackingId may be null, while playhead and percentWatched are required Numbers. The response
     * is dropped.
     */
    @JvmStatic
    fun recordVideoProgress(handler: SubscriptionHandler?, postId: Long, trackingId: Number?, playhead: Number,
                            percentWatched: Number, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().recordVideoProgress(postId,
            mapOf("tracking_id" to trackingId, "playhead" to playhead, "percent_watched" to percentWatched)),
            onSuccess, onError)

    /**
     * Starts from an empty map, so only the non-null ids among targetId, beforeId and afterId
     * become parameters. All three null gives an empty map.
     */
    @JvmStatic
    fun getComments(handler: SubscriptionHandler?, postId: Long, targetId: Long?, beforeId: Long?, afterId: Long?,
                    onSuccess: MNConsumer<in ListData<CommentData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getComments(postId, params(emptyMap(),
            "target_id" to targetId, "before_id" to beforeId, "after_id" to afterId)), onSuccess, onError)

    /**
     * Adds parent_id, which is always present since parentId is non-null, to the same optional
     * keys as getComments, so replies come from the same service method.
     */
    @JvmStatic
    fun getChildrenComments(handler: SubscriptionHandler?, postId: Long, targetId: Long?, parentId: Long, beforeId: Long?,
                            afterId: Long?, onSuccess: MNConsumer<in ListData<CommentData>>,
                            onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getComments(postId, params(emptyMap(), "parent_id" to parentId,
            "target_id" to targetId, "before_id" to beforeId, "after_id" to afterId)), onSuccess, onError)

    /**
     * A single comment is addressed by post id and comment id.
     */
    @JvmStatic
    fun getSingleComment(handler: SubscriptionHandler?, postId: Long, commentId: Long, onSuccess: MNConsumer<in CommentData>,
                         onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getSingleComment(postId, commentId), onSuccess, onError)

    /**
     * reply_to_id is null unless the draft is a reply, and the attachment keys use "image_id". The
     * content is finalized once and the same map serves both create and edit.
     */
    @JvmStatic
    fun commitComment(handler: SubscriptionHandler?, draft: DraftComment, onSuccess: MNConsumer<in CommentData>,
                      onError: MNConsumer<in CommandError>) =
        (mapOf("text" to draft.finalizeContent(),
            "reply_to_id" to (if (draft.isReply) draft.replyingToComment.id else null)) + attachment(draft, "image_id")).let {
            // isEditing picks the edit endpoint with originalId; otherwise a new comment is
            // created on draft.postId. Both deliver CommentData.
            send(handler, if (draft.isEditing) getApiService().editComment(draft.postId, draft.originalId, it)
                else getApiService().commitComment(draft.postId, it), onSuccess, onError)
        }

    /**
     * The comment is addressed by post id and comment id. The response is dropped.
     */
    @JvmStatic
    fun deleteComment(handler: SubscriptionHandler?, postId: Long, commentId: Long, onSuccess: MNAction,
                      onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().deleteComment(postId, commentId), onSuccess, onError)

    /**
     * The AnnouncementData reaches onSuccess unchanged.
     */
    @JvmStatic
    fun getAnnouncement(handler: SubscriptionHandler?, announcementId: Long, onSuccess: MNConsumer<in AnnouncementData>,
                        onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getAnnouncement(announcementId), onSuccess, onError)

    /**
     * The prompt id is a string, and forced is passed as its own argument rather than in a map.
     */
    @JvmStatic
    fun dismissPrompt(handler: SubscriptionHandler?, promptId: String, forced: Boolean, onSuccess: MNAction,
                      onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().dismissPrompt(promptId, forced), onSuccess, onError)

    /**
     * page is a string position rather than a page number, and the whole TenorGifData response is
     * delivered.
     */
    @JvmStatic
    fun getGifs(handler: SubscriptionHandler?, page: String?, perPage: Int, term: String?, onSuccess: MNConsumer<in TenorGifData>,
                onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getGifs(page, perPage, term), onSuccess, onError)

    /** Delivers the resolved link together with the address it was resolved from. */
    @JvmStatic
    fun resolveEmbeddedLink(handler: SubscriptionHandler?, url: String, type: String,
                            onSuccess: MNBiConsumer<in String, in EmbeddedLinkData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().resolveEmbeddedLink(mapOf("url" to url, "type" to type)),
            MNConsumer<EmbeddedLinkData> { onSuccess.accept(url, it) }, onError)

    /**
     * JvmOverloads creates a Java overload that omits onError, which then defaults to a consumer
     * that ignores failures. origin may be null.
     */
    @JvmStatic
    @JvmOverloads
    fun readNotification(handler: SubscriptionHandler?, notificationId: Long, origin: String?,
                         onSuccess: MNConsumer<in JsonElement>, onError: MNConsumer<in CommandError> = MNConsumer { }) =
        send(handler, getApiService().readNotification(notificationId, origin), onSuccess, onError)
    //endregion


    //region Events
    @JvmStatic
    fun getEventInstance(handler: SubscriptionHandler?, postId: Long, index: String, onSuccess: MNConsumer<in EventData>,
                         onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getEventInstance(postId, index), onSuccess, onError)

    /**
     * Steps from the given instance index with direction "next".
     */
    @JvmStatic
    fun getNextEventInstance(handler: SubscriptionHandler?, postId: Long, index: String, onSuccess: MNConsumer<in EventData>,
                             onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().stepEventInstance(postId, index, "next"), onSuccess, onError)

    /**
     * Same call as getNextEventInstance with direction "previous".
     */
    @JvmStatic
    fun getPreviousEventInstance(handler: SubscriptionHandler?, postId: Long, index: String, onSuccess: MNConsumer<in EventData>,
                                 onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().stepEventInstance(postId, index, "previous"), onSuccess, onError)

    /**
     * The EventPassData for the event reaches onSuccess unchanged.
     */
    @JvmStatic
    fun getEventPassData(handler: SubscriptionHandler?, eventId: Long, onSuccess: MNConsumer<in EventPassData>,
                         onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getEventPassData(eventId), onSuccess, onError)

    /**
     * The EventExportData reaches onSuccess unchanged.
     */
    @JvmStatic
    fun getEventExportData(handler: SubscriptionHandler?, eventId: Long, onSuccess: MNConsumer<in EventExportData>,
                           onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getEventExportData(eventId), onSuccess, onError)

    /**
     * Answers for one date, keyed by instance_index, or for all dates when allInstances is true.
     * All three keys are always sent.
     */
    @JvmStatic
    fun rsvpToEvent(handler: SubscriptionHandler?, eventId: Long, instanceIndex: String, response: String, allInstances: Boolean,
                    onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().rsvpToEvent(eventId, mapOf("instance_index" to instanceIndex,
            "response" to response, "all_instances" to allInstances)), onSuccess, onError)

    /**
     * Uses instance_id rather than instance_index. all_instances is derived: a null scopeId gives
     * true, and any id gives false.
     */
    @JvmStatic
    fun replyRsvp(handler: SubscriptionHandler?, eventId: Long, scopeId: String?, response: String, onSuccess: MNAction,
                  onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().rsvpToEvent(eventId, mapOf("instance_id" to scopeId,
            "response" to response, "all_instances" to (scopeId == null))), onSuccess, onError)

    /**
     * instanceIndex may be null. options selects which answer groups receive the message and goes
     * under "rsvps" as a list.
     */
    @JvmStatic
    fun messageAllEvent(handler: SubscriptionHandler?, eventId: Long, instanceIndex: String?, options: List<String>,
                        message: String, onSuccess: MNConsumer<in JsonElement>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().messageAllEvent(eventId, mapOf("instance_index" to instanceIndex,
            "rsvps" to options, "message" to message)), onSuccess, onError)

    /** Deletes an event (or one date of it) and sends [message] to the attendees whose answer is in [options]. */
    @JvmStatic
    fun deleteEventWithMessage(handler: SubscriptionHandler?, eventId: Long, instanceIndex: String?, options: List<String>,
                               message: String, onSuccess: MNConsumer<in JsonElement>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().deleteEventWithMessage(eventId, mapOf("instance_index" to instanceIndex,
            "rsvps" to options, "message" to message)), onSuccess, onError)

    /**
     * list_type and last_index are dropped when null, while range is always sent. items() unwraps
     * the instances.
     */
    @JvmStatic
    fun getSpaceEventInstances(fragment: SubscriptionHandler?, spaceId: Long, listType: Any?, lastInstanceIndex: String?,
                               range: Int, onSuccess: MNConsumer<in List<EventInstanceData>>,
                               onError: MNConsumer<in CommandError>) =
        send(fragment, items(getApiService().getSpaceEventInstances(spaceId, params(emptyMap(),
            "list_type" to listType, "last_index" to lastInstanceIndex, "range" to range))), onSuccess, onError)

    /**
     * space_id and range are always present. last_index is added only when known, and the ListData
     * wrapper is kept.
     */
    @JvmStatic
    fun getMemberEventInstances(fragment: SubscriptionHandler?, spaceId: Long, memberId: Long, lastInstanceIndex: String?,
                                range: Int, onSuccess: MNConsumer<in ListData<EventInstanceData>>,
                                onError: MNConsumer<in CommandError>) =
        send(fragment, getApiService().getMemberEventInstances(memberId, params(emptyMap(),
            "space_id" to spaceId, "last_index" to lastInstanceIndex, "range" to range)), onSuccess, onError)
    //endregion


    //region Chat
    @JvmStatic
    fun getConversations(handler: SubscriptionHandler?, page: Int, perPage: Int, searchTerm: String?,
                         onSuccess: MNConsumer<in ListData<ConversationData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getConversations(page, perPage, searchTerm), onSuccess, onError)

    /**
     * The ConversationData for the id reaches onSuccess unchanged.
     */
    @JvmStatic
    fun getConversation(handler: SubscriptionHandler?, conversationId: Long, onSuccess: MNConsumer<in ConversationData>,
                        onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getConversation(conversationId), onSuccess, onError)

    /**
     * beforeId may be null, which is passed through as is.
     */
    @JvmStatic
    fun getMessages(handler: SubscriptionHandler?, conversationId: Long, beforeId: Long?, perPage: Int,
                    onSuccess: MNConsumer<in ListData<ChatMessageData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getMessages(conversationId, beforeId, perPage), onSuccess, onError)

    /**
     * A single message is addressed by conversation id and message id.
     */
    @JvmStatic
    fun getMessage(handler: SubscriptionHandler?, conversationId: Long, messageId: Long,
                   onSuccess: MNConsumer<in ChatMessageData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getMessage(conversationId, messageId), onSuccess, onError)

    /**
     * Sends a typed ChatMessageBody and delivers the created message.
     */
    @JvmStatic
    fun sendMessage(handler: SubscriptionHandler?, conversationId: Long, body: ChatMessageBody,
                    onSuccess: MNConsumer<in ChatMessageData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().sendMessage(conversationId, body), onSuccess, onError)

    /**
     * The body is typed Any and passed unchanged, and the reply is the whole conversation, not the
     * message.
     */
    @JvmStatic
    fun sendChatMessage(handler: SubscriptionHandler?, conversationId: Long, body: Any,
                        onSuccess: MNConsumer<in ConversationData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().sendChatMessage(conversationId, body), onSuccess, onError)

    /**
     * No conversation id is sent. The reply is the conversation the message started.
     */
    @JvmStatic
    fun sendFirstPairMessage(handler: SubscriptionHandler?, body: ChatMessageBody, onSuccess: MNConsumer<in ConversationData>,
                             onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().sendFirstPairMessage(body), onSuccess, onError)

    /**
     * The member ids go under "member_ids". The default no-op onError lets Java callers omit it.
     */
    @JvmStatic
    @JvmOverloads
    fun getMemberConversation(handler: SubscriptionHandler?, memberIds: List<Long>, onSuccess: MNConsumer<in ConversationData>,
                              onError: MNConsumer<in CommandError> = MNConsumer { }) =
        send(handler, getApiService().getMemberConversation(mapOf("member_ids" to memberIds)), onSuccess, onError)

    /**
     * The conversation id is the only argument. The raw JSON response is delivered.
     */
    @JvmStatic
    fun markMessagesRead(handler: SubscriptionHandler?, conversationId: Long, onSuccess: MNConsumer<in JsonElement>,
                         onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().markMessagesRead(conversationId), onSuccess, onError)

    /**
     * The response is dropped.
     */
    @JvmStatic
    fun archiveConversation(handler: SubscriptionHandler?, conversationId: Long, onSuccess: MNAction,
                            onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().archiveConversation(conversationId), onSuccess, onError)

    /**
     * The mute flag goes as a one-entry map. The default onError ignores failures when omitted.
     */
    @JvmStatic
    @JvmOverloads
    fun updateMuteForConversation(handler: SubscriptionHandler?, conversationId: Long, muted: Boolean,
                                  onSuccess: MNConsumer<in JsonElement>, onError: MNConsumer<in CommandError> = MNConsumer { }) =
        send(handler, getApiService().updateMuteForConversation(conversationId, mapOf("muted" to muted)), onSuccess, onError)
    //endregion


    //region Plans and payments
    @JvmStatic
    fun getBundle(handler: SubscriptionHandler?, bundleId: Long, onSuccess: MNConsumer<in BundleData>,
                  onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getBundle(bundleId, null), onSuccess, onError)

    /**
     * This overload sends the given network id, while the one before it sends null for the
     * network.
     */
    @JvmStatic
    fun getBundle(handler: SubscriptionHandler?, networkId: Long, bundleId: Long, onSuccess: MNConsumer<in BundleData>,
                  onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getBundle(bundleId, networkId), onSuccess, onError)

    /**
     * Each list option is joined with commas and any null option is dropped. For example,
     * spaceIdsValue [2, 5] becomes space_ids=2,5.
     */
    @JvmStatic
    fun getBundles(handler: SubscriptionHandler?, options: BundleQueryOptions, onSuccess: MNConsumer<in ListData<BundleData>>,
                   onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getBundles(params(emptyMap(), "network_id" to options.networkId,
            "space_ids" to options.spaceIdsValue?.joinToString(","),
            "excluded_bundle_ids" to options.getExcludedBundleIdsValue()?.joinToString(","),
            "bundle_types" to options.bundleTypeValue?.joinToString(","),
            "space_types" to options.spaceTypesValue?.joinToString(","), "sort" to options.sortValue)), onSuccess, onError)

    /**
     * The PurchasedBundleData for the bundle id is delivered.
     */
    @JvmStatic
    fun getPurchasedBundle(handler: SubscriptionHandler?, bundleId: Long, onSuccess: MNConsumer<in PurchasedBundleData>,
                           onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getPurchasedBundle(bundleId), onSuccess, onError)

    /**
     * Paging is forwarded directly. Products come back as SearchResultData.
     */
    @JvmStatic
    fun getBundleProducts(handler: SubscriptionHandler?, bundleId: Long, page: Int, perPage: Int,
                          onSuccess: MNConsumer<in ListData<SearchResultData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getBundleProducts(bundleId, page, perPage), onSuccess, onError)

    /**
     * This overload pays for a chosen plan. The nullable tokens and wallet address still appear as
     * keys in the map.
     */
    @JvmStatic
    fun buyBundle(handler: SubscriptionHandler?, bundleId: Long, planId: Long, bundleToken: String?, stripeToken: String?,
                  walletAddress: String?, onSuccess: MNConsumer<in PaymentResponseData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().buyBundle(bundleId, mapOf("plan_id" to planId, "bundle_token" to bundleToken,
            "stripe_token" to stripeToken, "wallet_address" to walletAddress)), onSuccess, onError)

    /**
     * This overload sends an amount, and a tax id, instead of a plan id. Resolution between the
     * two depends on argument types.
     */
    @JvmStatic
    fun buyBundle(handler: SubscriptionHandler?, bundleId: Long, amount: Any?, stripeToken: String?, bundleToken: String?,
                  taxId: String?, walletAddress: String?, onSuccess: MNConsumer<in PaymentResponseData>,
                  onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().buyBundle(bundleId, mapOf("amount" to amount, "stripe_token" to stripeToken,
            "bundle_token" to bundleToken, "tax_id" to taxId, "wallet_address" to walletAddress)), onSuccess, onError)

    /**
     * Cancelling returns raw JSON.
     */
    @JvmStatic
    fun cancelBundle(handler: SubscriptionHandler?, bundleId: Long, onSuccess: MNConsumer<in JsonElement>,
                     onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().cancelBundle(bundleId), onSuccess, onError)

    /**
     * The new plan id is the only entry, and the updated PurchasedBundleData comes back.
     */
    @JvmStatic
    fun changeBundlePlan(handler: SubscriptionHandler?, bundleId: Long, planId: Long,
                         onSuccess: MNConsumer<in PurchasedBundleData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().changeBundlePlan(bundleId, mapOf("plan_id" to planId)), onSuccess, onError)

    /**
     * Carries the result of a payment step back to the server, with intent, method and status as
     * given, nulls included.
     */
    @JvmStatic
    fun confirmBundle(handler: SubscriptionHandler?, bundleId: Long, planId: Long, intentId: String?, paymentMethodId: String?,
                      status: Any?, onSuccess: MNConsumer<in PaymentResponseData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().confirmBundle(bundleId, mapOf("plan_id" to planId, "intent_id" to intentId,
            "payment_method_id" to paymentMethodId, "status" to status)), onSuccess, onError)

    /**
     * Like confirmBundle but for a saved card, without bundle or plan.
     */
    @JvmStatic
    fun confirmPaymentCard(handler: SubscriptionHandler?, intentId: String?, paymentMethodId: String?, status: Any?,
                           onSuccess: MNConsumer<in CardUpdateData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().confirmPaymentCard(mapOf("intent_id" to intentId,
            "payment_method_id" to paymentMethodId, "status" to status)), onSuccess, onError)

    /**
     * Every value here is non-null except taxId, so plan_id, zip and country are always sent and
     * tax_id only when present.
     */
    @JvmStatic
    fun getTaxInfo(handler: SubscriptionHandler?, bundleId: Long, planId: Long, zip: String, countryCode: String,
                   taxId: String?, onSuccess: MNConsumer<in TaxData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getTaxInfo(bundleId, params(emptyMap(), "plan_id" to planId, "zip" to zip,
            "country" to countryCode, "tax_id" to taxId)), onSuccess, onError)

    /**
     * Delivers a plain list of countries.
     */
    @JvmStatic
    fun getBillingCountries(handler: SubscriptionHandler?, onSuccess: MNConsumer<in List<BillingCountryData>>,
                            onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getBillingCountries(), onSuccess, onError)

    /**
     * Takes no arguments and delivers the CustomerData.
     */
    @JvmStatic
    fun getCustomer(handler: SubscriptionHandler?, onSuccess: MNConsumer<in CustomerData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getCustomer(), onSuccess, onError)

    /**
     * Issues exactly the same request as getCustomer.
     */
    @JvmStatic
    fun getCustomerData(handler: SubscriptionHandler?, onSuccess: MNConsumer<in CustomerData>,
                        onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getCustomer(), onSuccess, onError)

    /**
     * The updated CustomerData goes to onSuccess.
     */
    @JvmStatic
    fun updateCustomerData(handler: SubscriptionHandler?, body: CustomerBodyData, onSuccess: MNConsumer<in CustomerData>,
                           onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().updateCustomerData(body), onSuccess, onError)

    /**
     * Same request as the overload above, but the CustomerData result is dropped.
     */
    @JvmStatic
    fun updateCustomerData(handler: SubscriptionHandler?, body: CustomerBodyData, onSuccess: MNAction,
                           onError: MNConsumer<in CommandError>) =
        send<CustomerData>(handler, getApiService().updateCustomerData(body), onSuccess, onError)

    /**
     * stripeId and taxId may be null.
     */
    @JvmStatic
    fun createPaymentCard(handler: SubscriptionHandler?, stripeId: String?, taxId: String?,
                          onSuccess: MNConsumer<in CardUpdateData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().createPaymentCard(mapOf("stripe_id" to stripeId, "tax_id" to taxId)), onSuccess, onError)

    /**
     * The card is addressed by its string id. The response is dropped.
     */
    @JvmStatic
    fun deletePaymentCard(handler: SubscriptionHandler?, cardId: String, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().deletePaymentCard(cardId), onSuccess, onError)

    /**
     * Takes no arguments and delivers the summary.
     */
    @JvmStatic
    fun getPaymentsSummary(handler: SubscriptionHandler?, onSuccess: MNConsumer<in PaymentsSummaryData>,
                           onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getPaymentsSummary(), onSuccess, onError)

    /**
     * Each purchase list calls getPurchases with a kind string. Here onSuccess is wrapped with the
     * handler in TaggedConsumer before the list reaches it.
     */
    @JvmStatic
    fun getSubscriptions(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ArrayList<SettingsPurchase>>,
                         onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getPurchases("subscriptions"), TaggedConsumer(handler, onSuccess, 3), onError)

    /**
     * Kind "token_gated", delivered through a ConsumerDispatch wrapper instead of TaggedConsumer.
     */
    @JvmStatic
    fun getTokenGated(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ArrayList<SettingsPurchase>>,
                      onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getPurchases("token_gated"), ConsumerDispatch(handler, onSuccess, 8), onError)

    /**
     * Kind "free", delivered through a SwitchedSerializableConsumer wrapper.
     */
    @JvmStatic
    fun getFree(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ArrayList<SettingsPurchase>>,
                onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getPurchases("free"), SwitchedSerializableConsumer(handler, onSuccess, 8), onError)

    /**
     * Kind "one_time". It uses the same wrapper class and arguments as getSubscriptions.
     */
    @JvmStatic
    fun getPurchases(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ArrayList<SettingsPurchase>>,
                     onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getPurchases("one_time"), TaggedConsumer(handler, onSuccess, 3), onError)

    /**
     * Kind "upcoming". It uses the same wrapper class and arguments as getTokenGated.
     */
    @JvmStatic
    fun getUpcomingCharges(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ArrayList<SettingsPurchase>>,
                           onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getPurchases("upcoming"), ConsumerDispatch(handler, onSuccess, 8), onError)

    /**
     * Delivers a plain list of wallets.
     */
    @JvmStatic
    fun getWalletsList(handler: SubscriptionHandler?, onSuccess: MNConsumer<in List<Wallet>>,
                       onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getWalletsList(), onSuccess, onError)

    /**
     * The body is typed Any and passed unchanged.
     */
    @JvmStatic
    fun createWallet(handler: SubscriptionHandler?, body: Any, onSuccess: MNConsumer<in Wallet>,
                     onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().createWallet(body), onSuccess, onError)

    /**
     * Only the wallet's address is sent. The rest of the Wallet is ignored.
     */
    @JvmStatic
    fun unlinkWallet(handler: SubscriptionHandler?, wallet: Wallet, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send<JsonElement>(handler, getApiService().unlinkWallet(wallet.address), onSuccess, onError)
    //endregion


    //region Media, courses and checklists
    @JvmStatic
    fun getKalturaUploadGrant(handler: SubscriptionHandler?, groupId: Long, onSuccess: MNConsumer<in KalturaGrantData>,
                              onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getKalturaUploadGrant(groupId), onSuccess, onError)

    /**
     * Asks for a session tied to a space. It returns the same KalturaGrantData type as the group
     * upload grant.
     */
    @JvmStatic
    fun requestKalturaSession(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in KalturaGrantData>,
                              onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().requestKalturaSession(spaceId), onSuccess, onError)

    /**
     * Each string may be null. The session is sent under "kaltura_session".
     */
    @JvmStatic
    fun kalturaStoreUpload(handler: SubscriptionHandler?, groupId: Long, uploadId: String?, uploadUrl: String?,
                           session: String?, onSuccess: MNConsumer<in KalturaStoreUploadData>,
                           onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().kalturaStoreUpload(mapOf("group_id" to groupId, "upload_id" to uploadId,
            "upload_url" to uploadUrl, "kaltura_session" to session)), onSuccess, onError)

    /**
     * The whole grant object goes to the service with the space id, and an AssetData comes back.
     */
    @JvmStatic
    fun storeKalturaUpload(handler: SubscriptionHandler?, spaceId: Long, grant: KalturaGrantData,
                           onSuccess: MNConsumer<in AssetData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().storeKalturaUpload(spaceId, grant), onSuccess, onError)

    /** Sends the file as one multipart upload; the Command is handed out so the caller can cancel it. */
    @JvmStatic
    fun uploadKalturaVideoAsset(handler: SubscriptionHandler?, part: MultipartBody.Part, uploadUrl: String,
                                onSuccess: MNConsumer<in KalturaUploadData>, onError: MNConsumer<in CommandError>): Command<*> =
        send(handler, getApiService().uploadKalturaVideoAsset(uploadUrl, part), onSuccess, onError)

    /** Uploads the local video file to the grant's upload address (see VideoUploadConsumer). */
    @JvmStatic
    fun preUploadVideo(handler: SubscriptionHandler?, fileInfo: FileInfo, grant: KalturaGrantData,
                       onProgress: MNConsumer<Int>, onCommandSet: MNConsumer<Command<*>>, onSuccess: MNAction,
                       onError: MNConsumer<in CommandError>) {
        // The grant is put into a Ref.ObjectRef holder, so VideoUploadConsumer receives a mutable
        // cell rather than the value itself.
        val grantRef = Ref.ObjectRef<Any?>()
        // The holder starts out with the grant passed in.
        grantRef.element = grant
        // The casts widen the consumers to MNConsumer<Any?> to match the constructor. fileInfo
        // must be a LocalFileInfo or the cast throws, and accept starts the upload with the
        // success and error callbacks.
        @Suppress("UNCHECKED_CAST")
        VideoUploadConsumer(handler, fileInfo as LocalFileInfo, grantRef, onProgress as MNConsumer<Any?>,
            onCommandSet as MNConsumer<Any?>).accept(onSuccess, onError)
    }

    /**
     * Paging is forwarded directly, and the whole TalriNorData is delivered.
     */
    @JvmStatic
    fun fetchTalriNor(handler: SubscriptionHandler?, page: Int, perPage: Int, onSuccess: MNConsumer<in TalriNorData>,
                      onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().fetchTalriNor(page, perPage), onSuccess, onError)

    /**
     * The body is typed Any and passed unchanged. Raw JSON comes back.
     */
    @JvmStatic
    fun updateTalriNorItemProgress(handler: SubscriptionHandler?, body: Any, onSuccess: MNConsumer<in JsonElement>,
                                   onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().updateTalriNorItemProgress(body), onSuccess, onError)

    /**
     * The network id is explicit here, while getCourseProgressAndContent reads it from AppSession.
     */
    @JvmStatic
    fun getCourseContent(handler: SubscriptionHandler?, networkId: Long, courseId: Long,
                         onSuccess: MNConsumer<in ListData<CourseContentTinyData>>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getCourseContent(networkId, courseId), onSuccess, onError)

    /**
     * The progress for the course id reaches onSuccess unchanged.
     */
    @JvmStatic
    fun getCourseProgress(handler: SubscriptionHandler?, courseId: Long, onSuccess: MNConsumer<in CourseProgressData>,
                          onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().getCourseProgress(courseId), onSuccess, onError)

    /** Progress and contents of one course, fetched together; both reach onSuccess at once. */
    @JvmStatic
    fun getCourseProgressAndContent(handler: SubscriptionHandler?, courseId: Long,
                                    onSuccess: MNBiConsumer<in CourseProgressData, in ListData<CourseContentTinyData>>,
                                    onError: MNConsumer<in CommandError>) =
        send(handler, Observable.zip<CourseProgressData, ListData<CourseContentTinyData>,
                Pair<CourseProgressData, ListData<CourseContentTinyData>>>(getApiService().getCourseProgress(courseId),
            getApiService().getCourseContent(AppSession.currentNetwork.id, courseId),
            io.reactivex.functions.BiFunction<CourseProgressData, ListData<CourseContentTinyData>,
                Pair<CourseProgressData, ListData<CourseContentTinyData>>> { progress, contents -> Pair(progress, contents) }),
            MNConsumer { onSuccess.accept(it.first, it.second) }, onError)

    /**
     * The status string is the only map entry, and the updated CourseProgressData is delivered.
     */
    @JvmStatic
    fun updatePostProgress(handler: SubscriptionHandler?, postId: Long, status: String,
                           onSuccess: MNConsumer<in CourseProgressData>, onError: MNConsumer<in CommandError>) =
        send(handler, getApiService().updatePostProgress(postId, mapOf("status" to status)), onSuccess, onError)
    //endregion
}
