package com.syrino.android.data.json;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.app.models.colors.MNColor;

/**
 * The colours of a network or space, as colour strings such as "#1A73E8". Written in Java so that
 * the callers may read each colour both as a property and through its getter.
 */
public class ThemeData extends JsonData
{
    @SerializedName("header_color")
    private String headerColor = "";

    @SerializedName("text_on_header_color")
    private String textOnHeaderColor = "";

    @SerializedName("button_color")
    private String buttonColor = "";

    @SerializedName("text_on_button_color")
    private String textOnButtonColor = "";

    @SerializedName("button_text_on_white_background")
    private String buttonTextOnWhiteBackground = "";

    @SerializedName("link_color")
    private String linkColor = "";

    public MNColor getHeaderColor()
    {
        return MNColor.fromString(headerColor);
    }

    public MNColor getTextOnHeaderColor()
    {
        return MNColor.fromString(textOnHeaderColor);
    }

    public MNColor getButtonColor()
    {
        return MNColor.fromString(buttonColor);
    }

    public MNColor getTextOnButtonColor()
    {
        return MNColor.fromString(textOnButtonColor);
    }

    public MNColor getButtonTextOnWhiteBackground()
    {
        return MNColor.fromString(buttonTextOnWhiteBackground);
    }

    public MNColor getLinkColor()
    {
        return MNColor.fromString(linkColor);
    }

    /**
     * True when the button colour is light enough to need dark text; a colour that does not parse
     * counts as dark.
     */
    public boolean isButtonColorLight()
    {
        try
        {
            return ColorUtils.calculateLuminance(Color.parseColor(buttonColor)) > 0.5;
        }
        catch (IllegalArgumentException | StringIndexOutOfBoundsException e)
        {
            return false;
        }
    }

    /**
     * The colour strings joined by commas, in the order they are declared.
     */
    public String toColorString()
    {
        return headerColor + "," + textOnHeaderColor + "," + buttonColor + "," + textOnButtonColor + ","
            + buttonTextOnWhiteBackground + "," + linkColor;
    }

    @Override
    public boolean isEmpty()
    {
        return headerColor.trim().isEmpty() && buttonColor.trim().isEmpty();
    }
}
