/*
 * Builds a member row in code: the avatar, the white name filling the width, then a checkbox.
 * onPopulateView reads everything from the SelectableMemberModel each time, so a change in
 * selection, multi-select or enabled state needs another populate to show.
 */
package com.syrino.android.ui.components

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.AvatarView

/**
 * Shows a SelectableMemberModel row: the member's avatar and name, and with multi-select a
 * checkbox that follows the selection.
 */
class SelectableMemberListItemComponent(model: SelectableMemberModel) : BaseComponent<SelectableMemberListItemComponent, SelectableMemberModel>(model)
{
    private lateinit var avatar: AvatarView
    private lateinit var name: TextView
    private lateinit var checkbox: ImageView

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            rootView = LinearLayout(inflater.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        val context = rootView.context
        val gap = resolveDimen(R.dimen.pixel_12dp)
        avatar = AvatarView(context)
        name = TextView(context).apply { textSize = 16f; setTextColor(resolveColor(R.color.white)) }
        checkbox = ImageView(context)
        (rootView as ViewGroup).apply {
            addView(avatar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = gap })
            // Zero width with weight 1 lets the name take all the space between the avatar and the
            // checkbox.
            addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(checkbox)
        }
    }

    override fun onRenderLayout()
    {
        val padding = resolveDimen(R.dimen.pixel_16dp)
        // 16dp at the sides and 8dp above and below.
        rootView.setPadding(padding, resolveDimen(R.dimen.pixel_8dp), padding, resolveDimen(R.dimen.pixel_8dp))
        applyMargins()
    }

    override fun onPopulateView()
    {
        // The model builds a new Avatar on each read, from the current member data and tracking
        // mode.
        avatar.model = model.avatar
        avatar.refresh()
        name.text = model.memberData.fullName
        // The checkbox appears only with multi-select, but its image follows isSelected either
        // way, so turning multi-select on shows the right state at once.
        checkbox.visibility = if (model.multiSelectEnabled) View.VISIBLE else View.GONE
        checkbox.setImageResource(if (model.isSelected) R.drawable.checkbox_selected_24 else R.drawable.checkbox_unselected_24)
        // Disabled rows stay in the list at half opacity.
        rootView.alpha = if (model.isEnabled) 1f else 0.5f
    }
}
