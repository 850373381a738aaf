package com.syrino.android.features.onboarding.screens

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.dispatch.CallbackAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.dialogs.MBDialog

/**
 * The network's SSO sign-in or sign-up page in a WebView. The page ends by redirecting to a link
 * that carries the mobile user access token (muat); the dialog then closes with it. Back cancels.
 */
class SSOAuthDialog : MBDialog() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.setTitle(getArgumentSafe(ARGUMENT_TITLE, ""))
        return WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                    handleRedirect(request.url)
            }
            loadUrl(getArgumentSafe(ARGUMENT_URL, ""))
        }
    }

    override fun onBackPressed() {
        CallbackAction(this, 4).run()
    }

    /** Finishes with the token once the page redirects with one; other pages load as usual. */
    private fun handleRedirect(uri: Uri): Boolean {
        val muat = (if (uri.isHierarchical) uri.getQueryParameter(PARAM_MUAT) else null) ?: return false
        setReturnIntent(Intent().putExtra(RESULT_SUCCESS, true).putExtra(RESULT_MUAT, muat))
        dismiss()
        return true
    }

    companion object {
        private const val ARGUMENT_TITLE = "title"
        private const val ARGUMENT_URL = "url"
        private const val PARAM_MUAT = "muat"
        private const val RESULT_SUCCESS = "result_success"
        private const val RESULT_MUAT = "result_muat"

        @JvmStatic
        fun create(title: MNString, authUrl: String): SSOAuthDialog = SSOAuthDialog().apply {
            arguments = Bundle().apply {
                putString(ARGUMENT_TITLE, title.get(com.syrino.android.contexts.MBApplication.getContext()))
                putString(ARGUMENT_URL, authUrl)
            }
        }

        @JvmStatic
        fun parseMuatToken(data: Intent?): String = data?.getStringExtra(RESULT_MUAT) ?: ""

        @JvmStatic
        fun isSuccessfulResult(data: Intent?): Boolean = data?.getBooleanExtra(RESULT_SUCCESS, false) ?: false

        /** Closes the dialog without a token, so the sign-in fails. */
        @JvmStatic
        fun handleCancel(dialog: SSOAuthDialog) {
            dialog.setReturnIntent(Intent().putExtra(RESULT_SUCCESS, false))
            dialog.dismiss()
        }
    }
}
