/*
 * Bottom-tab container tagged SearchNavigation, opening on a SearchFragment that is not skipped on
 * back and picking up matching queued fragments.
 */
package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.features.search.screens.SearchFragment

@NavigationType(value = SearchNavigation::class)
class SearchContainerFragment : ContainerFragment() {

    override val initialFragment = InitialFragment(SearchFragment())
}
