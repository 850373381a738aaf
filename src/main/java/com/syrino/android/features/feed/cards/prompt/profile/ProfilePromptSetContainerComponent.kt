/*
 * Shows a ProfilePromptSetCard's prompt cards in a horizontal carousel, each item an
 * IndividualProfilePromptContainerComponent hosted in a FrameLayout. The inner PromptAdapter reads
 * model.cardModel.promptCards directly for its count and items, so the list and the adapter must
 * change together. When a bound prompt reports completion, removePrompt finds its position, drops
 * it through dynamicRemovePrompt and hands the old position to ActionConsumer. A touch listener
 * passes the move direction to DispatchConsumer and runs CallbackAction on up or cancel, never
 * consuming events.
 */
package com.syrino.android.features.feed.cards.prompt.profile

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.CallbackAction
import app.consumers5.DispatchConsumer
import app.dispatch5.ActionConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.features.carousel.decorations.CarouselDecoration
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptContainerModel
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The feed card of the profile prompts: one prompt after the other in a horizontal carousel. While
 * the carousel is swiped sideways the feed stops scrolling; a completed prompt leaves the carousel,
 * and the last one takes the card out of the feed.
 */
class ProfilePromptSetContainerComponent(model: ProfilePromptSetContainerModel) :
    BaseComponent<ProfilePromptSetContainerComponent, ProfilePromptSetContainerModel>(model) {

    /**
     * Holds no list of its own; each call reads the current cardModel.
     */
    val adapter = PromptAdapter()
    private lateinit var recyclerView: RecyclerView

    override fun getLayoutResource(): Int = R.layout.component_prompt_set_container

    override fun onInitializeLayout(rootView: View) {
        recyclerView = rootView.findViewById(R.id.prompts_recycler)!!
        recyclerView.layoutManager = LinearLayoutManager(rootView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.addItemDecoration(CarouselDecoration(R.dimen.pixel_20dp, R.dimen.pixel_10dp))
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // The start of the current gesture, reset on each ACTION_DOWN; example: down at (200,
            // 40) and a move at (150, 42) give deltas (-50, 2).
            private var downX = 0f
            private var downY = 0f

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN -> { downX = e.x; downY = e.y }
                    MotionEvent.ACTION_MOVE ->
                        DispatchConsumer(this@ProfilePromptSetContainerComponent, 6)
                            .accept(ScrollDirection.getDirectionFromDeltas(e.x - downX, e.y - downY))
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> CallbackAction(this@ProfilePromptSetContainerComponent, 2).run()
                }
                return false
            }
        })
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Rebinds every visible item, which also reinstalls each card's completedPromptListener.
        adapter.notifyDataSetChanged()
    }

    /** Takes a completed prompt out of the carousel (the whole card once none is left). */
    private fun removePrompt(promptId: String) {
        // The position is taken before removal, since after dynamicRemovePrompt the prompt is no
        // longer in the list.
        val position = model.cardModel.promptCards.indexOfFirst { it.promptId == promptId }
        // -1 means the prompt is already gone, so a repeated completion for the same id does
        // nothing.
        if (position < 0) return
        model.cardModel.dynamicRemovePrompt(promptId)
        // Receives the index the prompt held; the list is already one shorter at this point.
        ActionConsumer(this, 3).accept(position)
    }

    inner class PromptAdapter : RecyclerView.Adapter<PromptAdapter.PromptViewHolder>() {

        override fun getItemCount(): Int = model.cardModel.promptCards.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromptViewHolder =
            PromptViewHolder(FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })

        override fun onBindViewHolder(holder: PromptViewHolder, position: Int) {
            // position indexes promptCards directly, so it must match the list the adapter last
            // reported.
            val card = model.cardModel.promptCards[position]
            // Set on the card at each bind and capturing its promptId, so completion removes that
            // exact prompt even if positions have shifted.
            card.completedPromptListener = MNAction { removePrompt(card.promptId) }
            holder.component.model.card = card
            // The holder's component is re-rendered on every bind, because holders are reused
            // across cards.
            holder.component.renderAndPopulate()
        }

        inner class PromptViewHolder(container: FrameLayout) : RecyclerView.ViewHolder(container) {
            /**
             * Built once per holder and reused; binding only swaps its model's card.
             */
            val component = IndividualProfilePromptContainerComponent(IndividualProfilePromptContainerModel()).also {
                it.createView(android.view.LayoutInflater.from(container.context), container)
                container.addView(it.rootView)
            }
        }
    }
}
