package com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard

/**
 * A large profile prompt not done yet: its icon, title and text, and the primary action (e.g.
 * "Add bio") with an optional secondary one (e.g. "Go to profile"). Built in code (there is no
 * layout for it).
 */
class LargeIncompletePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val title = TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL; textSize = 18f }
    private val subtitle = TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL }
    private val primaryButton = Button(context)
    private val secondaryButton = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        listOf(icon, title, subtitle, primaryButton, secondaryButton).forEach { addView(it) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width comes from the prompt set, like the other prompt views.
        super.onMeasure(IndividualProfilePromptCard.getWidthMeasureSpec(this), heightMeasureSpec)
    }

    fun populateFromPrompt(card: LargeIndividualPromptCard) {
        icon.setImageResource(card.incompleteIconResId)
        title.text = card.incompleteTitle.get(context)
        title.setTextColor(card.incompleteTitleTextColor.get(context))
        subtitle.text = card.incompleteSubtitle.get(context)
        subtitle.setTextColor(card.incompleteSubtitleTextColor.get(context))
        bind(primaryButton, card.incompletePrimaryAction)
        bind(secondaryButton, card.incompleteSecondaryAction)
    }

    private fun bind(button: Button, action: ActionWithTitle?) {
        button.visibility = if (action == null) GONE else VISIBLE
        if (action == null) return
        button.text = action.title.get(context)
        button.setOnClickListener { action.action.run() }
    }
}
