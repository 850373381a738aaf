/*
 * Builds a navigation row in code inside the root view and fills it from a NavigationButtonModel:
 * stacked avatars, a badge, a title with its own badge, a subtitle, a new-events dot and a
 * chevron. The companion factories prepare models for the profile screen and for ambassador
 * levels. onInitializeLayout must run before render and populate, since both use the lateinit
 * views it creates. onRenderLayout sets padding and clickability from the style and the model, and
 * onPopulateView hides each optional part that the model leaves empty.
 */
package com.syrino.android.ui.components

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.StackedAvatarView

/**
 * Shows a NavigationButtonModel row. The row's views are built into the root view, so it works on
 * the inflated component_navigation_button as well as on a row attached from a list.
 */
class NavigationButtonComponent(model: NavigationButtonModel) : BaseComponent<NavigationButtonComponent, NavigationButtonModel>(model)
{
    companion object
    {
        private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT

        /** A row of the profile screen: a person with avatar and a subtitle, opening on tap. */
        @JvmStatic
        fun forProfile(title: String, subtitle: String, avatars: ArrayList<com.syrino.android.data.models.avatar.AvatarItem>,
                       onClick: com.syrino.android.app.callbacks.MNAction): NavigationButtonComponent =
            NavigationButtonComponent(NavigationButtonModel().apply {
                // The model's title is plain text while the subtitle is an MNString, so only the
                // subtitle is converted here.
                this.title = title
                this.subtitle = com.syrino.android.app.models.strings.MNString.fromString(subtitle)
                this.avatars = avatars
                setOnClickHandler { onClick.run() }
            })

        /** A plain row of the profile screen (settings, saved posts...), opening on tap. */
        @JvmStatic
        fun forProfile(@androidx.annotation.StringRes titleRes: Int, onClick: com.syrino.android.app.callbacks.MNAction): NavigationButtonComponent =
            NavigationButtonComponent(NavigationButtonModel().apply {
                // The string is resolved once, at creation, from the application context, so the
                // model holds fixed text.
                title = com.syrino.android.contexts.MBApplication.getContext().getString(titleRes)
                setOnClickHandler { onClick.run() }
            })

        // Only sets style 2; the title, click handler and other content keep the model's defaults.
        @JvmStatic
        fun forAmbassadorLevels(): NavigationButtonComponent =
            NavigationButtonComponent(NavigationButtonModel().apply { style = 2 })
    }

    private lateinit var avatars: StackedAvatarView
    private lateinit var badge: BadgeView
    private lateinit var title: TextView
    private lateinit var titleBadge: BadgeView
    private lateinit var subtitle: TextView
    private lateinit var newEventsDot: View
    private lateinit var chevron: ImageView

    override fun getLayoutResource(): Int = R.layout.component_navigation_button

    override fun onInitializeLayout(rootView: View)
    {
        val context = rootView.context
        // The root must be a LinearLayout or this cast throws; removeAllViews discards whatever
        // children the inflated layout had before the row is rebuilt.
        val root = rootView as LinearLayout
        root.removeAllViews()
        root.orientation = LinearLayout.HORIZONTAL
        root.gravity = Gravity.CENTER_VERTICAL
        val gap = resolveDimen(R.dimen.pixel_12dp)

        avatars = StackedAvatarView(context)
        badge = BadgeView(context)
        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val titleRow = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        title = TextView(context).apply { setTextColor(resolveColor(R.color.grey_1)); textSize = 16f }
        titleBadge = BadgeView(context)
        subtitle = TextView(context).apply { setTextColor(resolveColor(R.color.grey_3)); textSize = 14f }
        newEventsDot = View(context).apply {
            setBackgroundResource(R.drawable.rounded_rectangle_4dp_fill)
            // mutate gives this view its own drawable state, so the tint does not carry over to
            // other users of the same drawable resource.
            background.mutate().setTint(resolveColor(R.color.primary_brand_color))
        }
        chevron = ImageView(context).apply { setImageResource(R.drawable.chevron_forward_16) }

        titleRow.addView(title)
        titleRow.addView(titleBadge, LinearLayout.LayoutParams(WRAP, WRAP).apply { marginStart = resolveDimen(R.dimen.pixel_8dp) })
        texts.addView(titleRow)
        texts.addView(subtitle)
        root.addView(avatars, LinearLayout.LayoutParams(WRAP, WRAP).apply { marginEnd = gap })
        root.addView(badge, LinearLayout.LayoutParams(WRAP, WRAP).apply { marginEnd = gap })
        // The text column takes the leftover width, which pushes the dot and chevron to the end.
        root.addView(texts, LinearLayout.LayoutParams(0, WRAP, 1f))
        val dot = resolveDimen(R.dimen.pixel_8dp)
        root.addView(newEventsDot, LinearLayout.LayoutParams(dot, dot).apply { marginEnd = gap })
        root.addView(chevron, LinearLayout.LayoutParams(WRAP, WRAP))
    }

    override fun onRenderLayout()
    {
        // Style 3 drops all padding; every other style gets 16dp on each side.
        val padding = if (model.style == 3) 0 else resolveDimen(R.dimen.pixel_16dp)
        rootView.setPadding(padding, padding, padding, padding)
        rootView.isClickable = model.clickable
        applyMargins()
    }

    override fun onPopulateView()
    {
        avatars.setAvatars(model.avatars)
        // Each optional part below is hidden when its model value is empty or null, so the text
        // column moves into the freed space.
        avatars.visibility = if (model.avatars.isEmpty()) View.GONE else View.VISIBLE
        badge.setBadgeModel(model.badge)
        badge.visibility = if (model.badge == null) View.GONE else View.VISIBLE
        title.text = model.title
        title.maxLines = model.titleMaxLines
        titleBadge.setBadgeModel(model.titleBadge)
        titleBadge.visibility = if (model.titleBadge == null) View.GONE else View.VISIBLE
        val subtitleText = model.subtitle.get(viewContext)
        subtitle.text = subtitleText
        subtitle.maxLines = model.subtitleMaxLines
        // Visibility follows the resolved text, so an MNString that resolves to empty hides the
        // line.
        subtitle.visibility = if (subtitleText.isEmpty()) View.GONE else View.VISIBLE
        newEventsDot.visibility = if (model.hasNewEvents) View.VISIBLE else View.GONE
        chevron.visibility = if (model.showChevron) View.VISIBLE else View.GONE
        // Half opacity marks a row that is disabled or busy.
        rootView.alpha = if (model.isEnabled && !model.isBusy) 1f else 0.5f
    }
}
