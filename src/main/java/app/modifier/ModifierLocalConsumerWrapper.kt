/*
 * Wraps a callback as a modifier-local consumer and forwards each read scope it receives to that
 * callback, while the inspector lambda goes to InspectorValueInfo for debug tooling.
 */
package app.modifier

import androidx.compose.runtime.Stable
import androidx.compose.ui.modifier.ModifierLocalConsumer
import androidx.compose.ui.modifier.ModifierLocalReadScope
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo

// Modifier element that hands the modifier locals to the consumer whenever they update
@Stable
public class ModifierLocalConsumerWrapper(
    public val consumer: (ModifierLocalReadScope) -> Unit,
    debugInspectorInfo: InspectorInfo.() -> Unit
) : ModifierLocalConsumer, InspectorValueInfo(debugInspectorInfo) {

    /**
     * Equality and hash rest only on the consumer lambda, so two wrappers around the same lambda
     * compare equal whatever their inspector info.
     */
    public override fun equals(other: Any?): Boolean {
        return other is ModifierLocalConsumerWrapper && other.consumer == consumer
    }

    public override fun hashCode(): Int {
        return consumer.hashCode()
    }

    public override fun onModifierLocalsUpdated(scope: ModifierLocalReadScope) {
        consumer.invoke(scope)
    }
}
