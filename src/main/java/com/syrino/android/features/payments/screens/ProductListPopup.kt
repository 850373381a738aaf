/*
 * Shows a popup listing the products in a bundle, loaded page by page through the infinite loading
 * contract. The header has a title with the bundle's avatars and, for users who have not acquired
 * it, a buy button. The body holds a white container with the product recycler. loadMore requests
 * page pageNumber of ITEMS_PER_PAGE items. onLoadSuccess advances the page, keeps only results
 * that convert to OwnableSpace, and refreshes the adapter. hasMore compares the bundle's total
 * with the adapter's size. loadingViewHolder and recyclerLayoutManager are lateinit and created in
 * onSetupContainer, so that must run before viewHolder or onSetupComponents reads them.
 */
package com.syrino.android.features.payments.screens

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.adapters.ProductListItemAdapter
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

@SuppressLint("WrongConstant")
@FragmentWithArgs
class ProductListPopup : FullComponentFragment(), InfiniteLoadingProvider<ListData<SearchResultData>>, DisableSpaceContext {
  @Arg  lateinit var bundle: BundleData
  @Arg  lateinit var selectedPlan: PlanData

  /**
   * Throws if read before onSetupContainer has assigned loadingViewHolder.
   */
  override val viewHolder: LoadingViewHolder get() = loadingViewHolder

  private lateinit var productAdapter: ProductListItemAdapter
  private lateinit var loadingViewHolder: LoadingViewHolder
  private lateinit var recyclerLayoutManager: LinearLayoutManager
  private val container = ContainerComponent(ContainerModel())
  private val recycler = RecyclerComponent(RecyclerModel())

  /**
   * Starts at 1 and advances only on success, so a failed page is requested again on the next
   * load.
   */
  private var pageNumber = 1

  companion object {
    const val ITEMS_PER_PAGE = 20

    fun forBundle(bundle: BundleData, selectedPlan: PlanData): ProductListPopup {
      return ProductListPopupBuilder.newProductListPopup(bundle, selectedPlan)
    }
  }

  /**
   * Checks whether the recycler can still scroll before deferring to the base fragment.
   */
  override fun canScrollDown(): Boolean {
    return recycler.recycler.canScrollVertically(1) || super.canScrollDown()
  }

  override fun canScrollUp(): Boolean {
    return recycler.recycler.canScrollVertically(-1) || super.canScrollUp()
  }

  /**
   * The body does not scroll; scrolling happens inside the recycler.
   */
  override fun canBodyScroll(): Boolean = false

  override fun isPopupNavigation(): Boolean = true

  /**
   * For example, with a total of 45 there are 40 items after two pages, so this returns true.
   * After the third page there are 45, so it returns false.
   */
  override fun hasMore(): Boolean {
    val totalProductCount = bundle.totalProductCount
    val currentProductSize = productAdapter.items.size
    return totalProductCount > currentProductSize
  }

  override fun loadMore(onSuccess: MNConsumer<ListData<SearchResultData>>, onFailure: MNConsumer<CommandError>) {
    NetworkPresenter.getBundleProducts(this, bundle.id, pageNumber, ITEMS_PER_PAGE, { onSuccess.accept(it) }, { onFailure.accept(it) })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Created here because it needs the bundle argument, and before any page is loaded into it.
    productAdapter = ProductListItemAdapter(bundle, this)
  }

  override fun onLoadSuccess(result: ListData<SearchResultData>) {
    pageNumber++
    for (searchResult in result.items) {
      val space = searchResult.toSpace()
      // Results that are not OwnableSpace are dropped and never reach the adapter.
      if (space is OwnableSpace) { productAdapter.items.add(space) }
    }

    productAdapter.notifyDataSetChanged()
  }

  override fun onLoadFailed(failure: CommandError) {
    DialogUtil.showError(failure)
  }

  override fun onSetupComponents() {
    val model = TitleModel.createFor(this)
    model.cornerStyle = 1
    model.colorStyle = 100
    model.setThemeContext(Network.intermediate(true))
    model.addLeftItem(AvatarGutterModel().setAvatarsWhiteBorders(bundle.avatarUrls))
    // The buy button is offered only when the current user has not acquired this bundle.
    if (!User.current().hasAcquiredBundle(bundle.id)) {
      model.setPrimaryRightButton(
        PaymentUtils.getBuyButtonShort(bundle, selectedPlan),
          { bundle.onBuyClick(context, selectedPlan) }
      )
    }
    TitleComponent(model).attachToFragment(this)

    addHeaderComponent(DividerComponent.spaceDivider10dp())
    addHeaderComponent(
      TextComponent.create(R.string.what_you_will_get, 2162976)
        .withDefaultHorizontalMargins()
    )

    addBodyComponent(container)
    container.addChild(TextComponent.create(R.string.access_to, 4260641))
    // Swipe-to-refresh is off, since paging comes from infinite loading. The layout manager must
    // already exist from onSetupContainer.
    container.addChild(
      recycler
        .apply {
          this.model.apply {
            isSwipeToRefreshEnabled = false
            adapter = productAdapter
            layoutManager = recyclerLayoutManager
          }
        }.withTopPaddingRes(R.dimen.pixel_16dp)
    )
  }

  override fun onSetupContainer() {
    super.onSetupContainer()
    setBackgroundColorRes(R.color.grey_8)

    container.apply {
      model.apply {
        setWhiteColor(true)
        clipComponents = false
      }

      setStyle(20)
      withPaddingRes(R.dimen.pixel_24dp)
      withMarginsRes(R.dimen.pixel_8dp)
    }

    // The loading holder is exposed through viewHolder for the infinite loading rows.
    loadingViewHolder = LoadingViewHolder(viewContext).apply {
      setSpinnerColor(1)
      setSpinnerSize(24)
    }

    recyclerLayoutManager = LinearLayoutManager(viewContext)
  }

  override fun onRender() {

  }
}
