/*
 * Gson-mapped point-of-interest attributes, with each property bound to its JSON key through
 * SerializedName, so renaming a Kotlin property leaves the key Gson reads unchanged.
 */
package app.events.api

import com.google.gson.annotations.SerializedName

/**
 * The four list fields, amenityTypeUuids, amenityTypeNames, groupUuids and amenityTypeCodes, are
 * non-null with no default, so Kotlin callers must pass them; every other field is nullable and
 * defaults to null.
 */
data class PoiAttributes(
	@SerializedName("poiTypeCategoryCode")
	val poiTypeCategoryCode: String? = null,
	@SerializedName("bookable")
	val bookable: Boolean? = null,
	@SerializedName("thumbnail")
	val thumbnail: String? = null,
	@SerializedName("metadata")
	val metadata: String? = null,
	@SerializedName("amenityTypeUuids")
	val amenityTypeUuids: ArrayList<String>,
	@SerializedName("photo")
	val photo: String? = null,
	@SerializedName("poiTypeCategoryUuid")
	val poiTypeCategoryUuid: String? = null,
	@SerializedName("poiTypeCode")
	val poiTypeCode: String? = null,
	@SerializedName("modelUuid")
	val modelUuid: String? = null,
	@SerializedName("geoshape")
	val geoshape: String? = null,
	@SerializedName("projectUuid")
	val projectUuid: String? = null,
	@SerializedName("capacity")
	val capacity: Int? = null,
	@SerializedName("poiTypeName")
	val poiTypeName: String? = null,
	@SerializedName("amenityTypeNames")
	val amenityTypeNames: ArrayList<String>,
	@SerializedName("neighbourhood")
	val neighbourhood: String? = null,
	@SerializedName("name")
	val name: String? = null,
	@SerializedName("groupUuids")
	val groupUuids: ArrayList<String>,
	@SerializedName("poiTypeUuid")
	val poiTypeUuid: String? = null,
	@SerializedName("email")
	val email: String? = null,
	@SerializedName("poiTypeCategoryName")
	val poiTypeCategoryName: String? = null,
	@SerializedName("amenityTypeCodes")
	val amenityTypeCodes: ArrayList<String>
)
