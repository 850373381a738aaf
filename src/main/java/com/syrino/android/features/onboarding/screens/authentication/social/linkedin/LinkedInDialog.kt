package com.syrino.android.features.onboarding.screens.authentication.social.linkedin

import android.content.Intent
import android.webkit.WebViewClient
import com.syrino.android.R
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.MBDialog

/**
 * Stand-in for the LinkedIn sign-in dialog: LinkedIn's sign-in service is not rebuilt here, so the
 * dialog closes at once with a failure, and the LinkedIn sign-in reports its error. Other ways to
 * sign in are unaffected.
 */
class LinkedInDialog : MBDialog() {

    override fun onStart() {
        super.onStart()
        finishWithFailure(this, CommandError(8, R.string.error_linkedin_auth_failure))
    }

    /** The client of the sign-in page; it reports its failures to its dialog. */
    class LinkedInWebViewClient(val dialog: LinkedInDialog) : WebViewClient()

    companion object {
        @JvmStatic
        fun finishWithFailure(dialog: LinkedInDialog, error: CommandError) {
            dialog.setReturnIntent(Intent().putExtra("result_success", false).putExtra("result_failure", error))
            dialog.dismiss()
        }
    }
}
