package com.rensabex.li.interactworkspace.projectselection.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so it can travel in a Bundle or Intent. Coordinates default to 0.0 when not supplied.
 */
@Parcelize
data class WsaReferencePointsStore(
    var uuid: String? = null,
    var x: Double = 0.0,
    var y: Double = 0.0,
    var lat: Double = 0.0,
    var lon: Double = 0.0
) : Parcelable
