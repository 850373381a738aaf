/*
 * Adapts a flex space's data to the space page feature. The id comes from the space page record,
 * while name, position and enabled state come from the "space_page" navigation tab, which is
 * looked up again on each read.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.FlexSpaceData

/**
 * Represents the space page feature of a flex space, backed by its "space_page" navigation tab.
 */
class SpacePageImpl(
  private var data: FlexSpaceData
) : SpacePage<FlexSpaceData> {
  /**
   * Taken once from the constructor data; updateData leaves it unchanged.
   */
  override val id = SpacePage.Id(data.spacePage.id)

  fun findSpacePageTab(): FeatureTabData? =
    data.navigationTabs.firstOrNull { it.feature == "space_page" }

  override val name get() = run {
    findSpacePageTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.space_page_feature)
  }

  override val parentId get() = data.id
  override val position get() = run {
    findSpacePageTab()?.position ?: -1
  }
  override val status get() = data.spacePage.status
  override val isEnabled get() = run {
    findSpacePageTab() != null && !isHidden
  }

  override fun updateData(data: FlexSpaceData) {
    this.data = data
  }
}
