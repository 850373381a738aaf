/*
 * Backs a vertical list shown as one tab's page, where the subclass supplies fetching, paging
 * state, the refresh rule and the item views. refreshList resets paging, empties the adapter and
 * fetches a first page, which onLoadSuccess appends. loadMore fetches later pages and is offered
 * only while hasMore is true. Both paths share the private loading flag: while it is set, hasMore
 * is false and refreshList returns early. setLoading(false) also stops the pull-to-refresh
 * indicator.
 */
package com.syrino.android.ui.fragments.tabs

import android.content.Intent
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.component.adjust.HeightAdjustHelpers
import app.payments.actions.DisabledSpaces
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.adapters.GenericListAdapter
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

@Deprecated(
    message = "There are various reasons why this experience was deprecated, ranging from design language not being consistent across platforms " +
        "to ramming in a button in place of the tabs while maintaing the naming of tabs" +
        "and functionality of a page viewer.  In general we are moving away from multiple " +
        "states held in individual fragments to be swapped between and instead are aiming " +
        "toward a more consistent unified filtering paradigm" +
        "of mutable state in a single fragment controlled by filters and sorting methods",
)
/**
 * Implements the adapter's handler and loading-provider interfaces itself, so the adapter it
 * builds calls back here for item views, extra pages and load results.
 */
