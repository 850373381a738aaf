/*
 * A button that, outside the layout editor, loads a typeface named in its XML attributes through
 * FontLoader. At run time it can be restyled from a ButtonViewModel, from a numeric style code in
 * the current network's theme colours, or from an ActionWithTitle whose action runs on click. The
 * other methods set text, colour, size and a compound icon, resolving resources through the
 * project's extension helpers. Each styling call replaces the background rather than adjusting the
 * previous one.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;

import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.data.models.ActionWithTitle;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.utils.FontLoader;
import com.syrino.android.models.view.ButtonViewModel;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.ContextKt;
import com.syrino.android.extensions.ViewKt;

import timber.log.Timber;

/**
 * Custom button with custom typeface.
 */
@Deprecated
public class CustomButton extends AppCompatButton
{
    public CustomButton(Context context)
    {
        this(context, null);
    }

    public String getTrimmedText()
    {
        return getText().toString().trim();
    }

    /**
     * True for empty text and for text of only whitespace, since the check runs on the trimmed
     * text.
     */
    public boolean isBlank()
    {
        return getTrimmedText().isEmpty();
    }

    public CustomButton setImageColor(int color)
    {
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 is the right-hand slot in left, top, right, bottom order; it must hold a
        // BitmapDrawable, otherwise the cast fails.
        Drawable endDrawable = drawables[2];
        // mutate() gives this drawable its own state, so tinting it does not recolour other users
        // of the same resource.
        BitmapDrawable mutableDrawable = (BitmapDrawable) endDrawable.mutate();
        mutableDrawable.setBounds(0, 0, mutableDrawable.getIntrinsicWidth(), mutableDrawable.getIntrinsicHeight());
        ColorPainter.paint(mutableDrawable, this.getContext(), color);
        // Only the right-hand drawable is put back, so any left, top or bottom drawables are
        // removed.
        setCompoundDrawables(null, null, mutableDrawable, null);
        return this;
    }

    public CustomButton setLeftDrawable(int resId)
    {
        // The resource must resolve to a BitmapDrawable, otherwise the cast throws.
        BitmapDrawable iconDrawable = ((BitmapDrawable) this.getResources().getDrawable(resId));
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        // The icon goes into the right-hand slot, whatever the method name says, and the other
        // three slots are cleared.
        this.setCompoundDrawables(
                null,
                null,
                iconDrawable,
                null
        );
        return this;
    }

    /**
     * Draws the button from a view model: text, caps, text size by size (regular 16sp, small 14sp,
     * compact 12sp), a rounded fill and/or stroke, and the enabled state (busy also disables it).
     */
    public void setButtonModel(ButtonViewModel model)
    {
        Context context = getContext();
        setText(model.getText().get(context));
        setAllCaps(model.isAllCaps());

        int size = model.getSize();
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size == ButtonViewModel.SIZE_COMPACT ? 12f
                : size == ButtonViewModel.SIZE_SMALL ? 14f : 16f);
        // Without a colour in the model, the current text colour stays.
        if (model.getTextColor().isNotEmpty())
        {
            setTextColor(model.getTextColor().get(context));
        }

        // Radius 24dp and a stroke of about 1dp, in pixels: at density 2 that is 48 px corners and
        // a 2 px stroke.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(24 * density);
        // With no background the fill is transparent, so a model with only a stroke draws an
        // outlined button.
        background.setColor(model.getHasBackground() ? model.getBackgroundColor().get(context) : Color.TRANSPARENT);
        if (model.getHasStroke())
        {
            background.setStroke(Math.round(density), model.getStrokeColor().get(context));
        }
        setBackground(background);

        boolean enabled = model.isEnabled() && !model.isBusy();
        setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Set only through setActionWithTitle; the click listener uses the argument it was given, not
     * this field.
     */
    private ActionWithTitle actionWithTitle;

    public ActionWithTitle getActionWithTitle()
    {
        return actionWithTitle;
    }

    /** Shows the action's title; a tap runs the action. */
    public void setActionWithTitle(ActionWithTitle actionWithTitle)
    {
        this.actionWithTitle = actionWithTitle;
        this.setText(actionWithTitle.getTitle().get(getContext()));
        this.setOnClickListener(view -> actionWithTitle.getAction().run());
    }

    /** Text size by size code: 1 small (12sp), 2 large (18sp), else regular (16sp). */
    public void setSize(int size)
    {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size == 1 ? 12f : size == 2 ? 18f : 16f);
    }

    /**
     * The look of a button style, in the current network's button colour: 1xx filled, 2xx
     * outlined, 8xx text only; any other value a filled grey button.
     */
    public void setButtonFromStyle(int style)
    {
        Context context = getContext();
        int themeColor = Network.current().getTheme().getButtonColor().get(context);
        float radius = getResources().getDimension(R.dimen.pixel_4dp);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        // Integer division groups codes by hundreds: 105 and 199 are filled, 250 outlined, 812
        // text only, and 42 or 305 fall to the grey default.
        switch (style / 100)
        {
            case 1:
                background.setColor(themeColor);
                setBackground(background);
                setTextColor(Network.current().getTheme().getTextOnButtonColor().get(context));
                break;
            case 2:
                background.setColor(Color.TRANSPARENT);
                background.setStroke(getResources().getDimensionPixelSize(R.dimen.pixel_1dp), themeColor);
                setBackground(background);
                setTextColor(themeColor);
                break;
            case 8:
                // setBackground(null) removes any earlier background, leaving only the themed
                // text.
                setBackground(null);
                setTextColor(themeColor);
                break;
            default:
                background.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.grey_2));
                setBackground(background);
                setTextColor(Color.WHITE);
                break;
        }
    }

    /**
     * Resolves the colour against this view's context on each call.
     */
    public void setTextColor(MNColor color)
    {
        this.setTextColor(color.get(getContext()));
    }

    public void setTextColorRes(@ColorRes int res)
    {
        this.setTextColor(ViewKt.resolveColor(this, res));
    }

    public void setTextRes(@StringRes int textRes)
    {
        this.setText(ContextKt.resolveString(getContext(), textRes));
    }

    public void setTextTemplateRes(@StringRes int textRes, Object... formatArgs)
    {
        this.setText(ContextKt.resolveString(getContext(), textRes, formatArgs));
    }

    public CustomButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Skipped in the layout editor, where no font lookup is done and the default typeface
        // shows.
        if (!isInEditMode())
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            // Index 1 of the CustomTextView styleable is read as the font name; without that
            // attribute nothing changes.
            String fontName = a.getString(1);
            if (fontName != null)
            {
                Typeface typeface = FontLoader.getFontByName(fontName);
                if (typeface != null)
                {
                    setTypeface(typeface);
                }
                else
                {
                    // An unknown name is only logged, and the button keeps its default typeface.
                    Timber.i("Requested typeface '" + fontName + "' not found");
                }
            }
            // The TypedArray is returned for reuse once read, as the framework requires.
            a.recycle();
        }
    }
}
