/*
 * Shows the products of one bundle as a paged, endlessly loading list of spaces under a titled
 * header, and opens a space when its row is tapped. Pages are requested with the bundle's id, a
 * page counter and a page size of ITEMS_PER_PAGE. Each successful page advances the counter,
 * decides whether more may follow and appends its ownable spaces to the adapter made in onCreate.
 * onResume runs onSetupContainer before onSetupComponents, because the container step creates the
 * layout manager that the recycler is then given.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.settings.adapters.SettingsProductListItemAdapter
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogHelper

@FragmentWithArgs
class SettingsProductsFragment : FullComponentFragment(),
  InfiniteLoadingProvider<ListData<SearchResultData>>,
  DisableSpaceContext {
  /**
   * Bundle whose products are listed; only its id is sent with each page request.
   */
  @Arg lateinit var bundle: BundleThinData

  private val recyclerComponent = RecyclerComponent(RecyclerModel())
  private lateinit var productAdapter: SettingsProductListItemAdapter
  private lateinit var loadingViewHolder: LoadingViewHolder
  private lateinit var recyclerLayoutManager: LinearLayoutManager

  /**
   * Page that the next loadMore call asks for; it starts at 1 and rises only in onLoadSuccess, so
   * a failed load leaves it unchanged.
   */
  private var currentPage = 1
  private var moreAvailable = true

  override val viewHolder: LoadingViewHolder
    get() = loadingViewHolder

  override fun hasMore() = moreAvailable

  /**
   * Asks for page currentPage of the bundle's products and passes the result or error to the given
   * callbacks; it never changes the counter or the more flag itself.
   */
  override fun loadMore(onSuccess: MNConsumer<ListData<SearchResultData>>, onFailure: MNConsumer<CommandError>) {
    NetworkPresenter.getBundleProducts(this, bundle.id, currentPage, ITEMS_PER_PAGE,
      { onSuccess.accept(it) },
      { onFailure.accept(it) })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    productAdapter = SettingsProductListItemAdapter(this)
  }

  override fun onLoadFailed(failure: CommandError) {
    DialogHelper.showErrorDialog(failure)
  }

  override fun onResume() {
    super.onResume()

    // Container setup has to come first because it sets the lateinit recyclerLayoutManager, and
    // onSetupComponents would throw if it read that field earlier.
    onSetupContainer()
    onSetupComponents()
  }

  override fun onSetupComponents() {
    val titleComponent = TitleComponent(TitleModel.createFor(this))
    titleComponent.model.apply {
      cornerStyle = 1
      colorStyle = 0
      setTitle(R.string.access)
    }

    titleComponent.attachToFragment(this)

    recyclerComponent.model.apply {
      setAdapter(productAdapter)
      setLayoutManager(recyclerLayoutManager)
    }

    addBodyComponent(recyclerComponent)

    productAdapter.setItemClickListener { space -> FragmentNavigator.showSpace(space) }
  }

  override fun onSetupContainer() {
    super.onSetupContainer()

    loadingViewHolder = LoadingViewHolder(viewContext)
      .setSpinnerColor(1)
      .setSpinnerSize(24)

    recyclerLayoutManager = LinearLayoutManager(viewContext)

    withBodyMarginsRes(null, null, null, R.dimen.pixel_20dp)
  }

  override fun onLoadSuccess(result: ListData<SearchResultData>) {
    // A full page means more may follow: with ITEMS_PER_PAGE at 10, a page of 10 items leaves
    // loading on, while a page of 7 or an empty page turns it off.
    currentPage++
    moreAvailable = !result.isEmpty && result.items.size >= ITEMS_PER_PAGE

    // Only results that convert to an OwnableSpace are shown and the others are dropped, though
    // the full-page test above still counts them.
    for (product in result.items) {
      val space = product.toSpace()
      if (space is OwnableSpace) {
        productAdapter.items.add(space)
      }
    }

    productAdapter.notifyDataSetChanged()
  }

  override fun isPopupNavigation() = true

  override fun onRender() { /* No op */ }

  companion object {
    const val ITEMS_PER_PAGE = 10

    fun forBundle(bundle: BundleThinData): SettingsProductsFragment {
      return SettingsProductsFragmentBuilder.newSettingsProductsFragment(bundle)
    }
  }
}
