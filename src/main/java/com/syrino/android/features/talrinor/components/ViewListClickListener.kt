package com.syrino.android.features.talrinor.components

import android.view.View
import com.syrino.android.features.talrinor.views.fragments.TalriNorFragment

/**
 * The checklist bar's "view list" button: opens the welcome checklist.
 */
object ViewListClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        TalriNorFragment.create().show()
    }
}
