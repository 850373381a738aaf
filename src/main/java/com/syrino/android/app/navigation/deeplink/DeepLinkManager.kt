package com.syrino.android.app.navigation.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri

import app.dispatch.DeepLinkSessionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.isNumeric
import com.syrino.android.models.utils.KeyedTree
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.ui.dialogs.LoadingDialog

import io.branch.referral.Branch

import java.lang.reflect.Method
import java.util.Date

import timber.log.Timber

/**
 * Handles resolving deep links into fully resolved [DeepLinkContext] contexts as well as validating and
 * deferring these links as needed.
 */
object DeepLinkManager {
	private val routeTree = KeyedTree<String, LinkNodeEntry>("root", null)

	/**
	 * Starts at 0, which isBlocked treats as blocking, so no link is handled until init has bound
	 * all routes and set state 1. States 1 and 4 (deferred) accept new links; 0, 2, 3 and 5 reject
	 * them.
	 */
	@DeepLinkState
	@JvmStatic
	var currentState: Int = 0
		private set
	@JvmField
	var deferredLink: DeepLinkContext? = null
	/** a time stamp representing the time the last link was handled */
	var lastLinkHandled = 0L
		private set


	/** whether or not a link is blocking further attempts */
	@JvmStatic
	val isBlocked get() = currentState.isEqualAny(0, 2, 3, 5)
	/** whether or not the manager is ready for a deep link */
	@JvmStatic
	val isReady get() = currentState == 1
	/** whether or not there is a deferred link */
	@JvmStatic
	val hasDeferredLink get() = deferredLink != null
	/** whether or not the deferred link, if any, requires a user session */
	@JvmStatic
	val deferredLinkRequiresSession get() = deferredLink?.requiresUserSession() ?: false

	@JvmStatic
	fun handleDeferredLink(onResult: MNConsumer<DeepLinkResult>, showSpinner: Boolean = false, showError: Boolean = true) {
		if (deferredLink == null) {
			Timber.w("There is no pending deferred link to execute.")
			MNCallback.safeInvoke(onResult, DeepLinkResult.nothingDeferred())
			return
		}

		Timber.d("Handling Deferred Deep Link: %s", deferredLink!!.originalUri)
		if (isBlocked) {
			Timber.w("Deep Link Manager blocked from processing deferred links.")
			MNCallback.safeInvoke(onResult, DeepLinkResult.busy())
			return
		}

		if (shouldDefer(deferredLink!!)) {
			setCurrentState(4)
			MNCallback.safeInvoke(onResult, DeepLinkResult.deferred())
			return
		}

		lastLinkHandled = Date().time
		if (showSpinner) LoadingDialog.showDark()
		deferredLink!!.replaceCallbacks(
			MNAction {
				if (showSpinner) LoadingDialog.close()
				MNCallback.safeInvoke(onResult, DeepLinkResult.success())
			},
			MNConsumer { e ->
				if (showSpinner) LoadingDialog.close()
				if (showError) {
					Timber.e("Deferred Deep Link failed: %s", e)
				}
				MNCallback.safeInvoke(onResult, DeepLinkResult.endpointError(e))
			}
		)
		// deferredLink is read again inside the callback because it may have been cleared while
		// data was loading. In that case the link is dropped silently.
		deferredLink?.fetchRelevantData {
			deferredLink?.let { processLink(it) }
		}
	}

	/**
	 * Takes in and handles processing a deep link, optionally showing a spinner and errors.
	 *
	 * @return whether the link was accepted for processing
	 */
	@JvmStatic
	@JvmOverloads
	fun handleLink(
		uri: String?,
		showSpinner: Boolean = false,
		showError: Boolean = true,
		clearDeferred: Boolean = true,
	): Boolean {
		lastLinkHandled = Date().time
		if (showSpinner) LoadingDialog.showDark()
		return handleLink(uri, clearDeferred, MNConsumer<DeepLinkResult> { result ->
			LoadingDialog.close()
			if (showError && !result.isSuccess) {
				Timber.e("Deep Link failed: %s", result)
			}
		})
	}


