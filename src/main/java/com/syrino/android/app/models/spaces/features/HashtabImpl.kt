/*
 * Exposes a flex space's hashtag tab as a Hashtab feature. findHashtab picks the first navigation
 * tab whose feature is "hashtab", and each getter calls it on the current data, so updateData
 * changes the name, position and enabled state. A missing tab gives -1 and a string resource as
 * fallbacks.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Hashtab
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.FlexSpaceData

/**
 * Represents the hashtag tab feature of a flex space, backed by its "hashtab" navigation tab.
 */
class HashtabImpl(
  private var data: FlexSpaceData
) : Hashtab<FlexSpaceData> {
  /**
   * Scans the tabs again on each call; nothing is cached.
   */
  private fun findHashtab(): FeatureTabData? =
    data.navigationTabs.firstOrNull { it.feature == "hashtab" }

  /**
   * Evaluated once at construction, unlike the getters, so it keeps the tab id from the first
   * data.
   */
  override val id = Hashtab.Id(findHashtab()?.id ?: -1)

  override val name get() = run {
    findHashtab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.hashtab_feature)
  }

  override val parentId get() = data.id
  override val position get() = findHashtab()?.position ?: -1
  override val isEnabled get() = findHashtab() != null

  override fun updateData(data: FlexSpaceData) {
    this.data = data
  }
}
