/*
 * Shows a week calendar of bookable days for the selected site and building, together with
 * desk-type, equipment and neighbourhood filters. onCreateView resolves every required child view
 * into a CalendarBinding. onViewCreated then creates the ViewModels, subscribes to their LiveData,
 * computes the bookable date range and wires the listeners and adapters. It ends by sending the
 * amenity-type and neighbourhood requests and starting booking polling. Shared mutable state
 * (selected building index, selected date, booked dates, selection lists, load flags) is read by
 * updateLayoutForDate and both request methods, and the reset menu item restores the starting
 * selections before repeating the same requests.
 */
package app.bookings

import com.rensabex.li.interactworkspace.R
import android.widget.CompoundButton
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.location.AppCallbacks
import app.map.ActionHandler
import app.amenity.viewmodel.AmenityTypesLoader
import app.amenity.viewmodel.AmenityTypesViewModel
import app.analytics.AnalyticsEvents
import app.api.BookingField
import app.api.BookingInclude
import app.binding.CalendarBinding
import app.binding.StatsBinding
import logging.LogEvent
import app.callbacks.ClickDispatcher
import app.callbacks.FunctionObserver
import app.checklist.SelectionAdapter
import app.floor.PoisViewModel
import loginstate.LoginViewModel
import app.analytics.AnalyticsScreen
import app.progress.ProgressDialogHelper
import app.projectselection2.ProjectSelectionState
import app.repository.WorkspaceRepository
import app.repository.wsa.WsaRepository
import app.ui.DataViewModel
import app.ui.DeskBookingViewModel
import neighbourhood.WsaNeighbourhoodsFilterOption
import com.kizitonwose.calendar.view.WeekCalendarView
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption

