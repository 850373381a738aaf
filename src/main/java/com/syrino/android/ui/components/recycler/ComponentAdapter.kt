/*
 * Feeds a RecyclerView from an IndexablePageableModel by laying out adapter positions as an
 * optional leading row (backward loader or header), then the data rows, then an optional trailing
 * row (forward loader or footer). Each data row's view type is the index of the first binder in
 * ComponentBinderGroup that can bind the item. The negative ViewTypes constants mark the extra
 * rows. Binding a loader row starts the matching page fetch, guarded by the fetchingNext,
 * fetchingPrevious and forceRefreshing flags, which forceRefresh also sets and clears. Binders
 * must be registered before rows are created, because onCreateViewHolder uses the type id directly
 * as an index into the group.
 */
package com.syrino.android.ui.components.recycler

import android.content.Context
import android.view.ViewGroup
import app.dispatch5.ActionConsumer
import androidx.databinding.Observable
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.observable.ObservableCallback
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.extensions.inflater
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.visible
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.UnimplementedModel
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import timber.log.Timber

/**
 * spinner is the single holder handed out for every forward-loader row, while backward-loader rows
 * get a fresh holder each time.
 */
class ComponentAdapter<T>(
    private val handler: SubscriptionHandler,
    private var source: IndexablePageableModel<T>,
    private val spinner: RecyclerView.ViewHolder
) : RecyclerView.Adapter<ViewHolder>(), ObservableCallback
{
    companion object
    {
        @JvmStatic
        @JvmOverloads
        fun <T> create(
            handler: SubscriptionHandler,
            source: IndexablePageableModel<T>,
            context: Context = handler.viewContext,
            layoutParams: ViewGroup.LayoutParams? = null
        ): ComponentAdapter<T>
        {
            // Uses the same color and size arguments that onCreateViewHolder gives the backward
            // loader, so both spinners look alike.
            val spinner = LoadingViewHolder(context)
            spinner.setSpinnerColor(1)
            spinner.setSpinnerSize(32)

            // These params reach only the forward spinner. Header and footer roots instead get
            // injectedLayoutParams when they are bound.
            if (layoutParams != null)
            {
                spinner.itemView.setLayoutParams(layoutParams)
            }

            return create(handler, source, spinner)
        }

        @JvmStatic
        fun <T> create(
            handler: SubscriptionHandler,
            source: IndexablePageableModel<T>,
            spinnerView: ViewHolder
        ): ComponentAdapter<T> = ComponentAdapter(handler, source, spinnerView)
    }

    //region Public Fields
    //Represents the cases that can cause
    //extra views to be rendered by the adapter.
    @Retention(AnnotationRetention.SOURCE)
    annotation class ViewTypes
    {
        companion object
        {
            // All of these are negative, so they can never clash with binder type ids, which are
            // list indexes counting up from 0.
            const val INVALID = -999
            const val LOADER_BACKWARD = -20
            const val HEADER = -10
            const val LOADER_FORWARD = -30
            const val FOOTER = -40
        }
    }
    //endregion

    //region Private Fields
    var fetchingPrevious = false
    var fetchingNext = false
    var postFetchSuccessHandler: MNResponder<Int, Boolean>? = null
    var postFetchErrorHandler: MNConsumer<CommandError>? = null
    /** Also told when a backward (previous page) fetch fails. */
    var onPreviousItemsLoadError: MNConsumer<CommandError>? = null
    @set:JvmName("assignInjectedLayoutParams")
    var injectedLayoutParams: ViewGroup.LayoutParams? = null
    // While true, loader rows are hidden and start no fetch, and forceRefresh ignores further
    // calls.
    var forceRefreshing: Boolean = false
    //endregion

    val componentBinders = ComponentBinderGroup<T>()

    /** The pageable source the adapter shows (its hasNext decides whether a loader row follows). */
    val mInfo: IndexablePageableModel<T> get() = source

    var header = ContainerComponent(ContainerModel())
    var footer = ContainerComponent(ContainerModel())

    val dataItemCount: Int
        get() = source.count

    // Load strategies 2 and 3 allow forward paging, and 1 and 3 allow backward paging, so strategy
    // 3 pages both ways.
    val canPaginateForward: Boolean
        get() = source.loadStrategy.isEqualAny(2, 3)

    val canPaginateBackward: Boolean
        get() = source.loadStrategy.isEqualAny(1, 3)

    val hasHeader: Boolean
        get() = header.hasChildren()

    val hasFooter: Boolean
        get() = footer.hasChildren()

    // There is only one leading slot. When a previous page exists, getItemViewType gives that slot
    // to the backward loader ahead of the header.
    val hasFirstNonDataItem: Boolean
        get() = hasHeader || (canPaginateBackward && source.hasPrevious)

    val hasLastNonDataItem: Boolean
        get() = hasFooter || (canPaginateForward && source.hasNext)

    @set:JvmName("assignFetchingNext")
    var isFetchingNext: Boolean
        get() = fetchingNext
        set(value) { fetchingNext = value }

    @set:JvmName("assignFetchingPrevious")
    var isFetchingPrevious: Boolean
        get() = fetchingPrevious
        set(value) { fetchingPrevious = value }

    val isForceRefreshing: Boolean
        get() = forceRefreshing

    val isSourceEmpty: Boolean
        get() = source.isSourceEmpty

    // Empties the source and reloads its first page in one direction, then calls onSuccess or
    // onError once the fetch ends.
    fun forceRefresh(onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // A fetch is already running, so onSuccess is still called to let the caller finish, even
        // though nothing was reloaded.
        if (forceRefreshing || fetchingNext || fetchingPrevious)
        {
            Timber.d("Skipped refresh because we already in the middle of a fetch." +
                    "isForceRefreshing: $forceRefreshing, " +
                    "isFetchingNext:  $fetchingNext, " +
                    "isFetchingPrevious: $fetchingPrevious")
            onSuccess.run()
            return
        }

        forceRefreshing = true

        source.let { source ->
                source.clear()
                // Notifying here makes the list show as empty until the new page arrives.
                notifyDataSetChanged()

                // Strategy 1 pages only backward, so the refresh loads the previous page. Every
                // other strategy loads the next page.
                if (source.loadStrategy == 1)
                {
                    fetchingPrevious = true

                    source.fetchPrevious(
                        handler,
                        {
                            forceRefreshing = false
                            fetchingPrevious = false
                            notifyDataSetChanged()
                            onSuccess.run()
                        },
                        { error ->
                            forceRefreshing = false
                            fetchingPrevious = false
                            onError.accept(error)
                        })
                }
                else
                {
                    fetchingNext = true

                    source.fetchNext(
                        handler,
                        {
                            forceRefreshing = false
                            fetchingNext = false
                            notifyDataSetChanged()
                            onSuccess.run()
                        },
                        { error ->
                            forceRefreshing = false
                            fetchingNext = false
                            onError.accept(error)
                        })
                }
            }
    }

    fun clearComponentBinders()
    {
        Timber.d("Unregistering ${componentBinders.count} Component Binders...")
        componentBinders.clear()
    }

    // Resetting the flags lets the next bind of a loader row start a fetch again, even if earlier
    // callbacks never arrived.
    fun clearLoadingFlags()
    {
        forceRefreshing = false
        fetchingPrevious = false
        fetchingNext = false
    }

    fun setPostFetchEventHandlers(
        successHandler: MNConsumer<Int>,
        errorHandler: MNConsumer<CommandError>)
    {
        // Adapts a plain consumer to the conditional form by always answering true after it runs.
        setConditionalPostFetchEventHandlers(
            MNResponder<Int, Boolean> { count ->
                successHandler.accept(count)
                true
            },
            errorHandler)
    }

    // Hides the footer model when visible is false and shows it when visible is true. The footer
    // row is still counted while its container has children.
    fun toggleFooterVisibility(visible: Boolean)
    {
        ((footer.model) as ContainerModel)
            .toggleGone(visible.not())
    }

    fun setConditionalPostFetchEventHandlers(
        successHandler: MNResponder<Int, Boolean>,
        errorHandler: MNConsumer<CommandError>)
    {
        // Stores a new responder that forwards each count to successHandler and returns its
        // answer.
        postFetchSuccessHandler = MNResponder { successHandler.accept(it) }
        postFetchErrorHandler = errorHandler
    }

    fun setInjectedLayoutParams(params: ViewGroup.LayoutParams?)
    {
        injectedLayoutParams = params
    }

    fun registerComponentBinder(binder: ComponentBinder<T>)
    {
        Timber.d("Registering Component Binder \"$binder\" as Type ID ${componentBinders.count}")
        componentBinders.register(binder)
    }

    // Swaps the source without notifying the RecyclerView, so the caller must trigger a refresh.
    // Returns this so calls can be chained.
    fun updateSource(source: IndexablePageableModel<T>): ComponentAdapter<T>
    {
        this.source = source
        return this
    }

    /** Narrows a filterable source to the items matching the term and shows the result. */
    fun filter(term: String)
    {
        (source as? com.syrino.android.data.contracts.FilterableModel)?.filter(term)
        // Notifies even when the source is not filterable, which simply redraws the same rows.
        notifyDataSetChanged()
    }

    // For example, with a header and 5 items, positions 1 to 5 are data. Without any leading row,
    // positions 0 to 4 are data.
    fun isDataItem(position: Int): Boolean =
        position >= (if (hasFirstNonDataItem) 1 else 0) && position <= getLastDataIndex()

    fun getDebugStringForIndex(index: Int): String =
        componentBinders.getDebugStringForData(source.getItem(getDataIndex(index)))

    //region Adapter Overrides
    override fun getItemViewType(position: Int): Int
    {
        // Checks run in row order: the leading loader, the header, the data rows, the trailing
        // loader, then the footer. With a header, 3 items and hasNext, positions 0 to 4 map to
        // HEADER, three binder ids, and LOADER_FORWARD.
        @ViewTypes
        val viewType: Int
        val unimplementedType: Int = ViewTypes.INVALID
        if (position == 0 && canPaginateBackward && source.hasPrevious)
        {
            viewType = ViewTypes.LOADER_BACKWARD
        }
        else if (position == 0 && hasHeader)
        {
            viewType = ViewTypes.HEADER
        }
        else if (position <= getLastDataIndex())
        {
            val dataIndex = getDataIndex(position)
            val data = source.getItem(dataIndex)

            // NOT_FOUND (-1) is not greater than itself, so an item that no binder accepts maps to
            // INVALID.
            return componentBinders.findBinderIndex(data)
                .let { if (it > ComponentBinderGroup.NOT_FOUND) it else unimplementedType }
        }
        else if (canPaginateForward && source.hasNext)
        {
            viewType = ViewTypes.LOADER_FORWARD
        }
        else if (hasFooter)
        {
            viewType = ViewTypes.FOOTER
        }
        else
        {
            // This is reached only when no trailing row exists and the position lies past the last
            // data index.
            val dataIndex = getDataIndex(position)
            val data = source.getItem(dataIndex)
            val binderTypeId = componentBinders.findBinderIndex(data)

            return when (binderTypeId)
            {
                ComponentBinderGroup.NOT_FOUND -> unimplementedType
                else -> binderTypeId
            }
        }

        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val vh: ViewHolder

        when (viewType)
        {
            ViewTypes.INVALID ->
            {
                vh = UnimplementedComponent(UnimplementedModel()).apply {
                    createView(parent.inflater, parent)
                }.wrapInVH()
            }
            ViewTypes.HEADER ->
            {
                header.createView(parent.inflater, parent)
                vh = header.wrapInVH()
            }
            ViewTypes.FOOTER ->
            {
                footer.createView(parent.inflater, parent)
                vh = footer.wrapInVH()
            }
            ViewTypes.LOADER_BACKWARD -> vh = LoadingViewHolder(parent.context).apply {
                setSpinnerColor(1)
                setSpinnerSize(32)
            }
            // Every forward-loader position receives this same holder instance.
            ViewTypes.LOADER_FORWARD -> vh = spinner
            else ->
            {
                // For data rows, viewType is the binder's index in componentBinders, so the binder
                // found when choosing the type is the one that creates the view.
                val visualComponent = componentBinders[viewType].createComponent()
                    .also { visualComponent -> visualComponent.createView(parent.inflater, parent) }

                vh = visualComponent.wrapInVH()
            }
        }

        return vh
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        // Recomputes the type from the position rather than reading the holder, so the casts below
        // depend on the source not having changed since the holder was created.
        val viewType = getItemViewType(position)
        when (viewType)
        {
            ViewTypes.LOADER_BACKWARD ->
            {
                // Binding the loader row is what triggers paging: it happens as the row scrolls
                // into view.
                holder.itemView.visible(!forceRefreshing)

                if (!fetchingPrevious && !forceRefreshing)
                {
                    fetchingPrevious = true

                    source.fetchPrevious(handler,
                        {
                            fetchingPrevious = false
                            // A full refresh is needed here because the new rows come before the
                            // existing ones and shift every position.
                            notifyDataSetChanged()
                        },
                        { error ->
                            fetchingPrevious = false
                            postFetchErrorHandler?.accept(error)
                            // Both handlers receive a failed backward fetch, with
                            // postFetchErrorHandler called first.
                            onPreviousItemsLoadError?.accept(error)
                        })
                }
            }
            ViewTypes.LOADER_FORWARD ->
            {
                spinner.itemView.visible(!forceRefreshing)

                // The guard stops repeated binds of the visible loader from starting duplicate
                // fetches.
                if (!fetchingNext && !forceRefreshing)
                {
                    fetchingNext = true

                    source.fetchNext(handler,
                        // Shows the fetched rows (postFetchSuccessHandler first), then clears
                        // fetchingNext.
                        ActionConsumer(this, 18),
                        { error ->
                            fetchingNext = false
                            postFetchErrorHandler?.accept(error)
                        })
                }
            }
            ViewTypes.HEADER ->
            {
                var vc = (holder as ComponentViewHolder<*>)
                    .component

                vc = vc as ContainerComponent
                vc.renderAndPopulate()
                // The params are reapplied after every render, so they stay on the header root
                // even if rendering resets them.
                injectedLayoutParams?.let { vc.rootView.setLayoutParams(it) }
            }
            ViewTypes.INVALID ->
            {
                var component = (holder as ComponentViewHolder<*>).component
                component = component as UnimplementedComponent

                val description = component.model as UnimplementedModel

                // Dismissal is disabled, but the dismiss action would still remove the row at the
                // holder's current position if it were ever shown.
                description.message = MNString.fromString("No Binder Found!")
                description.allowDismiss = false
                description.onDismissClicked = MNAction {
                    notifyItemRemoved(holder.adapterPosition)
                    Unit
                }

                component.renderAndPopulate()
            }
            ViewTypes.FOOTER ->
            {
                var component = (holder as ComponentViewHolder<*>).component
                component = component as ContainerComponent
                component.renderAndPopulate()

                injectedLayoutParams?.let { component.rootView.layoutParams = it }
            }
            else -> componentBinders[viewType].populateComponent(
                (holder as ComponentViewHolder<*>).component,
                source.getItem(getDataIndex(position)))
                .also { holder.component.renderAndPopulate() }
        }
    }

    override fun getItemCount(): Int
    {
        // For example, 10 items with a header and hasNext give 12 rows: the header, 10 data rows
        // and the forward loader.
        var count = source.count

        if (hasFirstNonDataItem)
            count++

        if (hasLastNonDataItem)
            count++

        return count
    }

    // Any property change on an observed source causes a full rebind of the list.
    override fun onPropertyChanged(sender: Observable, propertyId: Int)
    {
        notifyDataSetChanged()
    }
    //endregion

    //region Internal Methods
    fun getDataIndex(index: Int): Int
    {
        var dataIndex = index
        if (hasFirstNonDataItem)
            dataIndex--

        return dataIndex
    }

    // Does the reverse of getDataIndex, for example source index 2 becomes position 3 when a
    // leading row exists.
    fun getAdapterIndex(index: Int): Int
    {
        var dataIndex = index
        if (hasFirstNonDataItem)
            dataIndex++

        return dataIndex
    }

    // Returns the adapter position of the last data row. With 5 items this is 5 when there is a
    // leading row and 4 when there is not. With 0 items and no leading row it returns -1.
    fun getLastDataIndex(): Int
    {
        var lastIndex = source.count

        if (!hasFirstNonDataItem)
            lastIndex--

        return lastIndex
    }
    //endregion
}
