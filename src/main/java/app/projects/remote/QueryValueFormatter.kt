package app.projects.remote

import app.model.building.IncludeType
import app.model.building.SortRequestParam

/**
 * Formats one query value: kind 2 an include type ("sites", "buildings", "floors"), kind 1 a sort
 * parameter (the key, prefixed with "-" when descending).
 */
class QueryValueFormatter(private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(value: Any?): CharSequence {
        if (kind == 2) {
            return (value as IncludeType).name.lowercase()
        }
        val sort = value as SortRequestParam
        return if (sort.isAscending) sort.attributeKey else "-" + sort.attributeKey
    }
}
