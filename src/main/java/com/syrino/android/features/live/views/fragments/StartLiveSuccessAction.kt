/*
 * A no-argument callback that, when invoked, hides the given loading model, refreshes the
 * broadcast fragment's components, sets its resumeUpdateRequested flag and shows a success toast.
 */
package com.syrino.android.features.live.views.fragments

import com.syrino.android.R
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.models.utils.ToastUtil

class StartLiveSuccessAction(private val loadingModel: LiveBroadcastLoadingModel,
                             private val broadcastFragment: LiveBroadcastFragment) : () -> Unit {

    override fun invoke() {
        loadingModel.gone()
        broadcastFragment.refreshComponents()
        broadcastFragment.resumeUpdateRequested = true

        ToastUtil.showSuccess(R.string.you_live)
    }
}
