/*
 * Wraps one public, mutable application reference; EventTracker keeps a list of these holders.
 */
package com.philips.lighting.analytics;

import com.rensabex.li.interactworkspace.WSAApplication;

public final class AppHolder {
    public WSAApplication app;
}
