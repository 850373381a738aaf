/*
 * Displays a paged list of notification settings in a recycler view, fetching them from the
 * network one page of up to 100 entries at a time. The paging owner calls hasMore and loadMore,
 * and loadMore asks NetworkPresenter for the current page. A successful response goes through
 * onLoadSuccess, which advances pageNumber, updates moreAvailable and appends the entries to the
 * adapter before the caller's success callback runs. onSetupComponents reads
 * recyclerLayoutManager, which is only assigned in onSetupContainer, so container setup must come
 * first.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.features.settings.adapters.SettingsNotificationsListItemAdapter
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.DialogUtil

import java.util.ArrayList

@StabilityInferred(parameters=0)
class SettingsNotificationsListFragment
    : BaseSettingsFragment<SettingsNotificationsListFragment>(), InfiniteLoadingProvider<ArrayList<NotificationSettingsData>>
{
    companion object
    {
        fun create(): SettingsNotificationsListFragment = SettingsNotificationsListFragment()
    }

    // Page to request next; it starts at 1 and moves up by one after each successful load.
    private var pageNumber = 1
    // Both scroll checks ask the recycler itself, where 1 tests for more content below and -1 for
    // more content above.
    override fun canScrollDown()= recyclerComponent.recycler.canScrollVertically(1)

    override fun canScrollUp()= recyclerComponent.recycler.canScrollVertically(-1)

    // The recycler does its own scrolling, so the body container never scrolls.
    override fun canBodyScroll()= false
    // Read by hasMore; it starts true so the first page is always requested.
    var moreAvailable   = true
    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    private lateinit var notificationsAdapter: SettingsNotificationsListItemAdapter
    private lateinit var loadingViewHolder: LoadingViewHolder
    private lateinit var recyclerLayoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The adapter is built in onCreate so that it already exists when onSetupComponents hands
        // it to the recycler model.
        notificationsAdapter = SettingsNotificationsListItemAdapter(this)
    }

    override fun onLoadFailed(failure: CommandError)
    {
        // A failed page is only reported in an error dialog whose dismiss does nothing; pageNumber
        // and moreAvailable keep their values.
        DialogUtil.showError(failure, { })
    }

    // This is lateinit and assigned in onSetupContainer, so reading it any earlier throws.
    override val viewHolder: RecyclerView.ViewHolder get() = loadingViewHolder

    override fun onRender()
    {

    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        setTitle(R.string.notifications)
        val recyclerComponent = this.recyclerComponent
        (recyclerComponent.model as RecyclerModel).apply {
            setAdapter(notificationsAdapter)
            setLayoutManager(recyclerLayoutManager)
            setSwipeToRefreshEnabled(false)
        }

        addBodyComponent(recyclerComponent)
    }

    override fun onSetupContainer()
    {
        super.onSetupContainer()
        loadingViewHolder = LoadingViewHolder(viewContext).setSpinnerColor(1).setSpinnerSize(24)
        recyclerLayoutManager = LinearLayoutManager(viewContext)
        // Only the bottom body margin is set; the other three sides are passed as null.
        withBodyMarginsRes(null, null, null, R.dimen.pixel_20dp)
    }

    override fun hasMore()= moreAvailable

    override fun loadMore(onSuccess: MNConsumer<ArrayList<NotificationSettingsData>>, onFailure: MNConsumer<CommandError>)
    {
        // The page size of 100 sent here must match the threshold in onLoadSuccess, or paging
        // would stop too early or run too long.
        NetworkPresenter.getSpacesNotificationSettings(
            this,
            pageNumber,
            100,
            { onLoadSuccess(it); onSuccess.accept(it) },
            { onFailure.accept(it) }
        )
    }

    override fun onLoadSuccess(result: ArrayList<NotificationSettingsData>)
    {
        pageNumber++
        moreAvailable = result.size >= 100
        notificationsAdapter.items.addAll(result)
        // The whole list is redrawn, not only the appended range.
        notificationsAdapter.notifyDataSetChanged()
    }
}