	//region --- Core Methods
	@JvmStatic
	fun handleLink(
		uri: String?,
		clearDeferred: Boolean,
		onResult: MNConsumer<DeepLinkResult>
	): Boolean {
		lastLinkHandled = Date().time
		Timber.d("Handling Deep Link URI: %s", uri)

		// Checked before clearing, so a deferred link survives calls made while the app is in an
		// error state.
		if (App.isErrorState || App.isFailedState) {
			Timber.w("Unable to process any deep links when the application is in an error state.")
			MNCallback.safeInvoke(onResult, DeepLinkResult.appError())
			return false
		}

		// Clearing happens before the busy check, so a call that is then rejected as busy can
		// still have discarded the deferred link.
		if (hasDeferredLink && clearDeferred) {
			Timber.d("Caller Clearing Deferred Link!")
			clearDeferredLink()
		}

		if (isBlocked) {
			Timber.w("Deep Link Manager blocked from processing any new links.")
			MNCallback.safeInvoke(onResult, DeepLinkResult.busy())
			return false
		}

		val blueprintBuilder = resolveLink(uri)
			?.apply {
				// Both open the manager to the next link (state 1), then report to onResult.
				setSuccessHandler(app.callbacks6.SwitchingAction(onResult, 1))
				@Suppress("UNCHECKED_CAST")
				setErrorHandler(app.dialogs.ResultConsumer(onResult as MNConsumer<Any?>, 1))
			}

		if (blueprintBuilder == null) {
			Timber.w("Deep Link could not be resolved.")
			MNCallback.safeInvoke(onResult, DeepLinkResult.unresolved())
			return false
		}

		val context = blueprintBuilder.build()
		// A deferred link still counts as accepted. State 4 does not block, so a later call with
		// clearDeferred replaces this link.
		if (shouldDefer(context)) {
			deferredLink = context
			setCurrentState(4)
			MNCallback.safeInvoke(onResult, DeepLinkResult.deferred())
			return true
		}

		setCurrentState(3)
		context.fetchRelevantData {
			processLink(context)
		}
		return true
	}

