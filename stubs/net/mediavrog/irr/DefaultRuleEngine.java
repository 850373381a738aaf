/*
 * Stand-in for the rest of the in-app rate-request library (net.mediavrog.irr, with its rule engine
 * net.mediavrog.ruli), of which the first commit holds two files (src/main/java/net/mediavrog/irr);
 * no package registry reachable here serves it. The counting is real: it lives in
 * SharedPreferences and is read back through PreferenceValue.
 */
package net.mediavrog.irr;

import android.content.Context;
import android.content.SharedPreferences;

import net.mediavrog.ruli.RuleEngine;

import java.util.concurrent.TimeUnit;

/**
 * Asks for a rating once the app has started often enough on enough distinct days, unless the
 * user has rated, has dismissed the request too often, or dismissed it less than postponeDays ago.
 */
public class DefaultRuleEngine implements RuleEngine, PreferenceValue.PreferenceProvider {
    static final String PREFERENCES = "net.mediavrog.irr";
    static final String APP_STARTS = "app_starts";
    static final String DISTINCT_DAYS = "distinct_days";
    static final String LAST_USE_DAY = "last_use_day";
    static final String DISMISSALS = "dismissals";
    static final String LAST_DISMISSAL_DAY = "last_dismissal_day";
    static final String RATED = "rated";

    private static DefaultRuleEngine instance;

    private final Context context;
    public final int appStartCount;
    public final int distinctDays;
    public final int postponeDays;
    public final int maxDismissCount;

    private final PreferenceValue<Integer> appStarts = PreferenceValue.i(this, APP_STARTS);
    private final PreferenceValue<Integer> daysUsed = PreferenceValue.i(this, DISTINCT_DAYS);
    private final PreferenceValue<Integer> dismissals = PreferenceValue.i(this, DISMISSALS);
    private final PreferenceValue<Integer> lastDismissalDay = PreferenceValue.i(this, LAST_DISMISSAL_DAY);
    private final PreferenceValue<Boolean> rated = PreferenceValue.b(this, RATED);

    private DefaultRuleEngine(Context context, int appStartCount, int distinctDays, int postponeDays, int maxDismissCount) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appStartCount = appStartCount;
        this.distinctDays = distinctDays;
        this.postponeDays = postponeDays;
        this.maxDismissCount = maxDismissCount;
    }

    /** Makes the engine with these thresholds; it stays the app's engine until the next call. */
    public static synchronized DefaultRuleEngine newInstance(Context context, int appStartCount, int distinctDays,
            int postponeDays, int maxDismissCount) {
        instance = new DefaultRuleEngine(context, appStartCount, distinctDays, postponeDays, maxDismissCount);
        return instance;
    }

    /** The app's engine (the last one made), or null before newInstance. */
    public static synchronized DefaultRuleEngine getInstance() {
        return instance;
    }

    /** Counts one app start, and the day when it is the first start of that day. */
    public static void trackAppStart(Context context) {
        SharedPreferences preferences = preferences(context);
        int today = today();
        SharedPreferences.Editor editor = preferences.edit()
                .putInt(APP_STARTS, preferences.getInt(APP_STARTS, 0) + 1);
        if (preferences.getInt(LAST_USE_DAY, -1) != today) {
            editor.putInt(DISTINCT_DAYS, preferences.getInt(DISTINCT_DAYS, 0) + 1).putInt(LAST_USE_DAY, today);
        }
        editor.apply();
    }

    public static void trackRated(Context context) {
        preferences(context).edit().putBoolean(RATED, true).apply();
    }

    /** Counts one dismissal and postpones the next request from today. */
    public static void trackDismissal(Context context) {
        SharedPreferences preferences = preferences(context);
        preferences.edit()
                .putInt(DISMISSALS, preferences.getInt(DISMISSALS, 0) + 1)
                .putInt(LAST_DISMISSAL_DAY, today())
                .apply();
    }

    @Override
    public boolean evaluate() {
        if (rated.get() || dismissals.get() >= maxDismissCount) {
            return false;
        }
        if (dismissals.get() > 0 && today() - lastDismissalDay.get() < postponeDays) {
            return false;
        }
        return appStarts.get() >= appStartCount && daysUsed.get() >= distinctDays;
    }

    @Override
    public SharedPreferences getPreferences() {
        return preferences(context);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static int today() {
        return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
    }
}
