/*
 * Static helpers: a device-support check, plus storage of byte blobs as Base64 strings in one
 * private SharedPreferences file. context must be set first, which the BribeLor constructor does.
 */
package com.philips.bribelor.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;

class IPPlatform {

    private static final String PreferenceTag = "philips_ips";

    public static Context context;

    public IPPlatform() {}

    public static int isDeviceSupported() {
        return 1;
    }

    /**
     * Returns 1 only when the stored value decodes to exactly maxLength bytes, which are copied in
     * from index 0. A 16-byte value requested with maxLength 32 returns 0 and leaves the buffer
     * untouched. A non-string value counts as empty.
     */
    public static int readPersistentData(String name, ByteBuffer data, int maxLength) {
        SharedPreferences preferences = context.getSharedPreferences(PreferenceTag, Context.MODE_PRIVATE);

        boolean found = preferences.contains(name);
        byte[] bytes = {};
        if (found) {
            try {
                bytes = Base64.decode(preferences.getString(name, ""), Base64.DEFAULT);
            } catch (ClassCastException e) { /*ignoring*/ }
        }
        boolean result = found && bytes.length == maxLength;
        if (result) {
            data.rewind();
            data.put(bytes);
        }
        return result ? 1 : 0;
    }

    /**
     * Stores every byte from index 0 to the buffer's limit. apply() commits asynchronously, so 0
     * is returned before the write reaches disk.
     */
    public static int writePersistentData(String name, ByteBuffer data, int length) {
        SharedPreferences preferences = context.getSharedPreferences(PreferenceTag, Context.MODE_PRIVATE);

        data.rewind();
        final int size = data.remaining();
        byte[] bytes = new byte[size];
        data.get(bytes, 0, size);

        final String encodedData = Base64.encodeToString(bytes, Base64.DEFAULT);

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, encodedData);
        editor.apply();

        return 0;
    }
}
