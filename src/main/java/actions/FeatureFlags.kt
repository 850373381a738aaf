/*
 * Checks a set of feature flags against one container, returning as soon as one flag decides the
 * answer.
 */
package actions

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer

object FeatureFlags {
    @JvmStatic
    fun allFeatureFlagsEnabled(
        space: FeatureFlagContainer,
        vararg features: FeatureFlag
    ): Boolean {
        // With no flags passed this returns true, while anyFeatureFlagEnabled returns false for
        // the same empty input.
        for (feature in features) {
            if (!space.isFeatureFlagEnabled(feature)) {
                return false
            }
        }

        return true
    }

    @JvmStatic
    fun anyFeatureFlagEnabled(
        space: FeatureFlagContainer,
        vararg features: FeatureFlag
    ): Boolean {
        for (feature in features) {
            if (space.isFeatureFlagEnabled(feature)) {
                return true
            }
        }

        return false
    }
}
