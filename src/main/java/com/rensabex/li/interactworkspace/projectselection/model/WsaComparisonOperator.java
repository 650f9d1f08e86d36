package com.rensabex.li.interactworkspace.projectselection.model;

import app.mapping.a_2;

/**
 * The declaration order fixes each ordinal, so adding or reordering constants shifts any
 * ordinal-based mapping.
 */
public enum WsaComparisonOperator {
    LT,
    LE,
    EQ,
    GE,
    GT,
    NE,
    LIKE;

    private static final F5.a_2 $ENTRIES = a_2.q(values());

    public static F5.a_2 getEntries() {
        return $ENTRIES;
    }
}
