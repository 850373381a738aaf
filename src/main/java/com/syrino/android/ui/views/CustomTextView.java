/*
 * A text view that applies a font named in XML and renders HTML with its links rewrapped, so taps
 * can go to a listener instead of the default URL handling. Link colour comes from an explicit
 * theme when one is set. Otherwise it comes from the current network's theme, if themeForLinks is
 * on and a network exists. Otherwise it stays unchanged. The flag and the network theme are read
 * only inside setTextAsHtml, while the listener is read at tap time. Other members wrap string,
 * colour and MNString lookups, shadow, strike-through and titled actions.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.text.method.LinkMovementMethod;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.text.HtmlCompat;
import androidx.appcompat.widget.AppCompatTextView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.json.ThemeData;
import com.syrino.android.data.models.ActionWithTitle;
import com.syrino.android.features.media.data.LinkInfo;
import com.syrino.android.app.utils.FontLoader;
import com.syrino.android.extensions.ContextKt;
import com.syrino.android.extensions.ViewKt;

import timber.log.Timber;

/**
 * Text view with custom typeface.
 */
public class CustomTextView extends AppCompatTextView
{
    public CustomTextView(Context context)
    {
        this(context, null);
    }

    public String getTrimmedText()
    {
        return getText().toString().trim();
    }

    public boolean isBlank()
    {
        return getTrimmedText().isEmpty();
    }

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

    /**
     * Public, and also settable through setOnLinkClickedListener. Null lets links open normally.
     */
    @Nullable
    public MNBiConsumer<? super CustomTextView, ? super LinkInfo> linkClickedListener;
    /**
     * Consulted only when no explicit link theme is set, and only on the next setTextAsHtml.
     */
    public boolean themeForLinks = true;
    @Nullable
    private ThemeData linkTheme;

    public void setText(MNString text)
    {
        this.setText(text.get(getContext()));
    }

    public void setTextAsHtml(MNString html)
    {
        this.setTextAsHtml(html.get(getContext()));
    }

    /**
     * Shows the html with its links tappable. A tap goes to the link listener when one is set,
     * else the link opens as usual.
     */
    /** The HTML text; with linksClickable false its links are plain text and taps reach the parent. */
    public void setTextAsHtml(@Nullable String html, boolean linksClickable)
    {
        if (linksClickable)
        {
            setTextAsHtml(html);
            return;
        }
        // The movement method is cleared so a LinkMovementMethod left by an earlier linkable call
        // on this view stops routing taps to links.
        this.setText(HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_COMPACT));
        this.setMovementMethod(null);
    }

    public void setTextAsHtml(@Nullable String html)
    {
        // Copied into a SpannableString so the URL spans can be removed and replaced.
        Spannable spannable = new SpannableString(HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_COMPACT));
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class))
        {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int flags = spannable.getSpanFlags(span);
            // Each span is swapped for a subclass with the same URL, range and flags, so taps come
            // through the onClick below.
            spannable.removeSpan(span);
            spannable.setSpan(new URLSpan(span.getURL())
            {
                @Override
                public void onClick(@NonNull View widget)
                {
                    // Checked when the link is tapped, so a listener set after the text still
                    // applies.
                    if (linkClickedListener != null)
                    {
                        linkClickedListener.accept(CustomTextView.this, new LinkInfo(getURL()));
                    }
                    else
                    {
                        super.onClick(widget);
                    }
                }
            }, start, end, flags);
        }
        // Precedence is the explicit theme first, then the current network's theme when enabled.
        // With neither, the link colour already set is kept.
        if (linkTheme != null)
        {
            this.setLinkTextColor(linkTheme.getLinkColor().get(getContext()));
        }
        else if (themeForLinks && Network.hasCurrent())
        {
            this.setLinkTextColor(Network.current().getTheme().getLinkColor().get(getContext()));
        }
        this.setText(spannable);
        // Without this movement method, the URL spans receive no taps.
        this.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnLinkClickedListener(@Nullable MNBiConsumer<? super CustomTextView, ? super LinkInfo> listener)
    {
        this.linkClickedListener = listener;
    }

    /** Links take the link colour of this theme (e.g. the network being joined) instead of the current network's. */
    public void setThemeForLinks(@Nullable ThemeData theme)
    {
        this.linkTheme = theme;
        if (theme != null)
        {
            // A null theme removes the override but keeps the colour already applied until the
            // next setTextAsHtml.
            this.setLinkTextColor(theme.getLinkColor().get(getContext()));
        }
    }

    /** The app's font in the given weight ("light", "regular", "medium", "semibold", "bold", "heavy"). */
    public void setFont(String weight)
    {
        // A weight with no loaded font leaves the current typeface unchanged.
        Typeface font = FontLoader.getFontByName(weight);
        if (font != null)
        {
            this.setTypeface(font);
        }
    }

    /** Links take this theme's link colour. */
    public void useThemeForLinks(@Nullable ThemeData theme)
    {
        setThemeForLinks(theme);
    }

    public void useThemeForLinks(boolean useTheme)
    {
        // Takes effect on the next setTextAsHtml; the current link colour is not touched.
        this.themeForLinks = useTheme;
    }

    public void toggleTextShadow(boolean show)
    {
        if (show)
        {
            // A soft shadow with radius 4, offset 1 pixel downward.
            this.setShadowLayer(4f, 0f, 1f, ViewKt.resolveColor(this, R.color.black_alpha50));
        }
        else
        {
            // A zero radius removes the shadow layer.
            this.setShadowLayer(0f, 0f, 0f, 0);
        }
    }

    public void toggleStrikethrough(boolean strike)
    {
        if (strike)
        {
            // Only the strike-through bit is set or cleared; other paint flags such as
            // anti-aliasing are kept.
            this.setPaintFlags(this.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else
        {
            this.setPaintFlags(this.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Shows the action's title; a tap runs the action.
     */
    public void setActionWithTitle(ActionWithTitle actionWithTitle)
    {
        this.setText(actionWithTitle.getTitle());
        // Replaces any earlier click listener, and each tap runs the action again.
        this.setOnClickListener(view -> actionWithTitle.getAction().run());
    }

    public CustomTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Index 1 of the styleable names the font. A name with no loaded font is logged and
        // otherwise ignored, and the editor preview skips the lookup.
        if (!isInEditMode())
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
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
                    Timber.i("Requested typeface '" + fontName + "' not found");
                }
            }
            a.recycle();
        }
    }
}
