/*
 * Routes each LiveData callback of TemperatureControlFragment to a handler chosen by kind, reading
 * and writing that fragment's fields. Kind 0 passes location error codes to the poller, 1 loads
 * areas for a new location on the home page, and 2 shows a location and cancels the poller. Kind 3
 * applies or rolls back a saved temperature offset in ProjectSelectionState.buildingCache and in
 * the adapter, and any other kind rebuilds the tabs from that cache.
 */
package temperaturecontrol

import com.rensabex.li.interactworkspace.R
import app.controlarea.fetch.LightControlAreaFetcher
import app.controlarea.fetch.TemperatureControlAreaFetcher
import app.error.WsaErrorHandler
import app.mainaction.WsaIpsLocationUI
import app.lightcontrol2.EntryPage
import include.WorkspaceActionHandler
import logging.log
import location.IpsLocation
import app.projectselection2.ProjectSelectionState
import app.repository2.WsaRepository
import app.booking2.Resource
import app.booking2.ResultStatus
import app.booking2.SnackbarUtils
import app.climate.TemperatureAreaLevel
import app.temperature2.TemperatureOffsetAdapter

// One observer callback of the fragment, selected by kind
class TemperatureControlObserver(val kind: Int, val fragment: TemperatureControlFragment) : Function1<Any?, Unit>
{
		/**
		 * Each cast expects the type that the matching LiveData emits; a value of another type
		 * throws here.
		 */
		override fun invoke(value: Any?) {
				when (kind) {
						0 -> onTimeout(value as Int?)
						1 -> currentValidLocation(value as IpsLocation?)
						2 -> currentLocation(value as WsaIpsLocationUI?)
						3 -> setTemperatureAreaLevel(value as Resource<*>?)
						else -> addControlAreaObservers(value as Pair<*, *>?)
				}
		}

		fun onTimeout(errorCode: Int?) {
				log(TemperatureControlFragment.TAG) { "addErrorObserver observer: error code $errorCode" }
				// A null code throws at errorCode!!.
				fragment.poller.onLocationError(errorCode!!, WorkspaceActionHandler(fragment, 5))
		}

		fun currentValidLocation(it: IpsLocation?) {
				log(TemperatureControlFragment.TAG) { "currentValidLocation callback" }
				// Areas are loaded only when the screen was opened from the home page.
				if (fragment.page == EntryPage.HOME_PAGE) {
						val lightControlUseCase = LightControlAreaFetcher(WsaRepository())
						val temperatureControlUseCase = TemperatureControlAreaFetcher(WsaRepository())
						// A new location is skipped only when both latitude and longitude equal
						// the stored one.
						if (fragment.currentLocation != null) {
								// A null location throws here when one is already stored, or at
								// it!! below when none is.
								if (fragment.currentLocation?.latitudeValue == it!!.latitudeValue &&
										fragment.currentLocation?.longitudeValue == it.longitudeValue) {
										return
								}
						}
						fragment.currentLocation = it
						fragment.viewModel.loadLightAndTemperatureAreas(
								it!!,
								lightControlUseCase,
								temperatureControlUseCase,
								true
						)
				}
		}

		fun currentLocation(it: WsaIpsLocationUI?) {
				// The timer is stopped as soon as any location arrives.
				fragment.poller.cancelTimer()
				fragment.showLocation(it!!)
				log(TemperatureControlFragment.TAG) { "currentLocation callback" }
		}

		fun setTemperatureAreaLevel(it: Resource<*>?) {
				when (it!!.status) {
						ResultStatus.SUCCESS -> {
								log(TemperatureControlFragment.TAG) { "setTemperatureAreaLevel Success" }
								try {
										// Applies the result only if the shown page is still the
										// area that was saved. For example, with selectedIndex 1,
										// buildingCache[1].id "A" and selectedAreaId "A" the
										// offset is applied; if the user moved to page 0 meanwhile
										// the ids differ and nothing changes. An out-of-range
										// index is caught and logged.
										if (ProjectSelectionState.buildingCache[fragment.selectedIndex].id == fragment.selectedAreaId.orEmpty()) {
												fragment.temperatureOffset = (it.data as TemperatureAreaLevel?)?.temperatureOffset ?: 0
												// Writing into the cache lets a later failed save
												// roll back to this value.
												ProjectSelectionState.buildingCache[fragment.selectedIndex].temperatureOffset = fragment.temperatureOffset
												TemperatureOffsetAdapter.applyOffset(fragment.viewPagerAdapter, fragment.temperatureOffset, fragment.selectedIndex)
												fragment.updateButtonVisibility(fragment.selectedIndex)
										}
								} catch (e: Exception) {
										log(TemperatureControlFragment.TAG) { "Exception - ${e.message}" }
								}
								// The dialog and confirmation snackbar run whether or not the ids
								// matched.
								fragment.progressView.dismissDialog()
								SnackbarUtils.show(fragment.requireActivity(), fragment.binding!!.coordinator, fragment.getString(R.string.save_confirmation_message), 1)
						}
						ResultStatus.ERROR -> {
								val error = it.errorCode
								log(TemperatureControlFragment.TAG) { "setTemperatureAreaLevel Error with error code - $error" }

								try {
										// On error the offset stored for that area is applied again,
										// putting the page back to its previous value.
										if (ProjectSelectionState.buildingCache[fragment.selectedIndex].id == fragment.selectedAreaId.orEmpty()) {
												// A missing stored offset is treated as 0.
												TemperatureOffsetAdapter.applyOffset(fragment.viewPagerAdapter, ProjectSelectionState.buildingCache[fragment.selectedIndex].temperatureOffset ?: 0, fragment.selectedIndex)
												fragment.updateButtonVisibility(fragment.selectedIndex)
										}
								} catch (e: Exception) {
										log(TemperatureControlFragment.TAG) { "Exception - ${e.message}" }
								}
								fragment.progressView.dismissDialog()
								// Shows the error for the code from the response after the dialog
								// is closed.
								WsaErrorHandler(1).handleError(fragment.requireActivity(), fragment.binding!!.coordinator, error)
						}
						else -> {}
				}
		}

		fun addControlAreaObservers(it: Pair<*, *>?) {
				log(TemperatureControlFragment.TAG) { "addControlAreaObservers Called" }
				if(fragment.page == EntryPage.HOME_PAGE)
				{
						// Pending alerts are refreshed only for the home page entry.
						ProjectSelectionState.updatePendingAlertsWithNewCache(ProjectSelectionState.buildingCache)
				}
				// The tabs are rebuilt from ProjectSelectionState.buildingCache rather than from
				// the pair passed in.
				fragment.setUpTabs(ProjectSelectionState.buildingCache)
		}

}
