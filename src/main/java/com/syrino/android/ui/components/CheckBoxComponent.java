/*
 * Draws one check box or radio button: an icon, a label that may be HTML with links, an optional
 * description, an optional tooltip icon and a spinner that can stand in for the icon.
 * onRenderLayout picks the icon pair from style and the tint pair from colorStyle. onPopulateView
 * then indexes both pairs with 0 for unchecked and 1 for checked. iconResIds and tintColors are
 * assigned only in onRenderLayout, so it must run before onPopulateView. onClick hands the check
 * change to the model.
 */
package com.syrino.android.ui.components;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.data.json.ThemeData;
import com.syrino.android.extensions.ColorKt;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

import app.dialogs.NetworkHelper;

import app.listeners5.DispatchClickListener;

public class CheckBoxComponent extends BaseComponent<CheckBoxComponent, CheckBoxModel>
{
    // Unchecked and checked icons, indexed by style
    public static final int[][] STYLE_ICONS =
    {
        {
            R.drawable.checkbox_unselected_24,
            R.drawable.checkbox_selected_24
        },
        {
            R.drawable.radio_unselected_24,
            R.drawable.radio_selected_24
        },
    };
    @BindView(R.id.checkbox_icon)
    public ImageView mCheckBoxIcon;
    @BindView(R.id.checkbox_text)
    public CustomTextView mCheckBoxText;
    @BindView(R.id.description_text)
    public CustomTextView mDescriptionText;
    @BindView(R.id.tooltip_icon)
    public IconView tooltipIcon;
    @BindView(R.id.spinner)
    public ProgressBar mSpinner;

    /**
     * Row index into STYLE_ICONS: CHECK is 0 and RADIO is 1, so a checked radio uses
     * STYLE_ICONS[1][1].
     */
    public @Style int style = Style.CHECK;
    public @ColorStyle int colorStyle = ColorStyle.NETWORK;
    public @TextColorStyle int textColorStyle = TextColorStyle.MATCH_CHECKBOX;

    /**
     * Two-entry pairs filled in onRenderLayout, with entry 0 for unchecked and entry 1 for
     * checked.
     */
    public int[] iconResIds;
    public int[] tintColors;
    /**
     * When true, the label is grey_5 whatever the checked state, under either text color style.
     */
    public boolean textDisabled;
    public CheckBoxModel model;

    public CheckBoxComponent(CheckBoxModel model)
    {
        super(model);
        this.model = model;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_checkbox;
    }

    @Override
    public void onClick()
    {
        model.signalCheckChanged();
    }

    @Override
    public void onInitializeLayout(@NonNull View view)
    {
        // Clicks are taken off the root view and attached to the icon and description instead. The
        // label is handled in onRenderLayout.
        this.detachRootViewClickListener();
        this.attachViewClickListener(this.mCheckBoxIcon, this.mDescriptionText);
        ViewHelper.setOnClickToViews(new DispatchClickListener(this, 3),
            tooltipIcon);
    }

    @Override
    public void onPopulateView()
    {
        // HTML text also takes the model's useThemeForLinks flag; plain text is set as is.
        if (model.isHtmlText())
        {
            mCheckBoxText.setTextAsHtml(model.getText());
            mCheckBoxText.useThemeForLinks(model.useThemeForLinks());
        }
        else
        {
            mCheckBoxText.setText(model.getText());
        }

        ViewHelper.toggleViews(model.hasDescription(), mDescriptionText);
        if (model.hasDescription())
        {
            mDescriptionText.setText(model.getDescription());
        }

        // The same index picks the label tint, the icon and the icon tint below.
        int index = model.isChecked() ? 1 : 0;
        // A style matching neither case leaves the label's color as it was. Under MATCH_CHECKBOX,
        // an unchecked ONBOARDING box keeps tintColors[0], which is half-alpha white, and any
        // other unchecked color style gets grey_3. A checked box takes tintColors[1].
        switch (textColorStyle)
        {
            case TextColorStyle.MATCH_CHECKBOX:
                // Disabled text stays grey_5 in both states; unchecked on white takes grey_3 (the icons' grey_5 is 2.0:1 there).
                mCheckBoxText.setTextColor(textDisabled ? resolveColor(R.color.grey_5)
                    : index == 0 && colorStyle != ColorStyle.ONBOARDING ? resolveColor(R.color.grey_3) : tintColors[index]);
                break;
            case TextColorStyle.GREY_1:
                mCheckBoxText.setTextColorRes(textDisabled ? R.color.grey_5 : R.color.grey_1);
                break;
        }

        mCheckBoxIcon.setImageResource(iconResIds[index]);
        ColorPainter.paintColor(mCheckBoxIcon, tintColors[index]);

        // A tooltipRes of 0 means no tooltip, and the icon is removed from the layout.
        if (model.hasTooltip())
        {
            ViewHelper.showViews(tooltipIcon);
            tooltipIcon.setImageResource(model.getTooltip());
            tooltipIcon.setIconSize(model.getTooltipSize());
            ColorPainter.paintColor(tooltipIcon, model.getTooltipColor());
        }
        else
        {
            ViewHelper.removeViews(tooltipIcon);
        }
    }

