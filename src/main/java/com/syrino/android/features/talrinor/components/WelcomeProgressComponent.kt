/*
 * Component that shows the current network's checklist progress as a bar and a percent label, with
 * a list button shown only when its model allows it. While its view is attached, it listens for
 * property changes on the checklist. On a matching change it signals completion if the checklist
 * is complete and marks itself dirty. Each populate pass reads the counts from the current network
 * again.
 */
package com.syrino.android.features.talrinor.components

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.databinding.Observable
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.getDimen
import com.syrino.android.contexts.getStringFormatted
import com.syrino.android.databinding.ComponentWelcomeProgressBinding
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.setHorizontalPadding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class WelcomeProgressComponent private constructor(model: WelcomeProgressModel) :
    BaseComponent<WelcomeProgressComponent, WelcomeProgressModel>(model) {

    companion object {
        fun create() = WelcomeProgressComponent(WelcomeProgressModel())
    }

    override fun getLayoutResource(): Int = R.layout.component_welcome_progress

    override fun onInitializeLayout(view: View) {
        with(binding.welcomeProgressBar) {
            // The colors are resolved once, at layout setup, from the theme of the network current
            // at that moment.
            trackColor = MNColor.grey_7.get(view)
            setIndicatorColor(Network.current().theme.buttonColor.get(view))
        }
        with(binding.viewListButton) {
            setSize(2)
            setButtonFromStyle(102)
            setHorizontalPadding(getDimen(R.dimen.pixel_8dp))
            setText(R.string.view_list)
            setOnClickListener(ViewListClickListener)
        }
    }

    private val binding by AutoComponentViewBinding(this) { ComponentWelcomeProgressBinding.bind(it) }

    // Refreshes the progress whenever the current network's welcome checklist changes
    private val observer = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // The work is posted to the main looper, so the completion signal and markDirty run on
            // the UI thread whichever thread fired the change.
            Handler(Looper.getMainLooper()).post {
                if (propertyId.isEqualAny(2)) {
                    // Completion is checked again on every matching change, so the signal can fire
                    // more than once while the checklist stays complete.
                    if (Network.current().talriNor.isComplete()) {
                        model.signalOnChecklistComplete()
                    }
                    model.markDirty()
                }
            }
        }
    }

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()

        // Each registration is paired with a removal on detach, so callbacks only reach this
        // component while its view is attached.
        Network.current().talriNor.addOnPropertyChangedCallback(observer)
    }

    override fun onComponentViewDetached() {
        Network.current().talriNor.removeOnPropertyChangedCallback(observer)

        super.onComponentViewDetached()
    }

    override fun onRenderLayout() { }

    override fun onPopulateView() {
        val checklist = Network.current().talriNor

        binding.welcomeProgressBar.progress = checklist.totalCompletedCount
        // The bar uses raw counts: with 3 of 5 done it fills to 3/5, while the label shows the
        // checklist's own progress value.
        binding.welcomeProgressBar.max = checklist.totalCount

        binding.welcomeProgressLabel.text = getStringFormatted(
            R.string.symbol_percent_template, checklist.progress)

        // The button is visible only when the model flag is true.
        binding.viewListButton.visible(model.shouldShowViewListButton)
    }
}
