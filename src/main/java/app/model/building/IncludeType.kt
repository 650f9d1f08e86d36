package app.model.building

/** The related resources a project request can include. */
enum class IncludeType {
    /**
     * Only these three relations can be requested; a new one needs a constant here.
     */
    SITES,
    BUILDINGS,
    FLOORS
}
