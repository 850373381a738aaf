/*
 * Signs a member in and opens the levels list, then a level's detail screen, checking their texts
 * as they arrive. The detail screen must show the member's referral link, and its referrals button
 * must open a list naming a referred member.
 */
package com.syrino.android.features.invite

import com.syrino.android.app.managers.Config
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.shownTextViews
import com.syrino.android.features.chat.tap
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.testing.onScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C2, C3: the ambassador levels with what each earns, and a level's reward with the link to share. */
@RunWith(RobolectricTestRunner::class)
class AmbassadorLevelsTest : AppTest() {

    @Test
    fun listsTheLevelsAndShowsALevelsReward() {
        signIn("ada@example.org", "lovelace123")
        UserLevelFragment.create(1).show()
        awaitText("Your progress")
        awaitText("Refer 1 member to earn A makers sticker pack")
        awaitText("Refer 3 members to earn A free workshop seat")
        LevelDetailFragment.create(2, 1).show()
        awaitText("Silver")
        awaitText("Invite members to reach Silver.")
        // Built from the server URL system property, so the expected text follows whichever server
        // the run is set to.
        awaitText(System.getProperty(Config.SERVER_URL_PROPERTY) + "8/spaces/1?referral_token=ada-riverside")
        awaitText("View referrals")
        // Before tapping, waits for onScreen to hold for the first shown view labelled with this
        // text.
        await { onScreen(shownTextViews().first { it.text.toString() == "View referrals" }) }
        tap("View referrals")
        awaitText("Chen Li")
    }
}
