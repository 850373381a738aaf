package com.syrino.android.ui.adapters.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife

/**
 * A list row whose annotated view fields are bound from the row view when it is created.
 */
open class MNViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
{
    init
    {
        ButterKnife.bind(this, itemView)
    }
}