    @Override
    public void onRenderLayout()
    {
        // style must be 0 or 1, the two rows of STYLE_ICONS.
        iconResIds = new int[]{STYLE_ICONS[style][0], STYLE_ICONS[style][1]};

        /* Set link colors accordingly */
        switch (colorStyle)
        {
            // Each case sets the label's link theme and builds tintColors as unchecked, then
            // checked. NETWORK and INTERMEDIATE take the checked tint from a network theme's link
            // color, and SPACE takes it from the theme context. COLOR_5 derives its unchecked tint
            // from the same color through toDisabledColor. There is no default case, so an
            // unlisted colorStyle keeps the previous tintColors.
            case ColorStyle.ONBOARDING:
                mCheckBoxText.setThemeForLinks(NetworkHelper.intermediateNetwork(true).getTheme());
                tintColors = new int[]{resolveColor(R.color.white_alpha50), resolveColor(R.color.white)};
                break;
            case ColorStyle.NETWORK:
                ThemeData theme = NetworkHelper.currentNetwork().getTheme();
                mCheckBoxText.setThemeForLinks(theme);
                tintColors = new int[]{resolveColor(R.color.grey_5), theme.getLinkColor().get(this)};
                break;
            case ColorStyle.INTERMEDIATE:
                ThemeData intermediateTheme = NetworkHelper.intermediateNetwork(true).getTheme();
                mCheckBoxText.setThemeForLinks(intermediateTheme);
                tintColors = new int[]{resolveColor(R.color.grey_5), intermediateTheme.getLinkColor().get(this)};
                break;
            case ColorStyle.SPACE:
                mCheckBoxText.setThemeForLinks(getThemeContext());
                tintColors = new int[]{resolveColor(R.color.grey_5), getThemeContext().getLinkColor().get(this)};
                break;
            case ColorStyle.GREY_5:
                mCheckBoxText.setThemeForLinks(getThemeContext());
                tintColors = new int[]{
                    resolveColor(R.color.grey_6),
                    resolveColor(R.color.grey_5)
                };
                break;
            case ColorStyle.COLOR_5:
                mCheckBoxText.setThemeForLinks(getThemeContext());
                tintColors = new int[]{
                    ColorKt.toDisabledColor(resolveColor(R.color.color_5)),
                    resolveColor(R.color.color_5)
                };
                break;
            case ColorStyle.PRIMARY_BRAND_COLOR:
                mCheckBoxText.setThemeForLinks(getThemeContext());
                tintColors = new int[]{
                    resolveColor(R.color.grey_5),
                    resolveColor(R.color.primary_brand_color)
                };
        }

        // With hyperlinks, taps on the label go to LinkMovementMethod's link handling. Clearing
        // the click listener also drops one attached by an earlier render that had no hyperlinks.
        if (model.supportsHyperlinks())
        {
            mCheckBoxText.setOnClickListener(null);
            mCheckBoxText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        {
            this.attachViewClickListener(mCheckBoxText);
        }
    }

    @Override
    public void onShowSpinner(@NotNull Boolean isVisible)
    {
        super.onShowSpinner(isVisible);

        // The spinner and the icon are shown one at a time, so while busy the box shows no check
        // state.
        ViewHelper.toggleViews(isVisible, mSpinner);
        ViewHelper.toggleViews(!isVisible, mCheckBoxIcon);
    }

    public CheckBoxComponent setColorStyle(@ColorStyle int colorStyle)
    {
        this.colorStyle = colorStyle;
        return this;
    }

    /**
     * Read only by onRenderLayout, so the icon shape changes on the next render.
     */
    public CheckBoxComponent setStyle(@Style int style)
    {
        this.style = style;
        return this;
    }

    public CheckBoxComponent setTextColorStyle(@TextColorStyle int textColorStyle)
    {
        this.textColorStyle = textColorStyle;
        return this;
    }

    /**
     * Affects only the label color in onPopulateView; the icon keeps its tint.
     */
    public CheckBoxComponent setTextStyleDisabled(boolean tddisabled)
    {
        this.textDisabled = tddisabled;
        return this;
    }

    @IntDef({
        Style.CHECK,
        Style.RADIO,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style
    {
        int CHECK = 0;
        int RADIO = 1;
    }

    @IntDef({
        ColorStyle.ONBOARDING,
        ColorStyle.NETWORK,
        ColorStyle.INTERMEDIATE,
        ColorStyle.SPACE,
        ColorStyle.GREY_5,
        ColorStyle.COLOR_5,
        ColorStyle.PRIMARY_BRAND_COLOR
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ColorStyle
    {
        int ONBOARDING = 0;
        int NETWORK = 1;
        int INTERMEDIATE = 2;
        int SPACE = 3;
        int GREY_5 = 4;
        int COLOR_5 = 5;
        int PRIMARY_BRAND_COLOR = 6;
    }

    @IntDef({
        TextColorStyle.MATCH_CHECKBOX,
        TextColorStyle.GREY_1
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TextColorStyle
    {
        int MATCH_CHECKBOX = 0;
        int GREY_1 = 4;
    }
}
