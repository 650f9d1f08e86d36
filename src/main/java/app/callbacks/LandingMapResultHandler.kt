/*
 * Routes one kind of asynchronous result into a LandingMapFragment, chosen by the caseId fixed at
 * construction. invoke casts its argument to the payload type for that case and then updates
 * fragment state: favourite flags, map layers and their positions, the home view model's state,
 * and the amenity cards. Most branches log through LogEvent in a detached coroutine and dismiss
 * the fragment's progress dialog. The caller must pass the payload type that matches caseId,
 * because every branch casts without checking. Any caseId other than 0 to 7 is treated as a list
 * of points of interest.
 */
package app.callbacks

import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings

import app.booking2.ResultStatus
import app.booking2.Resource
import app.booking2.buildStatusColors
import app.booking2.createMarkerDrawable
import app.desk.booking.DeskBookingResponse
import app.error.WsaErrorHandler
import app.favourites.WsaFavouritesResponse
import location.IpsLocation
import app.location.PcaHomeState
import app.logging.LogConfig
import logging.LogEvent
import app.poi.catalog.PoiCategories
import app.poi.catalog.PoiIcon
import app.poi.model3.PoiDetailsUiModel
import app.projectselection2.ProjectSelectionState
import app.binding.CardBinding
import app.controlarea.fetch.LightControlAreaFetcher
import app.controlarea.fetch.TemperatureControlAreaFetcher
import app.repository2.WsaRepository
import app.mainaction.WsaIpsLocationUI
import app.fentelin.request.WsaDynamicFenteLinResponse
import app.fentelin.request.WsaRoutePoint

import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.landingmap.ui.fragment.LandingMapFragment
import app.maplayer.FloorMapLayer
import app.maplayer.MapLayer
import app.maplayer.MarkerLayer
import app.maplayer.MarkerLayer2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implementing (Any?) -> Unit lets an instance be passed wherever a function of one nullable value
 * is expected. Several instances with different caseId values can serve one fragment.
 */
