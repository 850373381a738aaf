package com.syrino.android.features.feed.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.callbacks.DispatchAction
import app.action.FlexSpaceOrComposerAction
import app.listeners2.ActionClickListener as CommentClickListener
import app.listeners2.MenuClickListener
import app.clicklisteners.ActionClickListener as CheerClickListener
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The bar under a post card: cheer (with the count), comment (with the count) and the "more" menu.
 * A cheer shows at once; the bar stays expanded (the cheer highlighted) until the server answers.
 */
class ActionBarComponent(model: ActionBarModel) : BaseComponent<ActionBarComponent, ActionBarModel>(model) {

    var isExpanded = false

    private lateinit var cheerButton: TextView
    private lateinit var commentButton: TextView
    private lateinit var moreButton: ImageView

    override fun getLayoutResource(): Int = R.layout.component_action_bar

    override fun onInitializeLayout(rootView: View) {
        cheerButton = rootView.findViewById(R.id.cheer_button)!!
        commentButton = rootView.findViewById(R.id.comment_button)!!
        moreButton = rootView.findViewById(R.id.more_button)!!
        cheerButton.setOnClickListener(CheerClickListener(this, 2))
        commentButton.setOnClickListener(CommentClickListener(this, 0))
        moreButton.setOnClickListener(MenuClickListener(this, 0))
    }

    override fun onRenderLayout() {
        val card = model.postCardModel
        cheerButton.visibility = if (card.cheeringEnabled) View.VISIBLE else View.GONE
        commentButton.visibility = if (card.commentsEnabled) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        val card = model.postCardModel
        val cheerLabel = getString(if (card.hasCurrentUserCheered) R.string.uncheer else R.string.cheer)
        cheerButton.text = if (card.cheerCount > 0) "$cheerLabel · ${card.cheerCount}" else cheerLabel
        cheerButton.setTextColor(readable(card.getFillableItemsColor(card.hasCurrentUserCheered || isExpanded)))
        val commentLabel = getString(R.string.comment)
        commentButton.text = if (card.commentCount > 0) "$commentLabel · ${card.commentCount}" else commentLabel
        commentButton.setTextColor(readable(card.getNonFillableItemsColor()))
    }

    /** The card's grey for its items (grey_5) is 2.0:1 on the white card: its labels take grey_3 there. */
    private fun readable(color: MNColor) = (if (color == MNColor.grey_5) MNColor.grey_3 else color).get(viewContext)

    /** A tap on cheer: toggles the user's cheer; the bar refreshes once the server has answered. */
    fun handleClick() {
        isExpanded = true
        model.postCardModel.toggleCheer(FragmentNavigator.getCurrentFragment(), DispatchAction(this, 3))
        renderAndPopulate()
    }

    /** Shows the card's current cheers and comments, the cheer no longer pending. */
    fun refresh() {
        FlexSpaceOrComposerAction(this, 4).run()
    }
}
