/*
 * Describes a failed command as a Throwable that carries an app error code, an optional HTTP-style
 * status and an optional originating space id. Static factories pair each error code with a
 * message resolved from string resources when the factory runs. fromResponse builds an error from
 * a Retrofit error response by parsing its JSON body. Callers then test the error with isCode,
 * isStatus and the related queries. Status defaults to STATUS_UNKNOWN and the space id to -1
 * unless a longer constructor supplies them.
 */
package com.syrino.android.app.network;

import androidx.annotation.StringRes;

import com.google.gson.JsonSyntaxException;
import com.syrino.android.R;
import com.syrino.android.TechDebt;
import app.dialogs.NetworkHelper;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.data.json.ErrorData;
import com.syrino.android.extensions.IntKt;
import com.syrino.android.presenters.utils.JsonConverter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

public class CommandError extends Throwable
{
    //region Constants
    public static final int ERROR_UPGRADE_REQUIRED = 0;
    public static final int ERROR_GENERIC_CLIENT = 2;
    public static final int ERROR_INVALID_PAYMENT_CARD = 3;
    public static final int ERROR_NETWORK = 5;
    public static final int ERROR_BAD_RESPONSE = 6;
    public static final int ERROR_SSO_FAILED = 9;
    public static final int ERROR_DEEPLINK_FAILED = 10;
    public static final int ERROR_GENERIC_RETROFIT = 11;
    public static final int ERROR_BAD_APPLICATION_STATE = 15;
    public static final int ERROR_BAD_ONBOARDING_STATE = 16;
    public static final int ERROR_EXCEEDED_FILESIZE = 17;
    public static final int ERROR_CANCELED = 19;

    /**
     * Default status meaning none was given; no HTTP status takes this value, so isStatus() never
     * matches it by accident.
     */
    public static final int STATUS_UNKNOWN = Integer.MIN_VALUE;

    public static final int ERROR_NONE = -1;

    /**
     * Placeholder error with ERROR_NONE and an empty message; isPlaceholder() recognises it by its
     * code.
     */
    public static CommandError NONE = new CommandError(ERROR_NONE, "");
    //endregion


    //region Members - Information
    private final int mErrorCode;
    private int mStatus = STATUS_UNKNOWN;

    /**
     * The default of -1 stands for "no originating space".
     */
    private long mOriginSpaceId = -1;
    //endregion


    //region Static Helpers - Common / Generic
    public static CommandError badApplicationState()
    {
        // The factories resolve message text through TechDebt.resolveString when they run, not
        // when the message is later read.
        return new CommandError(ERROR_BAD_APPLICATION_STATE, TechDebt.resolveString(R.string.error_restart_app));
    }

    public static CommandError badOnboardingState()
    {
        return new CommandError(ERROR_BAD_ONBOARDING_STATE, TechDebt.resolveString(R.string.error_restart_app));
    }

    public static CommandError badResponse()
    {
        return new CommandError(ERROR_BAD_RESPONSE, TechDebt.resolveString(R.string.error_try_again));
    }

    public static CommandError canceledOperation()
    {
        return new CommandError(ERROR_CANCELED, TechDebt.resolveString(R.string.error_operation_canceled));
    }

    public static CommandError deepLinkFailure()
    {
        return deepLinkFailure(TechDebt.resolveString(R.string.error_deep_link));
    }

    public static CommandError deepLinkFailure(String errorMessage)
    {
        return new CommandError(ERROR_DEEPLINK_FAILED, errorMessage);
    }

    public static CommandError fileSizeExceeded()
    {
        return new CommandError(ERROR_EXCEEDED_FILESIZE,
                TechDebt.resolveString(R.string.error_file_size_exceeded_template,
                        AppConfig.getMaximumFileSizeHuman()));

    }

    public static CommandError fromResponse(int statusCode, Response response)
    {
        // Only the error body is read here; any successful body is ignored.
        ResponseBody responseBody = response.errorBody();

        if (responseBody==null)
        {
            Timber.e("Error Response Body was NULL!");

            // Without a body, the caller's statusCode becomes the error code and the status stays
            // STATUS_UNKNOWN.
            return genericError(statusCode);
        }

        try {
            // ResponseBody.string() consumes the body, so it can only be read once.
            ErrorData error = JsonConverter.deserializeErrorMessage(responseBody.string());

            // The four-argument constructor takes status first: the HTTP code from response.code()
            // becomes the status and the statusCode argument becomes the error code. Example: a
            // 422 reply with statusCode 11 gives getStatus() 422 and getCode() 11, plus the parsed
            // message and space id.
            return new CommandError(response.code(), statusCode, error.getError(), error.getSpaceId());
        }
        catch (IOException | JsonSyntaxException e) {
            // An unreadable or malformed body falls back to the same generic error as a missing
            // body.
            Timber.e("Unable to parse the error response body data: %s", e.getMessage());

            return genericError(statusCode);
        }
    }

