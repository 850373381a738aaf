package app.search

import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.components.safeDispatch
import com.syrino.android.features.search.models.SearchResultEventPageModel
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body of a tap on an event-page search result (ViewClickDispatcher's last branch): the
 * result's model opens the page's post. [continuation] is the coroutine's completion, null at start.
 */
class EventPageClickJob(
    val component: SearchResultEventPageComponent,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.safeDispatch(SearchResultEventPageModel.RootViewClicked)
    }
}
