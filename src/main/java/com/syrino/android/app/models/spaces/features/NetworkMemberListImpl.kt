/*
 * Adapts a network's data to the member list feature, reading its properties from the
 * "member_list" navigation tab; updateData swaps the backing data so that later reads use it.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.extensions.toMNString

/**
 * Represents the member list feature of a network, backed by its "member_list" navigation tab.
 */
class NetworkMemberListImpl(
  private var data: NetworkData
) : MemberList<NetworkData> {
  /**
   * Computed once, so updateData does not change it, while name, position and isEnabled read the
   * current data.
   */
  override val id = MemberList.Id(
    data.navigationTabs.firstOrNull { it.feature == "member_list" }?.id ?: -1
  )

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

  override fun updateData(data: NetworkData) {
    this.data = data
  }
}
