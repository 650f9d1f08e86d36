package app.section

/** A search suggestion row: a POI ([id], [name]) with its section header ([label], [title]) and area type. */
data class SectionItem(
    val id: String?,
    val name: String?,
    val label: String?,
    val title: String?,
    val sectionId: String?,
    val areaTypeName: String?
)
