package app.auth.external;

import java.util.List;

import collections.ArrayUtils;

public abstract class AuthScopes {

    /**
     * Graph permission strings requested at sign-in; offline_access allows refresh tokens.
     */
    public static final List scopes = ArrayUtils.toList(new String[]{"offline_access", "https://graph.microsoft.com/calendars.readwrite", "https://graph.microsoft.com/calendars.readwrite.shared", "https://graph.microsoft.com/user.readbasic.all"});
}
