/*
 * Renders a compact badge of fixed height, built from an optional avatar, a left icon, a title, a
 * right icon and a colored bar at the right edge, all inflated from badge_view_layout in
 * applyAttributes. A size index from 0 to 4 picks the height, paddings, icon sizes, bar width,
 * corner drawable and text appearance. The style value picks the colors: 200 gives an outlined
 * grey-on-transparent look and any other value gives white on translucent white. Content comes
 * either from XML attributes or as a whole BadgeModel through setBadgeModel, which calls the
 * single setters and ends with setSize and setStyle. Color and icon-size setters only store a
 * field and re-run setStyle, so setStyle is where stored colors and override sizes take effect.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.IconSize
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isValidResourceId
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setHorizontalPadding
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.setVerticalPadding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.updateDimensions
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel

/**
 * The secondary constructors run the property initializers, including the size tables, before
 * applyAttributes, so the tables are ready when it first sizes the view.
 */
class BadgeView : LinearLayout {
    companion object {
        /**
         * Size index used when the XML size attribute is absent; each size table holds five
         * entries, so valid sizes are 0 to 4.
         */
        const val DEFAULT_SIZE = 2
        /**
         * Style used when XML gives none; the code only branches on 200, so 100 and every other
         * value get the default white look.
         */
        const val DEFAULT_STYLE = 100

        /**
         * Applied to the title only at size 1, moving it up slightly within that height.
         */
        @DimenRes
        private val titleTopMarginRes = R.dimen.pixel_neg_2dp

        /**
         * Fills used when no background color is stored: translucent white for most styles,
         * transparent for style 200.
         */
        private val defaultBgColor = MNColor.white_alpha15
        private val transparentBgColor = MNColor.transparent

        /**
         * Title and icon tint when no foreground color is stored: white for most styles, grey_5
         * for style 200.
         */
        private val defaultFgColor = MNColor.white
        private val darkFgColor = MNColor.grey_5
    }

    // Badge heights, indexed by size
    private val avatarSizes = intArrayOf(
        resolveDimen(R.dimen.pixel_16dp),
        resolveDimen(R.dimen.pixel_16dp),
        resolveDimen(R.dimen.pixel_24dp),
        resolveDimen(R.dimen.pixel_32dp),
        resolveDimen(R.dimen.pixel_44dp)
    )

    // Indexed by size
    private val horizontalPaddings = intArrayOf(
        resolveDimen(R.dimen.pixel_3dp),
        resolveDimen(R.dimen.pixel_3dp),
        resolveDimen(R.dimen.pixel_5dp),
        resolveDimen(R.dimen.pixel_6dp),
        resolveDimen(R.dimen.pixel_8dp)
    )

    // Indexed by size
    private val iconSizes = intArrayOf(10, 10, 10, 16, 24)

    // Indexed by size
    private val rightBorderWidths = intArrayOf(
        resolveDimen(R.dimen.pixel_3dp),
        resolveDimen(R.dimen.pixel_3dp),
        resolveDimen(R.dimen.pixel_4dp),
        resolveDimen(R.dimen.pixel_4dp),
        resolveDimen(R.dimen.pixel_5dp)
    )

