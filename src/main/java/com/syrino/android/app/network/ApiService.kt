/*
 * Declares the REST calls the app makes as Retrofit interfaces. Each method returns an RxJava
 * Observable that sends its request only when subscribed and emits one decoded body.
 * CommandExecutor builds ApiService against Config.getServerUrl() and rebuilds it when that
 * address changes. Its interceptor adds the current network's bearer token unless a method already
 * passes its own Authorization header, and another interceptor turns any HTTP 204 into
 * NoContentException before these types see it. DynamicCommandService is built for whatever base
 * URL the caller names, and each of its methods takes its auth and accept headers as arguments.
 */
package com.syrino.android.app.network

import com.google.gson.JsonElement
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.AppTokenData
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
import com.syrino.android.data.json.MobileAccessToken
import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.RestrictedAccessVideoData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.SpaceRequestData
import com.syrino.android.data.json.TagData
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.VideoProgressData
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
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.data.json.jira.JiraUserData
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.live.data.CreateLiveSpaceData
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveViewerData
import com.syrino.android.features.live.data.LiveSpaceUsageData
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.features.midetec.data.FlexSpaceMicroWithRoleData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessQuestionData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.talrinor.models.json.data.TalriNorData
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

typealias JsonBody = Map<String, @JvmSuppressWildcards Any?>
typealias QueryValues = Map<String, @JvmSuppressWildcards String>

/**
 * The app's REST API (Retrofit). Paths are relative to Config.getServerUrl(); the replacement
 * server in stubs/ (com.syrino.server.BackendServer) answers each of them.
 */
