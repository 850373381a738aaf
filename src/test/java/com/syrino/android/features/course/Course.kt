/*
 * Returns a fresh copy of space 12 with the signed-in user as a member. It joins only when the
 * cached space says the user is not a member, and refreshes the user after joining. In every case
 * it ends by refreshing the space, so the returned copy reflects the membership.
 */
package com.syrino.android.features.course

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.live.await
import com.syrino.android.features.live.flexSpace
import com.syrino.android.features.live.handler
import com.syrino.android.features.live.refreshUser
import org.junit.Assert.fail

/** The course space, joined as its Join button does (the course shows its contents to members). */
fun joinedCourse(): FlexSpace {
    val course = flexSpace(12)
    if (!course.isMember) {
        var joined = false
        course.join(FragmentNavigator.getCurrentFragment(), MNAction { joined = true }, MNConsumer { fail(it.toString()) })
        await { joined }
        refreshUser()
    }
    var refreshed: FlexSpace? = null
    FlexSpace.refresh(handler(), 12, null, null, MNConsumer { refreshed = it }, MNConsumer { fail(it.toString()) })
    await { refreshed != null }
    return refreshed!!
}
