package com.syrino.android.app.time;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.syrino.android.R;
import com.syrino.android.contexts.MBApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The app's clock and its date helpers. Times from the server are ISO 8601 strings in UTC. The
 * clock is fixed to the system's elapsed time when the app boots, so a change of the device clock
 * while the app runs does not move it.
 */
public final class TimeKeeper
{
    private static final TimeKeeper INSTANCE = new TimeKeeper();

    /** Wall-clock time minus elapsed time, taken at boot; 0 until then. */
    private long bootDeltaMillis;

    private TimeKeeper()
    {
    }

    public static TimeKeeper getInstance()
    {
        return INSTANCE;
    }

    public void markSystemBootDelta()
    {
        bootDeltaMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public long getServerTimeMillis()
    {
        return bootDeltaMillis != 0 ? bootDeltaMillis + SystemClock.elapsedRealtime() : System.currentTimeMillis();
    }

    public String getServerTimeISO8601()
    {
        return isoFormat().format(new Date(getServerTimeMillis()));
    }

    public String getRelativeDeltaString(String iso8601)
    {
        return getRelativeDeltaString(iso8601, true);
    }

    public String getRelativeDeltaString(String iso8601, boolean abbreviated)
    {
        return getRelativeDeltaString(iso8601, abbreviated, DateUtils.SECOND_IN_MILLIS);
    }

    /** "5 min. ago", "in 2 days": the time from now to the given time, in units no smaller than minResolution. */
    public String getRelativeDeltaString(String iso8601, boolean abbreviated, long minResolution)
    {
        long time = parseISO8601(iso8601, false).getTime();
        long now = Math.max(getServerTimeMillis(), time);
        int flags = abbreviated ? DateUtils.FORMAT_ABBREV_RELATIVE : 0;
        return DateUtils.getRelativeTimeSpanString(time, now, minResolution, flags).toString();
    }

    //region Parsing and formatting

    private static SimpleDateFormat isoFormat()
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * Reads "2024-01-05T10:00:00Z", with or without fractions of a second or an offset. An
     * unreadable time throws when strict, else gives the start of the epoch.
     */
    public static Date parseISO8601(String iso8601, boolean strict)
    {
        if (iso8601 != null && !iso8601.isEmpty())
        {
            try
            {
                return new Date(java.time.OffsetDateTime.parse(iso8601).toInstant().toEpochMilli());
            }
            catch (RuntimeException e)
            {
                try
                {
                    SimpleDateFormat fallback = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                    fallback.setTimeZone(TimeZone.getTimeZone("UTC"));
                    return fallback.parse(iso8601);
                }
                catch (ParseException parseException)
                {
                    if (strict)
                    {
                        throw new IllegalArgumentException("Not an ISO 8601 time: " + iso8601, parseException);
                    }
                }
            }
        }
        else if (strict)
        {
            throw new IllegalArgumentException("No time given");
        }
        return new Date(0);
    }

    public static String formatISO8601(DateTimeFormat format, String iso8601)
    {
        return format.getLocalizedFormat(context()).format(parseISO8601(iso8601, false));
    }

    /** "Jan 5, 2024" in the user's locale. */
    public static String formatMonthDayYear(String iso8601)
    {
        return formatISO8601(DateTimeFormat.LOCALIZED_MONTH_DAY_YEAR, iso8601);
    }

    /** The date so many days from today, as formatMonthDayYear shows it. */
    public static String getFutureDateFromToday(int days)
    {
        long future = getInstance().getServerTimeMillis() + TimeUnit.DAYS.toMillis(days);
        return DateTimeFormat.LOCALIZED_MONTH_DAY_YEAR.getLocalizedFormat(context()).format(new Date(future));
    }

    /** "3:00 PM" or "15:00", as the device is set. */
    public static String getTimeOfDay(String iso8601)
    {
        return android.text.format.DateFormat.getTimeFormat(context()).format(parseISO8601(iso8601, false));
    }

    public static boolean isToday(String iso8601)
    {
        return DateUtils.isToday(parseISO8601(iso8601, false).getTime());
    }

    /** Whole days from now until the given time (negative when it has passed). */
    public static int getDaysFromNow(String iso8601)
    {
        long delta = parseISO8601(iso8601, false).getTime() - getInstance().getServerTimeMillis();
        return (int) TimeUnit.MILLISECONDS.toDays(delta);
    }

    public static String getDaysAsText(int days)
    {
        return getDaysAsText(days, false);
    }

    /** "14 days", or as an adjective ("14-day") for "a 14-day trial". */
    public static String getDaysAsText(int days, boolean asAdjective)
    {
        Context context = context();
        return asAdjective
                ? context.getString(R.string.day_count_adjective, days)
                : context.getResources().getQuantityString(R.plurals.day_count, days, days);
    }

    /** Milliseconds from the given time until now on the app's clock. */
    public static long getServerDeltaMillis(String iso8601)
    {
        return getInstance().getServerTimeMillis() - parseISO8601(iso8601, false).getTime();
    }

    public static long getDateDiff(long fromMillis, long toMillis, TimeUnit unit)
    {
        return unit.convert(toMillis - fromMillis, TimeUnit.MILLISECONDS);
    }

    public static long getDateDiff(String fromIso8601, String toIso8601, TimeUnit unit)
    {
        return getDateDiff(parseISO8601(fromIso8601, false).getTime(), parseISO8601(toIso8601, false).getTime(), unit);
    }

    public static int getCurrentYear()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getInstance().getServerTimeMillis());
        return calendar.get(Calendar.YEAR);
    }

    public static String getDeviceTimeZoneID()
    {
        return TimeZone.getDefault().getID();
    }

    public static int millisToSeconds(long millis)
    {
        return (int) TimeUnit.MILLISECONDS.toSeconds(millis);
    }

    public static long secondsToMillis(int seconds)
    {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    //endregion

    private static Context context()
    {
        return MBApplication.getContext();
    }
}