interface ApiService {
    // Configuration and session
    @POST("app_token") fun getAppToken(): Observable<AppTokenData>
    // Paths carry no leading slash, so they resolve under the base URL's own path, which
    // buildRetrofit makes end in "/". A leading slash would resolve from the host root and drop
    // any path the server URL has.
    @GET("config") fun getConfiguration(@Query("key") key: String): Observable<AppConfigData>
    // The device token goes in as one URL-encoded path segment, so a "/" inside it cannot split
    // the path. Like every JsonElement method, the answer stays untyped.
    @PUT("installations/{token}") fun updateInstallation(@Path("token") deviceToken: String): Observable<JsonElement>
    @POST("network_list") fun requestNetworkList(@Body body: JsonBody): Observable<JsonElement>
    @GET("onboarding") fun getOnboardingData(): Observable<OnboardingData>
    // List answers arrive wrapped in ListData. Methods typed List or ArrayList instead expect a
    // bare top-level JSON array.
    @GET("notifications") fun getNotifications(): Observable<ListData<NotificationData>>
    @PUT("notifications/read_all") fun markAllNotificationsAsRead(): Observable<JsonElement>
    @GET("indicators") fun getIndicators(): Observable<ListData<IndicatorData>>
    // The parameter named upToIndex is sent under the query key after_index.
    @GET("event_instances/upcoming") fun getUpcomingEvents(@Query("after_index") upToIndex: Int): Observable<ListData<EventInstanceData>>
    @POST("logs") fun sendServerLog(@Body body: JsonBody): Observable<JsonElement>
    @POST("impressions/{kind}") fun sendImpressions(@Path("kind") kind: String, @Body body: JsonBody): Observable<JsonElement>
    @POST("ad_clicks") fun sendAdClick(@Body body: JsonBody): Observable<JsonElement>
    // This method has no relative path, so the @Url argument is required. An absolute URL replaces
    // the base URL entirely, and a relative one resolves against it. The app interceptors still
    // run because the call comes from getApiService.
    @GET fun getMaintenanceMessage(@Url url: String): Observable<MaintenanceMessageData>
    // A body typed Any is written by Gson according to the object's runtime class, so the caller's
    // object decides the JSON field names. This holds for every @Body Any below.
    @POST("networks/{nid}/user_access_token") fun userAccessToken(@Path("nid") networkId: Long, @Body body: Any): Observable<UserTokenData>
    // The Authorization value is supplied here, so CommandExecutor.authorize sees the header and
    // forwards the request unchanged. The string must therefore be complete as sent, since no
    // "Bearer " prefix is added.
    @DELETE("networks/{nid}/user_access_token") fun signOut(@Path("nid") networkId: Long, @Header("Authorization") token: String): Observable<JsonElement>
    @POST("networks/{nid}/muat") fun resolveMuat(@Path("nid") networkId: Long, @Body body: JsonBody): Observable<UserTokenData>
    @POST("networks/{nid}/users") fun registerNewUser(@Path("nid") networkId: Long, @Body body: Any): Observable<UserData>
    @POST("networks") fun createNetwork(@Body body: Any): Observable<CommunityCreationData>
    // Like signOut, this passes its own Authorization header, so the token used is the caller's
    // and not the one AppSession keeps for the current network.
    @GET("networks/{nid}/users/me") fun getUser(@Path("nid") networkId: Long, @Header("Authorization") token: String): Observable<UserData>
    // Kotlin Booleans go out as the text true or false; refresh is always present.
    @GET("networks/{nid}") fun getNetwork(@Path("nid") networkId: Long, @Query("refresh") refresh: Boolean): Observable<NetworkData>
    // A null term leaves the search key out of the URL entirely, while page and per_page are
    // always sent.
    @GET("networks") fun getCommunities(@Query("search") term: String?, @Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ListData<NetworkData>>
    @GET("networks/name_suggestion") fun generateNetworkName(): Observable<NameSuggestionData>
    @POST("networks/{nid}/magic_link") fun sendMagicLinkEmail(@Path("nid") networkId: Long, @Body body: JsonBody): Observable<JsonElement>
    // Two path values are filled in: the network id and the invite token, which is URL-encoded as
    // a single segment.
    @GET("networks/{nid}/invites/{token}") fun getInviteToken(@Path("nid") networkId: Long, @Path("token") token: String): Observable<InviteData>
    @POST("password_strength") fun ratePassword(@Body body: JsonBody): Observable<PasswordStrengthData>
    @POST("users/me/sso_sync") fun synchronizeSSOUser(): Observable<UserData>
    // This POST and the DELETE below share one path, so the HTTP verb alone decides whether
    // membership is restored or removed.
    @POST("users/me/membership") fun restoreNetworkMembership(): Observable<UserData>
    @DELETE("users/me/membership") fun deleteNetworkMembership(): Observable<JsonElement>
    // Returns the updated user. Null values in the map are dropped, so this call cannot send a
    // JSON null for a field.
    @PUT("users/me") fun updateUser(@Body body: JsonBody): Observable<UserData>
    @GET("users/me/mobile_access_token") fun getMobileUserAccessToken(): Observable<MobileAccessToken>
    // Paged by page and per_page, but the answer is a bare JSON array decoded into an ArrayList,
    // with no ListData wrapper.
    @GET("users/me/space_notification_settings") fun getSpacesNotificationSettings(@Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ArrayList<NotificationSettingsData>>

    // Spaces
    @GET("users/me/postable_spaces") fun getPostableSpaces(): Observable<ListData<SpaceData>>
    // Both tokens are nullable, and a null token is omitted from the query.
    @GET("spaces/{id}") fun getSpace(@Path("id") spaceId: Long, @Query("invite_token") inviteToken: String?, @Query("referral_token") referralToken: String?): Observable<SpaceData>
    // Same request as getSpace, decoded into a different type. Gson ignores JSON fields the target
    // lacks, and leaves target fields missing from the JSON at their defaults.
    @GET("spaces/{id}") fun getFlexSpace(@Path("id") spaceId: Long, @Query("invite_token") inviteToken: String?, @Query("referral_token") referralToken: String?): Observable<FlexSpaceData>
    // No @Body: Retrofit sends a POST without one with an empty request body. The same holds for
    // the other body-less POSTs, such as follow, cheer and save.
    @POST("spaces/{id}/membership") fun joinFlexSpace(@Path("id") spaceId: Long): Observable<UserData>
    @DELETE("spaces/{id}/membership") fun deleteFlexSpaceMembership(@Path("id") spaceId: Long): Observable<JsonElement>
    @POST("spaces/{id}/access_requests") fun requestInviteForSpace(@Path("id") spaceId: Long): Observable<SpaceRequestData>
    // Expects a bare JSON array of collections for the network.
    @GET("networks/{nid}/flex_space_collections") fun getFlexSpaceCollections(@Path("nid") networkId: Long): Observable<List<FlexSpaceCollection>>
    // The spaces in a collection come back as SearchResultData rows, paged like the other lists.
    @GET("flex_space_collections/{id}/spaces") fun getFlexSpaceCollectionSpaces(@Path("id") collectionId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ListData<SearchResultData>>
    @GET("members/{id}/flex_spaces") fun getMemberMideTec(@Path("id") memberId: Long): Observable<ListData<FlexSpaceMicroWithRoleData>>
    @PUT("spaces/{id}/last_seen") fun updateSpaceLastSeen(@Path("id") spaceId: Long, @Body body: JsonBody): Observable<JsonElement>
    @PUT("spaces/{id}/toc_seen") fun updateSpaceTableOfContentsSeen(@Path("id") spaceId: Long): Observable<JsonElement>
    @PUT("spaces/{id}/events_seen") fun markEventsSeen(@Path("id") spaceId: Long): Observable<JsonElement>
    @GET("spaces/{id}/events/upcoming") fun getSpaceTopUpcomingEvent(@Path("id") spaceId: Long): Observable<ListData<EventInstanceData>>
    @PUT("spaces/{id}/notification_setting") fun updateSpaceNotificationSetting(@Path("id") spaceId: Long, @Body body: JsonBody): Observable<JsonElement>
    // limit is always sent. A null types list omits the key, and a list repeats it once per
    // element. For example, ["a","b"] gives types[]=a&types[]=b, and an empty list sends nothing,
    // which matches null on the wire.
    @GET("spaces/{id}/discovery") fun fetchDiscoveryContents(@Path("id") spaceId: Long, @Query("limit") limit: Int, @Query("types[]") types: List<@JvmSuppressWildcards String>?): Observable<List<DiscoveryGroupData>>
    @GET("spaces/{id}/hashtags") fun getHighlightedHashtags(@Path("id") spaceId: Long, @QueryMap query: QueryValues): Observable<ListData<HashtagData>>
    // Only term is optional here; the space id, entity type, field, page and page size always go
    // out.
    @GET("hashtags") fun getHashtags(@Query("space_id") spaceId: Long, @Query("entity_type") entityType: String, @Query("field") field: String, @Query("search") term: String?, @Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ListData<HashtagData>>
    // Each id becomes its own space_ids[] entry, so an empty list sends no space filter. A null
    // postType is left out, while pinned is always sent.
    @GET("tags") fun getTags(@Query("space_ids[]") spaceIds: List<@JvmSuppressWildcards Long>, @Query("post_type") postType: String?, @Query("pinned") pinned: Boolean, @Query("search") term: String?, @Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ListData<TagData>>
    // Both lists are non-null, but an empty one adds no parameter. For example, tagIds [3, 7]
    // gives tag_ids[]=3&tag_ids[]=7.
    @GET("spaces/{id}/search") fun search(@Path("id") spaceId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int, @Query("search") term: String?, @Query("tag_ids[]") tagIds: List<@JvmSuppressWildcards Long>, @Query("types[]") types: List<@JvmSuppressWildcards String>): Observable<ListData<SearchResultData>>
    @GET("spaces/{id}/referral_link") fun getReferralLink(@Path("id") spaceId: Long): Observable<ReferralLinkData>
    // The space id goes in the path and the network id in the query; both are required.
    @GET("spaces/{id}/notify_all_count") fun getNotifyAllCount(@Path("id") spaceId: Long, @Query("network_id") networkId: Long): Observable<NotifyAllData>
    // The feed calls here share QueryValues, so paging and filter keys come entirely from the
    // caller's map.
    @GET("spaces/{id}/feed") fun getSpaceFeed(@Path("id") spaceId: Long, @QueryMap query: QueryValues): Observable<ListData<FeedData>>
    @GET("spaces/{id}/pinned") fun getPinnedFeed(@Path("id") spaceId: Long, @QueryMap query: QueryValues): Observable<ListData<FeedData>>
    @GET("members/{id}/feed") fun getMemberFeed(@Path("id") memberId: Long, @QueryMap query: QueryValues): Observable<ListData<FeedData>>
    @GET("users/me/saved_posts") fun getSavedFeed(@QueryMap query: QueryValues): Observable<ListData<FeedData>>
    @GET("live_spaces/{id}") fun getLiveSpace(@Path("id") spaceId: Long): Observable<LiveSpaceData>
    // The parent space id fills the {id} path segment, and the new live space's settings travel as
    // a runtime-typed body.
    @POST("spaces/{id}/live_spaces") fun createLiveSpace(@Path("id") parentId: Long, @Body body: Any): Observable<CreateLiveSpaceData>
    // The path variable is named id but holds the network id. The answer is a bare array.
    @GET("networks/{id}/live_spaces") fun getNetworkLiveSpaces(@Path("id") networkId: Long): Observable<List<LiveSpaceData>>
    @GET("live_spaces/usage") fun getLiveSpaceUsage(): Observable<LiveSpaceUsageData>
    // The search text is sent under the key term here, not search as elsewhere; null omits it.
    @GET("live_spaces/{id}/attendees") fun getLiveSpaceAttendees(@Path("id") spaceId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int, @Query("term") term: String?): Observable<List<LiveAttendeeData>>
    @POST("live_spaces/{id}/invitations") fun inviteLiveAttendees(@Path("id") spaceId: Long, @Body body: JsonBody): Observable<JsonElement>
    // Joining as an attendee carries a body and returns meeting data. Joining as a speaker below
    // sends no body and returns the same type.
    @POST("live_spaces/{id}/attendees") fun joinLiveSpaceAsAttendee(@Path("id") spaceId: Long, @Body body: JsonBody): Observable<ChimeMeetingData>
    @POST("live_spaces/{id}/speakers") fun joinLiveSpaceAsSpeaker(@Path("id") spaceId: Long): Observable<ChimeMeetingData>
    @POST("live_spaces/{id}/viewers") fun joinLiveSpaceAsViewer(@Path("id") spaceId: Long): Observable<LiveViewerData>
    // Demoting and leaving as an attendee are both DELETEs with the attendee id, but they target
    // different collections: speakers versus attendees.
    @DELETE("live_spaces/{id}/speakers/{attendee}") fun demoteLiveAttendee(@Path("id") spaceId: Long, @Path("attendee") attendeeId: Long): Observable<JsonElement>
    @DELETE("live_spaces/{id}/attendees/{attendee}") fun leaveLiveSpaceAsAttendee(@Path("id") spaceId: Long, @Path("attendee") attendeeId: Long): Observable<JsonElement>
    // Unlike the attendee and viewer exits, leaving as a speaker names no member id in the path.
    @DELETE("live_spaces/{id}/speakers") fun leaveLiveSpaceAsSpeaker(@Path("id") spaceId: Long): Observable<JsonElement>
    // Leaving as a viewer needs both the live space id and the viewer id.
    @DELETE("live_spaces/{id}/viewers/{viewer}") fun leaveLiveSpaceAsViewer(@Path("id") spaceId: Long, @Path("viewer") viewerId: Long): Observable<JsonElement>
    @GET("access_requests/questions") fun fetchRequestAccessQuestions(): Observable<List<RequestAccessQuestionData>>
    @GET("access_requests/status") fun fetchRequestAccessStatus(): Observable<RequestAccessStatusData>
    // Answers are submitted as a runtime-typed body, and the reply stays an untyped JsonElement.
    @POST("access_requests") fun submitRequestAccessAnswers(@Body body: Any): Observable<JsonElement>

    // Members
    @GET("members/{id}") fun getMember(@Path("id") memberId: Long): Observable<MemberData>
    // Follow and unfollow share one path and differ only by verb; neither sends a body.
    @POST("members/{id}/follow") fun followUser(@Path("id") memberId: Long): Observable<JsonElement>
    @DELETE("members/{id}/follow") fun unFollowUser(@Path("id") memberId: Long): Observable<JsonElement>
    @POST("members/{id}/block") fun blacklistMember(@Path("id") memberId: Long): Observable<JsonElement>
    @DELETE("members/{id}/block") fun unBlacklistMember(@Path("id") memberId: Long): Observable<JsonElement>
    // The report's contents come from the JsonBody map, with null entries dropped.
    @POST("members/{id}/reports") fun reportMember(@Path("id") memberId: Long, @Body body: JsonBody): Observable<JsonElement>
    // relation is inserted as a URL-encoded path segment, so its value selects the list. For
    // example, member 5 with relation "x" requests members/5/x. Paging and filters travel in the
    // query map.
    @GET("members/{id}/{relation}") fun getMemberRelation(@Path("id") memberId: Long, @Path("relation") relation: String, @QueryMap query: QueryValues): Observable<ListData<MemberData>>
    @GET("segments/{id}/members") fun getSpaceMembersByProfession(@Path("id") segmentId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ListData<MemberData>>
    @GET("posts/{id}/instructors") fun getInstructors(@Path("id") postId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ListData<MemberData>>
    @GET("bundles/{id}/members") fun getBundlesMembers(@Path("id") bundleId: Long, @QueryMap query: QueryValues): Observable<ListData<MemberData>>
    @GET("spaces/{id}/members") fun getSpaceMembers(@Path("id") spaceId: Long, @QueryMap query: QueryValues): Observable<ListData<MemberData>>
    // A null tagId leaves tag_id out of the query.
    @GET("spaces/{id}/presence_members") fun getSpacePresenceMembers(@Path("id") spaceId: Long, @Query("tag_id") tagId: String?): Observable<ListData<MemberData>>
    @GET("members/mentions") fun getMembersForMention(@Query("page") page: Int, @Query("per_page") perPage: Int, @Query("search") term: String?): Observable<ListData<MemberData>>
    // Both the post id and the poll choice id are path segments.
    @GET("posts/{id}/poll_choices/{choice}/members") fun getPublicAnswerers(@Path("id") postId: Long, @Path("choice") choiceId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ListData<MemberData>>
    // rsvpType, page and per_page always go out; a null instanceIndex is omitted.
    @GET("posts/{id}/rsvps") fun getEventMembersByRSVP(@Path("id") postId: Long, @Query("rsvp") rsvpType: String, @Query("page") page: Int, @Query("per_page") perPage: Int, @Query("instance_index") instanceIndex: String?): Observable<ListData<MemberData>>
    @GET("notifications/{id}/members") fun getNotificationMembers(@Path("id") notificationId: Long): Observable<ListData<MemberData>>
    // A POST that answers with a bare JSON array of members rather than a ListData.
    @POST("spaces/{id}/mentions/validate") fun validateMemberIdsForMention(@Path("id") spaceId: Long, @Body body: JsonBody): Observable<ArrayList<MemberData>>
    @GET("members/{id}/personal_links") fun getMemberPersonalLinks(@Path("id") memberId: Long): Observable<ListData<EmbeddedLinkData>>
    @GET("segments") fun getSegments(@Query("page") page: Int, @Query("per_page") perPage: Int, @Query("search") term: String?): Observable<ListData<SegmentData>>
    @GET("networks/{nid}/locations") fun getLocationSuggestions(@Path("nid") networkId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int, @Query("search") term: String?): Observable<ListData<LocationData>>

    // Posts and comments
    @GET("posts/{id}") fun getPost(@Path("id") postId: Long): Observable<PostData>
    // Creates a post from the map and returns the stored PostData.
    @POST("posts") fun post(@Body body: JsonBody): Observable<PostData>
    @PUT("posts/{id}") fun updatePost(@Path("id") postId: Long, @Body body: JsonBody): Observable<PostData>
    @DELETE("posts/{id}") fun deletePost(@Path("id") postId: Long): Observable<JsonElement>
    @PUT("posts/{id}/draft") fun updatePostToDraft(@Path("id") postId: Long): Observable<JsonElement>
    // Cheer and uncheer share a path and differ by verb; the cheer POST carries an empty body.
    @POST("posts/{id}/cheers") fun cheerPost(@Path("id") postId: Long): Observable<JsonElement>
    @DELETE("posts/{id}/cheers") fun unCheerPost(@Path("id") postId: Long): Observable<JsonElement>
    // Only page is sent, with no per_page, so the page size is whatever the server uses.
    @GET("posts/{id}/cheers") fun getCheers(@Path("id") postId: Long, @Query("page") page: Int): Observable<ListData<CheerData>>
    @POST("posts/{id}/comments/{cid}/cheers") fun cheerComment(@Path("id") postId: Long, @Path("cid") commentId: Long): Observable<JsonElement>
    @DELETE("posts/{id}/comments/{cid}/cheers") fun unCheerComment(@Path("id") postId: Long, @Path("cid") commentId: Long): Observable<JsonElement>
    @POST("posts/{id}/save") fun savePost(@Path("id") postId: Long): Observable<JsonElement>
    @DELETE("posts/{id}/save") fun removeSavedPost(@Path("id") postId: Long): Observable<JsonElement>
    // Hiding takes a body, while the DELETE that unhides sends none.
    @POST("posts/{id}/hide") fun blacklistPost(@Path("id") postId: Long, @Body body: JsonBody): Observable<JsonElement>
    @DELETE("posts/{id}/hide") fun unBlacklistPost(@Path("id") postId: Long): Observable<JsonElement>
    @PUT("posts/{id}/move") fun movePost(@Path("id") postId: Long, @Body body: JsonBody): Observable<JsonElement>
    @GET("posts/{id}/more") fun getMorePosts(@Path("id") postId: Long): Observable<PostData>
    @POST("posts/{id}/poll_answers") fun answerPoll(@Path("id") postId: Long, @Body body: Any): Observable<PostData>
    @GET("posts/{id}/video_progress") fun getVideoProgress(@Path("id") postId: Long): Observable<ListData<VideoProgressData>>
    // This path is under videos/ and takes the external asset id, not a post id.
    @GET("videos/{id}/stream") fun getRestrictedAccessVideo(@Path("id") externalAssetId: Long): Observable<RestrictedAccessVideoData>
    @POST("posts/{id}/video_progress") fun recordVideoProgress(@Path("id") postId: Long, @Body body: JsonBody): Observable<JsonElement>
    // Returns CourseProgressData, unlike the untyped reply of recordVideoProgress.
    @PUT("posts/{id}/progress") fun updatePostProgress(@Path("id") postId: Long, @Body body: JsonBody): Observable<CourseProgressData>
    // Comment paging and ordering keys come from the caller's map.
    @GET("posts/{id}/comments") fun getComments(@Path("id") postId: Long, @QueryMap query: QueryValues): Observable<ListData<CommentData>>
    @GET("posts/{id}/comments/{cid}") fun getSingleComment(@Path("id") postId: Long, @Path("cid") commentId: Long): Observable<CommentData>
    @POST("posts/{id}/comments") fun commitComment(@Path("id") postId: Long, @Body body: JsonBody): Observable<CommentData>
    @PUT("posts/{id}/comments/{cid}") fun editComment(@Path("id") postId: Long, @Path("cid") commentId: Long, @Body body: JsonBody): Observable<CommentData>
    @DELETE("posts/{id}/comments/{cid}") fun deleteComment(@Path("id") postId: Long, @Path("cid") commentId: Long): Observable<JsonElement>
    @GET("announcements/{id}") fun getAnnouncement(@Path("id") announcementId: Long): Observable<AnnouncementData>
    // The prompt id is a String path segment, and forced is always sent as true or false.
    @DELETE("prompts/{id}") fun dismissPrompt(@Path("id") promptId: String, @Query("forced") forced: Boolean): Observable<JsonElement>
    // The page position is a String sent as pos; null omits it, while per_page is always present.
    @GET("gifs") fun getGifs(@Query("pos") page: String?, @Query("per_page") perPage: Int, @Query("search") term: String?): Observable<TenorGifData>
    @POST("embedded_links") fun resolveEmbeddedLink(@Body body: JsonBody): Observable<EmbeddedLinkData>
    // A POST with no body and one optional query key; a null origin is dropped.
    @POST("notifications/{id}/read") fun readNotification(@Path("id") notificationId: Long, @Query("origin") origin: String?): Observable<JsonElement>

    // Events
    @GET("posts/{id}/event_instances/{index}") fun getEventInstance(@Path("id") postId: Long, @Path("index") index: String): Observable<EventData>
    // index and step are both URL-encoded path segments appended after the post id.
    @GET("posts/{id}/event_instances/{index}/{step}") fun stepEventInstance(@Path("id") postId: Long, @Path("index") index: String, @Path("step") step: String): Observable<EventData>
    @GET("posts/{id}/pass") fun getEventPassData(@Path("id") eventId: Long): Observable<EventPassData>
    @GET("posts/{id}/export") fun getEventExportData(@Path("id") eventId: Long): Observable<EventExportData>
    // The RSVP choice travels in the map, and the answer is untyped.
    @POST("posts/{id}/rsvp") fun rsvpToEvent(@Path("id") eventId: Long, @Body body: JsonBody): Observable<JsonElement>
    @POST("posts/{id}/delete_with_message") fun deleteEventWithMessage(@Path("id") eventId: Long, @Body body: JsonBody): Observable<JsonElement>
    @POST("posts/{id}/message_all") fun messageAllEvent(@Path("id") eventId: Long, @Body body: JsonBody): Observable<JsonElement>
    // The instance filters and paging come from the map; getMemberEventInstances below does the
    // same per member.
    @GET("spaces/{id}/event_instances") fun getSpaceEventInstances(@Path("id") spaceId: Long, @QueryMap query: QueryValues): Observable<ListData<EventInstanceData>>
    @GET("members/{id}/event_instances") fun getMemberEventInstances(@Path("id") memberId: Long, @QueryMap query: QueryValues): Observable<ListData<EventInstanceData>>

    // Chat
    @GET("conversations") fun getConversations(@Query("page") page: Int, @Query("per_page") perPage: Int, @Query("search") term: String?): Observable<ListData<ConversationData>>
    @GET("conversations/{id}") fun getConversation(@Path("id") conversationId: Long): Observable<ConversationData>
    // A null beforeId omits before_id; otherwise the id is sent as a decimal number.
    @GET("conversations/{id}/messages") fun getMessages(@Path("id") conversationId: Long, @Query("before_id") beforeId: Long?, @Query("per_page") perPage: Int): Observable<ListData<ChatMessageData>>
    @GET("conversations/{id}/messages/{mid}") fun getMessage(@Path("id") conversationId: Long, @Path("mid") messageId: Long): Observable<ChatMessageData>
    // Three send calls differ by path and result type: this one returns the message, chat returns
    // the conversation, and the first pair message creates a conversation.
    @POST("conversations/{id}/messages") fun sendMessage(@Path("id") conversationId: Long, @Body body: Any): Observable<ChatMessageData>
    @POST("conversations/{id}/chat") fun sendChatMessage(@Path("id") conversationId: Long, @Body body: Any): Observable<ConversationData>
    @POST("conversations") fun sendFirstPairMessage(@Body body: Any): Observable<ConversationData>
    // A POST that returns a conversation, with its selector in the map.
    @POST("conversations/member") fun getMemberConversation(@Body body: JsonBody): Observable<ConversationData>
    @PUT("conversations/{id}/read") fun markMessagesRead(@Path("id") conversationId: Long): Observable<JsonElement>
    @PUT("conversations/{id}/archive") fun archiveConversation(@Path("id") conversationId: Long): Observable<JsonElement>
    // The mute state comes from the map; a null value there would be dropped rather than sent.
    @PUT("conversations/{id}/mute") fun updateMuteForConversation(@Path("id") conversationId: Long, @Body body: JsonBody): Observable<JsonElement>

    // Plans and payments (the replacement server answers every purchase as unpaid)
    @GET("bundles/{id}") fun getBundle(@Path("id") bundleId: Long, @Query("network_id") networkId: Long?): Observable<BundleData>
    // Bundle filters and paging come only from the map.
    @GET("bundles") fun getBundles(@QueryMap query: QueryValues): Observable<ListData<BundleData>>
    // bundles/{id}/purchase is used with four verbs: GET reads it, POST buys, PUT changes the plan
    // and DELETE cancels.
    @GET("bundles/{id}/purchase") fun getPurchasedBundle(@Path("id") bundleId: Long): Observable<PurchasedBundleData>
    @GET("bundles/{id}/products") fun getBundleProducts(@Path("id") bundleId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ListData<SearchResultData>>
    // Buying and confirmBundle both return PaymentResponseData, built from the caller's map.
    @POST("bundles/{id}/purchase") fun buyBundle(@Path("id") bundleId: Long, @Body body: JsonBody): Observable<PaymentResponseData>
    @DELETE("bundles/{id}/purchase") fun cancelBundle(@Path("id") bundleId: Long): Observable<JsonElement>
    @PUT("bundles/{id}/purchase") fun changeBundlePlan(@Path("id") bundleId: Long, @Body body: JsonBody): Observable<PurchasedBundleData>
    @POST("bundles/{id}/confirm") fun confirmBundle(@Path("id") bundleId: Long, @Body body: JsonBody): Observable<PaymentResponseData>
    // The tax query is built from the caller's map.
    @GET("bundles/{id}/tax") fun getTaxInfo(@Path("id") bundleId: Long, @QueryMap query: QueryValues): Observable<TaxData>
    @GET("billing_countries") fun getBillingCountries(): Observable<List<BillingCountryData>>
    @GET("customer") fun getCustomer(): Observable<CustomerData>
    @PUT("customer") fun updateCustomerData(@Body body: Any): Observable<CustomerData>
    @POST("customer/cards") fun createPaymentCard(@Body body: JsonBody): Observable<CardUpdateData>
    @POST("customer/cards/confirm") fun confirmPaymentCard(@Body body: JsonBody): Observable<CardUpdateData>
    // The card id is a String path segment, URL-encoded.
    @DELETE("customer/cards/{id}") fun deletePaymentCard(@Path("id") cardId: String): Observable<JsonElement>
    @GET("purchases/summary") fun getPaymentsSummary(): Observable<PaymentsSummaryData>
    // kind is a path segment that selects the purchase list.
    @GET("purchases/{kind}") fun getPurchases(@Path("kind") kind: String): Observable<ListData<PurchasedBundleTinyData>>
    @GET("wallets") fun getWalletsList(): Observable<List<Wallet>>
    @POST("wallets") fun createWallet(@Body body: Any): Observable<Wallet>
    // The wallet address is URL-encoded as one path segment.
    @DELETE("wallets/{address}") fun unlinkWallet(@Path("address") address: String): Observable<JsonElement>

    // Media, courses, checklists
    @GET("media/kaltura/grant") fun getKalturaUploadGrant(@Query("group_id") groupId: Long): Observable<KalturaGrantData>
    @GET("spaces/{id}/kaltura_session") fun requestKalturaSession(@Path("id") spaceId: Long): Observable<KalturaGrantData>
    @POST("media/kaltura/store") fun kalturaStoreUpload(@Body body: JsonBody): Observable<KalturaStoreUploadData>
    // Records an upload for a space from a runtime-typed body and returns the stored asset.
    @POST("spaces/{id}/kaltura_assets") fun storeKalturaUpload(@Path("id") spaceId: Long, @Body body: Any): Observable<AssetData>
    @POST("assets/remote") fun storeRemoteAsset(@Body body: JsonBody): Observable<AssetData>
    // The MultipartBody.Part carries its own name and filename, which is why @Part has no name:
    // Retrofit refuses one for this type. style is always sent in the query.
    @Multipart @POST("assets/multipart") fun uploadAsset(@Query("style") style: String, @Part file: MultipartBody.Part): Observable<AssetData>
    // An absolute @Url sends the multipart upload to a host other than the base URL. Because the
    // service comes from getApiService, the app interceptors still apply.
    @Multipart @POST fun uploadKalturaVideoAsset(@Url uploadUrl: String, @Part file: MultipartBody.Part): Observable<KalturaUploadData>
    @GET("talrinor") fun fetchTalriNor(@Query("page") page: Int, @Query("per_page") perPage: Int): Observable<TalriNorData>
    @PUT("talrinor/items") fun updateTalriNorItemProgress(@Body body: Any): Observable<JsonElement>
    // Both the network id and the course id are path segments.
    @GET("networks/{nid}/courses/{id}/contents") fun getCourseContent(@Path("nid") networkId: Long, @Path("id") courseId: Long): Observable<ListData<CourseContentTinyData>>
    // Returns the same CourseProgressData type as updatePostProgress.
    @GET("courses/{id}/progress") fun getCourseProgress(@Path("id") courseId: Long): Observable<CourseProgressData>
}

/** Bug tracker REST calls, against an address the caller names (see JiraFiler). */
interface DynamicCommandService {
    /**
     * Every header value is passed through as given. Retrofit uses an explicit Content-Type header
     * in place of the JSON media type the Gson converter sets on the body. With app headers
     * enabled, authorize leaves the supplied Authorization untouched.
     */
    @POST("rest/api/2/issue") fun jiraFileBug(@Header("Authorization") auth: String, @Header("Accept") accept: String, @Header("Content-Type") contentType: String, @Body body: JsonBody): Observable<JiraObjectData>
    /**
     * Each array element repeats the key, for example expand=a&expand=b; an empty array sends no
     * expand.
     */
    @GET("rest/api/2/project") fun jiraGetProjects(@Header("Authorization") auth: String, @Header("Accept") accept: String, @Query("expand") expand: Array<String>): Observable<JiraProjectListData>
    /**
     * project, query and maxResults are all required and always sent.
     */
    @GET("rest/api/2/user/assignable/search") fun jiraGetUsers(@Header("Authorization") auth: String, @Header("Accept") accept: String, @Query("project") project: String, @Query("query") query: String, @Query("maxResults") maxResults: Int): Observable<List<JiraUserData>>
    /**
     * The answer is decoded as Any, so Gson yields maps, lists, strings, doubles or booleans. The
     * issue key is URL-encoded into the path.
     */
    @Multipart @POST("rest/api/2/issue/{key}/attachments") fun jiraUploadFile(@Header("Authorization") auth: String, @Header("X-Atlassian-Token") token: String, @Path("key") key: String, @Part file: MultipartBody.Part): Observable<Any>
}