	/**
	 * Resolves the given URI against the route tree.
	 *
	 * @return a builder targeting the matching handler, or null if the link could not be resolved
	 */
	private fun resolveLink(uri: String?): DeepLinkContext.Builder? {
		Timber.d("Resolving Deep Link: $uri")
		uri ?: return null

		val parsedUri = Uri.parse(uri)

		return DeepLinkContext.Builder(uri).apply {
			// Grab all the query params ([key]=[value]) so that block handlers can use them.
			queryFields = HashMap<String, List<String>>().apply {
				parsedUri.queryParameterNames.forEach {
					put(it, parsedUri.getQueryParameters(it))
				}
			}

			val resolvedPathSegments = parsedUri.pathSegments.toMutableList().apply {
				Timber.d("Path segments before web link/hosts check: $this")

				// Resolve web links using the old style app link prefix
				if (parsedUri.path!!.startsWith("/app/8/")) {
					Timber.d("Removing App Link Prefix (Old Style)")
					removeAt(0)
					removeAt(0)
				}
				// Resolve links using the new style app link prefix
				else if (parsedUri.path!!.startsWith("/8/")) {
					Timber.d("Removing App Link Prefix (New Style)")
					removeAt(0)
				}
				// Else attempt to resolve the host and add it as a path ([scheme]://[host]...)
				else if (!parsedUri.host.isNullOrBlank()) {
					Timber.d("Not a web link, adding host: ${parsedUri.host}")
					add(0, parsedUri.host!!)
				}
			}
			Timber.d("Parsed Path Segments: $resolvedPathSegments")

			// Traverse the parsed path segments to determine the target handler
			var currentPathSegment = routeTree.root
			val wildcardSegment = ArrayList<String>()
			var skipRest = false

			// Matching order per segment is literal child, then numeric ID field, then string
			// field, then wildcard. After a wildcard, every remaining segment is captured
			// verbatim.
			for (pathSegment in resolvedPathSegments) {
				if (skipRest) {
					wildcardSegment.add(pathSegment)
					continue
				}

				if (currentPathSegment.hasChild(pathSegment)) {
					currentPathSegment = currentPathSegment.getChild(pathSegment)!!
				}
				else if (currentPathSegment.hasAnyChild(*DeepLinkRouter.ALL_ID_FIELDS)
						&& pathSegment.isNumeric) {
					val id = currentPathSegment.findAnyChildrenKeys(*DeepLinkRouter.ALL_ID_FIELDS).first()
					// isNumeric can accept digits too long for a Long. toLongOrNull then returns
					// null and the whole link is rejected.
					val numericId = pathSegment.toLongOrNull()
					if (numericId == null) {
						Timber.w("Path segment \"$pathSegment\" expected numeric value but could not be parsed")
						return null
					}
					setPathField(id, numericId)
					currentPathSegment = currentPathSegment.getChild(id)!!
				}
				else if (currentPathSegment.hasAnyChild(*DeepLinkRouter.ALL_STRING_FIELDS)) {
					val id = currentPathSegment.findAnyChildrenKeys(*DeepLinkRouter.ALL_STRING_FIELDS).first()
					setPathField(id, pathSegment)
					currentPathSegment = currentPathSegment.getChild(id)!!
				}
				else if (currentPathSegment.hasChild("*")) {
					currentPathSegment = currentPathSegment.getChild("*")!!
					wildcardSegment.add(pathSegment)
					skipRest = true
				}
				else {
					Timber.w("Deep Link segment \"$pathSegment\" did not match any known path node")
					return null
				}
			}

			// A path ending on a node without a handler falls back to an optional-field child
			// first, then a "*" child.
			if (currentPathSegment.value == null) {
				val optionalKeys = currentPathSegment.findAnyChildrenKeys(*DeepLinkRouter.ALL_OPTIONAL_FIELDS)
				if (optionalKeys.isNotEmpty()) {
					val firstItem = optionalKeys.first()
					Timber.d("Found node \"${currentPathSegment.key}\" with optional field \"$firstItem\"")
					currentPathSegment = currentPathSegment.getChild(firstItem)!!
				}
				else if (currentPathSegment.hasChild("*")) {
					Timber.d("Found node \"${currentPathSegment.key}\" with wildcard field")
					currentPathSegment = currentPathSegment.getChild("*")!!
				}
				else {
					Timber.w("Deep Link path did not resolve to an actionable handler")
					return null
				}
			}

			this.targetMethod = currentPathSegment.value!!.method
			this.appReadyState = currentPathSegment.value!!.requireSession
			// Only set when a wildcard matched mid-path. Falling back to "*" at the end leaves
			// wildcardCapture unset.
			if (skipRest) {
				wildcardCapture = wildcardSegment
			}
		}
	}

	@Throws(IllegalAccessException::class)
	fun processLink(blueprintBuilder: DeepLinkContext) {
		lastLinkHandled = Date().time

		// Stash the bundle token if available so later requests can carry it.
		if (blueprintBuilder.hasBundleTokenParam()) {
			DeepLinkContext.bundleToken = blueprintBuilder.getBundleTokenParam()
		}

		if (blueprintBuilder.hasNetworkId) {
			// The link has a Mobile User Access Token (MUAT), so a new app session has to be established first.
			if (blueprintBuilder.hasMuatParam()) {
				Timber.d("Deep Link has an Mobile User Access Token. Deferring and attempting authentication...")
				// State 5 blocks both new links and handleDeferredLink. The link stays in
				// deferredLink until session activation moves the state on.
				setCurrentState(5)
				deferredLink = blueprintBuilder
				AppSession.activateSessionWithMuat(
					MBApplication.getMainActivity(),
					blueprintBuilder.networkId,
					blueprintBuilder.getMuatParam()!!,
					DeepLinkSessionConsumer(blueprintBuilder, 0)
				)
				return
			}
			// Not the current network, switch over and defer this link. A link that needs no session
			// runs in the network being signed into, as it stands.
			if (!Network.isCurrent(blueprintBuilder.networkId)
				&& !(!blueprintBuilder.requiresUserSession() && Network.hasIntermediate() && Network.intermediate().id == blueprintBuilder.networkId)) {
				Timber.d("Deep Link targets a different network. Deferring and attempting switch...")
				// State 4 does not block, so handleDeferredLink can run this link once the switch
				// completes.
				setCurrentState(4)
				deferredLink = blueprintBuilder
				// The result goes on: the network's session opens, or its saved copy is switched to, or its sign-up begins.
				AppSession.activateSession(MBApplication.getMainActivity(), blueprintBuilder.networkId,
					DeepLinkSessionConsumer<AppSessionResult>(blueprintBuilder, 0))
				return
			}
		}
		else if (blueprintBuilder.hasMuatParam()) {
			Timber.w("Deep Link came has a Mobile User Access Token, but no network ID!")
			// Dropping the MUAT means shouldDefer no longer lets this link skip the session check.
			blueprintBuilder.clearMuat()
		}

		if (blueprintBuilder.hasNotificationIdParam()) {
			Timber.d("Deep Link came with a Notification ID.")
			// This call is not awaited. The handler below runs whether or not the notification
			// read succeeds.
			NetworkPresenter.readNotification(
				FragmentNavigator.getCurrentFragment(),
				blueprintBuilder.getNotificationIdParam(),
				blueprintBuilder.getOriginMethodParam(),
				{ Timber.d("Notification read for link: %s", blueprintBuilder.originalUri) }
			) {
				Timber.w("Unable to read notification for link: %s", blueprintBuilder.originalUri)
			}
		}

		Timber.d("Invoking Link Handler...")
		blueprintBuilder.invokeHandler()
		// This only resets the state to 1 when a deferred link exists. It is skipped entirely in
		// states 0 and 2.
		clearDeferredLink()
	}

