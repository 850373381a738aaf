/*
 * Reuses every default step color and only switches the text to the bold grey style.
 */
package com.syrino.android.features.onboarding.screens.user.membershipstatus.styles

import com.syrino.android.R

class MembershipStatusStepComponentActiveStyle : MembershipStatusStepComponentDefaultStyle() {
    override fun getTextStyleResId(): Int {
        return R.style.TextStyle4_Grey1_Bold
    }
}
