/*
 * Maps integer codes to front, back or external camera positions, and throws for any code with no
 * matching entry.
 */
package com.philips.codedlightcommon

enum class CameraPosition(val value: Int) {
    FRONT(0),
    BACK(1),
    EXTERNAL(2);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): CameraPosition {
            return entries.find { it.value == value }
                ?: throw IllegalArgumentException("No CameraPosition matches the given integer value.")
        }
    }
}
