/*
 * Builds a flowing group of badge views from a model, optionally followed by one overflow badge
 * that either shows more badges or leads to a see-all view. onPopulateView clears the container
 * and rebuilds everything. renderPage and renderPagingControls split that work into two calls, the
 * second appending to what the first added, so renderPage must come first. Each badge gets a new
 * BadgeView, margins from dimension resources and a tap that passes its model to
 * onBadgeClickListener. Companion factories build the model and wrap it in a component.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.databinding.ComponentBadgeFlowBinding
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.BadgeView

class BadgeFlowComponent
constructor(model : BadgeFlowModel) : BaseComponent<BadgeFlowComponent, BadgeFlowModel>(model)
{
    // The binding is made from rootView through AutoComponentViewBinding and read by delegation on
    // each access.
    private val bindingDelegate = AutoComponentViewBinding(this) {
        ComponentBadgeFlowBinding.bind(rootView)
    }
    private val binding by bindingDelegate

    var onBadgeClickListener : MNConsumer<BadgeModel>? = null

    override fun onInitializeLayout(view : View) {}

    override fun onPopulateView()
    {
        // Clearing first keeps repeated populates from stacking duplicate badges.
        binding.badgeContainer.removeAllViews()
        addBadges()
        addOverflowBadge()
    }

    /** Shows the badges of the pages so far (the paging control is drawn by renderPagingControls). */
    fun renderPage()
    {
        // Clearing also removes any overflow badge, so renderPagingControls must follow to add it
        // back; calling it twice adds two.
        binding.badgeContainer.removeAllViews()
        addBadges()
    }

    /** Adds the show-more or see-all control after the badges, when one applies. */
    fun renderPagingControls() = addOverflowBadge()

    private fun addBadges()
    {
        // The slice is taken before hidden badges are skipped, so hidden ones still use up slots.
        // With 5 badges, a count of 3 and the second badge hidden, only two badges show.
        val trimmedBadges = model.badges.take(model.countBadgesDisplayed)

        for (badge in trimmedBadges)
        {
            if (!badge.visible) continue
            val uiBadge = BadgeView(rootView.context)
            uiBadge.badgeModel = badge
            // The listener is read at tap time, so one set after populating still receives taps.
            uiBadge.setOnClickListener {
                MNCallback.safeInvoke(onBadgeClickListener, badge)
            }

            binding.badgeContainer.addView(uiBadge)
            uiBadge.setMarginsRes(0, R.dimen.pixel_8dp, R.dimen.pixel_8dp)
        }
    }

    private fun addOverflowBadge()
    {
        // isShowMore wins when both flags are set; with neither set, nothing is added.
        when
        {
            model.isShowMore ->
            {
                val badge = BadgeView(rootView.context)
                badge.badgeModel = BadgeModel.createProfileButtonBadge(
                    text = MNString.fromStringRes(R.string.see_more_arrow))
                // The handler is read from the model at tap time.
                badge.setOnClickListener { model.showMoreHandler.run() }

                binding.badgeContainer.addView(badge)
                badge.setMarginsRes(0, R.dimen.pixel_8dp, R.dimen.pixel_8dp)
            }
            model.isSeeAll ->
            {
                val badge = BadgeView(rootView.context)
                badge.badgeModel = BadgeModel.createProfileButtonBadge(
                    text = MNString.fromStringRes(R.string.see_all))
                badge.setOnClickListener { model.seeAllHandler.run() }

                binding.badgeContainer.addView(badge)
                badge.setMarginsRes(0, R.dimen.pixel_8dp, R.dimen.pixel_8dp)
            }
        }
    }

    override fun onRenderLayout() {}

    override fun getLayoutResource() : Int
    {
        return R.layout.component_badge_flow
    }

    // Returns this so calls can be chained after construction.
    fun setOnBadgeClickListener(listener : MNConsumer<BadgeModel>) : BadgeFlowComponent
    {
        this.onBadgeClickListener = listener
        return this
    }

    companion object
    {
        fun create(vararg badges : BadgeModel) : BadgeFlowComponent
        {
            return BadgeFlowComponent(BadgeFlowModel.create(*badges))
        }

        // Forwards the paging values and handler to BadgeFlowModel.create in the same order.
        fun create(page : Int,
                   perPage : Int,
                   firstPageSize : Int,
                   maxShown : Int,
                   seeAllHandler : MNAction,
                   vararg badges : BadgeModel) : BadgeFlowComponent
        {
            return BadgeFlowComponent(BadgeFlowModel.create(page,
                perPage,
                firstPageSize,
                maxShown,
                seeAllHandler,
                *badges))
        }
    }
}
