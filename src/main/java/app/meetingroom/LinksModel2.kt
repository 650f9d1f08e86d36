/*
 * Holds one nullable self link, shown by a custom toString.
 */
package app.meetingroom

data class LinksModel(
    val linksSelf: String?
) {
    override fun toString(): String {
        return "WsaLinksModel(linksSelf=$linksSelf)"
    }
}
