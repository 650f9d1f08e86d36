/*
 * Handles a row click by picking one of twelve branches from the type code and forwarding the
 * click to the object that bound the row. Each branch casts the stored binder and item to the
 * types it expects. Most branches write a debug log from a fresh coroutine, then call whatever the
 * binder holds: an index listener, a selection callback, a payload function or a two-argument
 * lambda. Binder, item and position are captured at bind time, so the listener reports that bound
 * state instead of reading the clicked view.
 */
package app.adapter

import android.view.View
import app.callback2.ItemClickListener
import app.desk.booking.FloorOccupancy
import app.mainaction.DeskItemUI
import app.mainaction.EventItemUI
import app.mainaction.MainActionUI
import app.meetingroom.PostMeetingRoomBookingRequestUI
import app.office.ui.OfficeFragmentCallback
import app.poi.model3.AmenitiesItem
import app.projects.ProjectListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.logD
import models.BuildingListItem
import models.SiteListItem
import navigation.NavigationUi
import ui.binder.ItemViewBinder
import ui.list.SelectableItemBinder

class ListItemClickListener(
    val binder: Any,
    val item: Any?,
    val position: Int,
    val type: Int
) : View.OnClickListener {

    /**
     * Accepts position before item and forwards both in the primary constructor's order. The two
     * constructors differ only in where the Int position sits.
     */
    constructor(binder: Any, position: Int, item: Any?, type: Int) :
        this(binder, item, position, type)


    /**
     * The view argument is never read. If the binder has the wrong class for the type code,
     * ClassCastException is thrown before any log or callback runs.
     */
    override fun onClick(p0: View?) {

        when (type) {

            0 -> {

                val owner: ItemBinder = binder as ItemBinder

                val clickedItem: AmenitiesItem? = item as AmenitiesItem?
                val clickedPosition: Int = position


                // Each log runs in a new CoroutineScope with its own Job and no dispatcher, so it
                // executes on the default dispatcher and is not awaited. It may therefore appear
                // after the callback that follows, and nothing cancels these scopes.
                CoroutineScope(Job()).launch {

                    logD(
                        "AmenitiesVHBinding",
                        "Amenities List :: onItemClick :: item= $clickedItem, position = $clickedPosition"
                    )
                }

                // Amenity clicks only log; no callback is invoked for type 0.
                return
            }

            1 -> {

                val owner: ItemViewBinder = binder as ItemViewBinder

                // opt must hold an ItemClickListener, and only the position is passed on, not the
                // item.
                val itemBinder = owner.opt as ItemClickListener

                val clickedItem: ProjectListItem? = item as ProjectListItem?
                val clickedPosition: Int = position


                CoroutineScope(Job()).launch {

                    logD(
                        "ProjectListVHBinding",
                        "Project List :: onItemClick :: item= $clickedItem, position = $clickedPosition"
                    )
                }

                itemBinder.onIndexSelected(clickedPosition)

                return
            }

            2 -> {

                val owner: app.checklist.ItemBinder = binder as app.checklist.ItemBinder

                val clickedItem: BuildingListItem? = item as BuildingListItem?
                val clickedPosition: Int = position

                CoroutineScope(Job()).launch {

                    logD(
                        "BuildingListVHBinding",
                        "Building List :: onItemClick :: item= $clickedItem, position = $clickedPosition"
                    )
                }

                // Building rows (type 2), site rows (type 3) and main action rows (type 7) all
                // share the listener on app.checklist.ItemBinder.
                owner.listener.onIndexSelected(clickedPosition)

                return
            }

            3 -> {

                val owner: app.checklist.ItemBinder = binder as app.checklist.ItemBinder

                val clickedItem: SiteListItem? = item as SiteListItem?
                val clickedPosition: Int = position

                CoroutineScope(Job()).launch {

                    logD(
                        "SiteListVHBinding",
                        "Site List :: onItemClick :: item= $clickedItem, position = $clickedPosition"
                    )
                }

                owner.listener.onIndexSelected(clickedPosition)

                return
            }

            4 -> {

                val owner: SelectableItemBinder = binder as SelectableItemBinder

                // The selection index is stored first, so it is already updated when the callback
                // runs. This branch writes no log.
                owner.selectedPosition = position

                val clickedItem: NavigationUi? = item as NavigationUi?
                val clickedPosition: Int = position


                // A null item throws NullPointerException here, after selectedPosition has already
                // changed.
                owner.callback.invoke(clickedItem!!, clickedPosition)

                return
            }

            5 -> {

                val owner: newslist.ItemBinder = binder as newslist.ItemBinder

                val clickedItem: DeskItemUI? = item as DeskItemUI?
                val clickedPosition: Int = position

                CoroutineScope(Job()).launch {

                    logD(
                        "MainActionListViewHolderBinding",
                        "Booked Desk List :: onItemClick :: item= $clickedItem, position = $clickedPosition"
                    )
                }

                // Because of generic erasure the cast is unchecked: only that payload is a
                // Function1 is verified. A function expecting another parameter type fails only
                // when it is invoked.
                @Suppress("UNCHECKED_CAST")
                (owner.payload as Function1<DeskItemUI?, Unit>).invoke(clickedItem)

                return
            }

            // Booked event rows (type 6) and ongoing meeting rows (type 8) both pass the item,
            // possibly null, to the payload cast as OfficeFragmentCallback. The position is only
            // logged.
            6 -> {

                val owner: newslist.ItemBinder = binder as newslist.ItemBinder

                val clickedItem: EventItemUI? = item as EventItemUI?

                val clickedPosition: Int = position

                CoroutineScope(Job()).launch {

                    logD(
                        "MainActionListViewHolderBinding",
                        "Booked Event List :: onItemClick :: item= $clickedItem, position = $clickedPosition"
                    )
                }

                (owner.payload as OfficeFragmentCallback).invoke(clickedItem)

                return
            }

            7 -> {

                val owner: app.checklist.ItemBinder = binder as app.checklist.ItemBinder

                val clickedItem: MainActionUI? = item as MainActionUI?
                val clickedPosition: Int = position

                CoroutineScope(Job()).launch {

                    logD(
                        "MainActionListViewHolderBinding",
                        "Main Action List :: onItemClick :: item= $clickedItem, position = $clickedPosition"
                    )
                }

                owner.listener.onIndexSelected(clickedPosition)

                return
            }

            8 -> {

                val owner: newslist.ItemBinder = binder as newslist.ItemBinder

                val clickedItem: EventItemUI? = item as EventItemUI?

                val clickedPosition: Int = position

                CoroutineScope(Job()).launch {

                    logD(
                        "OnGoingMeetingListViewHolderBinding",
                        "On Going Meeting List :: onItemClick :: item= $clickedItem, position = $clickedPosition"
                    )
                }

                (owner.payload as OfficeFragmentCallback).invoke(clickedItem)

                return
            }

            // Available rooms (type 9) and not available rooms (type 10) differ only in log tag
            // and message. Both pass just the position to the ItemClickListener held in opt.
            9 -> {

                val owner: ItemViewBinder = binder as ItemViewBinder

                val itemBinder = owner.opt as ItemClickListener

                val clickedItem: PostMeetingRoomBookingRequestUI? = item as PostMeetingRoomBookingRequestUI?
                val clickedPosition: Int = position

                CoroutineScope(Job()).launch {

                    logD(
                        "AvailableMeetingRoomsListViewHolderBinding",
                        "Available Meeting Rooms List :: onItemClick :: item= $clickedItem, position = $clickedPosition"
                    )
                }

                itemBinder.onIndexSelected(clickedPosition)

                return
            }

            10 -> {

                val owner: ItemViewBinder = binder as ItemViewBinder

                val itemBinder = owner.opt as ItemClickListener

                val clickedItem: PostMeetingRoomBookingRequestUI? = item as PostMeetingRoomBookingRequestUI?
                val clickedPosition: Int = position

                CoroutineScope(Job()).launch {

                    logD(
                        "NotAvailableMeetingRoomsListViewHolderBinding",
                        "Not Available Meeting Rooms List :: onItemClick :: item= $clickedItem, position = $clickedPosition"
                    )
                }

                itemBinder.onIndexSelected(clickedPosition)

                return
            }

            else -> {

                // Reached for every type code outside 0 to 10, negatives included. The binder's
                // appOrResource must hold a lambda that takes the position and the floor occupancy
                // item.
                val owner: ItemViewBinder = binder as ItemViewBinder

                // As with the desk payload, only that this is a two-argument function is checked
                // here; parameter types fail only at invocation.
                @Suppress("UNCHECKED_CAST")
                val onItemClick =
                    owner.appOrResource as ((Int, FloorOccupancy?) -> Unit)

                val clickedPosition: Int = position
                val clickedItem: FloorOccupancy? = item as FloorOccupancy?

                CoroutineScope(Job()).launch {
                    logD(
                        "FloorOccupancyViewHolderBinding",
                        "FloorOccupancyViewHolderBinding - invoke - position: $clickedPosition"
                    )
                }

                // Position comes first and the item, which may be null, second, matching the
                // lambda's parameter order.
                onItemClick.invoke(clickedPosition, clickedItem)

                return
            }

        }// when
    }
}
