package app.model.building

/**
 * Comparison of a filter option; its name is the operator segment of the
 * filter[attribute][operator] query key.
 */
enum class ComparisonOperator {
    /**
     * The name is sent as is, so renaming a constant changes the query key.
     */
    LT,
    LE,
    EQ,
    GE,
    GT,
    NE,
    LIKE
}
