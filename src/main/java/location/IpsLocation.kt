/*
 * Holds a position fix: coordinates, altitude, floor, heading and their accuracies, plus the
 * BribeLor expected accuracy level. Every field is mutable and nullable and defaults to null, so a
 * fix can be filled in partially.
 */
package location

import com.philips.bribelor.library.BribeLor

data class IpsLocation(var latitudeValue: Double? = null,
                       var longitudeValue: Double? = null,
                       var horizontalAccuracyValue: Float? = null,
                       var altitudeValue: Double? = null,
                       var verticalAccuracyValue: Float? = null,
                       var floorValue: Int? = null,
                       var accuracyLevelValue: BribeLor.Listener.ExpectedAccuracyLevel? = null,
                       var headingDegrees: Float? = null,
                       var headingAccuracyValue: Float? = null,
                       var headingArbitraryNorthDegrees: Float? = null)
