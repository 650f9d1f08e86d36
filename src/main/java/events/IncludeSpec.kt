package events

/** The related resources a list request includes; its text is the "include" value. */
class IncludeSpec(private val names: List<String>) {
    /**
     * Example: ["floor", "building"] gives "floor,building", joined with no spaces.
     */
    override fun toString(): String = names.joinToString(",")
}
