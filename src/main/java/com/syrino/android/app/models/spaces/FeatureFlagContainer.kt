/*
 * Lets any holder of flags answer single, any-of and all-of checks, all built on
 * isFeatureFlagEnabled.
 */
package com.syrino.android.app.models.spaces

interface FeatureFlagContainer {
    fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean

    /**
     * An empty argument list gives false; checking stops at the first enabled flag.
     */
    fun isAnyFeatureFlagEnabled(vararg features: FeatureFlag): Boolean = features.any { isFeatureFlagEnabled(it) }

    /**
     * An empty argument list gives true; checking stops at the first disabled flag.
     */
    fun isAllFeatureFlagsEnabled(vararg features: FeatureFlag): Boolean = features.all { isFeatureFlagEnabled(it) }
}
