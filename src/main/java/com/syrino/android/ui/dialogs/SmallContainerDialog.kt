/*
 * Builds the dialog's views in code: a root frame tinted with grey_1_alpha50 holding, pinned to
 * its bottom, a rounded container frame stored in mLayout.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.R

/**
 * A container dialog whose content sits at the bottom of the screen over a dimmed background,
 * sized to its content.
 */
abstract class SmallContainerDialog : BaseContainerDialog()
{
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val root = FrameLayout(inflater.context).apply {
            setBackgroundColor(resolveColor(R.color.grey_1_alpha50))
        }
        mLayout = FrameLayout(inflater.context).apply {
            // Uses R.id.container, the same id the base dialog's binding looks up.
            id = R.id.container
            setBackgroundResource(R.drawable.rounded_top_rectangle_10dp_fill)
        }
        root.addView(mLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        // Runs only after mLayout exists and is attached to the root.
        setupDialog()
        return root
    }

    fun dismissDialog()
    {
        dismiss()
    }
}
