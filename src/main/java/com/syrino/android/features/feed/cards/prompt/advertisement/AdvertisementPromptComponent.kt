/*
 * Shows the ads of an AdvertisementPromptSetCard in a horizontal RecyclerView carousel, with a
 * fresh adapter built from the model's card on each populate. A touch listener watches gestures
 * without consuming them. On a move it passes the direction since touch-down to TaggedConsumer. On
 * up or cancel it runs UiActionRunnable; both are bound to this component.
 */
package com.syrino.android.features.feed.cards.prompt.advertisement

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.TaggedConsumer
import app.dispatch.UiActionRunnable
import com.syrino.android.R
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.carousel.decorations.CarouselDecoration
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The advertisements' feed card: the ads side by side in a carousel. While it is swiped sideways
 * the feed stops scrolling.
 */
class AdvertisementPromptComponent(model: AdvertisementPromptModel) :
    BaseComponent<AdvertisementPromptComponent, AdvertisementPromptModel>(model) {

    private lateinit var recyclerView: RecyclerView

    override fun getLayoutResource(): Int = R.layout.component_prompt_set_container

    override fun onInitializeLayout(rootView: View) {
        // The layout must contain prompts_recycler; the !! throws otherwise.
        recyclerView = rootView.findViewById(R.id.prompts_recycler)!!
        recyclerView.layoutManager = LinearLayoutManager(rootView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.addItemDecoration(CarouselDecoration(R.dimen.pixel_20dp, R.dimen.pixel_10dp))
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Where the current gesture started; each ACTION_DOWN resets it, so MOVE deltas are
            // measured from the touch start. Example: down at (100, 50) and a move at (60, 55)
            // give deltas (-40, 5).
            private var downX = 0f
            private var downY = 0f

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN -> { downX = e.x; downY = e.y }
                    MotionEvent.ACTION_MOVE -> TaggedConsumer(this@AdvertisementPromptComponent, 5)
                        .accept(ScrollDirection.getDirectionFromDeltas(e.x - downX, e.y - downY))
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> UiActionRunnable(this@AdvertisementPromptComponent, 2).run()
                }
                // Returning false leaves every event to the RecyclerView, so the carousel itself
                // keeps scrolling.
                return false
            }
        })
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // A new adapter on each populate, so the carousel always reflects the current cardModel.
        recyclerView.adapter = AdvertisementCardAdapter(model.cardModel)
    }
}