import java.lang.ref.WeakReference
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DeskBookingRequestsFragment : Fragment() {
  /**
   * When true, a weekday that is not in bookedDates shows detailsView and headerRow in
   * updateLayoutForDate. When false, such a day hides every group and the reset item.
   */
  var isFilterVisible = false
  /**
   * Together with isNeighbourhoodsLoaded and isDesksLoaded, this gates the progress dismissal in
   * hideProgressWhenLoaded. onViewCreated and the reset action clear this flag and
   * isNeighbourhoodsLoaded before sending fresh requests.
   */
  var isFloorsLoaded = false
  var isNeighbourhoodsLoaded = false
  var isDesksLoaded = false
  /**
   * Non-null only from the end of onCreateView until onDestroyView; every binding!! access outside
   * that window throws.
   */
  var binding: CalendarBinding? = null
  /**
   * The lateinit fields here are assigned in onViewCreated, and reading any of them before that
   * throws UninitializedPropertyAccessException.
   */
  lateinit var progressView: ProgressDialogHelper
  lateinit var getDeskBookingViewModel: DeskBookingViewModel
  lateinit var postDeskBookingRequestsViewModel: DataViewModel
  lateinit var amenityTypesViewModel: AmenityTypesViewModel
  lateinit var neighbourhoodsViewModel: LoginViewModel
  lateinit var sharedViewModel: PoisViewModel
  /**
   * Index into the selected site's building list, used by both request methods to pick the floors.
   * -1 means no building matched, which makes the floor filter empty; any other value must stay
   * below the list size because the list is indexed with it directly.
   */
  var selectedBuildingIndex = 0
  lateinit var equipmentListView: RecyclerView
  val equipmentOptions: ArrayList<String> = ArrayList()
  /**
   * Read by onPrepareOptionsMenu to show or hide the reset item. updateLayoutForDate sets it and
   * then invalidates the options menu so the change takes effect.
   */
  var isResetVisible: Boolean = true
  /**
   * Filled in onViewCreated from the site's building list in the same order, so an index found
   * here is also valid in that list. A building without attributes contributes a null name.
   */
  var buildingNames: ArrayList<String?> = ArrayList()
  val equipmentItems: ArrayList<String> = ArrayList()
  lateinit var equipmentListAdapter: SelectionAdapter
  /**
   * Cleared by the reset action, after which both adapters are told to redraw.
   */
  val selectedEquipment: ArrayList<String> = ArrayList()
  lateinit var neighbourhoodsView: RecyclerView
  val neighbourhoodOptions: ArrayList<String> = ArrayList()
  val neighbourhoodItems: ArrayList<String> = ArrayList()
  lateinit var neighbourhoodsListAdapter: SelectionAdapter
  val selectedNeighbourhoods: ArrayList<String> = ArrayList()
  val deskTypes = arrayListOf("standard-desk", "standing-desk")
  /**
   * Starts at today and returns to today on reset; it is passed to updateLayoutForDate to choose
   * which group is shown.
   */
  lateinit var selectedDate: LocalDate
  lateinit var today: LocalDate
  /**
   * Last bookable day, found by counting the building's booking-day allowance forward over
   * weekdays; it is the upper bound of the week calendar.
   */
  lateinit var endDate: LocalDate
  lateinit var calendarDates: ArrayList<LocalDate>
  /**
   * Compared against the selected date in updateLayoutForDate. It starts empty, so until it is
   * replaced every weekday falls through to the filter layout or the empty layout.
   */
  var bookedDates: List<LocalDate> = ArrayList<LocalDate>()
  /**
   * Two-digit day of month, so the 5th formats as "05".
   */
  val dayFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd")

  /**
   * All three launchers are registered while the fragment is being constructed, because the
   * Activity Result API requires registration before the fragment reaches the created state. This
   * callback ignores the returned result and simply reruns the amenity-type request.
   */
  val launcherFirst: ActivityResultLauncher<Intent> =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        navigateToFilterDesks()
      }

  /**
   * Any returned result reruns the neighbourhood request for the current building.
   */
  val launcherSecond: ActivityResultLauncher<Intent> =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        navigateToFilterNeighbourhoods()
      }

  /**
   * Any returned result shows the progress dialog and restarts booking polling with the same
   * fields, includes and handler as onViewCreated.
   */
  val launcherThird: ActivityResultLauncher<Intent> =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        progressView.show()
        getDeskBookingViewModel.startPolling(
            listOf(BookingField.bookedFrom, BookingField.bookedUntil),
            listOf(BookingInclude.poi, BookingInclude.floor, BookingInclude.building),
            ActionHandler(WorkspaceRepository(), 17))
      }

  /**
   * Requests the amenity types for the floors of the selected building. Floor ids come from the
   * site's building list: null ids become empty strings, and index -1 or an empty list gives no
   * floors. The ids are joined with commas, so floors "a" and "b" give "a,b", and both filters
   * compare with EQ against the project id and that floor string. The loader runs in the amenity
   * ViewModel's scope, and its result reaches this fragment through the amenityTypes observer.
   */
  fun navigateToFilterDesks() {
    // The dialog stays up until hideProgressWhenLoaded finds all three load flags set.
    progressView.show()
    val site = ProjectSelectionState.getSelectedSite()
    val buildingList = site?.buildingList ?: ArrayList()
    val selectedFloorList =
        if (selectedBuildingIndex == -1) {
          ArrayList<String>()
        } else {
          val building = buildingList
          if (building.isNotEmpty()) {
            val floorList = building[selectedBuildingIndex].floorList
            val destination = ArrayList<String>(floorList.size)
            for (element in floorList) {
              val idd = element.id ?: ""
              destination.add(idd)
            }
            destination
          } else {
            ArrayList()
          }
        }
    val comparisonOperator = WsaComparisonOperator.EQ
    // A null project id becomes an empty string here.
    val poiName = ProjectSelectionState.getSelectedProject().id ?: ""
    val poiUuid = selectedFloorList.joinToString(",")
    val deskTypeChipFilters =
        listOf(
            WsaFilterOption("projectUuid", comparisonOperator, poiName),
            WsaFilterOption("floorUuid", comparisonOperator, poiUuid),
        )
    val repository =
        AppCallbacks(
            WsaRepository(),
            15,
        )
    val loader = AmenityTypesLoader(repository, deskTypeChipFilters, amenityTypesViewModel)
    amenityTypesViewModel.viewModelScope.launch { loader.load() }
    val wsaApplication = WSAApplication.wsaApplication
    // Analytics is initialized before the event is built and tracked.
    AnalyticsEvents.ensureInitialized()
    val projectId = ProjectSelectionState.getSelectedProject().id
    val eventProps = AnalyticsScreen.foundMeetingRoomScreen
    // projectId.toString() yields the text "null" when the id is null.
    val event = AnalyticsEvents.buildPoiAmenityRequestEvent(projectId.toString(), "FilterDesksScreen", selectedFloorList)
    WSAApplication.trackEvent(event)
  }

  /**
   * Requests the neighbourhoods for the floors of the selected building, building the floor list
   * the same way as navigateToFilterDesks. The request runs in the neighbourhoods ViewModel's
   * scope, and its result is written straight into resultLiveData, which the observer registered
   * in onViewCreated receives. The tracked analytics event carries the same project id and floor
   * list.
   */
  fun navigateToFilterNeighbourhoods() {
    progressView.show()
    val site = ProjectSelectionState.getSelectedSite()
    val buildingList = site?.buildingList ?: ArrayList()
    val selectedFloorList =
        if (selectedBuildingIndex == -1) {
          ArrayList<String>()
        } else {
          val building = buildingList
          if (building.isNotEmpty()) {
            val floorList = building[selectedBuildingIndex].floorList
            val destination = ArrayList<String>(floorList.size)
            for (element in floorList) {
              val idd = element.id ?: ""
              destination.add(idd)
            }
            destination
          } else {
            ArrayList()
          }
        }
    // Unlike the desk request, a null project id becomes the text "null" here through toString.
    val poiName = ProjectSelectionState.getSelectedProject().id.toString()
    val neighbourhoodFilter =
        listOf(
            WsaNeighbourhoodsFilterOption("projectUuid", poiName),
            WsaNeighbourhoodsFilterOption("floorUuid", selectedFloorList.joinToString(",")),
        )
    val repository = app.repository2.WsaRepository()
    neighbourhoodsViewModel.viewModelScope.launch {
      // Setting value directly is allowed here because viewModelScope resumes on the main thread,
      // and LiveData.setValue must be called on that thread.
      neighbourhoodsViewModel.resultLiveData.value = repository.getNeighbourhoods(neighbourhoodFilter)
    }
    val wsaApplication = WSAApplication.wsaApplication
    AnalyticsEvents.ensureInitialized()
    WSAApplication.trackEvent(
        AnalyticsEvents.buildNeighbourhoodsRequestEvent(poiName, selectedFloorList))
  }

  /**
   * Chooses which of the four view groups is visible for the given date, and whether the reset
   * menu item shows. Weekends are checked first and show only extraGroup. A booked weekday shows
   * only bodyGroup. An unbooked weekday shows detailsView and headerRow when isFilterVisible is
   * true, and otherwise shows nothing and hides the reset item. For example, with bookedDates
   * empty and isFilterVisible false, a Monday hides all four groups.
   */
  fun updateLayoutForDate(selectedDate: LocalDate) {
    // Must run while the view exists, since binding is null outside the span from onCreateView to
    // onDestroyView.
    val currentBinding = binding!!
    if (selectedDate.dayOfWeek == DayOfWeek.SATURDAY ||
        selectedDate.dayOfWeek == DayOfWeek.SUNDAY) {
      currentBinding.detailsView.visibility = View.GONE
      currentBinding.headerRow.visibility = View.GONE
      currentBinding.bodyGroup.visibility = View.GONE
      currentBinding.extraGroup.visibility = View.VISIBLE
      isResetVisible = true
      activity?.invalidateOptionsMenu()
    } else {
      if (bookedDates.contains(selectedDate)) {
        currentBinding.detailsView.visibility = View.GONE
        currentBinding.headerRow.visibility = View.GONE
        currentBinding.bodyGroup.visibility = View.VISIBLE
        currentBinding.extraGroup.visibility = View.GONE
        isResetVisible = true
        activity?.invalidateOptionsMenu()
      } else if (isFilterVisible) {
        currentBinding.detailsView.visibility = View.VISIBLE
        currentBinding.headerRow.visibility = View.VISIBLE
        currentBinding.bodyGroup.visibility = View.GONE
        currentBinding.extraGroup.visibility = View.GONE
        isResetVisible = true
        activity?.invalidateOptionsMenu()
      } else {
        currentBinding.detailsView.visibility = View.GONE
        currentBinding.headerRow.visibility = View.GONE
        currentBinding.bodyGroup.visibility = View.GONE
        currentBinding.extraGroup.visibility = View.GONE
        isResetVisible = false
        activity?.invalidateOptionsMenu()
      }
    }
  }

  /**
   * Dismisses the dialog only once all three flags are true. If any flag is still false, the
   * dialog stays shown and a later call has to dismiss it.
   */
  fun hideProgressWhenLoaded() {
    if (isFloorsLoaded && isDesksLoaded && isNeighbourhoodsLoaded) {
      progressView.dismiss()
    }
  }

  /**
   * Looks up each required child view in a fixed order and stops at the first one that is missing.
   * resourceId always holds the id just tried, so the exception at the end names exactly the view
   * that was not found. Some lookups only check that a view is present and do not keep it. The
   * rest are passed to CalendarBinding in constructor order.
   */
  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    // Inflated without attaching to container; the fragment manager adds the returned view itself.
    val rootView = inflater.inflate(2131558497, container, false)
    var resourceId = 2131361990
    val primaryButton = ViewBindings.findChildViewById<Button>(rootView, resourceId)
    if (primaryButton != null) {
      resourceId = 2131361997
      val secondaryButton = ViewBindings.findChildViewById<Button>(rootView, resourceId)
      if (secondaryButton != null) {
        resourceId = 2131361998
        val topRegion = ViewBindings.findChildViewById<View>(rootView, resourceId)
        if (topRegion != null) {
          StatsBinding.bind(topRegion)
          resourceId = 2131362004
          val bottomRegion = ViewBindings.findChildViewById<View>(rootView, resourceId)
          if (bottomRegion != null) {
            StatsBinding.bind(bottomRegion)
            resourceId = 2131362008
            val weekCalendar = ViewBindings.findChildViewById<WeekCalendarView>(rootView, resourceId)
            if (weekCalendar != null) {
              resourceId = 2131362025
              val scrollGroup = ViewBindings.findChildViewById<CheckBox>(rootView, resourceId)
              if (scrollGroup != null) {
                resourceId = 2131362026
                val checkScrollFilter = ViewBindings.findChildViewById<CheckBox>(rootView, resourceId)
                if (checkScrollFilter != null) {
                  resourceId = 2131362074
                  val checkClickFilter = ViewBindings.findChildViewById<RelativeLayout>(rootView, resourceId)
                  if (checkClickFilter != null) {
                    resourceId = 2131362084
                    if (ViewBindings.findChildViewById<CoordinatorLayout>(rootView, resourceId) != null) {
                      resourceId = 2131362117
                      if (ViewBindings.findChildViewById<RelativeLayout>(rootView, resourceId) != null) {
                        resourceId = 2131362135
                        if (ViewBindings.findChildViewById<LinearLayout>(rootView, resourceId) != null) {
                          resourceId = 2131362206
                          val resetGroup = ViewBindings.findChildViewById<LinearLayout>(rootView, resourceId)
                          if (resetGroup != null) {
                            resourceId = 2131362207
                            val clickToggle = ViewBindings.findChildViewById<Switch>(rootView, resourceId)
                            if (clickToggle != null) {
                              resourceId = 2131362208
                              if (ViewBindings.findChildViewById<ImageView>(rootView, resourceId) != null) {
                                resourceId = 2131362209
                                if (ViewBindings.findChildViewById<TextView>(rootView, resourceId) != null) {
                                  resourceId = 2131362384
                                  val clickToggleFilter =
                                      ViewBindings.findChildViewById<RelativeLayout>(rootView, resourceId)
                                  if (clickToggleFilter != null) {
                                    resourceId = 2131362388
                                    val scrollToggleFilter =
                                        ViewBindings.findChildViewById<RelativeLayout>(rootView, resourceId)
                                    if (scrollToggleFilter != null) {
                                      resourceId = 2131362434
                                      if (ViewBindings.findChildViewById<ImageView>(rootView, resourceId) != null) {
                                        resourceId = 2131362435
                                        if (ViewBindings.findChildViewById<ImageView>(rootView, resourceId) != null) {
                                          resourceId = 2131362436
                                          val screenTitle =
                                              ViewBindings.findChildViewById<TextView>(rootView, resourceId)
                                          if (screenTitle != null) {
                                            resourceId = 2131362462
                                            val headerRow =
                                                ViewBindings.findChildViewById<LinearLayout>(rootView, resourceId)
                                            if (headerRow != null) {
                                              resourceId = 2131362584
                                              val resetRow =
                                                  ViewBindings.findChildViewById<LinearLayout>(rootView, resourceId)
                                              if (resetRow != null) {
                                                resourceId = 2131362585
                                                val resetSwitch =
                                                    ViewBindings.findChildViewById<Switch>(rootView, resourceId)
                                                if (resetSwitch != null) {
                                                  resourceId = 2131362606
                                                  if (ViewBindings.findChildViewById<ImageView>(
                                                          rootView,
                                                          resourceId,
                                                      ) != null) {
                                                    resourceId = 2131362607
                                                    val resetLayout =
                                                        ViewBindings.findChildViewById<RelativeLayout>(rootView, resourceId)
                                                    if (resetLayout != null) {
                                                      resourceId = 2131362608
                                                      if (ViewBindings.findChildViewById<TextView>(rootView, resourceId) != null) {
                                                        resourceId = 2131362609
                                                        if (ViewBindings.findChildViewById<TextView>(rootView, resourceId) != null) {
                                                          resourceId = 2131362752
                                                          val resetDesc =
                                                              ViewBindings.findChildViewById<RecyclerView>(rootView, resourceId)
                                                          if (resetDesc != null) {
                                                            resourceId = 2131362758
                                                            val reset =
                                                                ViewBindings.findChildViewById<RecyclerView>(rootView, resourceId)
                                                            if (reset != null) {
                                                              resourceId = 2131362955
                                                              if (ViewBindings.findChildViewById<TextView>(
                                                                      rootView,
                                                                      resourceId,
                                                                  ) != null) {
                                                                resourceId = 2131362995
                                                                if (ViewBindings.findChildViewById<TextView>(rootView, resourceId) != null) {
                                                                  resourceId = 2131363000
                                                                  if (ViewBindings.findChildViewById<TextView>(rootView, resourceId) != null) {
                                                                    resourceId = 2131363003
                                                                    if (ViewBindings.findChildViewById<TextView>(rootView, resourceId) != null) {
                                                                      resourceId = 2131363006
                                                                      if (ViewBindings.findChildViewById<TextView>(rootView, resourceId) != null) {
                                                                        resourceId = 2131363084
                                                                        if (ViewBindings.findChildViewById<ImageView>(rootView, resourceId) != null) {
                                                                          resourceId = 2131363085
                                                                          val timeline =
                                                                              ViewBindings.findChildViewById<RelativeLayout>(rootView, resourceId)
                                                                          if (timeline != null) {
                                                                            resourceId = 2131363086
                                                                            if (ViewBindings.findChildViewById<TextView>(
                                                                                    rootView,
                                                                                    resourceId,
                                                                                ) != null) {
                                                                              resourceId = 2131363087
                                                                              if (ViewBindings.findChildViewById<TextView>(
                                                                                      rootView,
                                                                                      resourceId,
                                                                                  ) != null) {
                                                                                // The root is cast to RelativeLayout, so the
                                                                                // layout's root element must be one. binding is
                                                                                // assigned only when every lookup has succeeded.
                                                                                binding =
                                                                                    CalendarBinding(
                                                                                        rootView as RelativeLayout,
                                                                                        primaryButton,
                                                                                        secondaryButton,
                                                                                        weekCalendar,
                                                                                        scrollGroup,
                                                                                        checkScrollFilter,
                                                                                        checkClickFilter,
                                                                                        resetGroup,
                                                                                        clickToggle,
                                                                                        clickToggleFilter,
                                                                                        scrollToggleFilter,
                                                                                        screenTitle,
                                                                                        headerRow,
                                                                                        resetRow,
                                                                                        resetSwitch,
                                                                                        resetLayout,
                                                                                        resetDesc,
                                                                                        reset,
                                                                                        timeline,
                                                                                    )
                                                                                return rootView
                                                                              }
                                                                            }
                                                                          }
                                                                        }
                                                                      }
                                                                    }
                                                                  }
                                                                }
                                                              }
                                                            }
                                                          }
                                                        }
                                                      }
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null; getResourceName turns the failing id into its
    // resource name for the message.
    throw NullPointerException(
        "Missing required view with ID: ".plus(rootView.resources.getResourceName(resourceId)))
  }

  /**
   * Clearing binding drops the references to the destroyed view hierarchy, which the fragment
   * instance outlives. Later binding!! calls throw until onCreateView runs again.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  /**
   * Handles the reset item by restoring every filter to its starting state and repeating the
   * requests. Other items go straight to the superclass, and the superclass result is returned in
   * every case.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val itemId = item.itemId
    if (itemId == 2131361875) {
      // Logging runs on its own detached coroutine scope, so it does not block the menu handler
      // and is not tied to this fragment's lifecycle.
      CoroutineScope(Job()).launch {
        LogEvent.log(
            "DeskBookingRequestsFragment",
            "Reset Button Clicked",
        )
      }
      (binding!!.optionOne as CompoundButton).isChecked = true
      (binding!!.optionTwo as CompoundButton).isChecked = true
      (binding!!.switchOne as CompoundButton).isChecked = false
      (binding!!.switchTwo as CompoundButton).isChecked = false
      // Changing the checked states above invokes the listeners registered in onViewCreated for
      // each button whose state actually changes, and that happens before these lists are cleared.
      selectedEquipment.clear()
      selectedNeighbourhoods.clear()
      // A full redraw, so that previously checked rows appear unchecked.
      equipmentListAdapter.notifyDataSetChanged()
      neighbourhoodsListAdapter.notifyDataSetChanged()

      // Index 0 selects the first building, and -1 is used when the site has none, which makes
      // both requests send an empty floor list. This must be set before the requests below read
      // it.
      selectedBuildingIndex = if (buildingNames.isNotEmpty()) 0 else -1
      binding!!.titleView.text =
          if (buildingNames.isNotEmpty()) {
            // With names ["A", "B"], for example, the title becomes "A".
            buildingNames[selectedBuildingIndex]
          } else {
            ""
          }
      // The date returns to today, and the calendar range is rebuilt from today to the existing
      // endDate with weeks starting on Sunday.
      selectedDate = today
      (binding!!.calendarView as WeekCalendarView).updateWeekData(
          selectedDate,
          endDate,
          DayOfWeek.SUNDAY)
      (binding!!.calendarView as WeekCalendarView).scrollToWeek(selectedDate)
      // Re-evaluates visibility for today, which also invalidates the options menu.
      updateLayoutForDate(selectedDate)
      // Only the floor and neighbourhood flags are cleared; isDesksLoaded keeps its current value
      // before both requests are sent again.
      isFloorsLoaded = false
      isNeighbourhoodsLoaded = false
      navigateToFilterDesks()
      navigateToFilterNeighbourhoods()
    }
    return super.onOptionsItemSelected(item)
  }

  /**
   * Runs after each invalidateOptionsMenu call; the menu must contain the reset item.
   */
  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)
    menu.findItem(2131361875).isVisible = isResetVisible
  }

  /**
   * Order matters here. The ViewModels and progressView are created before the observers and
   * request methods use them. buildingNames is filled before indexOf looks up the current
   * building. today, endDate and selectedDate are set before updateLayoutForDate and the calendar
   * setup. The method ends by sending the amenity-type and neighbourhood requests and starting
   * booking polling, all behind the shared progress dialog.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Without this call, the fragment would not receive onPrepareOptionsMenu or
    // onOptionsItemSelected.
    setHasOptionsMenu(true)
    // The helper holds the activity only through a weak reference.
    progressView = ProgressDialogHelper(WeakReference(this.activity))
    // Scoped to this fragment, so these ViewModels survive configuration changes and are cleared
    // together with the fragment.
    postDeskBookingRequestsViewModel = ViewModelProvider(this)[DataViewModel::class.java]
    amenityTypesViewModel = ViewModelProvider(this)[AmenityTypesViewModel::class.java]
    neighbourhoodsViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
    getDeskBookingViewModel = ViewModelProvider(this)[DeskBookingViewModel::class.java]
    sharedViewModel = ViewModelProvider(this)[PoisViewModel::class.java]
    val selectedSite = ProjectSelectionState.getSelectedSite()
    // Names follow the building list's order; a null site or a null building list gives an empty
    // list.
    buildingNames =
        if (selectedSite != null) {
          selectedSite.buildingList?.let { source ->
            val destination = ArrayList<String?>(source.size)
            for (element in source) {
              val attributes = element.attributes
              destination.add(attributes?.name)
            }
            destination
          } ?: ArrayList()
        } else ArrayList()
    // Each observer is bound to viewLifecycleOwner, so delivery stops when the view is destroyed
    // and no duplicate observers pile up after the view is recreated.
    postDeskBookingRequestsViewModel.results.observe(
        viewLifecycleOwner, FunctionObserver(22, DeskBookingRequestsCallback(this, 2)))
    amenityTypesViewModel.amenityTypes.observe(
        viewLifecycleOwner, FunctionObserver(22, DeskBookingRequestsCallback(this, 1)))
    neighbourhoodsViewModel.resultLiveData.observe(
        viewLifecycleOwner, FunctionObserver(22, DeskBookingRequestsCallback(this, 3)))
    getDeskBookingViewModel.results.observe(
        viewLifecycleOwner, FunctionObserver(22, DeskBookingRequestsCallback(this, 0)))
    val highlightColor = ProjectSelectionState.getHighlightColor()
    binding!!.primaryButton.setBackgroundColor(highlightColor)
    binding!!.secondaryButton.setBackgroundColor(highlightColor)
    today = LocalDate.now()
    selectedDate = today
    // Falls back to 2 days when the building, its attributes, its metadata or the value itself is
    // missing.
    val bookingDays =
        ProjectSelectionState.getSelectedBuilding()?.attributes?.metadata?.cheetahNoOfDaysToBookRoom ?: 2
    // Count the booking days forward from today, skipping Saturdays and Sundays
    var lastDay = today
    // Example: from a Thursday with 2 days, step one lands on Friday, and step two lands on
    // Saturday and moves on to Monday, so endDate is Monday. From a Friday, step one goes from
    // Saturday to Monday and step two reaches Tuesday.
    for (day in 1..bookingDays) {
      lastDay = lastDay.plusDays(1L)
      when (lastDay.dayOfWeek) {
        DayOfWeek.SATURDAY -> lastDay = lastDay.plusDays(2L)
        DayOfWeek.SUNDAY -> lastDay = lastDay.plusDays(1L)
        else -> {}
      }
    }
    endDate = lastDay
    // Today followed by the next bookingDays + 2 calendar days
    var nextDate = today
    val dates = ArrayList<LocalDate>()
    dates.add(nextDate)
    // The range 0..bookingDays + 1 runs bookingDays + 2 times, so with 2 booking days it adds four
    // dates and the list holds five in all.
    for (index in 0..bookingDays + 1) {
      nextDate = nextDate.plusDays(1L)
      dates.add(nextDate)
    }
    calendarDates = dates
    // bookedDates is still empty here, so today's layout depends only on the weekend check and
    // isFilterVisible.
    updateLayoutForDate(selectedDate)
    (binding!!.optionOne as CompoundButton).setOnCheckedChangeListener(DeskTypeCheckListener(this, 0))
    (binding!!.optionTwo as CompoundButton).setOnCheckedChangeListener(DeskTypeCheckListener(this, 1))
    binding!!.secondaryButton.setOnClickListener(DeskBookingButtonListener(this, 0))
    (binding!!.switchOne as CompoundButton).setOnCheckedChangeListener(NeighbourhoodToggleListener(this, highlightColor, 1))
    (binding!!.switchTwo as CompoundButton).setOnCheckedChangeListener(NeighbourhoodToggleListener(this, highlightColor, 0))
    val buildingName = ProjectSelectionState.getSelectedBuilding()?.attributes?.name ?: ""
    binding!!.titleView.text = buildingName
    // indexOf returns -1 when the building name is not among buildingNames, which leaves the floor
    // filters empty.
    selectedBuildingIndex = buildingNames.indexOf(buildingName)
    // The label is a string resource followed by the site name in parentheses. When the site has
    // no name, a second string resource is used in its place.
    val labelBuilder = StringBuilder().append(getString(2132017581)).append(" (")
    val siteName = ProjectSelectionState.getSelectedSite()?.attributes?.name ?: getString(2132017672)
    val buildingLabel = labelBuilder.append(siteName).append(')').toString()
    binding!!.contentRow.setOnClickListener(ClickDispatcher(this, buildingLabel, 9))
    binding!!.primaryButton.setOnClickListener(DeskBookingButtonListener(this, 1))
    equipmentListView = binding!!.listView
    equipmentListView.isNestedScrollingEnabled = false
    // Lays out the equipment selection grid in two columns.
    val equipmentLayoutManager = GridLayoutManager(context, 2)
    equipmentListView.layoutManager = equipmentLayoutManager
    equipmentListAdapter = SelectionAdapter(equipmentItems, DateCalendarAdapter(this, 0))
    equipmentListView.adapter = equipmentListAdapter
    neighbourhoodsView = binding!!.toggleRow as RecyclerView
    // Nested scrolling is disabled on both lists, so they do not take part in nested scrolling
    // with their parent.
    neighbourhoodsView.isNestedScrollingEnabled = false
    val neighbourhoodsLayoutManager = GridLayoutManager(context, 2)
    neighbourhoodsView.layoutManager = neighbourhoodsLayoutManager
    neighbourhoodsListAdapter = SelectionAdapter(neighbourhoodItems, DateCalendarAdapter(this, 1))
    neighbourhoodsView.adapter = neighbourhoodsListAdapter
    // The flags are cleared before the two requests, so hideProgressWhenLoaded waits for their
    // fresh results.
    isFloorsLoaded = false
    isNeighbourhoodsLoaded = false
    navigateToFilterDesks()
    navigateToFilterNeighbourhoods()
    (binding!!.calendarView as WeekCalendarView).dayBinder = DateCalendarAdapter(this, 2)
    (binding!!.calendarView as WeekCalendarView).weekScrollListener = { }
    (binding!!.calendarView as WeekCalendarView).setup(today, endDate, DayOfWeek.SUNDAY)
    (binding!!.calendarView as WeekCalendarView).scrollToWeek(today)
    // Shown again before polling begins; dismissal depends on all three load flags.
    progressView.show()
    // Polling asks for the booking start and end times, with the point of interest, floor and
    // building included.
    getDeskBookingViewModel.startPolling(
        listOf(BookingField.bookedFrom, BookingField.bookedUntil),
        listOf(BookingInclude.poi, BookingInclude.floor, BookingInclude.building),
        ActionHandler(WorkspaceRepository(), 17))
  }
}