    public static CommandError genericClientError(String errorMessage)
    {
        return new CommandError(ERROR_GENERIC_CLIENT, errorMessage);
    }

    public static CommandError genericError()
    {
        return genericError(ERROR_GENERIC_CLIENT);
    }

    public static CommandError genericError(int errorCode)
    {
        return new CommandError(errorCode, TechDebt.resolveString(R.string.error_try_again));
    }

    public static CommandError invalidPaymentCard()
    {
        return new CommandError(ERROR_INVALID_PAYMENT_CARD, TechDebt.resolveString(R.string.error_could_not_validate_card));
    }

    public static CommandError networkError()
    {
        return new CommandError(ERROR_NETWORK, TechDebt.resolveString(R.string.error_connection));
    }

    public static CommandError retrofitError()
    {
        return new CommandError(ERROR_GENERIC_RETROFIT, TechDebt.resolveString(R.string.error_server));
    }

    public static CommandError ssoFailure()
    {
        return new CommandError(ERROR_SSO_FAILED, TechDebt.resolveString(R.string.error_sso_auth_failure_template));
    }

    public static CommandError upgradeRequired(String upgradeMessage)
    {
        return new CommandError(ERROR_UPGRADE_REQUIRED, upgradeMessage);
    }
    //endregion


    //region Constructor
    public CommandError(int errorCode, String errorMessage)
    {
        super(errorMessage);

        mErrorCode = errorCode;
    }

    /** A failure that came as an exception (e.g. a Firebase task's): a client error carrying it as the cause. */
    public CommandError(Throwable cause)
    {
        // Throwable(cause) sets the message to cause.toString(), or to null when cause is null.
        super(cause);

        mErrorCode = ERROR_GENERIC_CLIENT;
    }

    public CommandError(int errorCode, @StringRes int errorMessageId)
    {
        // The resource is resolved at once, and only the resulting text is kept.
        super(TechDebt.resolveString(errorMessageId));

        mErrorCode = errorCode;
    }

    public CommandError(int statusCode, int errorCode, String builtMessage)
    {
        // Constructors chain, so the status and space id are only set when these longer forms are
        // used.
        this(errorCode, builtMessage);

        mStatus = statusCode;
    }

    public CommandError(int statusCode, int errorCode, String builtMessage, long originSpaceIdFromError)
    {
        this(statusCode, errorCode, builtMessage);

        mOriginSpaceId = originSpaceIdFromError;
    }
    //endregion


    //region Methods
    public int getCode()
    {
        return mErrorCode;
    }

    public long getOriginatingSpaceId()
    {
        return mOriginSpaceId;
    }

    public int getStatus()
    {
        return mStatus;
    }

    public boolean hasOriginatingSpaceId()
    {
        // 0 counts as present; only negative ids, such as the -1 default, mean none.
        return mOriginSpaceId > -1;
    }

    public boolean isAnyOfCodes(int... errorCodes)
    {
        // Matching against the given list is delegated to IntKt.isEqualAny; isAnyOfStatus does the
        // same for the status.
        return IntKt.isEqualAny(mErrorCode, errorCodes);
    }

    public boolean isAnyOfStatus(int... statusCodes)
    {
        return IntKt.isEqualAny(mStatus, statusCodes);
    }

    public boolean isCode(int errorCode)
    {
        return mErrorCode == errorCode;
    }

    public boolean isOriginatingSpaceCurrentNetwork()
    {
        // Compares the current network's id with the stored space id, so with no space id the
        // comparison is against -1.
        return NetworkHelper.getCurrentNetwork().getId()==getOriginatingSpaceId();
    }

    public boolean isPlaceholder()
    {
        return mErrorCode == ERROR_NONE;
    }

    public boolean isStatus(int statusCode)
    {
        return mStatus == statusCode;
    }
    //endregion
}
