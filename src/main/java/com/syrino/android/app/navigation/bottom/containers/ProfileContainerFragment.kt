/*
 * Bottom-tab container tagged ProfileNavigation, whose stack starts from the fragment
 * MemberFeedFragment.create() returns, not skipped on back.
 */
package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.feed.screens.MemberFeedFragment

@NavigationType(value = ProfileNavigation::class)
class ProfileContainerFragment : ContainerFragment() {

    override val initialFragment = InitialFragment(MemberFeedFragment.create())
}
