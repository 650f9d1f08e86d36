package app.parcel

/**
 * A guest's answer to a meeting invitation.
 */
enum class RsvpStatus {
    /**
     * Constant order fixes each ordinal, so reordering changes any ordinal-based comparison.
     */
    ACCEPTED,
    DECLINED,
    TENTATIVE,
    DID_NOT_RESPOND,
    NONE
}