	fun shouldDefer(blueprintBuilder: DeepLinkContext): Boolean {
		val appState = App.currentState
		// Order matters here. Not-ready and error app states defer before any token is considered,
		// and MUAT, invite or referral tokens bypass the user-session requirement.
		val defer = when {
			appState == 0 || appState == 1 || appState == 2 -> {
				Timber.d("Deferring: Application not ready yet.")
				true
			}
			appState == 888 || appState == 999 -> {
				Timber.w("Deferring: Application is in an error state (implementation error).")
				true
			}
			blueprintBuilder.hasMuatParam() -> {
				Timber.d("No Deferral: Link has a MUAT Available...")
				false
			}
			blueprintBuilder.hasInviteTokenParam() -> {
				Timber.d("No Deferral: Link has an Invite Token Available...")
				false
			}
			blueprintBuilder.hasReferralTokenParam() -> {
				Timber.d("No Deferral: Link has a Referral Token Available...")
				false
			}
			blueprintBuilder.requiresUserSession() && !AppSession.isLoggedIn() -> {
				Timber.d("Deferred: Link requires user session, but no user session is available yet.")
				true
			}
			else -> {
				Timber.d("No Deferral: All checks passed. Link allowed to run right now.")
				false
			}
		}

		return defer
	}

	fun clearAndReset() {
		LoadingDialog.close()
		setCurrentState(1)
		clearDeferredLink()
	}
	//endregion


	//region --- Deferred Link Handling
	@JvmStatic
	fun clearDeferredLink() {
		// 0 is the uninitialized state and 2 means a Branch session is pending. A deferred link
		// cannot be cleared in either one.
		if (currentState.isEqualAny(0, 2)) {
			Timber.w("Clear Blocked: Invalid Manager State: ${DeepLinkState.getDisplayString(currentState)}")
			return
		}
		else if (hasDeferredLink) {
			Timber.d("Clearing deferred link: %s", deferredLink!!.originalUri)
			deferredLink = null
			setCurrentState(1)
		}
	}
	//endregion


	//region --- Miscellaneous
	fun setCurrentState(@DeepLinkState value: Int) {
		Timber.d("State Change: [${DeepLinkState.getDisplayString(currentState)}] --> [${DeepLinkState.getDisplayString(value)}]")
		currentState = value
	}

	/**
	 * True for 5000 ms inclusive after the last handled link. For example, a link handled at
	 * t=10000 keeps the cooldown active through t=15000.
	 */
	@JvmStatic
	val isCoolDownActive get() = (Date().time - lastLinkHandled) <= 5000L


