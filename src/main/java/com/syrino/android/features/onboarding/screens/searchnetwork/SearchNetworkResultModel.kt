/*
 * Turns a Network into the display values of a result row, and each property reads result again
 * every time it is used, so result must be set before any property is read.
 */
package com.syrino.android.features.onboarding.screens.searchnetwork

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SearchNetworkResultModel : BaseComponentModel<SearchNetworkResultModel>() {

    val networkDescription: MNString
        get() = MNString.fromString(result.subtitle)
    val networkIcon: String
        get() = result.lightAvatarUrl
    val networkName: MNString
        get() = MNString.fromString(result.name)
    val privacyText: MNString
        get() {
            // Order matters: a network that is both public and paid shows the public label,
            // premium appears only for paid networks that are not public, and anything else shows
            // private.
            val stringRes = if (result.isPublic) {
                R.string.space_public
            } else if (result.isPaid) {
                R.string.space_premium
            } else {
                R.string.space_private
            }
            return MNString.fromStringRes(stringRes)
        }

    /**
     * Reading any property above before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var result: Network
}
