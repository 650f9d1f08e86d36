/*
 * Screen that shows a weekly schedule fragment and picks its theme and toolbar title from the
 * PATCH_REQUIRED intent extra.
 */
package com.rensabex.li.interactworkspace.schedule.ui.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import base.BaseActivity
import com.rensabex.li.interactworkspace.R
import app.booking.click.WeekScheduleFragment

class MeetingRoomScheduleActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_meeting_room_schedule
    override fun getMenuResId(): Int = R.menu.my_schedule_menu

    override fun getThemeResId(): Int {
        // A missing intent or missing extra counts as false.
        val patchRequired = intent?.getBooleanExtra("PATCH_REQUIRED", false) == true
        return if (patchRequired)
            R.style.Theme_MeetingRoomScheduleWithAppTheme
        else
            R.style.Theme_MeetingRoomScheduleActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val patchRequired = intent?.getBooleanExtra("PATCH_REQUIRED", false) == true
        // The title is set only when the flag is false, the same case that selects the plain
        // activity theme above.
        if (!patchRequired) {
            val titleTv = findViewById<TextView>(R.id.toolbar_title_tv)
            val title = intent?.getStringExtra("SELECTED_POI_NAME") ?: "Meeting"
            // With no SELECTED_POI_NAME extra, the title reads "Meeting room".
            titleTv!!.text = "$title room"
        }

        addFragment(WeekScheduleFragment())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The back item triggers back navigation, and the call then still passes to the base
        // handler.
        if (item.itemId == R.id.back_toolbar_menu_item)
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
