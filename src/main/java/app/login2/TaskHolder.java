/*
 * Finishes an external sign-in for a CallbackWrapper by reading the AppAuth redirect Intent. A
 * successful response starts a token request whose callback feeds the wrapper's continuation,
 * while an error or a missing response completes the wrapper at once with an ApiError.
 */
package app.login2;

import android.content.Intent;
import android.util.Log;
import app.callback.ApiError;
import app.callback.CallbackWrapper;
import app.callbacks.DelegatingCallback;
import app.credentials.AppGlobals;
import app.location.AppCallbacks;
import app.result.Result;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;

/**
 * Task holder for {@link CallbackWrapper}
 */
public final class TaskHolder {
    public final CallbackWrapper source;

    public TaskHolder(CallbackWrapper source) {
        this.source = source;
    }

    /**
     * Takes the redirect of an external sign-in: exchanges the authorization code for tokens
     * (DelegatingCallback kind 1 completes [source] with an ExternalLoginToken), or completes
     * [source] with the error the redirect carries.
     */
    public final void handleResult(Intent data) {
        // A null Intent leaves both response and error null, so it falls through to the generic
        // error branch.
        AuthorizationResponse response = data != null ? AuthorizationResponse.fromIntent(data) : null;
        AuthorizationException error = data != null ? AuthorizationException.fromIntent(data) : null;
        if (response != null) {
            // A new AuthorizationService is created on each call, from the application context.
            AuthorizationService authService = app.auth.AuthServiceFactory.create(AppGlobals.appContext);
            authService.performTokenRequest(response.createTokenExchangeRequest(),
                    new DelegatingCallback(new AppCallbacks(source.continuation, 13), 1));
        } else if (error != null) {
            Log.i("ExternalLoginService", "getResultFromToken: error: " + error.errorDescription);
            // Falls back to "GENERAL_ERROR" when the exception carries no description, while still
            // passing on its AppAuth error code.
            String message = error.errorDescription != null ? error.errorDescription : "GENERAL_ERROR";
            source.onComplete(new Result<Object>((Boolean) null, new ApiError(error.code, message)));
        } else {
            Log.i("ExternalLoginService", "getResultFromToken: error ");
            // Neither a response nor an error was found in the Intent, so the fixed code 7000 is
            // reported.
            source.onComplete(new Result<Object>((Boolean) null, new ApiError(7000, "EXTERNAL_LOGIN_ERROR")));
        }
    }
}
