/*
 * Holds the parsed state of one deep link: numeric IDs and string fields taken from the matched
 * path, the raw query map, the reflective handler to run, and the success and error callbacks. A
 * Builder gathers these values, and build() copies them into a new context. build() also copies
 * the bundle_token query value into the shared companion bundleToken and joins any wildcard
 * capture into wildcardPath. invokeHandler() calls the target static method with the context, and
 * the handler reports back through signalSuccess or signalError; replaceCallbacks can swap those
 * callbacks first. IDs default to -1 and strings to empty, which the has* checks read as absent.
 */
package com.syrino.android.app.navigation.deeplink

import app.dispatch.InviteTokenFetcher
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.InviteData
import com.syrino.android.extensions.empty
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ChainedExecutor
import timber.log.Timber
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class DeepLinkContext private constructor(val originalUri: String,
                                          private val targetMethod: Method,
                                          private val userSessionRequired: Boolean)
{
    companion object
    {
        // One value shared by every context in the process. Each build() overwrites it, with an
        // empty string when the link has no bundle_token, so it always reflects the most recently
        // built link.
        var bundleToken: String = String.empty()
            set(value) {
                Timber.d("Setting bundle token '$field' -> '$value'")
                field = value
            }

        @JvmStatic
        val bundleTokenOrNull: String? get() = if (hasBundleToken()) bundleToken else null

        fun hasBundleToken(): Boolean = !bundleToken.isBlank()

        fun clearBundleToken()
        {
            Timber.d("Clearing bundle token '$bundleToken'")
            bundleToken = String.empty()
        }
    }

    //-------------------------------Query and Path Fields--------------------------------------------------------------

    val hasNetworkId: Boolean get() = networkId > -1L
    /**
     * Like hasNetworkId, these count any value above -1 as present, so an explicit 0 is present
     * but -5 is absent; collectionId has no such check.
     */
    val hasSpaceId: Boolean get() = spaceId > -1L
    val hasBundleId: Boolean get() = bundleId > -1L
    val hasUserId: Boolean get() = userId > -1L
    val hasPostId: Boolean get() = postId > -1L
    val hasCommentId: Boolean get() = commentId > -1L
    val hasAnnouncementId: Boolean get() = announcementId > -1L
    val hasNotificationId: Boolean get() = notificationId > -1L
    val hasAmbassadorLevelId: Boolean get() = ambassadorLevelId > -1L
    /**
     * The string flags treat whitespace-only values as absent, the same as empty.
     */
    val hasTabType: Boolean get() = !tabType.isBlank()
    val hasPostType: Boolean get() = !postType.isBlank()
    val hasPinnedType: Boolean get() = !pinnedType.isBlank()

    /**
     * Maps each query name to all of its values, though every getter below reads only the first.
     * build() replaces it with the builder's own map reference.
     */
    private var queryFields: HashMap<String, List<String>> = HashMap()

    //------------------------------- RouteParams----------------------------------------------------------------------

    var networkId = -1L
        /**
         * Each ID is written only by Builder.build() and stays -1 unless the builder received a
         * value for that field name.
         */
        private set
    var spaceId = -1L
        private set
    var collectionId = -1L
        private set
    var bundleId = -1L
        private set
    var userId = -1L
        private set
    var postId = -1L
        private set
    var commentId = -1L
        private set
    var announcementId = -1L
        private set
    var notificationId = -1L
        private set
    var ambassadorLevelId = -1L
        private set

    var tabType = String.empty()
        private set
    var postType = String.empty()
        private set
    var pinnedType = String.empty()
        private set
    /**
     * Stays empty when the wildcard capture list is empty; otherwise it holds the captured
     * segments joined by UrlUtil.concatenatePaths.
     */
    var wildcardPath = String.empty()
        private set

    private var wildcardCapture: ArrayList<String> = ArrayList()

    //------------------------------- Navigation Flow ------------------------------------------------------------------

    private lateinit var onSuccess: MNAction
    /**
     * Declared lateinit, but build() always assigns both callbacks, and the private constructor
     * leaves build() as the only way to create a context.
     */
    private lateinit var onError: MNConsumer<CommandError>

    //----------------------------------------------------------------------------------------------------------------

    var inviteData = InviteData()

    /**
     * Removing the key makes hasInviteTokenParam false, so a later fetchRelevantData queues no
     * second invite fetch; inviteData is reset to a fresh empty instance.
     */
    fun clearInviteToken()
    {
        queryFields.remove("invite_token")
        inviteData = InviteData()
    }

    /**
     * After this, hasMuatParam is false and getMuatParam returns null.
     */
    fun clearMuat()
    {
        queryFields.remove("muat")
    }

    /**
     * Queues the invite token fetch only when the invite_token key is present and networkId is
     * set; otherwise the executor runs with no tasks. onComplete serves as the success callback,
     * and the error lambda also runs it, so the caller continues whether the fetch succeeds or
     * fails.
     */
    fun fetchRelevantData(onComplete: MNAction)
    {
        ChainedExecutor()
            .apply {
                if (hasInviteTokenParam() && hasNetworkId)
                    addTask(ChainedExecutor.ChainedTask("Invite Token Fetch", false, InviteTokenFetcher(this@DeepLinkContext)))
            }
            .execute(onComplete) { onComplete.run() }
    }

    fun getAmbassadorLevelIdParam(): Long {
        // A missing key, an empty value list, or a non-numeric value such as "abc" all fall back
        // to -1.
        return queryFields["level_id"]?.firstOrNull()?.toLongOrNull() ?: -1L
    }

    fun getBundleTokenParam(): String = queryFields["bundle_token"]?.firstOrNull() ?: String.empty()

    fun getInstanceIndexParam(): String = queryFields["instance_index"]?.firstOrNull() ?: String.empty()

    /**
     * The has*Param checks below test only for the key, so a key with an empty value list reports
     * true while this getter returns "".
     */
    fun getInviteTokenParam(): String = inviteTokenParamOrNull ?: String.empty()

    val inviteTokenParamOrNull: String? get() = queryFields["invite_token"]?.firstOrNull()

    fun getMuatParam(): String? = queryFields["muat"]?.firstOrNull()

    fun getNotificationIdParam(): Long {
        return queryFields["notification_id"]?.firstOrNull()?.toLongOrNull() ?: -1L
    }

    fun getOriginMethodParam(): String {
        return queryFields["origin_method"]?.firstOrNull() ?: String.empty()
    }

    val referralTokenParamOrNull: String? get() = queryFields["referral_token"]?.firstOrNull()

    val searchParam: String get() {
        return queryFields["term"]?.firstOrNull() ?: String.empty()
    }

    fun hasBundleTokenParam(): Boolean
    {
        return !getBundleTokenParam().isBlank()
    }

    /**
     * Presence checks look only at the key, not at whether the value is usable.
     */
    fun hasInstanceIndexParam(): Boolean = queryFields.containsKey("instance_index")

    fun hasInviteTokenParam(): Boolean = queryFields.containsKey("invite_token")

    fun hasMuatParam(): Boolean = queryFields.containsKey("muat")

    fun hasNotificationIdParam(): Boolean = queryFields.containsKey("notification_id")

    fun hasOriginMethodParam(): Boolean = queryFields.containsKey("origin_method")

    fun hasReferralTokenParam(): Boolean = queryFields.containsKey("referral_token")

    /**
     * A handler that throws is wrapped by reflection in InvocationTargetException, which becomes a
     * deepLinkFailure through signalError and is also logged to the server. IllegalAccessException
     * is not caught and reaches the caller.
     */
    @Throws(IllegalAccessException::class)
    fun invokeHandler()
    {
        try {
            Timber.d("Invoking Handler ${targetMethod.name}()")
            // Handlers are static methods taking this context as their only argument
            targetMethod.invoke(null, this)
        } catch (ex: InvocationTargetException) {
            Timber.e("Deep Link handler crashed: %s", ex.message)
            signalError(CommandError.deepLinkFailure())
        }
    }

    /**
     * Exact, case-sensitive match, so "Welcome" returns false.
     */
    fun pinnedTypeAsWelcome(): Boolean {
        return pinnedType == "welcome"
    }

    /**
     * Whichever pair is set when the handler signals receives the outcome, which lets a later
     * stage take over the result.
     */
    fun replaceCallbacks(onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        Timber.d("Replacing Success and Error Callbacks...")
        this.onSuccess = onSuccess
        this.onError = onError
    }

    fun requiresUserSession(): Boolean = userSessionRequired

    fun signalSuccess()
    {
        Timber.d("Signaling Success")
        onSuccess.run()
    }

    /**
     * Unlike signalError(error), this overload sends no server log.
     */
    fun signalError()
    {
        Timber.d("Signaling Generic Error")
        onError.accept(CommandError.deepLinkFailure())
    }

    /**
     * Sends the original URI and the error message to Analytics before forwarding the error, so
     * every handler failure routed here leaves a server record.
     */
    fun signalError(error: CommandError)
    {
        Timber.d("Signaling Command Error: $error")
        Analytics.sendServerLog("deep_link_error", "Failed to handle deep link: $originalUri, ${error.message}")
        onError.accept(error)
    }

    /**
     * Also true when both are -1, meaning neither ID was set.
     */
    fun spaceIdSameAsNetworkId(): Boolean {
        return networkId == spaceId
    }

    //-------------------------------Builder----------------------------------------------------------------------------

    class Builder(private val originalUri: String)
    {
        /**
         * build() throws UninitializedPropertyAccessException if this is never assigned. The
         * JvmName setter keeps the property setter from clashing with setTargetMethod on the JVM.
         */
        @set:JvmName("assignTargetMethod")
        lateinit var targetMethod: Method
        /**
         * Passed to the context as userSessionRequired, which requiresUserSession() returns;
         * defaults to true.
         */
        @set:JvmName("assignAppReadyState")
        var appReadyState: Boolean = true

        /**
         * No-op defaults mean a context built without handlers signals into nothing instead of
         * failing.
         */
        private var successHandler: MNAction = MNAction { }
        private var errorHandler: MNConsumer<CommandError> = MNConsumer { }
        /**
         * Passed to the context by reference and not copied, so later changes to this map appear
         * in the built context.
         */
        @set:JvmName("assignQueryFields")
        var queryFields: HashMap<String, List<String>> = HashMap()
        @set:JvmName("assignWildcardCapture")
        var wildcardCapture: ArrayList<String> = ArrayList()

        private var networkId: Long = -1L
        private var spaceId: Long = -1L
        private var collectionId: Long = -1L
        private var bundleId: Long = -1L
        private var userId: Long = -1L
        private var postId: Long = -1L
        private var commentId: Long = -1L
        private var announcementId: Long = -1L
        private var notificationId: Long = -1L
        private var ambassadorLevelId: Long = -1L
        private var tabType = String.empty()
        private var postType = String.empty()
        private var pinnedType = String.empty()

        fun build(): DeepLinkContext
        {
            // appReadyState fills the constructor's userSessionRequired slot.
            val context = DeepLinkContext(originalUri, targetMethod, appReadyState)
            context.networkId = networkId
            context.spaceId = spaceId
            context.collectionId = collectionId
            context.bundleId = bundleId
            context.userId = userId
            context.postId = postId
            context.commentId = commentId
            context.announcementId = announcementId
            context.notificationId = notificationId
            context.ambassadorLevelId = ambassadorLevelId
            context.tabType = tabType
            context.postType = postType
            context.pinnedType = pinnedType
            context.queryFields = queryFields

            // A side effect on shared state: building any context resets the global token to this
            // link's bundle_token, or to empty if the link has none.
            DeepLinkContext.bundleToken = context.getBundleTokenParam()

            context.wildcardCapture = wildcardCapture
            // Skipping the join leaves wildcardPath as an empty string for links with no captured
            // segments.
            if (!wildcardCapture.isEmpty())
                context.wildcardPath = UrlUtil.concatenatePaths(*wildcardCapture.toTypedArray())

            context.onSuccess = successHandler
            context.onError = errorHandler

            return context
        }

        fun setAppReadyState(flag: Boolean)
        {
            appReadyState = flag
        }

        fun setErrorHandler(handler: MNConsumer<CommandError>)
        {
            errorHandler = handler
        }

        fun setPathField(field: String, value: Long)
        {
            // The name is trimmed of DeepLinkRouter.FIELD_TRIM characters before matching. Names
            // that match no branch, including string-field names, are silently ignored.
            when (field.trim(*DeepLinkRouter.FIELD_TRIM.toCharArray()))
            {
                "network_id" ->
                {
                    networkId = value
                }

                "space_id" ->
                {
                    spaceId = value
                }

                "user_id" ->
                {
                    userId = value
                }

                "post_id" ->
                {
                    postId = value
                }

                "comment_id" ->
                {
                    commentId = value
                }

                "announcement_id" ->
                {
                    announcementId = value
                }

                "collection_id" ->
                {
                    collectionId = value
                }

                "bundle_id" ->
                {
                    bundleId = value
                }

                "notification_id" ->
                {
                    notificationId = value
                }

                "level_id" ->
                {
                    ambassadorLevelId = value
                }
            }
        }

        fun setPathField(field: String, value: String)
        {
            // Only these three names are recognised here; an ID name such as "post_id" passed with
            // a string value is dropped.
            when (field.trim(*DeepLinkRouter.FIELD_TRIM.toCharArray()))
            {
                "tab_type" ->
                {
                    tabType = value
                }

                "post_type" ->
                {
                    postType = value
                }

                "pinned_type" ->
                {
                    pinnedType = value
                }
            }
        }

        fun setQueryFields(fields: HashMap<String, List<String>>)
        {
            // Replaces the map reference; entries are not merged with any earlier map.
            this.queryFields = fields
        }

        fun setSuccessHandler(handler: MNAction)
        {
            successHandler = handler
        }

        fun setTargetMethod(method: Method)
        {
            targetMethod = method
        }

        fun setWildcardCapture(capture: ArrayList<String>)
        {
            // build() joins this list into wildcardPath only when it is non-empty.
            wildcardCapture = capture
        }
    }
}