    /**
     * Lazy lookups like this one only work after inflate in applyAttributes has added the layout;
     * the !! throws if the id is missing.
     */
    private val avatarImageView: AsyncCircularImageView by lazy { findViewById<AsyncCircularImageView>(R.id.avatarImageView)!! }
    /**
     * The avatar follows the left icon's size override when IconSize accepts it, else 32dp, so a
     * left size override also resizes the avatar.
     */
    private val avatarSize: Int get() = if (IconSize.isValidSize(leftIconOverrideSize)) IconSize.getDimenFromIconSize(this, leftIconOverrideSize) else resolveDimen(R.dimen.pixel_32dp)
    /**
     * Sizes 2 to 4 use the 4dp-corner drawables and every other size uses the 2dp ones; style 200
     * takes the other drawable of each pair, e.g. size 0 with style 200 gives
     * rounded_rectangle_2dp_fill_border.
     */
    private val bgDrawableRes: Int @DrawableRes get() = if (size == 2 || size == 3 || size == 4) (if (style == 200) R.drawable.rounded_rectangle_4dp_no_padding else R.drawable.rounded_rectangle_4dp_fill) else (if (style == 200) R.drawable.rounded_rectangle_2dp_fill_border else R.drawable.rounded_rectangle_2dp_fill_no_padding)
    private val contentLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.content)!! }
    private val leftIconImageView: IconView by lazy { findViewById<IconView>(R.id.leftIconImageView)!! }
    /**
     * The bar's corner radius matches bgDrawableRes: 4dp for sizes 2 to 4, 2dp otherwise.
     */
    private val rightBorderDrawableRes: Int @DrawableRes get() = if (size == 2 || size == 3 || size == 4) R.drawable.rounded_right_rectangle_4dp_fill else R.drawable.rounded_right_rectangle_2dp_fill
    private val rightBorderLayout: FrameLayout by lazy { findViewById<FrameLayout>(R.id.rightBorderLayout)!! }
    private val rightIconImageView: IconView by lazy { findViewById<IconView>(R.id.rightIconImageView)!! }
    /**
     * Size 0 gets TextStyle6, size 1 gets TextStyle5 and anything larger gets TextStyle4, each in
     * grey for style 200 and in white otherwise.
     */
    private val textStyle: Int get() = when (size) {
        0 -> if (style == 200) R.style.TextStyle6_Grey5_Regular else R.style.TextStyle6_White_Regular
        1 -> if (style == 200) R.style.TextStyle5_Grey5_Regular else R.style.TextStyle5_White_Regular
        else -> if (style == 200) R.style.TextStyle4_Grey5_Regular else R.style.TextStyle4_White_Regular
    }
    private val titleTextView: CustomTextView by lazy { findViewById<CustomTextView>(R.id.titleTextView)!! }

    /**
     * Created on the first non-blank bar text and kept from then on; blank text only hides it.
     */
    private var rightBorderTextView: CustomTextView? = null

    /**
     * Indexes every size table, so a value outside 0 to 4 throws on the next lookup; stays 0 until
     * setSize runs.
     */
    private var size = 0

    /**
     * The JvmName keeps the generated setter from clashing with the setStyle(Int) function on the
     * JVM.
     */
    @set:JvmName("assignStyle")
    var style = 0
        set(value)
        {
            // An equal value returns here, which also stops setStyle's own assignment of this
            // property from recursing more than once.
            if (field == value) return
            field = value
            // Only reached on a change, so a changed style runs setStyle's body once nested inside
            // the outer call.
            setStyle(value)
        }

    /**
     * Assigning shows the badge, like setBadgeModel.
     */
    @set:JvmName("assignBadgeModel")
    var badgeModel: BadgeModel? = null
        set(value)
        {
            // Unlike style there is no equality check, so assigning the same model binds it again.
            field = value
            setBadgeModel(value)
        }

    /**
     * Set only from a BadgeModel; read through isTitleBlank by setSize and setTitle.
     */
    private var removeIconOnlyPadding = false

    /**
     * EMPTY means the style's default is used; a real color here wins over the style in setStyle.
     */
    private var bgColor = MNColor.EMPTY

    private var fgColor = MNColor.EMPTY

    /**
     * EMPTY falls back to the current foreground color; the right icon override works the same
     * way.
     */
    private var leftIconColorOverride = MNColor.EMPTY

    /**
     * Starts at Int.MIN_VALUE; once setLeftIconSizeOverride runs, input that IconSize rejects is
     * stored as 0, and only accepted values replace the size table entry.
     */
    private var leftIconOverrideSize = Int.MIN_VALUE

    /**
     * Kept so setSize can repaint the bar after swapping its background drawable.
     */
    private var rightBorderColor = MNColor.EMPTY

    private var rightIconColorOverride = MNColor.EMPTY

    private var rightIconOverrideSize = Int.MIN_VALUE

    /**
     * This is true only when the title is hidden or blank and icon-only padding removal was
     * requested. Only then do the content and title paddings go to 0.
     */
    val isTitleBlank: Boolean
        get() = (titleTextView.visibility != View.VISIBLE || titleTextView.text.isNullOrBlank()) && removeIconOnlyPadding

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors, and each of them
     * passes defStyleRes 0.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        applyAttributes(context, attrs, defStyleAttr, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        applyAttributes(context, attrs, defStyleAttr, defStyleRes)
    }

    fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        inflate(context, R.layout.badge_view_layout, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeView, defStyleAttr, defStyleRes)
        // Read before setStyle so the first paint already uses an XML background color; no
        // foreground color attribute is read.
        bgColor = MNColor.fromTypedArray(typedArray, R.styleable.BadgeView_background_color, MNColor.EMPTY)
        // The field starts at 0, so with the default of 100 this first call always changes the
        // style.
        setStyle(typedArray.getInt(R.styleable.BadgeView_style, DEFAULT_STYLE))
        setAvatarUrl(typedArray.getString(R.styleable.BadgeView_avatar_url))
        // The default 0 means a missing attribute leaves the left icon hidden.
        setLeftIcon(typedArray.getResourceId(R.styleable.BadgeView_left_icon, 0))
        setTitle(typedArray.getString(R.styleable.BadgeView_title))
        setRightIcon(typedArray.getResourceId(R.styleable.BadgeView_right_icon, 0))
        // EMPTY when absent, which hides the bar.
        setRightBorderColor(MNColor.fromTypedArray(typedArray, R.styleable.BadgeView_right_border_color, MNColor.EMPTY))
        // Runs last because it sets paddings once the title is known and ends in setStyle,
        // painting with the final size.
        setSize(typedArray.getInt(R.styleable.BadgeView_size, DEFAULT_SIZE))
        // Every read happens above, since the array must not be used after recycling.
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is forced to exactly the size's entry whatever the parent allows, e.g. size 2
        // measures 24dp tall; the width still follows the parent's spec and the children.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(avatarSizes[size], View.MeasureSpec.EXACTLY))
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * isAvatarRound false turns off the circular crop.
     */
    fun setAvatarUrl(avatarUrl: String?, isAvatarRound: Boolean = true) {
        // A blank or null URL counts as absent; the load block runs with the image view as its
        // receiver.
        avatarImageView.toggleVisibilityWithAction(isNotBlankOrNull(avatarUrl), {
            setDisableCircularTransformation(!isAvatarRound)
            load(avatarUrl)
        })
    }

    /**
     * Each content part (avatar, left icon, title, right icon, bar color, bar text) is cleared
     * when the model lacks it, so a reused view drops old content, while background, foreground,
     * size and style are only applied when present and otherwise keep their earlier values.
     */
    fun setBadgeModel(badgeModel: BadgeModel?) {
        badgeModel ?: return

        // Stored first because setTitle below reads it through isTitleBlank.
        removeIconOnlyPadding = badgeModel.removeIconOnlyPadding
        // Applied even without a left icon because it also sets the avatar size.
        setLeftIconSizeOverride(badgeModel.leftIconSizeOverride)

        if (badgeModel.hasAvatarUrl()) {
            setAvatarUrl(badgeModel.avatarUrl, badgeModel.isAvatarRound)
        } else {
            setAvatarUrl("")
        }

        if (badgeModel.hasLeftIcon()) {
            setLeftIcon(badgeModel.leftIconResId)
            // The color override only changes while an icon is present; otherwise the previous
            // override stays.
            setLeftIconColorOverride(badgeModel.leftIconColorOverride)
        } else {
            setLeftIcon(0)
        }

        if (badgeModel.hasText()) {
            setTitle(badgeModel.text.get(context))
        } else {
            setTitle("")
        }

        if (badgeModel.hasRightIcon()) {
            setRightIcon(badgeModel.rightIconResId)
            setRightIconColorOverride(badgeModel.rightIconColorOverride)
            // Color and size overrides for the right icon only change when the model has one.
            setRightIconSizeOverride(badgeModel.rightIconSizeOverride)
        } else {
            setRightIcon(0)
        }

        if (badgeModel.hasBarColor()) {
            setRightBorderColor(badgeModel.barColor)
        } else {
            setRightBorderColor(MNColor.EMPTY)
        }

        // This also sizes the bar: it wraps its text, or without text is the thin strip.
        setRightBorderText(badgeModel.barText)

        if (badgeModel.hasBackgroundColor()) {
            setBgColor(badgeModel.backgroundColor)
        }

        if (badgeModel.hasForegroundColor()) {
            setFgColor(badgeModel.foregroundColor)
        }

        if (badgeModel.hasSize()) {
            // The !! relies on hasSize meaning the size is non-null; the same holds for style
            // below.
            setSize(badgeModel.size!!)
        }

        if (badgeModel.hasStyle()) {
            setStyle(badgeModel.style!!)
        }

        // The live-dot offset and clipping are reset on every bind, so a badge bound again without
        // an animated icon loses an earlier shift.
        rightIconImageView.translationX = 0f
        rightIconImageView.setMargins(right = 0)
        contentLayout.clipChildren = true
        contentLayout.clipToPadding = true
        clipChildren = true
        clipToPadding = true

        if (rightIconImageView.drawable is AnimationDrawable) {
            // Turning clipping off here, in the content and in the direct parent lets the shifted
            // dot draw outside the badge; higher ancestors keep their clipping.
            contentLayout.clipChildren = false
            contentLayout.clipToPadding = false
            clipChildren = false
            clipToPadding = false
            val parentView = this.parent
            if (parentView is ViewGroup) {
                parentView.clipChildren = false
                parentView.clipToPadding = false
            }

            // Shift the live dot so it overlaps the badge's right edge
            if (badgeModel.rightIconResId == R.drawable.live_dot_animation) {
                // A size outside 0 to 4 leaves the dot unshifted; e.g. size 2 moves it 7dp left
                // with a right margin of -18dp.
                when (size) {
                    0 -> {
                        rightIconImageView.translationX = -resolveDimen(R.dimen.pixel_2dp).toFloat()
                        rightIconImageView.setMargins(right = -resolveDimen(R.dimen.pixel_10dp))
                    }
                    1 -> {
                        rightIconImageView.translationX = -resolveDimen(R.dimen.pixel_5dp).toFloat()
                        rightIconImageView.setMargins(right = -resolveDimen(R.dimen.pixel_15dp))
                    }
                    2 -> {
                        rightIconImageView.translationX = -resolveDimen(R.dimen.pixel_7dp).toFloat()
                        rightIconImageView.setMargins(right = -resolveDimen(R.dimen.pixel_18dp))
                    }
                    3 -> {
                        rightIconImageView.translationX = -resolveDimen(R.dimen.pixel_8dp).toFloat()
                        rightIconImageView.setMargins(right = -resolveDimen(R.dimen.pixel_18dp))
                    }
                    4 -> {
                        rightIconImageView.translationX = -resolveDimen(R.dimen.pixel_10dp).toFloat()
                        rightIconImageView.setMargins(right = -resolveDimen(R.dimen.pixel_23dp))
                    }
                }
            }

            // Starts the animation only when the model asks for it.
            if (badgeModel.shouldAnimate) {
                (rightIconImageView.drawable as AnimationDrawable).start()
            }
        }
    }

    /**
     * Calling setStyle with the unchanged style skips the setter guard but still runs the full
     * repaint; EMPTY reverts to the style's default.
     */
    fun setBgColor(bgColor: MNColor) {
        this.bgColor = bgColor
        setStyle(style)
    }

    fun setFgColor(fgColor: MNColor) {
        this.fgColor = fgColor
        setStyle(style)
    }

    fun setLeftIcon(@DrawableRes icon: Int?) {
        // isValidResourceId guards the icon!! in the block; callers pass 0 for no icon.
        leftIconImageView.toggleVisibilityWithAction(isValidResourceId(icon), { setImageResource(icon!!) })
    }

    fun setLeftIconClickListener(clickListener: View.OnClickListener?) {
        leftIconImageView.setOnClickListener(clickListener)
    }

    fun setLeftIconColorOverride(color: MNColor) {
        leftIconColorOverride = color
        setStyle(style)
    }

    fun setLeftIconSizeOverride(sizeOverride: Int?) {
        // Input that IconSize rejects becomes 0; setStyle then refreshes the avatar and icon
        // sizes.
        leftIconOverrideSize = if (IconSize.isValidSize(sizeOverride)) sizeOverride!! else 0
        setStyle(style)
    }

    fun setRightBorderColor(color: MNColor) {
        rightBorderColor = color
        // EMPTY hides the bar; the paint block runs with the bar layout as its receiver.
        rightBorderLayout.toggleVisibilityWithAction(color.isNotEmpty(), {
            ColorPainter.paintBackground(this, color)
        })
    }

    fun setRightBorderText(rightBorderText: String?) {
        if (isNotBlankOrNull(rightBorderText)) {
            if (rightBorderTextView == null) {
                rightBorderTextView = CustomTextView(context).apply {
                    setTextAppearance(R.style.TextStyle4_White_Medium_Center)
                    setHorizontalPadding(resolveDimen(R.dimen.pixel_10dp))
                    // addView gives the child default FrameLayout params, which are then centered;
                    // before addView the params cast would fail.
                    rightBorderLayout.addView(this)
                    (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
                }
            }

            rightBorderTextView?.visible()
            rightBorderTextView?.text = rightBorderText
        } else {
            rightBorderTextView?.gone()
        }
        // As in setSize: with bar text the bar wraps its content, otherwise it is the thin strip.
        rightBorderLayout.updateDimensions(rightBorderLayout.layoutParams.height, if (isNotBlankOrNull(rightBorderText)) ViewGroup.LayoutParams.WRAP_CONTENT else rightBorderWidths[size])
    }

    fun setRightIcon(@DrawableRes icon: Int?) {
        // Same visibility and guard rule as setLeftIcon.
        rightIconImageView.toggleVisibilityWithAction(isValidResourceId(icon), { setImageResource(icon!!) })
    }

    fun setRightIconClickListener(clickListener: View.OnClickListener?) {
        rightIconImageView.setOnClickListener(clickListener)
    }

    fun setRightIconColorOverride(color: MNColor) {
        rightIconColorOverride = color
        setStyle(style)
    }

    fun setRightIconSizeOverride(rightIconSizeOverride: Int?) {
        // Input that IconSize rejects becomes 0, as for the left icon.
        rightIconOverrideSize = if (IconSize.isValidSize(rightIconSizeOverride)) rightIconSizeOverride!! else 0
        setStyle(style)
    }

    /**
     * There is no bounds check, so a value outside 0 to 4 throws ArrayIndexOutOfBounds below.
     */
    fun setSize(size: Int) {
        this.size = size

        // E.g. size 3 with a title gives 6dp; an icon-only badge with removeIconOnlyPadding gives
        // 0.
        val horizontalPadding = if (isTitleBlank) 0 else horizontalPaddings[size]

        // Needed because onMeasure's height depends on size.
        requestLayout()
        contentLayout.setHorizontalPadding(horizontalPadding)
        contentLayout.setVerticalPadding(0)
        avatarImageView.updateDimensions(avatarSize, avatarSize)
        leftIconImageView.iconSize = if (IconSize.isValidSize(leftIconOverrideSize)) leftIconOverrideSize else iconSizes[size]
        titleTextView.setHorizontalPadding(horizontalPadding)
        titleTextView.setVerticalPadding(0)
        // Sizes other than 1 reset to 0dp, so moving away from size 1 clears the negative margin.
        titleTextView.setMarginsRes(top = if (size == 1) titleTopMarginRes else R.dimen.pixel_0dp)
        rightIconImageView.iconSize = if (IconSize.isValidSize(rightIconOverrideSize)) rightIconOverrideSize else iconSizes[size]
        rightBorderLayout.setBackgroundResource(rightBorderDrawableRes)
        // Keeps the wrapped width while bar text is showing, otherwise uses the thin strip width
        // for this size.
        rightBorderLayout.layoutParams.width = if (rightBorderTextView?.visibility == View.VISIBLE && !rightBorderTextView?.text.isNullOrBlank()) ViewGroup.LayoutParams.WRAP_CONTENT else rightBorderWidths[size]
        // setBackgroundResource above replaced the bar's drawable, so the stored color is painted
        // again; EMPTY hides the bar.
        setRightBorderColor(rightBorderColor)

        // Repaints so bgDrawableRes and textStyle pick up the new size.
        setStyle(style)
    }

    fun setStyle(style: Int) {
        // Goes through the property setter: on a change it runs this function once nested, and on
        // an equal value it returns at once.
        this.style = style

        // E.g. style 200 with no stored colors gives grey_5 text and a 1dp grey_5 outline on a
        // transparent fill, and style 100 gives white on white_alpha15; stored colors win in both.
        val currentFgColor = if (fgColor.isNotEmpty()) fgColor else if (style == 200) darkFgColor else defaultFgColor
        val currentBgColor = if (bgColor.isNotEmpty()) bgColor else if (style == 200) transparentBgColor else defaultBgColor

        // The drawable is set before painting so the colors land on the shape for the current size
        // and style.
        setBackgroundResource(bgDrawableRes)
        // The height is fixed (onMeasure), so the shape's padding would leave the title no room.
        setVerticalPadding(0)
        // Style 200 draws an outline in the foreground color
        if (this.style == 200) {
            ColorPainter.paintBackgroundStroke(this, R.dimen.pixel_1dp, currentFgColor)
            ColorPainter.paintBackground(this, currentBgColor)
        } else {
            ColorPainter.paintBackground(this, currentBgColor)
        }

        avatarImageView.updateDimensions(avatarSize, avatarSize)

        // Icon overrides win over the foreground color; the icon size is then set as in setSize.
        ColorPainter.paintColor(leftIconImageView, if (leftIconColorOverride.isNotEmpty()) leftIconColorOverride else currentFgColor)
        leftIconImageView.iconSize = if (IconSize.isValidSize(leftIconOverrideSize)) leftIconOverrideSize else iconSizes[size]

        // The appearance may carry its own text color, so setTextColor must follow to keep the
        // foreground color.
        titleTextView.setTextAppearance(textStyle)
        titleTextView.setTextColor(currentFgColor)

        ColorPainter.paintColor(rightIconImageView, if (rightIconColorOverride.isNotEmpty()) rightIconColorOverride else currentFgColor)
        rightIconImageView.iconSize = if (IconSize.isValidSize(rightIconOverrideSize)) rightIconOverrideSize else iconSizes[size]
    }

    fun setTitle(title: String?) {
        titleTextView.toggleVisibilityWithAction(isNotBlankOrNull(title), { text = title })
        // Computed after the visibility toggle because isTitleBlank reads the title's visibility;
        // only setSize changes the title's own padding.
        val horizontalPadding = if (isTitleBlank) 0 else horizontalPaddings[size]
        contentLayout.setHorizontalPadding(horizontalPadding)
        contentLayout.setVerticalPadding(0)
    }
}
