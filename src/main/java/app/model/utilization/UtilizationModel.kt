/*
 * Holds one utilization record: ids, type, people count, utilization value, status and resource
 * total, all of them nullable.
 */
package app.model.utilization

data class UtilizationModel(val id: String?,
                            val type: String?,
                            val uuid: String?,
                            val typeOfUuid: String?,
                            val peopleCount: Int?,
                            val utilization: Int?,
                            val utilizationStatus: String?,
                            val totalResourceCount: Int?
)
