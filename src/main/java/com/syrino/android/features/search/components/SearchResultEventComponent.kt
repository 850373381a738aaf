/*
 * Renders an event search result from SearchResultEventModel. A root click dispatches
 * RootViewClicked. onPopulateView fills the tag badge, a live badge, the space badge, a date
 * header, the title, the link name, an icon and a date tile from model.event. Some values, such as
 * the space name, the formatted start time and the link name, are resolved by calling get with
 * this component. The support icon takes one of three paths: a remote icon with no tint for
 * external custom events, or a resource icon that is either painted grey_4 or left untinted.
 */
package com.syrino.android.features.search.components

import android.view.View

import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultEventBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.search.models.SearchResultEventModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchResultEventComponent(
    model: SearchResultEventModel
) : BaseComponent<SearchResultEventComponent, SearchResultEventModel>(model) {

    val b by AutoComponentViewBinding(this) { ComponentSearchResultEventBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_search_result_event

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener { this.safeDispatch(SearchResultEventModel.RootViewClicked) }
    }

    override fun onPopulateView() {
        with(b) {
            val tagId = model.tagTypeData
            resultTypeBadge.toggleVisibilityWithAction(!tagId.name.isBlank()) {
                setTitle(tagId.name)
            }

            val eventId = model.event

            liveBadge.toggleVisibilityWithAction(eventId.isLive()) {
                setBadgeModel(BadgeModel.createLiveBadge(1, true, true))
            }

            spaceNameBadge.apply {
                // Network-type space tags get no name badge even when their name is non-blank. The
                // border colour below is set whatever the visibility.
                toggleVisibilityWithAction(eventId.spaceTag.name.isNotBlank() && !eventId.spaceTag.isNetworkType) {
                    setTitle(eventId.spaceTag.name.get(this@SearchResultEventComponent))
                }
                setRightBorderColor(eventId.spaceTag.theme.headerColor)
            }

            // The start time is formatted with formatSmartDateTimeShort(false) and resolved
            // against this component, then stripped of HTML.
            header.setText(HtmlUtil.stripHtml(eventId.eventStart.formatSmartDateTimeShort(false).get(this@SearchResultEventComponent)))
            body.setText(HtmlUtil.stripHtml(eventId.title))

            supportText.text = eventId.eventLinkName.get(this@SearchResultEventComponent)

            // Each branch sets the colour filter explicitly, by clearing it or by painting grey_4.
            // This keeps a tint from an earlier population of this ImageView from carrying over to
            // a result that should be untinted.
            if (eventId.hasExternalEventCustomType) {
                supportIcon.load(eventId.externalEventLinkIcon)
                supportIcon.clearColorFilter()
            } else {
                supportIcon.setImageResource(eventId.internalEventIcon)
                if (eventId.shouldPaintEventTypeIcon) {
                    ColorPainter.paint(supportIcon, R.color.grey_4)
                } else {
                    supportIcon.clearColorFilter()
                }
            }

            // The date tile is rebuilt from the event on every populate, through
            // getDateTileModel(true).
            eventDateTile.populateFromModel(eventId.getDateTileModel(true))
        }
    }

    override fun onRenderLayout() {}
}
