/*
 * Stand-in for the Google AdWords conversion tracking SDK (googleadwordsconversiontracking), which
 * no package registry reachable here serves. An ad service is not rebuilt: it keeps the referrer
 * links it is given and reports them nowhere.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class AdWordsConversionReporter {
    private static final List<Uri> referrers = new ArrayList<>();

    private AdWordsConversionReporter() {
    }

    /** Keeps the link that opened the app, if there was one. */
    public static synchronized void registerReferrer(Context context, Uri uri) {
        if (uri != null) {
            referrers.add(uri);
        }
    }

    public static synchronized List<Uri> getRegisteredReferrers() {
        return new ArrayList<>(referrers);
    }
}
