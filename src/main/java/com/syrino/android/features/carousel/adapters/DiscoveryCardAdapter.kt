/*
 * Builds the cards of one horizontal carousel from search results, choosing a view type for each
 * result and adding one trailing see-more card when the discovery's moreLink is not empty.
 * getItemViewType, onCreateViewHolder and onBindViewHolder agree on six type constants. Results
 * fill positions 0 until mItems.size, and the see-more card takes the last position. Binding first
 * sets each card's side margins, then hands posts, articles, events and spaces to populators or
 * holder bind methods that share this adapter and its fragment. Plan cards are rebuilt from a
 * BundleCardComponent on each bind, and their buttons open the about page or fetch the plan before
 * checkout.
 */
package com.syrino.android.features.carousel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.ActionConsumer
import app.callbacks3.ChainConsumer
import app.callbacks3.CheckoutCallback
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.Post
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.carousel.populators.DiscoveryCardArticlePopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardBasePopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardEventPopulator
import com.syrino.android.features.carousel.utils.DiscoveryViewHelper
import com.syrino.android.features.carousel.views.DiscoveryBottomView
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.features.payments.components.BundleCardModel
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.AsyncCircularImageView
import com.syrino.android.ui.views.AsyncImageView
import com.syrino.android.ui.views.AsyncRoundedImageView
import com.syrino.android.ui.views.CustomTextView

/**
 * The cards of one horizontal discovery carousel, for [space]: plans (bundles), spaces, articles,
 * events and other posts, each from a search result, then a "see more" card when the carousel has
 * a link to more.
 */
