/*
 * Declares seven comparison operators in a fixed order and exposes them as a Kotlin EnumEntries
 * list built once from values().
 */
package com.rensabex.li.interactworkspace.projectselection.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WsaComparisonOperator {
    LT,
    LE,
    EQ,
    GE,
    GT,
    NE,
    LIKE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
