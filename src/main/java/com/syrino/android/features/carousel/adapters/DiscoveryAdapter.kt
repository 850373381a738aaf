/*
 * Turns a list of discovery groups into vertical rows, each a title above a horizontal carousel
 * whose adapter is built anew on every bind. setData keeps only groups that have items, stores the
 * loading flag and redraws every row. Each GroupViewHolder sets its layout manager and spacing
 * decoration once, when it is created. bind then picks the carousel's adapter from the group's
 * type. A group whose type equals the MEMBERS value gets a DiscoveryMembersAdapter over each
 * item's user. Any other group gets a DiscoveryCardAdapter for the space, which is handed the
 * fragment before its models.
 */
package com.syrino.android.features.carousel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.constants.SearchAndDiscoverySupportedTypes
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.carousel.decorations.CarouselDecoration
import com.syrino.android.ui.fragments.MBFragment

/**
 * The rows of the discovery tab: one titled horizontal carousel per group of content (members,
 * posts, events, spaces). Members get member cards, the others discovery cards.
 */
class DiscoveryAdapter(
    private val fragment: MBFragment,
    private val space: OwnableSpace,
) : RecyclerView.Adapter<DiscoveryAdapter.GroupViewHolder>() {

    /**
     * Holds only groups with at least one item, as filtered by setData, and adapter positions
     * index straight into it.
     */
    private var groups: List<DiscoveryGroupData> = emptyList()

    /** While loading, the rows already shown stay; the refresh indicator is the screen's. */
    var isLoading: Boolean = false

    fun setData(feed: List<DiscoveryGroupData>, isLoading: Boolean) {
        // Empty groups are dropped so that no row shows a title over an empty carousel; a feed of
        // three groups, one with no items, gives an item count of 2.
        groups = feed.filter { it.items.isNotEmpty() }
        this.isLoading = isLoading
        // The whole list is redrawn because rows are replaced wholesale, with no per-row diff.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder =
        GroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_discovery_group, parent, false))

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) = holder.bind(groups[position])

    /** A group of discovery content, as a carousel's data. */
    private class Group(data: DiscoveryGroupData) : BaseDiscovery() {
        override val title: String = data.title
    }

    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.discovery_group_title)!!
        private val carousel: RecyclerView = itemView.findViewById(R.id.discovery_group_carousel)!!

        init {
            // The layout manager and decoration are set only here, when the holder is created, so
            // rebinding a recycled row never stacks another decoration.
            carousel.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            carousel.addItemDecoration(CarouselDecoration(R.dimen.pixel_16dp, R.dimen.pixel_8dp))
        }

        fun bind(group: DiscoveryGroupData) {
            title.text = group.title
            // Group carries only the title over from the group data.
            val discovery = Group(group)
            // The group type is a string, compared with the enum constant's value.
            carousel.adapter = if (group.type == SearchAndDiscoverySupportedTypes.MEMBERS.value) {
                DiscoveryMembersAdapter(discovery, group.items.map { it.user })
            } else {
                DiscoveryCardAdapter(space).apply {
                    // The fragment is set before updateModels because updateModels notifies at
                    // once, so the cards bind with this screen's fragment rather than the one
                    // current when the adapter was built.
                    updateFragment(fragment)
                    updateModels(discovery, group.items)
                }
            }
        }
    }
}
