package contacts.model

/**
 * Non-null filter: attribute name, FilterOperator, and value to compare.
 */
data class ContactsFilterOption (
    val attributeName: String,
    val operator: FilterOperator,
    val attributeValue: String
)
