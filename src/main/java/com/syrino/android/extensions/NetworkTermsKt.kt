package com.syrino.android.extensions

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.utils.StringUtil

// The legal texts shown when signing in or up and in the strict-privacy popup, built from the
// app's terms and privacy links and, when the network has its own terms, those.

private fun string(id: Int, vararg args: Any?): String =
    StringUtil.getString(com.syrino.android.contexts.MBApplication.getContext(), id, *args)

private fun link(url: String, text: String): String =
    if (url.isBlank()) text else "<a href=\"$url\">$text</a>"

private fun termsOfServiceText(withLinks: Boolean): String
{
    val text = string(R.string.info_terms_of_service)
    return if (withLinks) link(AppConfig.termsOfServiceLink, text) else text
}

private fun privacyPolicyText(withLinks: Boolean): String
{
    val text = string(R.string.info_privacy_policy)
    return if (withLinks) link(AppConfig.privacyPolicyLink, text) else text
}

/** The network's own terms ("<name> privacy policy"), linked when [withLinks]; empty without them. */
private fun Network.externalTermsText(withLinks: Boolean): String
{
    if (!hasExternalTerms()) return ""
    val text = string(R.string.external_privacy_policy_template, externalTermsName.ifBlank { name })
    return if (withLinks) link(getExternalTermsUrl(), text) else text
}

/** "By continuing you agree to the Terms of service and Privacy policy (and the network's terms)", as HTML. */
fun Network.buildShortTermsText(withLinks: Boolean): MNString
{
    val external = externalTermsText(withLinks)
    val policies = if (external.isEmpty()) privacyPolicyText(withLinks) else "${privacyPolicyText(withLinks)}, $external"
    return MNString.fromStringRes(R.string.short_terms_template, termsOfServiceText(withLinks), policies)
}

/** The strict-privacy checkbox: agreeing to the terms, privacy policy and the network's own terms, as HTML. */
fun Network.buildStrictTermsText(): String
{
    val external = externalTermsText(true)
    val policies = if (external.isEmpty()) privacyPolicyText(true) else "${privacyPolicyText(true)}, $external"
    return string(R.string.strict_terms_template, termsOfServiceText(true), policies, name)
}

/** The checkbox consenting to activity emails of this network (hosts and moderators get their own wording). */
fun Network.buildActivityEmailConsentText(isHostOrModerator: Boolean): String =
    string(
        if (isHostOrModerator) R.string.activity_email_consent_host_template else R.string.activity_email_consent_template,
        name
    )

/** The checkbox consenting to commercial emails (news and offers) of this network. */
fun Network.buildCommercialEmailConsentText(isHostOrModerator: Boolean): String =
    string(
        if (isHostOrModerator) R.string.commercial_email_consent_host_template else R.string.commercial_email_consent_template,
        name
    )
