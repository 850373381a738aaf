package com.syrino.android.app.managers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.syrino.android.R;
import com.syrino.android.contexts.MBApplication;

/**
 * Settings of this install: debug mode, the screen, the app's main colour and the address of the
 * app's server. The server address is a setting: the system property {@value #SERVER_URL_PROPERTY}
 * (a run points it at this machine, e.g. http://127.0.0.1:PORT/), or setServerUrl.
 */
public final class Config
{
    public static final String SERVER_URL_PROPERTY = "syrino.serverUrl";
    public static final String REALTIME_HOST_PROPERTY = "syrino.realtimeHost";
    public static final String REALTIME_PORT_PROPERTY = "syrino.realtimePort";

    private static String serverUrl;

    private Config()
    {
    }

    /** True for a debuggable build of the app. */
    public static boolean isDebug()
    {
        Context context = MBApplication.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The base URL of the app's server, ending in "/". */
    public static String getServerUrl()
    {
        String url = serverUrl != null ? serverUrl : System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || url.isEmpty())
        {
            throw new IllegalStateException("No server address: set the system property " + SERVER_URL_PROPERTY);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static void setServerUrl(String url)
    {
        serverUrl = url;
    }

    /** The realtime (Pusher protocol) server's host, when a run names one; null for the default cluster. */
    public static String getRealtimeHost()
    {
        String host = System.getProperty(REALTIME_HOST_PROPERTY);
        return host == null || host.isEmpty() ? null : host;
    }

    /** The realtime server's port, when a run names one; else its scheme's: 443 with TLS (an https server), 80 without. */
    public static int getRealtimePort()
    {
        return Integer.parseInt(System.getProperty(REALTIME_PORT_PROPERTY, getServerUrl().startsWith("https:") ? "443" : "80"));
    }

    public static DisplayMetrics getDisplayMetrics()
    {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth()
    {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight()
    {
        return getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthMiddle()
    {
        return getScreenWidth() / 2;
    }

    /** The height that keeps width:height at the given aspect ratio. */
    public static int getHeightFromRatio(int width, float aspectRatio)
    {
        return aspectRatio > 0 ? Math.round(width / aspectRatio) : width;
    }

    /** The main colour primed from the current network's branding (BrandingService); null until then. */
    private static volatile com.syrino.android.app.models.colors.MNColor primedMainColor = null;

    public static void setPrimedMainColor(com.syrino.android.app.models.colors.MNColor color)
    {
        primedMainColor = color;
    }

    /** The primed branding colour, else the app's brand colour resource. */
    @ColorInt
    public static int appMainColor(Context context)
    {
        com.syrino.android.app.models.colors.MNColor primed = primedMainColor;
        if (primed != null && primed.isNotEmpty())
        {
            return primed.get(context);
        }
        return ContextCompat.getColor(context, R.color.primary_brand_color);
    }
}
