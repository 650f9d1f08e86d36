package app.booking2

/**
 * Keys of the values stored through WSAPreference; the name is the stored key and
 * [defaultValue] is what a read returns when nothing is stored.
 */
enum class PreferenceKey(val defaultValue: Any) {
    /**
     * Each default's type (Boolean, String or set of strings) is the type read back under that
     * key.
     */
    IS_TERMS_ACCEPTED(false),
    IS_PRIVACY_POLICY_ACCEPTED(false),
    IS_USE_OF_LOCATION_DATA_ACCEPTED(false),
    IS_LOGGED_IN(false),
    IS_PROJECT_SELECTED(false),
    IS_FLOOR_SELECTED(false),
    IS_TABLET(false),
    APP_MODE(""),
    SELECTED_PROJECT(""),
    SELECTED_PROJECT_UUID(""),
    SELECTED_SITE_ID(""),
    SELECTED_BUILDING_ID(""),
    /**
     * A set of ids, empty by default.
     */
    SELECTED_FLOORS_ID(emptySet<String>()),
    SELECTED_POI_ID(""),
    USER_UUID(""),
    USER_NAME(""),
    USER_FIRSTNAME(""),
    USER_LASTNAME(""),
    USER_EMAIL(""),
    USER_GROUPS(emptySet<String>()),
    /**
     * Read by EditMeetingRoomFragment as the signed-in user's email.
     */
    EXTERNAL_LOGIN_USER_EMAIL("")
}
