/*
 * Value holder for a resource's floor, name and project attributes, with equality over all three
 * fields.
 */
package app.jsonapi

internal class ResourceAttributes(
    val floorUuid: Any?,
    val name: String?,
    val projectUuid: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceAttributes) return false
        if (name != other.name) return false
        // floorUuid is typed Any?, so this comparison uses whatever equals its runtime type
        // provides.
        if (floorUuid != other.floorUuid) return false
        if (projectUuid != other.projectUuid) return false
        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value returns 0 for null, so any null field adds 0 here
        // instead of throwing.
        var result = name.hashCode()
        result = 31 * result + floorUuid.hashCode()
        result = 31 * result + projectUuid.hashCode()
        return result
    }

    override fun toString() = "Attributes(name=$name, floorUuid=$floorUuid, projectUuid=$projectUuid)"
}
