/*
 * Process-wide setup and shared state for the app: onCreate initializes monitoring, analytics,
 * deep linking, fonts, date-time support and debug tooling, and fills static fields that other
 * code reads through the static getters. The navigation and event buses and the coroutine scope
 * are created once here and live for the whole process. Analytics trackers are created lazily on
 * first request. They are also read by the uncaught-exception handler, which either ends the
 * process when the app is not resumed or reports the crash and hands it to App.beginCrash.
 */
package com.syrino.android.contexts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.syrino.android.R;
import com.syrino.android.app.events.Event;
import com.syrino.android.app.events.EventBus;
import com.syrino.android.app.managers.App;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.managers.Config;
import com.syrino.android.app.messages.Message;
import com.syrino.android.app.navigation.NavigationBus;
import com.syrino.android.app.navigation.commands.NavigationCommand;
import com.syrino.android.app.time.DateTimeFormat;
import com.syrino.android.app.utils.FirebaseUtils;
import com.syrino.android.app.utils.FontLoader;
import com.syrino.android.data.models.MarketingInfo;
import com.syrino.android.presenters.utils.Log;
import com.syrino.android.utils.FlipperHelper;

import app.handlers2.ResumedStateSupplier;

import io.branch.referral.Branch;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

import app.dialogs.NetworkHelper;

@SuppressLint("StaticFieldLeak")
public class MBApplication extends MultiDexApplication
{
    public static Context appContext;
    public static Resources resources;
    /**
     * Set only through setMainActivity; it is null until that is called.
     */
    public static MainActivity mainActivity;

    /**
     * Public and mutable; the push-token service reads it to choose how to re-register.
     */
    public static boolean sIsForeground = false;

    public static Tracker analyticsTracker;
    public static Tracker customerTracker;

    public static NavigationBus navigationBus;
    public static EventBus eventBus;

    public static CoroutineScope scope;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Assigned first so that getContext and getResource work for any initializer below that
        // reaches them.
        appContext = getApplicationContext();
        resources = getApplicationContext().getResources();
        // Replaces the process-wide handler, so every thread without its own handler ends in
        // handleUncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(MBApplication::handleUncaughtException);

        // MainScope runs its coroutines on the main thread and is not cancelled here, so it lasts
        // as long as the process.
        scope = CoroutineScopeKt.MainScope();
        navigationBus = new NavigationBus();
        eventBus = new EventBus();

        FirebaseApp.initializeApp(this);
        FirebaseUtils.INSTANCE.startMonitor("app_launch_time");

        MarketingInfo.getInstance().initialize();

        AndroidThreeTen.init(this);
        FontLoader.loadFonts();

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // Debug-only tooling and logging
        if (Config.isDebug()) {
            FlipperHelper.setup();
            Timber.plant(new Log.MNDebugTree() );
        }

        Branch.getAutoInstance(this);

        // Use a dedicated view tag id for Glide's ViewTarget
        ViewTarget.setTagId(R.id.glide_tag);

        FirebaseApp.initializeApp(this);

        // Always use the light theme
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static Context getContext() { return appContext; }

    public static Resources getResource() {
        return resources;
    }

    public static Tracker getCustomTracker()
    {
        // A tracker is built only when all four checks pass; otherwise this returns the current
        // value, which stays null, and each later call repeats the checks until one succeeds.
        if ( customerTracker == null && AppConfig.isValid()
            && NetworkHelper.hasCurrentNetwork()
            && NetworkHelper.getCurrentNetwork().hasCustomerAnalyticsKey())
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance( getContext() );
            customerTracker = analytics.newTracker( NetworkHelper.getCurrentNetwork().getCustomerAnalyticsKey() );
            customerTracker.enableAdvertisingIdCollection(true);
            NetworkHelper.getCurrentNetwork().getCustomerAnalyticsKey();
        }
        return customerTracker;
    }

    public static Message.Bus<Event> getEventBus() {
        return eventBus;
    }

    public static CoroutineScope getScope() { return scope; }

    public static MainActivity getMainActivity() {
        if (mainActivity == null) {
            // The null case is logged to Crashlytics but still returned, so callers must handle
            // null.
            FirebaseCrashlytics.getInstance().log("MBApplication.getMainActivity() is null");
        }
        
        return mainActivity;
    }

    public static Message.Bus<NavigationCommand> getNavigationBus() {
        return navigationBus;
    }

    public static Tracker getTracker()
    {
        // Built on the first call that sees a non-blank key; a null or blank key leaves the field
        // null and the next call tries again.
        if ( analyticsTracker == null )
        {
            String key = AppConfig.getAnalyticsKey();
            if ( StringUtils.isNotBlank( key ) )
            {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance( getContext() );
                analyticsTracker = analytics.newTracker( key );
                analyticsTracker.enableAdvertisingIdCollection(true);
            }
        }
        return analyticsTracker;
    }

    public static void handleUncaughtException(Thread t, Throwable e) {
        // If the app is not in the foreground, close it
        if (!isResumed()) {
            // In this branch the crash is not sent to the trackers: the activity is finished and
            // the process exits with status 1.
            Activity activity = getMainActivity();
            if (activity != null) {
                activity.finish();
            }

            System.exit(1);
        } else {
            // Reads the fields directly rather than through getTracker or getCustomTracker, so no
            // tracker is created during a crash and a tracker that was never built is skipped.
            Tracker tracker = analyticsTracker;
            if (tracker != null) {
                new ExceptionReporter(tracker, null, MBApplication.getContext()).uncaughtException(t, e);
            }

            Tracker customTracker = customerTracker;
            if (customTracker != null) {
                new ExceptionReporter(customTracker, null, MBApplication.getContext()).uncaughtException(t, e);
            }

            // Runs after both reports, so the trackers receive the exception before App takes over
            // the crash.
            App.beginCrash(e);
        }
    }

    public static boolean isResumed() {
        // Evaluates ResumedStateSupplier on the UI thread and returns its answer to the calling
        // thread, which is the crashing thread when called from the handler.
        return AppUtil.runOnUiThreadWithResult(ResumedStateSupplier.INSTANCE);
    }

    public static void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged( config );
        // Cleared on each configuration change, such as a locale switch, after the base class has
        // applied the new configuration.
        DateTimeFormat.resetLookup();
    }
}
