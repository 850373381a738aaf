/*
 * Renders one drawer row for a flex space from a FlexSpaceItemState and animates it in and out.
 * The row shows an indented avatar, the space name, and optional trailing activity and promoted
 * markers. Taps are forwarded to the handlers held by the state. A Box stacks the row with an
 * optional coachmark and a dot, and later Box children draw over earlier ones.
 */
package app.drawer.flexspace

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp

import com.syrino.android.app.component.button.SelectableButtonRowComponent
import com.syrino.android.app.component.icon.IconComponent
import com.syrino.android.app.component.image.AvatarComponent
import com.syrino.android.app.component.indicators.CoachmarkIndicator
import com.syrino.android.app.component.indicators.CutOffDotActivityIndicator
import com.syrino.android.app.component.indicators.LiveActivityIndicator
import com.syrino.android.app.component.indicators.NumberActivityIndicator
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.FLEX_SPACE_INDENTATION
import com.syrino.android.features.drawer.components.SMALL_ICON_SIZE
import com.syrino.android.features.drawer.components.collections.FlexSpaceItemState
import com.syrino.android.features.drawer.components.getTextColorAndWeight
import com.syrino.android.features.midetec.api.ActivityIndicatorState
import com.syrino.android.models.view.AvatarStyleModel
import com.syrino.android.ui.components.semantics.semanticPosition
import com.syrino.mb.R

/**
 * forceVisible keeps the row shown even when the space is not selected, and modifier applies only
 * to the outer Box.
 */
class FlexSpaceLazyItem(
    val forceVisible: Boolean,
    val state: FlexSpaceItemState,
    val modifier: Modifier
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // If forceVisible and isSelected are both false, the row fades and shrinks away. Selecting
        // it later fades it in and expands it back.
        AnimatedVisibility(
            visible = forceVisible || state.isSelected,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .semantics {
                        testTag = "Flex Space Navigation Item"
                    },
                contentAlignment = Alignment.CenterStart
            ) {
                // Any non-null indicator counts as new, whether it is Count, Live or anything
                // else. This flag drives both the text styling and the dot at the end.
                val isFlexSpaceNew = state.activityIndicatorState != null

                val (textColor, fontWeight) = getTextColorAndWeight(state.isSelected, isFlexSpaceNew)

                // Start padding and the semantic position are attached to the selectable row, not
                // to the Box.
                val positionModifier = Modifier
                    .fillMaxWidth()
                    .padding(start = DRAWER_CONTENT_START_PADDING)
                    .semantics { semanticPosition = state.position }

                // These lambdas only forward to the handlers held by the state, so the selection
                // logic lives in the state rather than here.
                SelectableButtonRowComponent(
                    modifier = positionModifier,
                    isSelected = state.isSelected,
                    selectCallback = { state.selectionHandler() },
                    reselectCallback = { state.reselectionHandler() }
                ) {
                    Spacer(modifier = Modifier.width(FLEX_SPACE_INDENTATION))

                    AvatarComponent(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(24.dp),
                        model = remember { AvatarStyleModel().apply { size = 24 } },
                        avatarPath = state.avatarUrl
                    )

                    // weight(1f) gives the name all the width left after the fixed-size children.
                    // This pushes the indicators and the icon to the row's end.
                    DrawerText(
                        text = state.name,
                        fontWeight = fontWeight,
                        textColor = textColor,
                        modifier = Modifier.weight(1f)
                    )

                    // Count shows its amount and Live shows a live marker. Any other value,
                    // including null, adds nothing here.
                    when (val indicator = state.activityIndicatorState) {
                        is ActivityIndicatorState.Count -> {
                            NumberActivityIndicator(
                                modifier = Modifier.padding(end = 8.dp),
                                activityCount = indicator.amount
                            )
                        }
                        is ActivityIndicatorState.Live -> {
                            LiveActivityIndicator(Modifier.padding(end = 8.dp))
                        }
                        else -> Unit
                    }

                    // The sparkle icon appears only when a promoted state exists and is tinted
                    // with its indicatorColor.
                    state.promotedIndicatorState?.let {
                        IconComponent(
                            modifier = Modifier
                                .padding(end = 16.dp)
                                .size(SMALL_ICON_SIZE),
                            resId = R.drawable.sparklecon,
                            tint = it.indicatorColor
                        )
                    }
                }

                // The coachmark sits in its own full-width Row arranged to the end, layered over
                // the button row instead of taking space in it.
                if (state.showCoachmark) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.End
                    ) {
                        CoachmarkIndicator(
                            modifier = Modifier.padding(end = 32.dp)
                        )
                    }
                }

                // It is drawn last, so it lies above the row. Its position comes from the Box's
                // CenterStart alignment.
                if (isFlexSpaceNew) {
                    CutOffDotActivityIndicator(
                        modifier = Modifier.padding(end = 3.dp)
                    )
                }
            }
        }
    }
}
