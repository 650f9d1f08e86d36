/*
 * Mutable holder of a temperature control area; all five fields are nullable and default to null.
 */
package app.climate

data class TemperatureControlArea(
    @JvmField var id: String? = null,
    @JvmField var name: String? = null,
    @JvmField var temperatureOffset: Int? = null,
    @JvmField var allowedOffset: Int? = null,
    @JvmField var functionType: String? = null
)
