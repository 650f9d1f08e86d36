/*
 * Wraps one attribute name and value as a filter option whose equality, hash and text form all
 * come from those two strings.
 */
package booking.filter

class GetMeetingRoomBookingDetailFilterOption(val attributeName: String, val attributeValue: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetMeetingRoomBookingDetailFilterOption) return false
        if (attributeName != other.attributeName) return false
        if (attributeValue != other.attributeValue) return false
        return true
    }

    override fun hashCode(): Int {
        var result = attributeName.hashCode()
        // Combines both string hashes with the multiplier 31, so equal name/value pairs always
        // hash alike, as equals requires.
        result = 31 * result + attributeValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetMeetingRoomBookingDetailFilterOption(attributeName=$attributeName, attributeValue=$attributeValue)"
    }
}
