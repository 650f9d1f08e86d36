/*
 * Hosts the desk booking confirmation fragment inside the shared base activity layout, with the
 * desk booking toolbar title and the book-a-desk menu. Choosing the cancel menu item records an
 * analytics event, creates a log event in a new coroutine scope and finishes the activity, then
 * hands the item to the base class.
 */
package com.rensabex.li.interactworkspace.deskBooking.ui.activity

import app.analytics.EventDetails
import android.os.Bundle
import android.view.MenuItem
import base.BaseActivity
import app.bookings.DeskBookingConfirmFragment
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogEvent
import tracking.EventTracker

class DeskBookingRequestsConfirmActivity: BaseActivity() {
    override fun getLayoutId() = R.layout.fragment_base_linear_layout
    override fun getTitleId() = R.string.toolbar_desk_booking_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragment(DeskBookingConfirmFragment())
    }

    override fun getMenuId(): Int {
        return R.menu.book_a_desk
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Any other menu item skips tracking and goes straight to the base class.
        if (id == R.id.action_cancel) {
            val application = WSAApplication.getInstance()
            EventTracker.prepare()
            application
                .trackEvent(
                        EventDetails
                                ("Cancel Button Pressed In Confirm Desk Booking Screen", null)
                )
            CoroutineScope(Job()).launch { LogEvent("DeskBookingRequestsConfirmActivity",
                        "Cancel Button Clicked") }
            finish()
        }
        // The cancel item still reaches the base class after finish(), so the base class's return
        // value decides whether the selection counts as consumed.
        return super.onOptionsItemSelected(item)
    }
}
