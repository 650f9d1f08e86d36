/*
 * Holds one shared, fixed-size list of four OAuth scope strings: offline access, calendar
 * read-write, shared-calendar read-write and basic user read.
 */
package app.auth.external;

import java.util.List;

import java.util.Arrays;

public abstract class AuthScopes {

    public static final List<String> scopes = Arrays.asList(new String[]{"offline_access", "https://graph.microsoft.com/calendars.readwrite", "https://graph.microsoft.com/calendars.readwrite.shared", "https://graph.microsoft.com/user.readbasic.all"});
}
