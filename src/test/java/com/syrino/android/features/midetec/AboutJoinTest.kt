package com.syrino.android.features.midetec

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.live.await
import com.syrino.android.features.live.flexSpace
import com.syrino.android.features.live.handler
import com.syrino.android.features.live.tapText
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F3: a non-member joins a space from its About page. */
@RunWith(RobolectricTestRunner::class)
class AboutJoinTest : AppTest() {
    @Test
    fun joinFromTheAboutPage() {
        signIn("chen@example.org", "circuit789")
        val about = AboutFlexSpaceFragment.create(flexSpace(12))
        FragmentNavigator.showFragment(about)
        await { about.view != null }
        tapText(about.requireView(), MBApplication.getContext().getString(R.string.join))
        var asked = 0L
        await {
            // The user's spaces are fetched again every half second until the server counts Chen in.
            if (System.currentTimeMillis() - asked > 500) {
                asked = System.currentTimeMillis()
                User.current().refresh(handler(), MNAction { }, MNConsumer { })
            }
            User.current().isFlexSpaceMember(12)
        }
    }
}
