package app.ui.listeners3

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.databinding.FeatureTabLayoutBinding
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.mb.R
import java.lang.reflect.Type
import org.apache.commons.lang3.reflect.Typed

/**
 * Implements several single-method interfaces; which one is used depends on what [target] holds.
 */
class FeatureTabConfigurer(private val target: Any?) : TabLayoutMediator.TabConfigurationStrategy, Typed<Any?>
{
    // The exoplayer ProgressiveMediaExtractor.Factory this class also served was outside library code, not part of this app.

    override fun onConfigureTab(tab: TabLayout.Tab, i: Int)
    {
        val f = target as FlexSpaceFragment

        // Tab position i indexes the feature list directly, so tab order must match feature order.
        val feature = f.primarySpaceContext.features[i] as Feature

        // The label is bound only when the inflated custom view and its binding are present.
        tab.setCustomView(R.layout.feature_tab_layout)?.customView?.let { view: View ->
            FeatureTabLayoutBinding.bind(view)?.let { f.bindTabLabel(it, false, feature) }
        }
    }

    override fun getType(): Type? = target as Type?
}