abstract class LegacyBaseTabbedChildListFragment<T> :
    FullComponentFragment(),
    InfiniteLoadingProvider<List<T>>,
    GenericListAdapter.AdapterHandler<T>,
    DisableSpaceContext {
    protected val recyclerComponent = RecyclerComponent(RecyclerModel())

    /**
     * An empty string means no text; see the choice in onSetupComponents.
     */
    open fun getEmptyText(): String = ""
    open val emptyContainer: ContainerComponent = ContainerComponent.create()

    /**
     * Built on first access, with this fragment passed as both constructor arguments.
     */
    val adapter by lazy { GenericListAdapter(this, this) }

    @DimenRes
    open fun getItemSpacingRes() = R.dimen.pixel_1dp

    /**
     * True while a fetch started by refreshList or loadMore has not yet returned.
     */
    private var loading = false
    /**
     * The adapter gets new rows from the subclass's createListItem, and onPopulateComponent binds
     * data into them.
     */
    override fun onCreateComponent() = createListItem()

    override fun getPrimarySpaceContext(): OwnableSpace =
        DisabledSpaces.emptySpace(this)

    /**
     * A positive direction asks whether the list can move further down; the next override passes a
     * negative one to ask about up.
     */
    override fun canScrollDown(): Boolean = recyclerComponent.recycler.canScrollVertically(1)

    override fun canScrollUp(): Boolean = recyclerComponent.recycler.canScrollVertically(-1)

    /**
     * Null during a refresh because refreshList clears the items at that point, and null when
     * nothing has loaded.
     */
    val firstItem: T? get() = when {
        recyclerComponent.isRecyclerRefreshing || adapter.items.isEmpty() -> null
        else -> adapter.items.first()
    }

    /**
     * Same rule as firstItem: null while refreshing or when the list is empty.
     */
    val lastItem: T? get() = when {
        recyclerComponent.isRecyclerRefreshing || adapter.items.isEmpty() -> null
        else -> adapter.items.last()
    }

    fun getBodyItemsCount() = adapter.bodyItemCount
    fun getItemsCount() = adapter.itemCount

    override fun onPopulateComponent(component: BaseComponent<*, *>, data: T) {
        populateListItem(component, data)
    }

    override fun getStatusBarColor(): MNColor = MNColor.EMPTY

    override fun onUpdateFragmentView(intent: Intent?) {
        super.onUpdateFragmentView(intent)
        // Rebinds every row so visible items reflect the updated fragment view.
        adapter.notifyDataSetChanged()
    }

    override fun onSetupComponents() {
        recyclerComponent.apply {
            model.apply {
                this.adapter = this@LegacyBaseTabbedChildListFragment.adapter
                this.layoutManager = LinearLayoutManager(this@LegacyBaseTabbedChildListFragment.context)
                // The spacing resource is read once here, so an override of getItemSpacingRes only
                // matters before setup.
                this.itemDecorator = SpaceDecoration(getItemSpacingRes(), true)

                HeightAdjustHelpers.setHeightMatchParent(this)

                // Text wins when getEmptyText is non-empty; otherwise emptyContainer is shown as
                // the empty state.
                when {
                    getEmptyText().isNotEmpty() -> emptyStateText = MNString.fromString(getEmptyText())
                    else -> emptyStateComponent = emptyContainer
                }

                enableNestedScrolling = true
                // A pull gesture calls refreshList without force, so it reloads only when
                // needsRefresh is true; otherwise the indicator is just turned off.
                onRefreshListener = MNConsumer { refreshList() }
            }
            addBodyComponent(this)
        }
    }

    /**
     * For example, if canFetchMore is true but a fetch is running, the result is false, so no
     * second page request starts.
     */
    override fun hasMore(): Boolean = canFetchMore() && !loading

    override fun loadMore(
        onSuccess: MNConsumer<List<T>>,
        onFailure: MNConsumer<CommandError>,
    ) {
        // Marked before fetch so hasMore turns false at once; each callback clears the flag and
        // stops the indicator before passing the result on.
        loading = true
        fetch(
            MNConsumer { result ->
                setLoading(false)
                onSuccess.accept(result)
            },
            MNConsumer { error ->
                setLoading(false)
                onFailure.accept(error)
            },
        )
    }

    override fun show() {
        Timber.w("Attempted to show child fragment outside of list container UI!")
    }

    override fun onLoadSuccess(result: List<T>) {
        // Appends rather than replaces, so pages build up; refreshList empties the list before the
        // first page arrives.
        adapter.items.addAll(result)
        adapter.notifyDataSetChanged()
    }

    override fun onLoadFailed(failure: CommandError) {
        DialogUtil.showError(failure)
    }

    /**
     * Only the change to false touches the view by stopping the refresh indicator; true just
     * records the flag.
     */
    fun setLoading(isLoading: Boolean) {
        loading = isLoading
        if (!loading) recyclerComponent.toggleRecyclerRefreshing(false)
    }

    /**
     * Asynchronously fetch data
     * @param onSuccess the success callback
     * @param onError error callback
     */
    abstract fun fetch(
        onSuccess: MNConsumer<List<T>>,
        onError: MNConsumer<CommandError>,
    )

    abstract fun canFetchMore(): Boolean

    /**
     * Pagination and any state reset
     */
    abstract fun resetPagination()

    /**
     * Create a new list item
     */
    abstract fun createListItem(): BaseComponent<*, *>

    /**
     * Populate existing list item
     */
    abstract fun populateListItem(
        component: BaseComponent<*, *>,
        data: T,
    )

    @JvmOverloads
    /** Reloads the list from the first page, whether or not needsRefresh says so. */
    fun refresh() = refreshList(true)

    fun refreshList(force: Boolean = false) {
        // Returns early when nothing needs reloading and force is false, or when a fetch is
        // outstanding. For example, needsRefresh false with force true and loading false goes
        // ahead. Turning the indicator off keeps a pull gesture from leaving it spinning.
        if ((!needsRefresh() && !force) || loading) {
            recyclerComponent.toggleRecyclerRefreshing(false)
            return
        }

        recyclerComponent.toggleRecyclerRefreshing(true)
        // Paging is reset and the items cleared before the fetch, so the first page's results
        // replace the old rows instead of following them.
        resetPagination()
        adapter.items.clear()
        adapter.notifyDataSetChanged()
        setLoading(true)

        fetch(
            MNConsumer { result ->
                setLoading(false)
                onLoadSuccess(result)
            },
            MNConsumer { error ->
                setLoading(false)
                onLoadFailed(error)
            },
        )
    }

    fun notifyItemChanged(item: T) {
        // The item is located through adapter.getItemPosition, so it must be in the adapter's
        // list.
        adapter.notifyItemChanged(adapter.getItemPosition(item))
    }

    fun removeItem(item: T) {
        // The position is taken before removal, because afterwards the item can no longer be
        // found.
        val pos = adapter.getItemPosition(item)

        adapter.items.remove(item)
        adapter.notifyItemRemoved(pos)
    }

    override fun onRender() { }

    abstract fun needsRefresh(): Boolean

    /**
     * A new holder is built on each access from the recycler's context, so the recycler's root
     * view must exist.
     */
    override val viewHolder: RecyclerView.ViewHolder get() {
        val context = recyclerComponent.rootView.context
        return LoadingViewHolder(context)
    }
}
