/*
 * Handles the result of starting a Branch referral session and a keyboard "next" action, each by
 * casting owner to the type it needs. When the session returns params without an error, the
 * marketing data is stored and the deep link path is read. The path has its MUAT removed unless
 * the match is guaranteed, and it is handed to DeepLinkManager when a Branch link was clicked.
 * Every other path invokes the owner MNAction through MNCallback.safeInvoke: no click, bad JSON,
 * an error, or null params.
 */
package app.analytics

import android.view.inputmethod.EditorInfo
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.models.MarketingInfo
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragmentModel
import com.syrino.android.models.utils.UrlUtil

import io.branch.referral.Branch
import io.branch.referral.BranchError

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class DeepLinkCallbacks(val owner: Any) : BreadcrumbSource, Branch.BranchReferralInitListener,
    MNTriResponder<Any?, Any?, Any?, Any?> {
    override fun onInitFinished(jSONObject: JSONObject?, branchError: BranchError?) {
        // The cast runs before any check, so owner must be an MNAction even when the session
        // failed.
        val mNAction = owner as MNAction
        if (jSONObject != null && branchError == null) {
            try {
                // Runs before the path is read, so the marketing params are kept even if reading
                // "$deeplink_path" fails below.
                MarketingInfo.getInstance().handleBranchIOParams(jSONObject)
                // getString throws JSONException if the key is missing, which goes to the catch
                // and falls back to the owner action.
                val string = jSONObject.getString("\$deeplink_path")
                Timber.Forest.d("Handling Branch IO link: $string, referring params: $jSONObject")
                var str = string
                // A missing "+match_guaranteed" flag counts as false, so the MUAT is removed.
                if (!jSONObject.optBoolean("+match_guaranteed", false)) {
                    Timber.Forest.d("Removing MUAT from Branch IO link because match wasn't guaranteed")
                    str = UrlUtil.removeMuat(string)
                }
                if (jSONObject.optBoolean("+clicked_branch_link", false)) {
                    DeepLinkManager.setCurrentState(1)
                    Timber.Forest.d("Executing Branch IO URI: $str")
                    DeepLinkManager.handleLink(str, false, true, false)
                    // The clicked-link path is the only one that returns without invoking the
                    // owner action.
                    return
                }
                // Reached when params parsed but "+clicked_branch_link" is missing or false.
                MNCallback.safeInvoke(mNAction)
            } catch (e: JSONException) {
                Timber.Forest.w("Could not parse Branch IO Data: ${e.message}")
                MNCallback.safeInvoke(mNAction)
            }
        } else if (branchError != null) {
            Timber.Forest.w(
                "Could not initialize Branch Deep Link Session: ${branchError.message}"
            )
            MNCallback.safeInvoke(mNAction)
        } else {
            // Both params and error were null.
            Timber.Forest.w("Could not initialize Branch Deep Link Session, referring params were null")
            MNCallback.safeInvoke(mNAction)
        }
    }

    // Firebase Crashlytics internals (AnalyticsDeferredProxy's shrunk breadcrumb registration) stood here
    override fun registerBreadcrumbHandler(breadcrumbHandler: BreadcrumbHandler?) {
        throw IllegalStateException("outside library code, not part of this app")
    }

    override fun accept(obj: Any?, obj2: Any?, obj3: Any?): Any? {
        val accountManagementFragmentModel = owner as AccountManagementFragmentModel
        // Same rule as the email handler: only IME "next" is consumed, and a non-Int second
        // argument throws.
        if (!(obj2 != null && (obj2 as Int) == EditorInfo.IME_ACTION_NEXT)) return false
        accountManagementFragmentModel.lastName.requestFocus()
        return true
    }
}