	@JvmStatic
	fun tryHandlingLink(activity: Activity, intent: Intent) {
		Timber.d("Attempting to handle Deep Link from Intent...")

		// Return (skip) if the data or extras are completely empty (nothing provided)
		if (intent.data == null && !intent.hasExtra("link")) {
			Timber.d("Intent Data/Extras Empty. There was no Deep Link to handle.")
			return
		}
		else if (isBlocked) {
			Timber.d("Deep Link Manager is currently processing another link.")
			return
		}

		Timber.d("Trying to handle Intent as Branch IO Link (First)...")
		// The "link" extra takes precedence over the intent data URI; a handled link is removed from the intent.
		val handler = app.dispatch.UiActionRunnable(intent, 0)

		val uri = intent.data
		// Only links with a link_click_id query go through Branch first. State 2 blocks other
		// links until the Branch listener resets it to 1. That listener ignores both of its
		// arguments, so it resets the state and runs the link even when Branch reports an error.
		val needsBranchNavigationProcessing = (uri != null) && UrlUtil.hasUrlQuery(uri.toString(), "link_click_id", true)

		when {
			needsBranchNavigationProcessing -> {
				setCurrentState(2)
				Branch.getInstance().initSession(Branch.BranchReferralInitListener { _, _ ->
					setCurrentState(1)
					MNCallback.safeInvoke(handler)
				}, intent.data, activity)
			}
			else -> MNCallback.safeInvoke(handler)
		}
	}
	//endregion


	private fun bindRoute(method: Method, link: MNDeepLink) {
		Timber.d("Binding handler ${method.name}() to path: ${link.value}")
		// Method.parameterCount only exists on API 26 and above, so older devices skip this check.
		if (OsUtil.isOreoOrAbove()) {
			// Invalid signatures are only reported, the route is still bound.
			if (method.parameterCount != 1 || method.parameterTypes.first() != DeepLinkContext::class.java) {
				Timber.e("Invalid link handler method signature!")
			}
		}

		var currentParent = routeTree.root
		// Each piece becomes a node key verbatim, and field placeholder names from DeepLinkRouter
		// become field nodes. A leading "/" in the annotation would create an empty-string key.
		for (path in link.value.split("/")) {
			if (!currentParent.hasChild(path)) {
				currentParent.putChild(path, null)
				currentParent = currentParent.getChild(path)!!
				continue
			}
			// Prevents the case where we have 2 different routes that differ in their path fields ONLY
			val otherIdFields = DeepLinkRouter.ALL_ID_FIELDS.filter { it != path }.toTypedArray()
			if (currentParent.hasAnyChild(*otherIdFields) && path.isEqualAny(*DeepLinkRouter.ALL_ID_FIELDS)) {
				Timber.e("Could not bind route! Ambiguous field segment conflicts with existing value segment!")
				return
			}
			val otherStringFields = DeepLinkRouter.ALL_STRING_FIELDS.filter { it != path }.toTypedArray()
			if (currentParent.hasAnyChild(*otherStringFields) && path.isEqualAny(*DeepLinkRouter.ALL_STRING_FIELDS)) {
				Timber.e("Could not bind route! Ambiguous field segment conflicts with existing type segment!")
				return
			}

			currentParent = currentParent.getChild(path)!!
		}

		// Prevents the case where we map 2 different functions to the same path/url
		if (currentParent.value != null) {
			Timber.e("Could not bind route! Ambiguous path matches with an existing path")
			return
		}
		currentParent.value = LinkNodeEntry(method, link.requiresUserSession)
	}

	/**
	 * Represents an entry item for each link node
	 */
	internal data class LinkNodeEntry(val method: Method, val requireSession: Boolean) {
		override fun toString() = "LinkNodeEntry(method=$method, requireSession=$requireSession)"
	}

	//region --- Initialization Methods
	init {
		run initDeepLinkMethods@ {
			Timber.d("Initializing Deep Link Mapping...")

			val classMethods = DeepLinkRouter::class.java.declaredMethods
			for (method in classMethods) {
				for (ann in method.annotations) {
					if (ann is MNDeepLink) {
						bindRoute(method, ann)
					}
				}
			}

			// Opens the manager to links only after every route is bound.
			setCurrentState(1)
		}
	}
	//endregion

}
