package app.onboarding.callbacks3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.features.onboarding.screens.NetworkNameFragment
import java.io.Serializable

public class NameSuggestionConsumer(
    private val startTimeMilliseconds: Long,
    private val fragment: NetworkNameFragment
) : MNConsumer<Any?>, Serializable {
    public override fun acceptThrows(networkNames: Any?) {
        val startTime = startTimeMilliseconds
        val fragment = fragment

        // Throws ClassCastException unless the input is NameSuggestionData.
        val namesData = networkNames as NameSuggestionData

        val currentTime = TimeKeeper.getInstance().serverTimeMillis

        // Shows suggestions no sooner than 1.5s after start. For example, 400ms elapsed gives an
        // 1100ms delay. At 1500ms or more, suggestions are shown without delay.
        if (currentTime - startTime < 1500) {
            fragment.runWithDelay(
                NameSuggestionTask(
                    fragment, namesData
                ), 1500 -
                        (TimeKeeper.getInstance().serverTimeMillis - startTime)
            )
        } else {
            fragment.runWithDelay(
                NameSuggestionTask(
                    fragment, namesData
                ), 0L
            )
        }
    }
}