class LandingMapResultHandler(
    val fragment: LandingMapFragment,
    val caseId: Int
) : (Any?) -> Unit {

    /**
     * Generic type arguments are erased, so a cast such as Resource<Void?> only checks for
     * Resource when it runs. A payload of the wrong class, or a null payload, makes the cast
     * throw.
     */
    override fun invoke(p1: Any?): Unit {
        // Inside with(fragment), unqualified names such as isLoading, binding and progressView
        // resolve to the fragment's members.
        with(fragment) {
            when (caseId) {
                // 0: add favourite result
                0 -> p1.let{ it as Resource<Void?> }.let {
                    // On success the favourite state is set on, with isLoading true and a filled
                    // icon. On failure both are set off. In cases 0, 4 and 7, isLoading always
                    // takes the same value that is passed to setFavouriteIcon.
                    if (it.status == ResultStatus.SUCCESS) {
                        val message = "addFavourites Success"
                        // Each log call starts a new CoroutineScope with its own Job and no
                        // dispatcher, so it runs on Dispatchers.Default. It is not tied to the
                        // fragment's lifecycle, and this handler does not wait for it.
                        CoroutineScope(Job()).launch {
                            LogEvent("LandingMapFragment", message).send()
                        }
                        isLoading = true
                        setFavouriteIcon(true)
                        progressView.dismissDialog()
                    } else {
                        val message = "addFavourites Error with error code - ${it.errorCode}"
                        CoroutineScope(Job()).launch {
                            LogEvent("LandingMapFragment", message).send()
                        }
                        isLoading = false
                        setFavouriteIcon(false)
                        progressView.dismissDialog()
                        // The constructor argument differs for each operation: 8 here, 9 when
                        // fetching favourites, 10 when removing one.
                        WsaErrorHandler(8)
                            .handleError(requireActivity(), binding!!.root, it.errorCode)
                    }
                }

                // 1: dynamic way finding result
                1 -> p1.let{ it as Resource<WsaDynamicFenteLinResponse> }.let { response ->
                    when (response.status) {
                        // Only SUCCESS and ERROR are handled. Any other status leaves the progress
                        // dialog showing.
                        ResultStatus.SUCCESS -> {
                            val message = "dynamicFenteLin Success"
                            CoroutineScope(Job()).launch {
                                LogEvent("LandingMapFragment", message).send()
                            }
                            // Each route point is converted through the calibration. When
                            // calibration is null, every entry is null. When routePoints is null,
                            // the whole list is null.
                            val poiPoints: ArrayList<PointF?>? = (response.data?.routePoints as ArrayList<WsaRoutePoint>?)
                                ?.map { poi: WsaRoutePoint ->
                                    getPoisViewModel.calibration?.buildReference(poi.lat, poi.lon)
                                } as ArrayList<PointF?>?

                            val markerLayer = binding!!.mapView
                                .layers
                                .firstOrNull { it is MarkerLayer2 } as? MarkerLayer2

                            // The layer update needs a MarkerLayer2 already on the map. Only the
                            // point-of-interest branch below adds one.
                            if(markerLayer != null && poiPoints != null) {
                                markerLayer.points = arrayListOf(
                                    PointF(765.19635f, 1172.9844f),
                                    PointF(785.19635f, 1192.9844f),
                                    PointF(805.19635f, 1202.9844f),
                                    PointF(825.19635f, 1222.9844f),
                                    PointF(845.19635f, 1242.9844f),
                                    PointF(865.19635f, 1262.9844f),
                                    PointF(885.19635f, 1282.9844f),
                                    PointF(905.19635f, 1302.9844f),
                                )
                                // The layer is marked dirty before redraw is requested, the same
                                // order used for the floor layer in case 5.
                                markerLayer.dirty = true
                                binding!!.mapView.redraw()
                            }

                            progressView.dismissDialog()

                        }
                        ResultStatus.ERROR -> {
                            progressView.dismissDialog()
                            val message =
                                "dynamicFenteLin Error with error code - ${response.errorCode}"
                            CoroutineScope(Job()).launch {
                                LogEvent("LandingMapFragment", message).send()
                            }
                        }
                        else -> {
                            //Do Nothing
                        }
                    }
                }

                // 2: light and temperature control areas
                2 -> p1.let{ it as Pair<Resource<List<*>>, Resource<List<*>>> }.let {
                    // The first element of the pair is read as the light areas and the second as
                    // the temperature areas.
                    val lightResource = it.first
                    val temperatureResource = it.second
                    // Both resources must be ERROR to reach the final else. If at least one has
                    // another status, the choice falls to the data check. For example, light ERROR
                    // with null data and temperature SUCCESS with two areas gives
                    // DisplayTemperatureAndLightControlArea.
                    if (lightResource.status != ResultStatus.ERROR ||
                        temperatureResource.status != ResultStatus.ERROR
                    ) {
                        // isNullOrEmpty treats null data like an empty list. So light SUCCESS with
                        // no areas and temperature ERROR with null data still posts
                        // NoControllableDevicesError.
                        if (lightResource.data.isNullOrEmpty() &&
                            temperatureResource.data.isNullOrEmpty()
                        ) {
                            // postValue hands the value to the main thread, so this branch may run
                            // on any thread.
                            pcaHomeViewModel.selectedItem.postValue(PcaHomeState.NoControllableDevicesError)
                        } else {
                            pcaHomeViewModel.selectedItem.postValue(PcaHomeState.DisplayTemperatureAndLightControlArea)
                        }
                    } else {
                        pcaHomeViewModel.selectedItem.postValue(PcaHomeState.NoControllableDevicesError)
                    }
                }

                // 3: desk booking result
                3 -> p1.let{ it as Resource<DeskBookingResponse?> }.let { response ->
                    if (response.status == ResultStatus.SUCCESS) {
                        val message = "getDeskBooking Success"
                        CoroutineScope(Job()).launch {
                            LogEvent("LandingMapFragment", message).send()
                        }
                        response.data?.included?.buildings?.getOrNull(0)?.id
                        // The dialog is dismissed only for SUCCESS or ERROR. Any other status
                        // leaves it in place.
                        progressView.dismissDialog()
                    } else if (response.status == ResultStatus.ERROR) {
                        val message = "getDeskBooking Error with error code - ${response.errorCode}"
                        CoroutineScope(Job()).launch {
                            LogEvent("LandingMapFragment", message).send()
                        }
                        progressView.dismissDialog()
                    }
                }

                // 4: favourites result
                4 -> p1.let{ it as Resource<WsaFavouritesResponse?> }.let { response ->
                    if (response.status == ResultStatus.SUCCESS) {
                        val message = "getFavouritesResponse Success"
                        CoroutineScope(Job()).launch {
                            LogEvent("LandingMapFragment", message).send()
                        }
                        val favouritesResponses = response.data
                        // The POI counts as a favourite only if currentPoiId is in poiUuids. Null
                        // data or a null uuid list gives false.
                        val isFavouritesPoi =
                            favouritesResponses?.poiUuids?.contains(currentPoiId) ?: false
                        isLoading = isFavouritesPoi
                        setFavouriteIcon(isFavouritesPoi)
                        progressView.dismissDialog()
                    } else {
                        val message = "getFavouritesResponse Error with error code - ${response.errorCode}"
                        CoroutineScope(Job()).launch {
                            LogEvent("LandingMapFragment", message).send()
                        }
                        // On error, isLoading and the icon keep their current values, unlike the
                        // failure paths of cases 0 and 7.
                        progressView.dismissDialog()
                        WsaErrorHandler(9)
                            .handleError(requireActivity(), binding!!.root, response.errorCode)
                    }
                }

                // 5: IPS location update for the map
                5 -> p1.let{ it as WsaIpsLocationUI }.let { wsaIpsLocation ->
                    scheduler.cancelTimer()
                    // The timer is cancelled and the dialog dismissed before the readiness check,
                    // so both happen even when the location is dropped.
                    progressView.dismissDialog()
                    // This return leaves invoke itself, because let is inlined. A location that
                    // arrives before the map is ready therefore also skips the mapTile assignment.
                    if (!isMapReady) return Unit
                    val floorX = wsaIpsLocation.pixelX
                    val floorY = wsaIpsLocation.pixelY
                    // A delayed dispatch is scheduled only when both pixel coordinates are
                    // non-zero and none is pending. isPendingRoute is set at once, so updates that
                    // arrive during the delay schedule nothing more. Nothing in this handler
                    // clears the flag.
                    if (floorX != 0 && floorY != 0 && !isPendingRoute) {
                        isPendingRoute = true
                        if (floorX != 0 && floorY != 0) {
                            // The runnable is posted to the main looper, so DispatchRunnable runs
                            // on the main thread after delayMs.
                            Handler(Looper.getMainLooper()).postDelayed(
                                DispatchRunnable(fragment, wsaIpsLocation),
                                delayMs
                            )
                        }
                    }
                    // Only the first FloorMapLayer is used. Without one, the distance, heading and
                    // position are not updated, but mapTile is still stored.
                    binding!!.mapView.layers.iterator().let {
                        var mapLayer: MapLayer? = null
                        while (it.hasNext()) {
                            val tmpLayer = it.next()
                            if (tmpLayer is FloorMapLayer) {
                                mapLayer = tmpLayer
                                break
                            }
                        }
                        (mapLayer as? FloorMapLayer)?.apply {
                            // Distance is logged only when the location carries an accuracy value.
                            wsaIpsLocation.accuracy?.let { accuracy ->
                                ipsViewModel.logDistance(
                                    wsaIpsLocation.latitude,
                                    wsaIpsLocation.longitude,
                                    accuracy
                                )
                            }
                            // When no heading is present, the layer keeps its previous rotation.
                            wsaIpsLocation.headingArbitraryNorthDegrees?.let { arbitraryNorth ->
                                val heading = arbitraryNorth.toFloat()
                                rotating = true
                                this.rotation = heading
                            }
                            // Map image y axis points down, so the floor y is flipped
                            position = when {
                                (floorX != 0 || floorY != 0) -> PointF(floorX.toFloat(), binding!!.mapView.getMapImageHeight() - floorY)
                                else -> null
                            }
                            // Example: pixel (120, 40) on an image 1000 high gives position (120,
                            // 960). Pixel (0, 40) still gives (0, 960), because only (0, 0) clears
                            // the position, although such a location scheduled no dispatch above.
                            dirty = true
                            binding!!.mapView.redraw()
                        }

                    }
                    // The last location is stored only after a ready map has been updated.
                    mapTile = wsaIpsLocation
                }

                // 6: valid location received
                6 -> p1.let{ it as IpsLocation }.let {
                    // The local log and the remote LogEvent are gated by separate flags, so either
                    // can be on without the other.
                    if (LogConfig.infoEnabled) {
                        Log.i("LandingMapFragment", "valid location in fragment")
                    }
                    if (LogConfig.debugEnabled) {
                        val message = "valid location in fragment"
                        CoroutineScope(Job()).launch {
                            LogEvent("LandingMapFragment", message).send()
                        }
                    }
                    // Area loading runs once, on the first valid location, because isFirstLoad is
                    // cleared right after the call.
                    if (isFirstLoad) {
                        if (ProjectSelectionState.floorCache.isEmpty() &&
                            ProjectSelectionState.buildingCache.isEmpty()
                        ) {
                            // The in-progress state is posted only when both the floor and
                            // building caches are empty. A resulting light and temperature pair is
                            // what case 2 interprets.
                            pcaHomeViewModel.selectedItem.postValue(PcaHomeState.AreaFetchingInProgress)
                        }
                        // Each fetcher gets its own new WsaRepository.
                        val lightControlAreaFetcher =
                            LightControlAreaFetcher(WsaRepository())
                        val temperatureControlAreaFetcher =
                            TemperatureControlAreaFetcher(WsaRepository())
                        ipsViewModel.loadLightAndTemperatureAreas(
                            it,
                            lightControlAreaFetcher,
                            temperatureControlAreaFetcher,
                            true
                        )
                        isFirstLoad = false
                    }
                    // The update is skipped only when both coordinates match the last ones:
                    // moving from (5, 8) to (5, 9) is kept.
                    if (lastCoordinates != null) {
                        if (lastCoordinates?.longitudeValue == it.longitudeValue &&
                            lastCoordinates?.latitudeValue == it.latitudeValue) return@let
                    }
                    // The last coordinates are stored only for a location that differs from them.
                    // The skip above leaves only the let block, so here it bypasses just this
                    // assignment and the overlay refresh.
                    lastCoordinates = it
                    updateOverlayVisibility()
                }

                // 7: remove favourite result
                7 -> p1.let{ it as Resource<Void?> }.let {
                    // The mirror of case 0: success turns the favourite off. Failure turns it back
                    // on, since removal did not happen.
                    if (it.status == ResultStatus.SUCCESS) {
                        val message = "removeFavourites Success"
                        CoroutineScope(Job()).launch {
                            LogEvent("LandingMapFragment", message).send()
                        }
                        isLoading = false
                        setFavouriteIcon(false)
                        progressView.dismissDialog()
                    } else {
                        val message = "removeFavourites Error with error code - ${it.errorCode}"
                        CoroutineScope(Job()).launch {
                            LogEvent("LandingMapFragment", message).send()
                        }
                        isLoading = true
                        setFavouriteIcon(true)
                        progressView.dismissDialog()
                        WsaErrorHandler(10)
                            .handleError(requireActivity(), binding!!.root, it.errorCode)

                    }
                }

                // else: points of interest for the map
                else -> p1.let{ it as Resource<List<PoiDetailsUiModel>> }.let { poisResource ->
                    if (poisResource.status == ResultStatus.SUCCESS) {
                        // Null data is treated as an empty list, so the layers below are still
                        // added, with no markers. ProjectSelectionState.items is shared state that
                        // the category click listeners later receive.
                        val poiList = poisResource.data ?: ArrayList()
                        ProjectSelectionState.items = poiList
                        // Markers follow the order of poiList, so marker i belongs to route point
                        // i built below.
                        val markers = poiList.map { poi ->
                            buildStatusColors(poi)
                                .let { c ->
                                    createMarkerDrawable(
                                        requireContext(),
                                        resources,
                                        poi.icon,
                                        c.first,
                                        c.second,
                                        null
                                    )
                                }
                        }
                        // The !! throws if any POI lacks a location. This happens before any layer
                        // is added, so the map is then left without the new layers.
                        routePoints = poiList.map { poi -> poi.poiLocation!! }.toCollection(ArrayList())
                        // The labels are one empty string per point, keeping the label list the
                        // same length as routePoints.
                        val markerLayer = MarkerLayer(
                            binding!!.mapView,
                            routePoints,
                            ArrayList(routePoints.map { "" }),
                            ArrayList<Any>(),
                            markers
                        )
                        // The marker layer is drawn first. MarkerLayer2 is added after it, and
                        // case 1 looks up that layer by type.
                        binding!!.mapView.addLayer(markerLayer)
                        binding!!.mapView.redraw()
                        binding!!.mapView.addLayer(MarkerLayer2(binding!!.mapView))
                        // The click listener gets the same poiList, so marker indices line up with
                        // it.
                        markerLayer.clickListener = CallbackDispatcher(fragment, poiList)

                        // Categories are de-duplicated through a set, which keeps first-seen
                        // order, so each category produces one card.
                        val poisData =
                            ProjectSelectionState.items.filter { it.poiCategory != null }
                                .mapNotNull { it.poiCategory }
                                .toSet()
                                .toList()
                        val container = binding!!.amenityContainer
                        // Each card is inflated with attachToRoot false and then added to the
                        // container explicitly at the end of the loop.
                        poisData.forEach { category ->
                            val mapList = PoiCategories.categories
                            val poiCategoryData = mapList[category]

                            val itemView = LayoutInflater.from(requireContext())
                                .inflate(R.layout.fragment_ammentiy_item, container, false)
                            // This local binding shadows the fragment's binding inside the lambda.
                            // If the layout lacks either view id, the lookup throws with that id's
                            // resource name.
                            val binding = CardBinding(
                                itemView as CardView,
                                ViewBindings.findChildViewById<ImageView>(itemView, R.id.amenityIcon)
                                    ?: throw NullPointerException(
                                        "Missing required view with ID: ${
                                            itemView.resources.getResourceName(
                                                R.id.amenityIcon
                                            )
                                        }"
                                    ),
                                ViewBindings.findChildViewById<TextView>(itemView, R.id.amenityName)
                                    ?: throw NullPointerException(
                                        "Missing required view with ID: ${
                                            itemView.resources.getResourceName(
                                                R.id.amenityName
                                            )
                                        }"
                                    )
                            )
                            // Cards are keyed by category. Categories are distinct here, so one
                            // call stores one card per category.
                            markerViews.put(category,binding)

                            // A category missing from PoiCategories gets the default icon and a
                            // null title.
                            val iconResId = poiCategoryData?.icon?.iconRes ?: PoiIcon.DEFAULT.iconRes
                            binding.icon.setImageResource(iconResId)
                            binding.title.text = poiCategoryData?.displayTitle

                            // The listener receives the card, the category data and the full
                            // shared POI list.
                            val clickListener = SelectionClickListener(
                                fragment, category,
                                binding,
                                poiCategoryData,
                                ProjectSelectionState.items,
                                0
                            )

                            binding.rootView.setOnClickListener(clickListener)
                            container.addView(itemView)

                        }


                    }
                    // The dialog is dismissed whatever the status, including when the POI cast
                    // succeeds but the status is not SUCCESS.
                    progressView.dismissDialog()
                }
            }
        }
        // invoke returns Unit explicitly, matching the function type it implements.
        return Unit
    }
}
