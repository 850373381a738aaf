/*
 * Holds the views of one category row, found by id with `requireViewById`, which throws
 * `IllegalArgumentException` when an id is missing from the inflated layout. The selected-state
 * icon is tinted once, at construction, with the current network theme's button colour. The
 * adapter stores its text watcher here so that it can remove it on recycle.
 */
package com.syrino.android.features.onboarding.screens

import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView

class NetworkCategoryViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    val selectImageView: ImageView = view.requireViewById(R.id.select_imageview)

    /**
     * Initialisers and `init` blocks run in declaration order, so this block must stay below
     * `selectImageView`, or it would see that field before it is set.
     */
    init {
        Network.current().theme.buttonColor
            .get(view.context)
            .also { buttonColor ->
                selectImageView.setColorFilter(buttonColor)
            }
    }

    val unselectImageView: ImageView = view.requireViewById(R.id.unselect_imageview)
    val descriptionTextView: CustomTextView = view.requireViewById(R.id.description_textview)

    val customEditText: CustomEditText =
        view.requireViewById(R.id.custom_edittext)

    val remainingCharCountTextView: CustomTextView = view.requireViewById(R.id.remaining_char_count_textview)

    /**
     * Set when a custom row is bound and cleared in the adapter's `onViewRecycled`.
     */
    var textWatcher: TextWatcher? = null
}
