/*
 * Shows a horizontal, scrolling row of avatars taken from the model's data source. The row can end
 * in a see-more cell, can show first and last name labels, and can show left and right arrows that
 * page it by its visible width. The layout binding and the arrow width are resolved lazily on
 * first use. onInitializeLayout wires the RecyclerView to a private adapter, and populating or
 * toggling the spinner only calls notifyDataSetChanged. The adapter reads the model on every call:
 * while the model is busy it shows a single loading cell, otherwise one cell per item plus one for
 * see-more. Taps go to the model's signal methods, which invoke the listeners.
 */
package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentAvatarBarBinding
import com.syrino.android.databinding.ComponentAvatarBarItemBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.inflate
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setBackgroundColorRes
import com.syrino.android.extensions.setLayoutParamsWidthRes
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.todo_base.BaseComponent

class AvatarBarComponent(model : AvatarBarModel) : BaseComponent<AvatarBarComponent, AvatarBarModel>(model)
{
    /**
     * The binding is created on first access from rootView, so b can only be read once rootView
     * exists.
     */
    val b : ComponentAvatarBarBinding get() = bindingLazy.value

    private val bindingLazy : Lazy<ComponentAvatarBarBinding>
            = lazy {
        ComponentAvatarBarBinding.bind(rootView)
    }

    /**
     * Resolved from the dimension resource once, then cached for every arrow tap.
     */
    private val arrowWidthLazy: Lazy<Int>
            = lazy {
        rootView.resolveDimen(R.dimen.component_avatar_bar_arrow_width)
    }

    // Recycler width without the space taken by both side arrows
    fun getAvailableWidth(): Int {
        // For example, with a 400px recycler and 24px arrows, each tap scrolls 400 - 48 = 352px.
        return b.recycler.width - (arrowWidthLazy.value * 2)
    }

