/*
 * Exposes a flex space's member list as a MemberList feature, read from the first navigation tab
 * whose feature is "member_list". That tab supplies the position, and its display name is looked
 * up by the stored id, with a string resource and -1 as fallbacks. updateData replaces the data,
 * and every getter except id reads the current data.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.FlexSpaceData

/**
 * Represents the member list feature of a flex space, backed by its "member_list" navigation tab.
 */
class FlexSpaceMemberListImpl(
  private var data: FlexSpaceData
) : MemberList<FlexSpaceData> {
  /**
   * Computed once at construction, so later updateData calls do not change it. The value is -1
   * when the space had no member list tab.
   */
  override val id = MemberList.Id(
    data.navigationTabs.firstOrNull { it.feature == "member_list" }?.id ?: -1
  )

  /**
   * Looks the tab up by the stored id, not by feature, and falls back to R.string.members when the
   * tab or its display name is missing.
   */
  override val name get() = run {
    data.navigationTabs.firstOrNull { it.id == id.value }?.displayName?.toMNString()
      ?: MNString.fromStringRes(R.string.members)
  }

  override val parentId get() = data.id
  override val position get() = run {
    data.navigationTabs.firstOrNull { it.feature == "member_list" }?.position ?: -1
  }

  override val isEnabled get() = run {
    data.navigationTabs.any { it.feature == "member_list" }
  }

  override fun updateData(data: FlexSpaceData) {
    this.data = data
  }
}
