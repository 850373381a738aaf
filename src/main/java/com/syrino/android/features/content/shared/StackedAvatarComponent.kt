/*
 * Builds a full-width frame in code that holds one StackedAvatarView, and drives that view from a
 * StackedAvatarModel. createView makes the frame once and then hands off to the base class.
 * onInitializeLayout picks up the avatar view and makes it clickable. onRenderLayout then applies
 * alignment, direction, size, spacing and layout, and onPopulateView passes the avatars. The
 * alignment property and its setter both write straight to the model.
 */
package com.syrino.android.features.content.shared

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.StackedAvatarView

/**
 * Shows a StackedAvatarModel with a StackedAvatarView.
 */
class StackedAvatarComponent(model: StackedAvatarModel) :
    BaseComponent<StackedAvatarComponent, StackedAvatarModel>(model) {

    /**
     * lateinit: it is assigned in onInitializeLayout, so onRenderLayout or onPopulateView running
     * earlier would throw.
     */
    private lateinit var avatarView: StackedAvatarView

    /** 0 start, 1 center, 2 end. */
    @set:JvmName("assignHorizontalAlignment")
    var horizontalAlignment: Int
        get() = model.horizontalAlignment
        set(value) { model.horizontalAlignment = value }

    /** 0 start, 1 center, 2 end. */
    fun setHorizontalAlignment(alignment: Int): StackedAvatarComponent = apply { model.horizontalAlignment = alignment }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An existing root view is kept, so a repeated call does not build a second frame.
        if (!hasRootView()) {
            rootView = FrameLayout(inflater.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(StackedAvatarView(inflater.context), FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View) {
        // Relies on the avatar view being the frame's first child, as added in createView.
        avatarView = (rootView as ViewGroup).getChildAt(0) as StackedAvatarView
        attachViewClickListener(avatarView)
    }

    /**
     * Any alignment other than 1 or 2, such as 0 or 7, falls back to START.
     */
    override fun onRenderLayout() {
        (avatarView.layoutParams as FrameLayout.LayoutParams).gravity = when (model.horizontalAlignment) {
            1 -> Gravity.CENTER_HORIZONTAL
            2 -> Gravity.END
            else -> Gravity.START
        }
        avatarView.layoutDirection = if (model.mirrorLayout) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        avatarView.setSize(model.size)
        avatarView.setSpacing(model.spacing)
        avatarView.setLayout(model.layout)
    }

    override fun onPopulateView() {
        avatarView.setAvatars(model.avatars)
    }
}
