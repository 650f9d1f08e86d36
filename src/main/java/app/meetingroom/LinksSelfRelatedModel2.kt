/*
 * Pairs nullable self and related links, shown by a custom toString.
 */
package app.meetingroom

data class LinksSelfRelatedModel(
    val linksSelf: String?,
    val related: String?
) {
    override fun toString(): String {
        return "WsaLinksSelfRelatedModel(linksSelf=$linksSelf, related=$related)"
    }
}
