package app.search

import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.search.components.safeDispatch
import com.syrino.android.features.search.models.SearchResultSpacePageModel
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body of a tap on a space-page search result (app.listeners2.ActionClickListener case 3):
 * the result's model opens the page.
 */
class SearchResultLoader(val component: SearchResultSpacePageComponent) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.safeDispatch(SearchResultSpacePageModel.RootViewClicked)
    }
}