class DiscoveryCardAdapter(val space: OwnableSpace) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Defaults to the fragment current at construction. Callers replace it through updateFragment
     * before binding, since populators and network calls are given it.
     */
    var fragment: MBFragment = FragmentNavigator.getCurrentFragment()
        private set
    /**
     * Supplies the carousel's title and moreLink; the default is a DiscoveryEmpty.
     */
    var discovery: BaseDiscovery = DiscoveryEmpty()
        private set
    @JvmField
    var mItems: List<SearchResultData> = emptyList()
    private var sideMarginsRes = 0

    fun updateFragment(fragment: MBFragment) {
        this.fragment = fragment
    }

    fun updateModels(discovery: BaseDiscovery, items: List<SearchResultData>) {
        this.discovery = discovery
        mItems = items
        notifyDataSetChanged()
    }

    /** Drops the card at [position] (a post deleted or hidden from its menu); the caller notifies the removal. */
    fun removeItem(position: Int) {
        // An out-of-range position is ignored. Otherwise a new list is built without that index,
        // so removing 1 from [a, b, c] leaves [a, c], and any see-more card moves down one place.
        if (position in mItems.indices) mItems = mItems.filterIndexed { index, _ -> index != position }
    }

    /** Space before the first card and after the last. */
    fun setSideMarginsRes(res: Int) {
        // Stores a dimension resource id, where 0 means no outer margin. Every card is rebound so
        // that the first and last pick up the new value.
        sideMarginsRes = res
        notifyDataSetChanged()
    }

    /**
     * Recomputed on each read, so a new discovery from updateModels changes the count straight
     * away.
     */
    private val hasSeeMore: Boolean get() = discovery.moreLink.isNotEmpty()

    /**
     * For example, 4 results with a moreLink give 5 items, with the see-more card at position 4.
     */
    override fun getItemCount(): Int = mItems.size + if (hasSeeMore) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // Any position past the results is the see-more card.
        if (position >= mItems.size) return SEE_MORE
        val item = mItems[position]
        // The order of checks matters. A bundle wins over every other check, and a flex space wins
        // over the post types. An event is recognised by the result's own type or by its post's
        // type. A result with both a bundle and an event post therefore becomes a plan card.
        return when {
            item.bundle != null -> BUNDLE
            item.isFlexSpace -> SPACE
            item.type == "event" || item.post.type == "event" -> EVENT
            item.post.type == "article" -> ARTICLE
            else -> POST
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        fun inflate(layout: Int) = inflater.inflate(layout, parent, false)
        return when (viewType) {
            // Plan cards have no layout file: an empty FrameLayout sized from the card dimensions
            // is filled in at bind.
            BUNDLE -> BundleViewHolder(FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(resources.getDimensionPixelSize(R.dimen.bundle_discovery_card_width),
                    resources.getDimensionPixelSize(R.dimen.bundle_discovery_card_height))
            })
            SPACE -> FlexSpaceViewHolder(inflate(R.layout.item_discovery_space_card))
            ARTICLE -> ArticleViewHolder(inflate(R.layout.item_discovery_article_card))
            EVENT -> EventViewHolder(inflate(R.layout.item_discovery_event_card))
            SEE_MORE -> GenericSeeMoreViewHolder(inflate(R.layout.item_discovery_see_more))
            else -> PostViewHolder(inflate(R.layout.item_discovery_post_card))
        }
    }

    /**
     * Margins are set only when the card's layout params support margins.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            val side = if (sideMarginsRes == 0) 0 else holder.itemView.resources.getDimensionPixelSize(sideMarginsRes)
            val gap = holder.itemView.resources.getDimensionPixelSize(R.dimen.pixel_8dp)
            // Position 0 gets the side margin on its left, and the last item (the see-more card
            // included) gets it on its right. Every inner edge gets half the 8dp gap, so two
            // neighbours add up to one full gap; with 3 items, position 1 gets gap/2 on both
            // sides.
            params.leftMargin = if (position == 0) side else gap / 2
            params.rightMargin = if (position == itemCount - 1) side else gap / 2
            // Assigning layoutParams back makes the view apply the changed margins.
            holder.itemView.layoutParams = params
        }
        // The holder's class, fixed by the view type, decides how the result at this position is
        // shown. Articles and events go to their own populators, with events wrapped from
        // eventPostOf. Posts and spaces go to holder bind methods, and only the see-more card
        // reads no result.
        when (holder) {
            is BundleViewHolder -> holder.bindBundle(mItems[position].bundle)
            is FlexSpaceViewHolder -> holder.bind(mItems[position].toFlexSpace())
            is ArticleViewHolder -> DiscoveryCardArticlePopulator(this, fragment, holder).populate(Post(mItems[position].post))
            is EventViewHolder -> DiscoveryCardEventPopulator(this, fragment, holder).populate(Post(eventPostOf(mItems[position])))
            is PostViewHolder -> holder.bind(Post(mItems[position].post))
            is GenericSeeMoreViewHolder -> DiscoveryViewHelper.addSeeMoreOnClickListener(holder.moreLayout, discovery)
        }
    }

    /**
     * Takes the post when it is itself an event and the result's separate event otherwise,
     * matching the two ways getItemViewType recognises an event.
     */
    private fun eventPostOf(item: SearchResultData) = if (item.post.type == "event") item.post else item.event

    /** A card showing a bottom row (time, status, more menu). */
    open class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val bottomView: DiscoveryBottomView = itemView.findViewById(R.id.bottom_view)!!
    }

    inner class PostViewHolder(itemView: View) : BottomViewHolder(itemView) {
        @JvmField val postTextView: CustomTextView = itemView.findViewById(R.id.post_text_view)!!

        fun bind(post: Post) {
            // Shows the title, or the body text when the title is empty, as HTML.
            postTextView.setTextAsHtml(post.postData.title.ifEmpty { post.postData.text })
            // An anonymous subclass lets plain posts and spaces use the base populator's
            // bottom-row and click logic without a populator class of their own.
            val populator = object : DiscoveryCardBasePopulator<PostViewHolder>(this@DiscoveryCardAdapter, fragment, this) {}
            populator.populateBottom(post)
            // setClickHandler is given both the whole card and the text view.
            populator.setClickHandler(post, itemView, postTextView)
        }
    }

    inner class ArticleViewHolder(itemView: View) : BottomViewHolder(itemView) {
        @JvmField val articleLayout: View = itemView.findViewById(R.id.article_layout)!!
        @JvmField val articleImageView: AsyncRoundedImageView = itemView.findViewById(R.id.article_image_view)!!
        @JvmField val articleDarkView: View = itemView.findViewById(R.id.article_dark_view)!!
        @JvmField val articleAvatarImageView: AsyncCircularImageView = itemView.findViewById(R.id.article_avatar_image_view)!!
        @JvmField val articleNameTextView: CustomTextView = itemView.findViewById(R.id.article_name_text_view)!!
        @JvmField val articleTextView: CustomTextView = itemView.findViewById(R.id.article_text_view)!!
        @JvmField val articleDescriptionTextView: CustomTextView = itemView.findViewById(R.id.article_description_text_view)!!
    }

    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val eventDateTextView: CustomTextView = itemView.findViewById(R.id.event_date_text_view)!!
        @JvmField val eventTitleTextView: CustomTextView = itemView.findViewById(R.id.event_title_text_view)!!
        @JvmField val eventRsvpButton: TextView = itemView.findViewById(R.id.event_rsvp_button)!!
    }

    inner class FlexSpaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val bottomView: DiscoveryBottomView = itemView.findViewById(R.id.bottom_view)!!
        @JvmField val spaceImageView: AsyncImageView = itemView.findViewById(R.id.space_image_view)!!
        @JvmField val spaceNameTextView: CustomTextView = itemView.findViewById(R.id.space_name_text_view)!!

        fun bind(flexSpace: FlexSpace) {
            spaceImageView.load(flexSpace.backgroundImageUrl)
            spaceNameTextView.text = flexSpace.name
            val populator = object : DiscoveryCardBasePopulator<FlexSpaceViewHolder>(this@DiscoveryCardAdapter, fragment, this) {}
            populator.populateBottom(flexSpace)
            // Unlike posts, only the whole card is given to setClickHandler.
            populator.setClickHandler(flexSpace, itemView)
        }
    }

    inner class NetworkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val bottomView: DiscoveryBottomView = itemView.findViewById(R.id.bottom_view)!!
    }

    /** The "see more" card at the end of a carousel. */
    inner class GenericSeeMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val moreLayout: LinearLayout = itemView.findViewById(R.id.more_layout)!!
    }

    inner class NetworkCreateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val discoveryMoreLayout: LinearLayout = itemView.findViewById(R.id.more_layout)!!
        @JvmField val discoveryMoreTextView: CustomTextView = itemView.findViewById(R.id.discovery_more_text_view)!!
    }

    /** A plan (bundle): its card, "details" opens the plan, "buy" starts the purchase. */
    inner class BundleViewHolder(private val container: FrameLayout) : RecyclerView.ViewHolder(container) {

        fun bindBundle(bundle: BundleThinData) {
            // The buy button is tied to the bundle's first plan.
            val plan = bundle.firstPlan
            // The primary button's consumer carries the bundle and that plan, and the details
            // button's consumer carries only the bundle.
            val component = BundleCardComponent(BundleCardModel(bundle)
                .setOnPrimaryButtonClickListener(ChainConsumer(this, bundle, plan, 0))
                .setOnMoreDetailsButtonClickListener(ActionConsumer(this, bundle, 0)))
            // Each bind discards the previous card's views, since the holder may be recycled for
            // another plan.
            container.removeAllViews()
            // The component's view is created, attached to the container, and only then rendered
            // and populated.
            component.createView(LayoutInflater.from(container.context), container)
            container.addView(component.rootView)
            component.renderAndPopulate()
        }

        /** Shows the plan's about page. */
        fun onCardClickListener(bundle: BundleThinData) {
            PlanAboutLauncher.forBundle(bundle).go()
        }

        /** Fetches the full plan, then buys it (one plan) or shows it (several). */
        fun onButtonClickListener(bundle: BundleThinData, plan: PlanData) {
            // The dark loading dialog stays up while the bundle is fetched. The error lambda
            // closes it before showing the error, and showBundle also closes it.
            LoadingDialog.showDark()
            // The request is tied to the fragment, and CheckoutCallback receives the chosen plan,
            // this holder and the adapter.
            NetworkPresenter.getBundle(fragment, bundle.id, CheckoutCallback(plan, this, this@DiscoveryCardAdapter, 0)) {
                LoadingDialog.close()
                DialogUtil.showError(it)
            }
        }

        /**
         * Closes the loading dialog opened by onButtonClickListener, then opens the full bundle's
         * about screen.
         */
        fun showBundle(bundle: BundleData) {
            LoadingDialog.close()
            ExternalPlanAboutFragment.create(bundle).show()
        }
    }

    /**
     * These are the view types, and getItemViewType, onCreateViewHolder and onBindViewHolder must
     * agree on them.
     */
    companion object {
        const val BUNDLE = 0
        const val SPACE = 1
        const val ARTICLE = 2
        const val POST = 3
        const val EVENT = 4
        const val SEE_MORE = 5
    }
}
