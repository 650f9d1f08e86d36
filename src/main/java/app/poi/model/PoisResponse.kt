package app.poi.model

import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor

/**
 * The POIs of a getPois call with the floors the response included (null when it had none).
 */
data class PoisResponse(
    val pois: ArrayList<WsaPoisDataStore?>,
    val floors: ArrayList<WsaFloor?>?
)
