package app.onboarding.callbacks3

import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.features.onboarding.screens.NetworkNameFragment

/**
 * Shows a fetched network name suggestion (NameSuggestionConsumer posts it): the footer's suggestion
 * button leaves its busy state, the first suggested name goes into the name field, and Next is
 * enabled when that name isn't blank. No names leaves the field as it is.
 */
class NameSuggestionTask(
    private val fragment: NetworkNameFragment,
    private val namesData: NameSuggestionData,
) : Runnable {
    override fun run() {
        val model = fragment.viewModel
        val name = namesData.names.firstOrNull()
        if (name != null) {
            model.inputNameViewModel.setInputText(name).markDirty()
        }
        model.footerModel?.apply {
            isActionButtonBusy = false
            if (name != null) isNextButtonEnabled = name.isNotBlank()
            markDirty()
        }
    }
}
