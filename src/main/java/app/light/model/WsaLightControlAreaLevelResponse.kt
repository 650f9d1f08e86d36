/*
 * Carries the outcome of a light-control request for one area, a success flag and the area id,
 * with equality and hashing over both fields.
 */
package app.light.model

class WsaLightControlAreaLevelResponse {
    var result: Boolean = false
    var areaId: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WsaLightControlAreaLevelResponse) return false

        if (result != other.result) return false
        if (areaId != other.areaId) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the flag's hash and folds in areaId with the usual 31 multiplier.
        var result1 = result.hashCode()
        result1 = 31 * result1 + areaId.hashCode()
        return result1
    }

    override fun toString(): String {
        return "WsaLightControlAreaLevelResponse(result=$result, areaId=$areaId)"
    }
}
