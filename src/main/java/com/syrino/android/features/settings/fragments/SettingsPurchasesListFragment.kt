/*
 * Shows one category of the user's purchases as a scrolling list: upcoming charges, active
 * subscriptions, one-time purchases, free items or token-gated items. The category is the integer
 * "type" argument that the companion factories attach. loadMore picks the matching request from
 * target, and every branch clears hasMoreItems before passing the result on, so each list comes
 * from a single request with no paging. onLoadSuccess appends the results to the adapter made in
 * onCreate. The recycler set up in onSetupComponents uses the layout manager that onSetupContainer
 * creates, so the container must be set up first.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.DialogUtil

class SettingsPurchasesListFragment : BaseSettingsFragment<SettingsPurchasesListFragment>(), InfiniteLoadingProvider<ArrayList<SettingsPurchase>> {

  // 0 upcoming charges, 1 active subscriptions, 2 one-time purchases, 3 free, 4 token gated
  val target: Int by lazy { getArgumentSafe("type", 0) }
  private val recyclerComponent = RecyclerComponent(RecyclerModel())
  private lateinit var purchaseListAdapter: SettingsPurchaseListItemAdapter
  private var currentPage = 1
  /**
   * Starts true so that one load can run; each branch of loadMore sets it to false before the
   * result is passed on.
   */
  var hasMoreItems = true
  private lateinit var loadingViewHolder: LoadingViewHolder
  private lateinit var recyclerLayoutManager: LinearLayoutManager

  override val viewHolder: LoadingViewHolder
    get() = loadingViewHolder

  override fun canBodyScroll(): Boolean {
    return true
  }

  /**
   * A positive direction asks whether the list can still move toward its end, and the negative one
   * in canScrollUp asks about its start.
   */
  override fun canScrollDown(): Boolean {
    return recyclerComponent.recycler.canScrollVertically(1)
  }

  override fun canScrollUp(): Boolean {
    return recyclerComponent.recycler.canScrollVertically(-1)
  }

  override fun hasMore(): Boolean {
    return hasMoreItems
  }

  override fun loadMore(
    onSuccess: MNConsumer<ArrayList<SettingsPurchase>>,
    onFailure: MNConsumer<CommandError>
  ) {
    // Chooses the request by target: 1 gets subscriptions, 4 token-gated items, 3 free items and 2
    // one-time purchases, while 0 and any other value fall to upcoming charges.
    when (target) {
      1 -> {
        // None of these requests takes a page number, so the whole category arrives at once.
        NetworkPresenter.getSubscriptions(
          this,
          { purchases ->
            hasMoreItems = false
            // The flag is already cleared here, so hasMore returns false by the time the result is
            // appended.
            onSuccess.accept(purchases)
          },
          { onFailure.accept(it) }
        )
      }

      4 -> {
        NetworkPresenter.getTokenGated(
          this,
          { purchases ->
            hasMoreItems = false
            onSuccess.accept(purchases)
          },
          { onFailure.accept(it) }
        )
      }

      3 -> {
        NetworkPresenter.getFree(
          this,
          { purchases ->
            hasMoreItems = false
            onSuccess.accept(purchases)
          },
          { onFailure.accept(it) }
        )
      }

      2 -> {
        NetworkPresenter.getPurchases(
          this,
          { purchases ->
            hasMoreItems = false
            onSuccess.accept(purchases)
          },
          { onFailure.accept(it) }
        )
      }

      else -> {
        NetworkPresenter.getUpcomingCharges(
          this,
          { purchases ->
            hasMoreItems = false
            onSuccess.accept(purchases)
          },
          { onFailure.accept(it) }
        )
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    purchaseListAdapter = SettingsPurchaseListItemAdapter(this)
  }

  override fun onLoadFailed(failure: CommandError) {
    DialogUtil.showError(failure)
  }

  override fun onSetupComponents() {
    super.onSetupComponents()

    // Titles follow target for 1 to 3, and every other value gets the upcoming-charges title.
    setTitle(ContextResolver.getString(this, when (target) {
      1 -> R.string.active_subscriptions
      2 -> R.string.one_time_purchases
      3 -> R.string.free
      else -> R.string.upcoming_charges
    }))

    recyclerComponent.model.apply {
      setAdapter(purchaseListAdapter)
      // recyclerLayoutManager is a lateinit set in onSetupContainer, so this line throws if the
      // container has not been set up yet.
      setLayoutManager(recyclerLayoutManager)
    }

    addBodyComponent(recyclerComponent)
  }

  override fun onSetupContainer() {
    super.onSetupContainer()

    loadingViewHolder = LoadingViewHolder(viewContext)
      .setSpinnerColor(1)
      .setSpinnerSize(24)

    recyclerLayoutManager = LinearLayoutManager(viewContext)

    withBodyMarginsRes(null, null, null, R.dimen.pixel_20dp)
  }

  override fun onLoadSuccess(result: ArrayList<SettingsPurchase>) {
    currentPage++

    purchaseListAdapter.items.addAll(result)
    // Results are added after any items already present rather than replacing them.
    purchaseListAdapter.notifyDataSetChanged()
  }

  override fun onRender() {
    // No op
  }

  companion object {

    /**
     * Each factory stores its type under the "type" key right after construction. target reads
     * that argument lazily, once, on first use, and falls back to 0, the upcoming-charges list,
     * when it is missing.
     */
    fun forActiveSubscriptions(): SettingsPurchasesListFragment {
      val fragment = SettingsPurchasesListFragment()
      HackUtil.attachFragmentArg(fragment, "type", 1)

      return fragment
    }

    fun forFreePurchases(): SettingsPurchasesListFragment {
      val fragment = SettingsPurchasesListFragment()
      HackUtil.attachFragmentArg(fragment, "type", 3)

      return fragment
    }

    fun forOneTimePurchases(): SettingsPurchasesListFragment {
      val fragment = SettingsPurchasesListFragment()
      HackUtil.attachFragmentArg(fragment, "type", 2)

      return fragment
    }

    fun forTokenGatedPurchases(): SettingsPurchasesListFragment {
      val fragment = SettingsPurchasesListFragment()
      HackUtil.attachFragmentArg(fragment, "type", 4)

      return fragment
    }

    fun forUpcomingCharges(): SettingsPurchasesListFragment {
      val fragment = SettingsPurchasesListFragment()
      HackUtil.attachFragmentArg(fragment, "type", 0)

      return fragment
    }
  }
}
