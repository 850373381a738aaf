/*
 * Shows either the touchable hot-cold bar or the result chart, chosen on each populate by whether
 * the current user has answered the poll. onInitializeLayout copies the layout's constraints into
 * constraintSet once; every later visibility or bias change edits that copy and then reapplies it
 * to the root. showPopupWindow gives the press feedback, and voteClickAction is the listener the
 * owning composite sets for the vote.
 */
package com.syrino.android.features.feed.components.polls

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import app.feed.polls.MarkerDispatcher
import app.feed.polls.PollHotColdTouchListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentPollHotColdBinding
import com.syrino.android.extensions.toggleShowInvisible
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import kotlin.math.roundToInt

/**
 * The answer area of a hot-or-cold poll: a bar from cold (0) to hot (9). Before the user answers, a
 * press shows the value under the finger and a release votes it; afterwards a chart shows how the
 * answers spread, with a marker at the average.
 */
class PollHotColdComponent(model: PollModel) : BaseComponent<PollHotColdComponent, PollModel>(model) {

    /**
     * The binding lambda reads rootView, so binding is usable only once the root view exists.
     */
    private val bindingDelegate = AutoComponentViewBinding(this) { ComponentPollHotColdBinding.bind(rootView) }
    val binding: ComponentPollHotColdBinding by bindingDelegate

    /**
     * Changes made here reach the screen only when applyTo is called on the root.
     */
    val constraintSet = ConstraintSet()
    var isDrag = false
    var touchRegion = Rect()
    var lastTouchDownTime = 0L
    var voteClickAction: MNBiConsumer<in PollHotColdComponent, in ChoiceBodyData>? = null

    override fun getLayoutResource(): Int = R.layout.component_poll_hot_cold

    override fun onInitializeLayout(rootView: View) {
        constraintSet.clone(binding.root)
        binding.gradientBar.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(viewContext.getColor(R.color.poll_cold), viewContext.getColor(R.color.poll_hot)))
        binding.chartView.setMarkerRenderEventListener(MarkerDispatcher(this, 0))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        val card = model.card
        val answered = User.current().hasAnsweredPoll(card.postId)
        // Each toggle only edits constraintSet until applyTo below; the balloon is hidden on every
        // populate so a value from an earlier press does not remain.
        binding.chartView.toggleShowInvisible(answered, constraintSet)
        binding.markerLine.toggleShowInvisible(answered, constraintSet)
        binding.balloonImageview.toggleShowInvisible(false, constraintSet)
        constraintSet.applyTo(binding.root)
        if (answered) {
            // Removing the listener stops any further vote once the user has answered.
            binding.gradientBar.setOnTouchListener(null)
            // Each point pairs a value (x) with its tally (y), with the value clamped to 0..9:
            // value 12 with tally 3 becomes Point(9, 3).
            val points = card.choices.rawDataList.map { Point(it.value.coerceIn(0, 9), it.tally) }
            // The average is clamped to the same 0..9 range as the points.
            binding.chartView.initialize(points, card.choices.roundedAverageValue.coerceIn(0, 9), 9)
            binding.chartView.invalidate()
        } else {
            binding.gradientBar.setOnTouchListener(PollHotColdTouchListener(this, binding.gradientBar))
        }
    }

    /** Shows, above the bar at [x], the value that releasing there would vote. */
    fun showPopupWindow(x: Float) {
        // coerceAtLeast(1) keeps the division below from dividing by zero before the bar is
        // measured.
        val width = binding.gradientBar.measuredWidth.coerceAtLeast(1)
        // Maps x across the bar's width onto 0..9: width 900 and x 480 give 480/900*9 = 4.8,
        // rounded to 5; x beyond either edge clamps to 0 or 9.
        val value = (x / width * 9).roundToInt().coerceIn(0, 9)
        binding.balloonImageview.text = value.toString()
        binding.balloonImageview.setBackgroundColor(getColorFromGradient(viewContext, value))
        // Puts the balloon in the value's tenth of the bar: value 5 gives bias 5.5/10 = 0.55.
        constraintSet.setHorizontalBias(R.id.balloon_imageview, (value + .5f) / 10)
        binding.balloonImageview.toggleShowInvisible(true, constraintSet)
        constraintSet.applyTo(binding.root)
    }

    /**
     * getColorFromGradient interpolates ARGB linearly: position 3 lies 3/9 ≈ 0.33 of the way from
     * poll_cold to poll_hot, and positions outside 0..9 clamp to an end colour.
     */
    companion object {
        /** The colour at [position] (0 cold … 9 hot) of the hot-cold gradient. */
        @JvmStatic
        fun getColorFromGradient(context: Context, position: Int): Int =
            ArgbEvaluator().evaluate(position.coerceIn(0, 9) / 9f,
                context.getColor(R.color.poll_cold), context.getColor(R.color.poll_hot)) as Int

        /** The hot-cold gradient across [width] pixels, cold on the left. */
        @JvmStatic
        fun getHotColdGradient(context: Context, width: Int): Shader =
            LinearGradient(0f, 0f, width.toFloat(), 0f,
                context.getColor(R.color.poll_cold), context.getColor(R.color.poll_hot), Shader.TileMode.CLAMP)
    }
}
