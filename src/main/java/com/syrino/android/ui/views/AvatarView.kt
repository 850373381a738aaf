/*
 * A ConstraintLayout that draws a round avatar image and stacks overlays on it: an activity
 * indicator, a mini avatar, presence, blacklist and disabled badges, and a close icon. Style
 * setters write to styleModel and then call applyStyleToViews. Data setters write to model and
 * then call refreshData, which decides which overlays show and whether presenceCallback is
 * registered with Presence. presenceRegistered mirrors that registration. Detaching removes the
 * callback and sets presenceResumeOnAttach, so the next attach runs refreshData again and
 * registration follows the model.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.data.models.shared.Avatar.UpdateTrackingMode
import com.syrino.android.extensions.centerInParent
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.load
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.toBottomRight
import com.syrino.android.extensions.toColorStateList
import com.syrino.android.extensions.toggleShowGone
import com.syrino.android.extensions.toTopRight
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.models.view.AvatarStyleModel
import kotlin.jvm.JvmOverloads
import avatarview.AllStatusLayoutUpdater
import avatarview.PresenceLayoutUpdater
import avatarview.PresenceOffLayoutUpdater
import avatarview.PrivateChatSubscriber
import timber.log.Timber

class AvatarView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes)
{
  private val activityIndicator: IndicatorView
  private val avatarIcon: IconView
  private val closeIcon: IconView
  private val miniAvatarIcon: IconView
  private val presenceIndicator: IndicatorView
  private val blacklistIndicator: IndicatorView
  private val disabledIndicator: IndicatorView
  /**
   * Read only by applyStyleToViews. Replacing the whole object shows nothing until refresh() or
   * another style setter runs.
   */
  var styleModel = AvatarStyleModel()
  /**
   * Read only by refreshData. Replacing the whole object shows nothing until refreshData() or
   * refresh() runs.
   */
  var model = Avatar()
  /**
   * Every register and unregister call checks this flag first, so presenceCallback is never added
   * twice or removed when it is absent.
   */
  private var presenceRegistered = false

  /**
   * Set when detaching removed presenceCallback, so attaching again restores it.
   */
  private var presenceResumeOnAttach = false

  /**
   * Any presence update re-runs the whole refreshData, not only the presence badge.
   */
  private val presenceCallback = MNConsumer<PresenceData> { refreshData() }

  init
  {
    activityIndicator = IndicatorView(context).apply {
      id = R.id.avatar_indicator
    }
    avatarIcon = IconView(context).apply {
      id = R.id.avatar
      shapeAppearanceModel = createAvatarShape()
    }
    miniAvatarIcon = IconView(context).apply {
      id = R.id.avatar_mini
      shapeAppearanceModel = createAvatarShape()
      // Equal 1dp padding on all four sides insets the mini image inside its 3dp grey stroke.
      resolveDimen(R.dimen.pixel_1dp).let { setContentPadding(it, it, it, it) }
      strokeWidth = resolveDimen(R.dimen.pixel_3dp).toFloat()
      strokeColor = resolveColor(R.color.grey_1).toColorStateList()
    }
    presenceIndicator = IndicatorView(context).apply {
      id = R.id.avatar_presence
    }
    blacklistIndicator = IndicatorView(context).apply {
      id = R.id.avatar_blacklist
    }
    disabledIndicator = IndicatorView(context).apply {
      id = R.id.avatar_disabled
    }
    closeIcon = IconView(context).apply {
      id = R.id.avatar_close_icon
    }

    // Later children draw over earlier ones, so the avatar sits at the bottom and the close icon
    // on top. Presence, disabled and blacklist share the bottom-right anchor, and blacklist draws
    // above disabled.
    addView(avatarIcon)
    addView(activityIndicator)
    addView(miniAvatarIcon)
    addView(presenceIndicator)
    addView(disabledIndicator)
    addView(blacklistIndicator)
    addView(closeIcon)

    context.obtainStyledAttributes(attrs, R.styleable.AvatarView, defStyleAttr, defStyleRes)
      .apply {
        // Reads index 0 of the AvatarView styleable with a default of 40. setSize drops invalid
        // values, so a bad XML size leaves AvatarStyleModel's default. Styling runs here before
        // the constraints below are set.
        val size = getInt(0, 40)
        setSize(size)
      }
      .recycle()

    // Position every overlay relative to the avatar; all of them start hidden
    this.updateConstraints {
      it.centerInParent(R.id.avatar)
      it.centerVertically(R.id.avatar_indicator, R.id.avatar)
      // With both the left and right edges tied to the avatar's left edge, the indicator is
      // centred horizontally on that edge and straddles it.
      it.connect(R.id.avatar_indicator, ConstraintSet.LEFT, R.id.avatar, ConstraintSet.LEFT)
      it.connect(R.id.avatar_indicator, ConstraintSet.RIGHT, R.id.avatar, ConstraintSet.LEFT)
      activityIndicator.toggleShowGone(false, it)
      it.toBottomRight(R.id.avatar_mini, R.id.avatar)
      miniAvatarIcon.toggleShowGone(false, it)
      it.toBottomRight(R.id.avatar_presence, R.id.avatar)
      presenceIndicator.toggleShowGone(false, it)
      it.toBottomRight(R.id.avatar_blacklist, R.id.avatar)
      blacklistIndicator.toggleShowGone(false, it)
      it.toBottomRight(R.id.avatar_disabled, R.id.avatar)
      disabledIndicator.toggleShowGone(false, it)
      it.toTopRight(R.id.avatar_close_icon, R.id.avatar)
      closeIcon.toggleShowGone(false, it)
    }
  }

  /**
   * The indicator is redrawn from whatever state resetIndicatorCount leaves in the model.
   */
  fun clearActivityIndicatorCount()
  {
    model.resetIndicatorCount()
    refreshData()
  }

  fun clearMiniAvatar()
  {
    model.clearMiniAvatar()
    refreshData()
  }

  private fun createAvatarShape(): ShapeAppearanceModel
  {
    // A relative corner size of 0.5 on all four rounded corners makes a square view render as a
    // circle. Both the avatar and the mini avatar use this shape.
    return ShapeAppearanceModel.builder()
      .setAllCorners(RoundedCornerTreatment())
      .setAllCornerSizes(RelativeCornerSize(0.5f))
      .build()
  }

  private fun applyStyleToViews()
  {
    // Each supported size is copied directly to avatarIcon.iconSize. Only 56 also sizes the mini
    // avatar, to 24, so other sizes keep its previous iconSize. An unmatched size logs a warning,
    // but the rest of the styling still runs.
    when (styleModel.size)
    {
      16 ->
      {
        avatarIcon.iconSize = 16
      }
      24 ->
      {
        avatarIcon.iconSize = 24
      }
      30 ->
      {
        avatarIcon.iconSize = 30
      }
      40 ->
      {
        avatarIcon.iconSize = 40
      }
      56 ->
      {
        avatarIcon.iconSize = 56
        miniAvatarIcon.iconSize = 24
      }
      64 ->
      {
        avatarIcon.iconSize = 64
      }
      96 ->
      {
        avatarIcon.iconSize = 96
      }
      else -> Timber.w("Unsupported Size Type Specified: ${styleModel.size}")
    }

    activityIndicator.innerColorStyle = styleModel.activityIndicatorColorStyle
    styleModel.activityIndicatorTheme?.let { theme ->
      activityIndicator.setThemeContext(theme)
    }

    presenceIndicator.apply {
      innerColorStyle = styleModel.presenceIndicatorColorStyle
      // The border colour is resolved against this view's context on every call, so it follows the
      // current theme.
      layoutColor = styleModel.presenceIndicatorBorderColor.get(this@AvatarView.context)
      setLayoutPaddingRes(styleModel.presenceIndicatorBorderWidthRes)
      styleModel.presenceIndicatorTheme?.let { theme ->
        setThemeContext(theme)
      }
    }

    blacklistIndicator.innerColorStyle = styleModel.blacklistColorStyle
    // The blacklist and disabled badges always get a grey border, 2dp padding and fixed symbols.
    // Only their inner colour style comes from styleModel.
    blacklistIndicator.layoutColor = blacklistIndicator.resolveColor(R.color.grey_1)
    blacklistIndicator.setLayoutPaddingRes(R.dimen.pixel_2dp)
    blacklistIndicator.setSymbol(R.drawable.close_16)

    disabledIndicator.innerColorStyle = styleModel.disabledColorStyle
    disabledIndicator.layoutColor = disabledIndicator.resolveColor(R.color.grey_1)
    disabledIndicator.setLayoutPaddingRes(R.dimen.pixel_2dp)
    disabledIndicator.setSymbol(R.drawable.avatar_disabled)
    disabledIndicator.symbolTint = disabledIndicator.resolveColor(R.color.grey_1)

    closeIcon.apply {
      iconSize = 16
      setBackgroundResource(R.drawable.close_circle_white_fill_16)
    }
  }

  private fun hideBlacklistAndDisabled()
  {
    // Both badges are hidden in a single updateConstraints pass.
    this.updateConstraints {
      disabledIndicator.toggleShowGone(false, it)
      blacklistIndicator.toggleShowGone(false, it)
    }
  }

  override fun onAttachedToWindow()
  {
    super.onAttachedToWindow()

    if (presenceResumeOnAttach)
    {
      presenceResumeOnAttach = false
      // refreshData registers presenceCallback again where the model asks for presence, and shows
      // what changed while detached.
      refreshData()
    }

    // Subscribes to private chat toggles only in ALL_STATUS mode and only when a lifecycle owner
    // is found. This runs on every attach in that mode.
    if (model.updateTrackingMode != UpdateTrackingMode.ALL_STATUS) return

    this.findViewTreeLifecycleOwner()?.apply {
      TogglePrivateChatHandler().subscribeToEvent(this, handler = PrivateChatSubscriber(this@AvatarView))
    }
  }

  override fun onDetachedFromWindow()
  {
    // Unregisters only when registered. The resume flag lets onAttachedToWindow restore
    // registration through refreshData. super runs last.
    if (presenceRegistered)
    {
      Presence.unregisterCallback(presenceCallback)
      presenceRegistered = false
      presenceResumeOnAttach = true
    }
    super.onDetachedFromWindow()
  }

  /**
   * Style is applied before data, so the overlays refreshData shows already carry the current
   * colours and sizes.
   */
  fun refresh()
  {
    applyStyleToViews()
    refreshData()
  }

  fun refreshData()
  {
    this.updateConstraints {
      activityIndicator.toggleShowGone(model.showActivityIndicator, it)

      // Zero case: count 0, style 0, size 3. Otherwise style 1, the model's count, and size 0. For
      // example, a count of 5 that the model treats as non-zero shows 5 with style 1.
      if (model.isActivityIndicatorZero)
      {
        activityIndicator.count = 0
        activityIndicator.style = 0
        activityIndicator.size = 3
      }
      else
      {
        activityIndicator.style = 1
        activityIndicator.count = model.activityIndicatorCount
        activityIndicator.size = 0
      }
    }

    when
    {
      // A non-blank URL takes priority over the resource id. A blank URL with avatarResId at -1 or
      // below loads nothing and keeps the previous image.
      !model.avatarUrl.isBlank() -> avatarIcon.load(model.avatarUrl)
      model.avatarResId > -1 ->
      {
        avatarIcon.load(String.empty(), model.avatarResId)
      }
    }

    // A mini avatar replaces all status display: the presence layout is switched off, the callback
    // is removed, and blacklist and disabled are hidden. The early return skips the close icon
    // update below.
    if (model.hasMiniAvatarUrl)
    {
      miniAvatarIcon.load(model.miniAvatarUrl)
      this.updateConstraints {
        miniAvatarIcon.toggleShowGone(true, it)

        this@AvatarView.updateConstraints(PresenceOffLayoutUpdater(this@AvatarView))

        if (presenceRegistered)
        {
          Presence.unregisterCallback(presenceCallback)
          presenceRegistered = false
        }

        hideBlacklistAndDisabled()
      }
      return
    }
    else
    {
      this.updateConstraints {
        miniAvatarIcon.toggleShowGone(false, it)
      }

      // PRESENCE_ONLY registers presence and hides blacklist and disabled. ALL_STATUS registers
      // presence and also applies AllStatusLayoutUpdater. NONE turns presence off, unregisters and
      // hides both badges.
      when (model.updateTrackingMode)
      {
        UpdateTrackingMode.PRESENCE_ONLY ->
        {
          // The presence layout is applied before registering, so the first callback updates a
          // view already in presence layout.
          this.updateConstraints(PresenceLayoutUpdater(this))

          if (!presenceRegistered)
          {
            Presence.registerCallback(presenceCallback)
            presenceRegistered = true
          }
          hideBlacklistAndDisabled()
        }
        UpdateTrackingMode.ALL_STATUS ->
        {
          this.updateConstraints(PresenceLayoutUpdater(this))

          if (!presenceRegistered)
          {
            Presence.registerCallback(presenceCallback)
            presenceRegistered = true
          }
          this.updateConstraints(AllStatusLayoutUpdater(this))
        }
        UpdateTrackingMode.NONE ->
        {
          this.updateConstraints(PresenceOffLayoutUpdater(this))

          if (presenceRegistered)
          {
            Presence.unregisterCallback(presenceCallback)
            presenceRegistered = false
          }

          hideBlacklistAndDisabled()
        }
      }
    }

    this.updateConstraints {
      // Close icon visibility is updated only on the path without a mini avatar.
      closeIcon.toggleShowGone(model.showCloseIcon, it)
    }
  }

  @JvmOverloads
  fun setActivityIndicatorColorStyle(
    colorStyle: Int,
    theme: ThemeData? = null)
  {
    // Style setters re-run only applyStyleToViews, not refreshData, so overlay visibility is
    // unchanged.
    styleModel.activityIndicatorColorStyle = colorStyle
    styleModel.activityIndicatorTheme = theme
    applyStyleToViews()
  }

  fun setActivityIndicatorCount(count: Int)
  {
    model.activityIndicatorCount = count
    refreshData()
  }

  fun setAvatarUrl(avatarUrl: String)
  {
    model.avatarUrl = avatarUrl
    refreshData()
  }

  @JvmOverloads
  fun setBlacklistColorStyle(colorStyle: Int)
  {
    styleModel.blacklistColorStyle = colorStyle
    applyStyleToViews()
  }

  fun setMiniAvatarUrl(avatarUrl: String)
  {
    model.miniAvatarUrl = avatarUrl
    refreshData()
  }

  @JvmOverloads
  fun setPresenceColorStyle(
    colorStyle: Int,
    theme: ThemeData? = null)
  {
    styleModel.presenceIndicatorColorStyle = colorStyle
    styleModel.presenceIndicatorTheme = theme
    applyStyleToViews()
  }

  fun setSize(size: Int)
  {
    // Invalid sizes are logged at debug level and ignored, so styleModel.size keeps its previous
    // value.
    if (AvatarSize.isValidSize(size))
    {
      styleModel.size = size
      applyStyleToViews()
    }
    else
    {
      Timber.d("Invalid avatar size specified, size was ignored! $size")
    }
  }

  fun toggleActivityIndicator(show: Boolean)
  {
    // The flag is stored on the model, and refreshData applies it through toggleShowGone.
    model.showActivityIndicator = show
    refreshData()
  }
}