    override fun onInitializeLayout(view : View)
    {
        // Horizontal and not reversed, so position 0 is at the left arrow's end.
        val layoutManager : LinearLayoutManager = LinearLayoutManager(
            view.context,
            LinearLayoutManager.HORIZONTAL,
            false)
        val adapter : AvatarAdapter = AvatarAdapter(this)
        val itemAnimator = DefaultItemAnimator()

        b.root.setBackgroundColorRes(model.backgroundColorRes)

        with(b.recycler) {
            this.adapter = adapter
            this.layoutManager = layoutManager
            this.itemAnimator = itemAnimator
            // With nested scrolling off, the row does not pass its scroll to a scrolling parent.
            this.isNestedScrollingEnabled = false
        }

        // The left arrow scrolls by the negative available width and the right arrow by the
        // positive one, about one visible page per tap.
        b.leftArrow.setOnClickListener {
            b.recycler.smoothScrollBy(-getAvailableWidth(), 0)
        }
        b.rightArrow.setOnClickListener {
            b.recycler.smoothScrollBy(getAvailableWidth(), 0)
        }

        // RecyclerView also calls onScrolled after a layout changes the visible range, with dx and
        // dy of 0, so the arrows follow data changes as well as scrolls.
        b.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView : RecyclerView, dx : Int, dy : Int)
            {
                super.onScrolled(recyclerView, dx, dy)
                // When arrows are turned off, both are hidden on each callback, whatever the
                // position.
                if (!model.showSideScrollArrows) {
                    b.leftArrow.gone()
                    b.rightArrow.gone()
                    return
                }
                val thresholdItemPos = 0

                // The left arrow shows once position 0 has scrolled out of view, and the right
                // arrow while the last item is not yet visible. With 10 items and positions 3 to 6
                // visible, both show; with 6 to 9 visible, only the left one shows.
                b.leftArrow.visible(layoutManager.findFirstVisibleItemPosition() > thresholdItemPos)
                b.rightArrow.visible(layoutManager.findLastVisibleItemPosition() < adapter.itemCount - 1)
            }
        })
    }

    override fun onPopulateView()
    {
        // A full rebind is needed because the adapter holds no data of its own, and the item count
        // can switch between the loading cell and the content cells.
        b.recycler.adapter!!.notifyDataSetChanged()
    }

    override fun onRenderLayout() {}
    override fun onShowSpinner(shouldShow : Boolean)
    {
        // The busy state lives in model.isBusy, which the adapter reads, so redrawing is enough to
        // show or hide the spinner cell.
        onPopulateView()
    }

    override fun getLayoutResource() : Int
    {
        return R.layout.component_avatar_bar
    }

    companion object

    /**
     * Keeps a reference to the component and reads its model on each call instead of caching any
     * items.
     */
    private class AvatarAdapter
    constructor(val component : AvatarBarComponent) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>()
    {
        override fun getItemViewType(position : Int) : Int
        {
            // Every position gets the same type, so the row is either entirely the loading cell or
            // entirely content.
            return if (component.model.isBusy) LOADING_VIEW_TYPE else CONTENT_VIEW_TYPE
        }

        override fun getItemCount() : Int
        {
            // Busy gives 1. Otherwise, 5 items with see-more give 6, 5 items without it give 5,
            // and an empty source without see-more gives 0.
            return if (component.model.isBusy) 1 else component.model.dataSource.count + (if (component.model.showSeeMore) 1 else 0)
        }

        override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder
        {
            return if (viewType == LOADING_VIEW_TYPE) LoadingViewHolder(parent
                .context) else
                AvatarViewHolder(parent.inflate(R.layout
                    .component_avatar_bar_item))
        }

        override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position : Int)
        {
            // The loading cell needs no binding.
            if (holder !is AvatarViewHolder) return

            // With see-more on, the last position is the see-more cell, which binds a fresh
            // Avatar. Every other position casts the data item, and only that item gets the
            // model's tracking mode.
            val isLastPosition = position == itemCount - 1
            val avatar =
                if (isLastPosition && component.model.showSeeMore) Avatar()
                else (component.model.dataSource.getItem(position) as Avatar)
                    .also {
                        it.updateTrackingMode = component.model.avatarIndicatorMode
                    }
            val isSeeMore = isLastPosition && component.model.showSeeMore

            with(holder.binding) {
                with(this.avatar) {
                    setSize(56)
                    model = avatar
                    // The presence indicator's border takes the bar's background color.
                    styleModel.presenceIndicatorBorderColor = MNColor.fromColorRes(component.model.backgroundColorRes)
                    // The see-more cell signals see-more; other cells pass their avatar to the
                    // model, which notifies both avatar listeners.
                    setOnClickListener {
                        if (isSeeMore) component.model.signalSeeMoreClick()
                        else component.model.signalAvatarClick(avatar)
                    }
                    refresh()
                }

                // Only the see-more cell shows the icon, and the icon signals the same see-more
                // click.
                seeMoreIcon.toggleVisibilityWithAction(isSeeMore, {
                    setOnClickListener {
                        component.model.signalSeeMoreClick()
                    }
                })

                if (avatar is Avatar) {
                    // Both labels follow showFullName, and each is set to the pixel_56dp width.
                    firstNameTextview.toggleVisibilityWithAction(component.model.showFullName,
                        {
                            setLayoutParamsWidthRes(R.dimen.pixel_56dp)
                            text = avatar.person.firstName
                        })

                    lastNameTextview.toggleVisibilityWithAction(component.model.showFullName,
                        {
                            setLayoutParamsWidthRes(R.dimen.pixel_56dp)
                            text = avatar.person.lastName
                        })
                } else {
                    firstNameTextview.gone()
                    lastNameTextview.gone()
                }

                // The first margin argument is pixel_8dp for every cell, but the third is
                // pixel_8dp only for the last position, so only that cell adds the extra spacing.
                root.setMarginsRes(R.dimen.pixel_8dp, 0,
                    if (isLastPosition) R.dimen.pixel_8dp else
                        R.dimen.pixel_0dp)
            }
        }

        companion object
        {
            // Types returned by getItemViewType and checked in onCreateViewHolder to pick the
            // holder.
            private const val LOADING_VIEW_TYPE = 0
            private const val CONTENT_VIEW_TYPE = 1
        }
    }

    private class AvatarViewHolder
    constructor(view : View) : RecyclerView.ViewHolder(view)
    {
        // Bound once when the holder is created, then reused on every rebind of the recycled view.
        val binding : ComponentAvatarBarItemBinding = ComponentAvatarBarItemBinding.bind(view)
    }
}
