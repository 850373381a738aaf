/*
 * OkHttp interceptor that adds JSON content headers, an optional Geo-Position header, a REST user
 * agent and the app's effective language to each outgoing request before passing it on down the
 * chain.
 */
package com.syrino.android.app.network;

import com.syrino.android.app.utils.LocationTracker;
import com.syrino.android.models.utils.LocaleUtil;
import com.syrino.android.presenters.utils.NetworkUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CustomInterceptor implements Interceptor
{
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();

        // addHeader appends rather than replaces, so any header already on the original request
        // stays alongside the one added here.
        builder.addHeader("Accept", "application/json");

        String contentType = "Content-Type";
        // The check runs on the whole URL string, so "multipart" anywhere in the path or query
        // skips the JSON Content-Type.
        if (!originalRequest.url().toString().contains("multipart")) {
            builder.addHeader(contentType, "application/json");
        }

        // A manual override wins over the live location; when neither applies, no Geo-Position
        // header is sent.
        if (LocationTracker.isLocationOverridden())
        {
            builder.addHeader("Geo-Position", LocationTracker.locationOverride);
        }
        else if (LocationTracker.isEnabled() && LocationTracker.isLocationAvailable())
        {
            builder.addHeader("Geo-Position", LocationTracker.getLocationString());
        }

        builder.addHeader("User-Agent", NetworkUtil.USER_AGENT_REST);
        builder.addHeader("Accept-Language", LocaleUtil.getEffectiveLanguageTag());

        Request newRequest = builder.build();

        return chain.proceed(newRequest);
    }
}
