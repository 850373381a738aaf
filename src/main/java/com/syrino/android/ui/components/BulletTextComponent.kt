/*
 * Draws a bullet line in code inside a horizontal root. From left to right the root holds a thin
 * quote bar, a text bullet, an icon bullet and a body that takes the rest of the width.
 * onRenderLayout applies the text size and colour chosen by style. onPopulateView uses the type of
 * the model's bullet to pick which of those views show, then fills them and the body.
 */
package com.syrino.android.ui.components

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * Shows a BulletTextModel. Styles set the text size and color: 1 body, 2 body on a card, 3 a
 * quote, 4 a secondary note, 5 a small status line in the theme color.
 */
class BulletTextComponent(model: BulletTextModel) : BaseComponent<BulletTextComponent, BulletTextModel>(model)
{
    companion object
    {
        // A null text becomes empty through BulletTextModel.setText(String?).
        @JvmStatic
        fun createTextBullet(text: String?, style: Int): BulletTextComponent =
            BulletTextComponent(BulletTextModel().setText(text)).setStyle(style)

        // Gives a check icon as the bullet, with text from a string resource.
        @JvmStatic
        fun createIconBullet(@StringRes textId: Int, style: Int): BulletTextComponent =
            BulletTextComponent(BulletTextModel().setText(textId).apply { bullet = R.drawable.check_16 }).setStyle(style)
    }

    var style: Int = 1
        private set

    private lateinit var bulletText: TextView
    private lateinit var bulletIcon: ImageView
    private lateinit var quoteBar: View
    private lateinit var body: CustomTextView

    /**
     * Only stores the value and does not mark anything dirty; the new style shows on the next
     * onRenderLayout.
     */
    fun setStyle(style: Int): BulletTextComponent = apply { this.style = style }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            rootView = LinearLayout(inflater.context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        val context = rootView.context
        bulletText = TextView(context)
        bulletIcon = ImageView(context)
        quoteBar = View(context)
        body = CustomTextView(context)
        (rootView as ViewGroup).apply {
            // The bar is 3dp wide and matches the parent's height, so it runs the full height of
            // the body.
            addView(quoteBar, LinearLayout.LayoutParams(resolveDimen(R.dimen.pixel_3dp), ViewGroup.LayoutParams.MATCH_PARENT))
            addView(bulletText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(bulletIcon)
            // A width of 0 with weight 1 lets the body take whatever width the bar and bullet
            // leave, so long text wraps instead of pushing them out.
            addView(body, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    override fun onRenderLayout()
    {
        // Styles 4 and 5 give 14sp; any other value, including an unknown one, gives 16sp.
        val sizeSp = when (style) { 4, 5 -> 14f; 3 -> 16f; else -> 16f }
        val color = when (style)
        {
            3, 4 -> resolveColor(R.color.grey_4)
            // Style 5 follows the theme's button colour, resolved again on each render.
            5 -> themeContext.buttonColor.get(viewContext)
            else -> resolveColor(R.color.grey_1)
        }
        // The bullet text uses the body's size and colour, so a text bullet matches its line.
        for (view in listOf(bulletText, body))
        {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
            view.setTextColor(color)
        }
        // The icon is tinted with the theme's button colour whatever the style.
        bulletIcon.setColorFilter(themeContext.buttonColor.get(viewContext))
        quoteBar.setBackgroundColor(resolveColor(R.color.grey_6))
        applyMargins()
        applyPadding()
    }

    override fun onPopulateView()
    {
        val bullet = model.bullet
        // A String bullet shows the text bullet and an Int (a drawable id) shows the icon. A null
        // bullet, as set for a quote, or any other type hides both.
        bulletText.visibility = if (bullet is String) View.VISIBLE else View.GONE
        bulletIcon.visibility = if (bullet is Int) View.VISIBLE else View.GONE
        quoteBar.visibility = if (model.isQuote) View.VISIBLE else View.GONE
        val gap = resolveDimen(R.dimen.pixel_8dp)
        when (bullet)
        {
            is String ->
            {
                bulletText.text = bullet
                bulletText.setPadding(0, 0, gap, 0)
            }
            is Int ->
            {
                bulletIcon.setImageResource(bullet)
                // The icon's params are rebuilt on each populate, so a changed bulletIconSize or
                // right margin takes effect; the icon is centred vertically on the line.
                val size = model.bulletIconSize.get(this)
                bulletIcon.layoutParams = LinearLayout.LayoutParams(size, size).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginEnd = model.bulletIconRightMargin.get(this@BulletTextComponent)
                }
            }
        }
        // In a quote the body starts 8dp after the bar; otherwise it has no start padding.
        body.setPadding(if (model.isQuote) gap else 0, 0, 0, 0)
        // HTML text is handed over as the MNString itself, while plain text is resolved against
        // viewContext first.
        if (model.isHtml) body.setTextAsHtml(model.text) else body.text = model.text.get(viewContext)
    }
}
