/*
 * Named date and time patterns, each held as an MNString that is either a fixed pattern or a
 * string resource, plus a flag saying whether it is a skeleton to localize. The getters resolve
 * the pattern with a Context and can turn it into the best pattern for the effective locale. They
 * then return a SimpleDateFormat or a threeten DateTimeFormatter from two static caches keyed by
 * the final pattern string. The locale is fixed when a formatter is first cached, so resetLookup()
 * is what lets later lookups build formatters for a changed effective locale.
 */
package com.syrino.android.app.time;

import android.content.Context;
import android.text.format.DateFormat;

import com.syrino.android.R;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.models.utils.LocaleUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.threeten.bp.format.DateTimeFormatter;

public enum DateTimeFormat
{
    /**
     * Quoted letters such as 'T' and 'Z' are literal text, so ISO_8601 neither prints nor parses a
     * real time zone offset.
     */
    ISO_8601("yyyy-MM-dd'T'HH:mm:ss'Z'", false),
    ISO_8601_FALLBACK("yyyy-MM-dd'T'HH:mm:ss", false),
    DAY_OF_WEEK_SHORT("EE", false),
    YEAR("yyyy", false),
    MONTH("MM", false),
    MONTH_SHORT("MMM", false),
    DAY_OF_MONTH("d", false),
    TIME_12("h:mm", false),
    TIME_24("HH:mm", false),
    AM_PM("a", false),
    TIME_ZONE("zzz", false),
    IMAGE_FILENAME("'IMG'_yyyyMMdd_HHmmss", false),
    LOGCAT_ENTRY("MM-dd HH:mm:ss.SSS", false),
    LOCALIZED_WEEK_MONTH_DAY(MNString.fromStringRes(R.string.localized_week_month_day_format), true),
    LOCALIZED_WEEK_MONTH_DAY_YEAR(MNString.fromStringRes(R.string.localized_week_month_day_year_format), true),
    LOCALIZED_WEEK_LONG_MONTH_DAY(MNString.fromStringRes(R.string.localized_week_long_month_day_format), true),
    LOCALIZED_WEEK_LONG_MONTH_DAY_YEAR(MNString.fromStringRes(R.string.localized_week_long_month_day_year_format), true),
    LOCALIZED_MONTH_DAY_YEAR(MNString.fromStringRes(R.string.localized_month_day_year_format), true),
    LOCALIZED_MONTH_DAY(MNString.fromStringRes(R.string.localized_month_day_format), true),
    LOCALIZED_LONG_MONTH_DAY(MNString.fromStringRes(R.string.localized_long_month_day_format), true),
    LOCALIZED_MONTH_DAY_HOUR_MINUTE_24H(MNString.fromStringRes(R.string.localized_month_day_hour_minute_24h_format), true),
    ;

    /**
     * Shared by all constants and keyed by pattern text, so two constants that resolve to the same
     * pattern share one formatter instance.
     */
    private static final HashMap<String, SimpleDateFormat> sFormatMap = new HashMap<>();
    private static final HashMap<String, DateTimeFormatter> sNewFormatMap = new HashMap<>();


    /**
     * Both the SimpleDateFormat and DateTimeFormatter caches are cleared.
     */
    public static void resetLookup()
    {
        sFormatMap.clear();
        sNewFormatMap.clear();
    }

    private final MNString mPattern;
    private final Boolean mLocalizable;


    DateTimeFormat(String pattern, boolean localizable)
    {
        mPattern = MNString.fromString(pattern);
        mLocalizable = localizable;
    }

    DateTimeFormat(MNString pattern, boolean localizable)
    {
        mPattern = pattern;
        mLocalizable = localizable;
    }


    public final SimpleDateFormat getCachedFormat(String pattern)
    {
        // The first request for a pattern builds the formatter with the effective locale of that
        // moment, and later requests return the same cached instance.
        if (!sFormatMap.containsKey(pattern))
        {
            sFormatMap.put(pattern, new SimpleDateFormat(pattern, LocaleUtil.getEffectiveLocale()));
        }

        return sFormatMap.get(pattern);
    }

    public final DateTimeFormatter getCachedNewFormat(String pattern)
    {
        if (!sNewFormatMap.containsKey(pattern))
        {
            sNewFormatMap.put(pattern, DateTimeFormatter.ofPattern(pattern, LocaleUtil.getEffectiveLocale()));
        }

        return sNewFormatMap.get(pattern);
    }

    public SimpleDateFormat getFormat(Context context)
    {
        return getCachedFormat(mPattern.get(context));
    }

    public SimpleDateFormat getLocalizedFormat(Context context)
    {
        // Non-localizable constants skip getBestDateTimePattern and use their pattern exactly as
        // written.
        if (mLocalizable)
        {
            return getCachedFormat(getLocalizedPattern(context));
        }

        return getFormat(context);

    }

    public DateTimeFormatter getLocalizedNewFormat(Context context)
    {
        if (mLocalizable)
        {
            return getCachedNewFormat(getLocalizedPattern(context));
        }

        return getNewFormat(context);

    }

    public String getLocalizedPattern(Context context)
    {
        if (mLocalizable)
        {
            // The resolved text is treated as a skeleton that Android reorders and punctuates for
            // the locale; the resulting pattern, not the skeleton, becomes the cache key.
            return DateFormat.getBestDateTimePattern(
                    LocaleUtil.getEffectiveLocale(),
                    mPattern.get(context));
        }

        return getPattern(context);
    }

    public DateTimeFormatter  getNewFormat(Context context)
    {
        return getCachedNewFormat(mPattern.get(context));
    }

    public String getPattern(Context context)
    {
        return mPattern.get(context);
    }
}
