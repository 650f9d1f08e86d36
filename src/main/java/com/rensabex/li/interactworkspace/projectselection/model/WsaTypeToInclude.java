package com.rensabex.li.interactworkspace.projectselection.model;

import app.mapping.a_2;

/**
 * Scope levels listed from widest to narrowest; ordinals follow this order.
 */
public enum WsaTypeToInclude {
    SITES,
    BUILDINGS,
    FLOORS;

    private static final F5.a_2 $ENTRIES = a_2.q(values());

    public static F5.a_2 getEntries() {
        return $ENTRIES;
    }
}
