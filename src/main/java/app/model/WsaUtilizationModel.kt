/*
 * Describes usage for one uuid: people count, utilization, status and resource total.
 */
package app.model

data class WsaUtilizationModel(
    val id: String?,
    val type: String?,
    val uuid: String?,
    val typeOfUuid: String?,
    val peopleCount: Int?,
    val utilization: Int?,
    val utilizationStatus: String?,
    val totalResourceCount:Int?
)
