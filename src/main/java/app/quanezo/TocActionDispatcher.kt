/*
 * Runs one of four callbacks chosen by kind, casting the target and both arguments to the types
 * that kind expects. Kind 0 binds a table-of-contents row: it picks the course item at the given
 * position and sets the row's style, icons, title, arrow, preview badge, click handlers, fade and
 * margin. Kind 1 opens a tag from a post card, and kind 2 refreshes the app for the global feed
 * fragment. Any other kind sends a wallet creation request.
 */
package app.quanezo

import app.actions.MultiCaseConsumer

import app.actions4.ResponseConsumer

import app.fragments.actions.ErrorAwareActionConsumer

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.builders.TagNavigationBuilder
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.mb.R

import java.io.Serializable

class TocActionDispatcher(private val target: Any, private val kind: Int) : MNBiConsumer<Any, Any>, Serializable {
    override fun accept(a0: Any?, a1: Any?) {
        when (kind) {
            0 -> {
                val driver = target as TableOfContentsDriver
                val component = a0 as MenuItemComponent
                // The position is nullable but is force-unwrapped below, so it must be present
                // whenever real items are bound.
                val position = a1 as Int?
                val empty = driver.course.courseContentPosts.isEmpty()
                var style = 10
                // This branch applies only when the course has no content posts and showAllItems
                // is false; trimLastMargin then replaces the 10dp bottom margin with 0.
                if (empty && !driver.showAllItems) {
                    // Nothing to list yet: show a single "coming soon" row
                    driver.listComponent.model.setItemCount(1)
                    component.setStyle(10)
                    component.withBottomMarginRes(R.dimen.pixel_10dp)
                    component.showBottomFadeOut(false)
                    component.model.setTitle(R.string.coming_soon)
                    if (driver.trimLastMargin) {
                        component.withBottomMargin(0)
                    }
                } else {
                    // In interactive mode the position counts only items whose isVisible is true;
                    // otherwise it indexes the whole flat list. A position past the end throws.
                    val data: CourseContentTinyData = if (driver.isInteractive) {
                        driver.contents.flatItemsList.filter { it.isVisible() }[position!!]
                    } else {
                        driver.contents.flatItemsList[position!!]
                    }
                    // Style starts at 10. Plain items become 11 when completed in interactive
                    // mode. Overviews and sections become 111 when completed and interactive, else
                    // 101; for example, a completed section in a non-interactive list gets 101.
                    if (!data.isOverview() && !data.isSection()) {
                        if (driver.course.isCompleted(data.id) && driver.isInteractive) {
                            style = 11
                        }
                    } else {
                        style = if (driver.course.isCompleted(data.id) && driver.isInteractive) 111 else 101
                    }
                    component.setStyle(style, false)
                    component.setLeftIconStyle(4)
                    val model: MenuItemModel = component.model
                    // In interactive mode the left icon follows the first matching state:
                    // completed non-overview, locked, overview, section, video, then lesson. An
                    // item matching none gets no icon call.
                    if (driver.isInteractive) {
                        // The indicator marks the course's current post only while it is not
                        // completed.
                        model.setLeftIndicatorVisible(driver.course.currentPostId == data.id
                                && !driver.course.isCompleted(data.id))
                        // Completed sections get the non-filled check and other completed items
                        // the filled one, both with left icon style 1.
                        if (driver.course.isCompleted(data.id) && !data.isOverview()) {
                            component.setLeftIconStyle(1)
                            if (data.isSection()) {
                                model.setLeftIconCompleteNonFilled()
                            } else {
                                model.setLeftIconCompleteFilled()
                            }
                        } else if (driver.course.isLocked(data.id)) {
                            // Locked sections switch the left icon style to 3, while other locked
                            // items stay at 4.
                            if (data.isSection()) {
                                component.setLeftIconStyle(3)
                            }
                            model.setLeftIconLock()
                        } else if (data.isOverview()) {
                            model.clearLeftIcon()
                        } else if (data.isSection()) {
                            model.clearLeftIcon()
                        } else if (data.isVideo()) {
                            model.setLeftIconVideo()
                        } else if (data.isLesson()) {
                            model.setLeftIconLesson()
                        }
                    } else if (data.isLesson()) {
                        if (data.isVideo()) {
                            model.setLeftIconVideo()
                        } else {
                            model.setLeftIconLesson()
                        }
                    } else {
                        model.clearLeftIcon()
                    }
                    model.setTitle(data.title)
                    // Interactive parents show an up arrow, faded, when expanded and a down arrow,
                    // unfaded, when collapsed. They alone get the right item click consumer below,
                    // which is nulled for all other rows.
                    if (data.hasChildren() && driver.isInteractive) {
                        if (data.isExpanded()) {
                            model.setRightIcon(R.drawable.arrow_tip_up)
                            model.setRightIconFaded(true)
                        } else {
                            model.setRightIcon(R.drawable.arrow_tip_down)
                            model.setRightIconFaded(false)
                        }
                    } else {
                        model.clearRightIcon()
                    }
                    if (data.hasChildren() && driver.isInteractive) {
                        component.model.setRightItemClickListener(MultiCaseConsumer(driver, data, 3))
                    } else {
                        component.model.setRightItemClickListener(null)
                    }
                    // The badge needs both a preview viewing mode and preview enabled for this
                    // item, and takes its colors from the theme.
                    if (TableOfContentsViewingMode.isAnyPreview(driver.viewingMode)
                            && driver.course.isPreviewEnabled(data.id)) {
                        component.model.setRightBadge(
                            BadgeModel.createSimpleBadge(
                                MNString.fromStringRes(R.string.preview),
                                driver.themeSource.theme.buttonColor,
                                driver.themeSource.theme.textOnButtonColor
                            )
                        )
                    } else {
                        component.model.clearRightBadge()
                    }
                    component.model.setOnClickHandler(ResponseConsumer(driver, data, 2))
                    // The fade shows only in a partial viewing mode when the contents call for a
                    // see-more cue on this item.
                    component.showBottomFadeOut(TableOfContentsViewingMode.isAnyPartial(driver.viewingMode)
                            && driver.contents.shouldDisplaySeeMoreForItem(data.id))
                    // The margin is 0dp when this is the last displayed item and trimLastMargin is
                    // set, or when the item should have no bottom margin. Otherwise it is 2dp.
                    component.withBottomMarginRes(
                        if ((driver.contents.isLastDisplayedItem(driver.viewingMode, data.id, driver.showAllItems)
                                    && driver.trimLastMargin)
                            || !driver.contents.shouldHaveBottomMargin(data.id)
                        ) R.dimen.pixel_0dp else R.dimen.pixel_2dp
                    )
                    component.model.markDirty()
                }
            }
            1 -> {
                val card = target as PostCard
                val tag = a1 as Tag
                // The tag comes from the second argument; the first is ignored.
                TagNavigationBuilder.createForCard(card, tag).go()
            }
            2 -> {
                val fragment = target as GlobalFeedFragment
                val action = a0 as MNAction?
                val consumer = a1 as MNConsumer<*>?
                App.refresh(fragment, MultiCaseConsumer(action, consumer, 5), false, true, true, true)
            }
            else -> {
                val fragment = target as ExternalSelectWalletFragment
                val body = a0 as CreateWalletBody
                val onComplete = a1 as MNAction
                // The success and error callbacks are both built on the same onComplete action.
                NetworkPresenter.createWallet(
                    fragment,
                    body,
                    ResponseConsumer(onComplete, fragment, 9),
                    ErrorAwareActionConsumer(onComplete, 4)
                )
            }
        }
    }
}
