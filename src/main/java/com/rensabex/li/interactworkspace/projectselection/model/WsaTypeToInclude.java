/*
 * Declares three constants, SITES, BUILDINGS and FLOORS, and getEntries returns them as a Kotlin
 * EnumEntries list created once at class load.
 */
package com.rensabex.li.interactworkspace.projectselection.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WsaTypeToInclude {
    SITES,
    BUILDINGS,
    FLOORS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
