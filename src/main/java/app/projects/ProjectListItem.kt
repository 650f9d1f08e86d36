/*
 * Holds one project row's name plus its selected and last-in-list flags.
 */
package app.projects

public data class ProjectListItem(
    val projectName: String,
    val isSelected: Boolean,
    val isLast: Boolean,
)
