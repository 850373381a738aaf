/*
 * Holds the data that one social sign-in button needs and offers factories for the LinkedIn,
 * Google and Facebook variants. Each factory starts from the defaults declared below and sets only
 * label, icon and, except for Google, iconColor. Background drawable, background tint and text
 * color stay at their defaults.
 */
package com.syrino.android.features.onboarding.component

import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

@StabilityInferred(parameters = 0)
class SocialSignInButtonModel : BaseComponentModel<SocialSignInButtonModel>() {

    companion object {
        fun createForLinkedIn() = SocialSignInButtonModel().apply {
            label = MNString.fromStringRes(R.string.continue_with_linkedin)
            iconColor = MNColor.fromColorRes(R.color.linkedin_branding)
            icon = R.drawable.linkedin_login_54
        }

        /**
         * No iconColor is set here, so it stays EMPTY and SocialSignInButtonComponent clears the
         * icon's color filter instead of painting it.
         */
        fun createForGoogle() = SocialSignInButtonModel().apply {
            label = MNString.fromStringRes(R.string.continue_with_google)
            icon = R.drawable.googleg_standard_color_18
        }

        fun createForFacebook() = SocialSignInButtonModel().apply {
            label = MNString.fromStringRes(R.string.continue_with_facebook)
            iconColor = MNColor.fromColorRes(R.color.com_facebook_blue)
            icon = R.drawable.com_facebook_button_icon
        }
    }

    /**
     * Stays 0 until a factory or caller assigns a drawable. SocialSignInButtonComponent passes it
     * to setImageResource as it is.
     */
    @DrawableRes
    var icon: Int = 0

    var label: MNString = MNString.EMPTY

    /**
     * EMPTY means the icon is drawn untinted. Any other value is applied to the icon with
     * paintColor.
     */
    var iconColor: MNColor = MNColor.EMPTY

    var buttonBackgroundTint: MNColor = MNColor.white

    @DrawableRes
    var buttonBackgroundRes: Int = R.drawable.rounded_rectangle_4dp_fill

    var textColor: MNColor = MNColor.grey_1
}
