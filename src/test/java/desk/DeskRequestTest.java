/*
 * Robolectric tests that drive the desk request flow against the DeskSession server. Setup books
 * one desk for all of today, and most tests then request desks through the app and inspect the
 * intent or screens that follow. requestThroughTheApp builds the request activity and waits for
 * its dialog to close. It can move the week calendar to the last offered day and tick equipment
 * rows, then taps request and returns the started occupancy intent. Later tests pass that intent
 * on to the occupancy list, the floor map and the confirm screen in turn, and read the stored
 * bookings back to check what was booked.
 */
package desk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import app.booking2.BookingFormatKt;
import app.floorplan.CommonMapFragment;
import app.maplayer.MapLayer;
import app.maplayer.MarkerLayer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kizitonwose.calendar.view.WeekCalendarView;
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskBookingRequestsConfirmActivity;
import com.rensabex.li.interactworkspace.maplibrary.MapView;
import org.robolectric.RuntimeEnvironment;
import java.time.format.DateTimeFormatter;
import androidx.fragment.app.FragmentActivity;
import app.bookings.DeskBookingRequestsFragment;

import androidx.recyclerview.widget.RecyclerView;

import app.desk.booking.PostDeskBookingRequestUI;
import app.poi.model3.PoiDetailsUiModel;
import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity;
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.AllDesksActivity;
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskBookingRequestsActivity;
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskBookingRequestsRalsaViaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static desk.DeskSession.view;
import static desk.DeskSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Requesting a desk by filters and the floor occupancy of the offered desks. */
@RunWith(RobolectricTestRunner.class)
public class DeskRequestTest {
    /**
     * Id of the desk booked for all of today in setup. The floor-map test expects its own booking,
     * made for a later day, to be stored under this same id.
     */
    private static final String BOOKED_DESK = "0b6f3d7e-1c2a-4d5e-9f10-ff0000000001";

    /**
     * Runs before each test: signs in with a selection, then books BOOKED_DESK from today's local
     * midnight to 23:59:59. That desk is taken today only.
     */
    @Before
    public void signedInWithADeskTakenToday() throws Exception {
        DeskSession.signedInWithSelection();
        // Instant.toString gives ISO-8601 in UTC, so local midnight in a zone east of UTC reads as
        // the previous day in the string. The floor-map test builds its expected bookedFrom the
        // same way, so the two forms compare equal.
        String today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toString();
        String until = LocalDate.now().atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant().toString();
        DeskSession.bookOnServer(BOOKED_DESK, today, until);
    }

    /**
     * The request screen, its filters loaded, asks for a desk today or on the last weekday its
     * calendar offers (with the given equipment ticked and its filter switched on); returns the
     * screen it opens.
     */
    private static Intent requestThroughTheApp(boolean lastDay, String... equipment) throws Exception {
        // setup() runs create, start and resume. The screen then shows a dialog while it loads,
        // and waiting for the latest dialog to close keeps the taps below off an unfilled form.
        Activity request = Robolectric.buildActivity(DeskBookingRequestsActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The activity hosts the form as its first fragment, whose binding and getters reach the
        // calendar, the equipment list and the dates.
        DeskBookingRequestsFragment screen = (DeskBookingRequestsFragment) ((FragmentActivity) request).getSupportFragmentManager().getFragments().get(0);
        if (lastDay) {
            // Robolectric does not lay views out by itself. The calendar is scrolled to the end
            // date's week, then measured and laid out at 1000 by 300 px so that its day cells
            // exist as children to search.
            WeekCalendarView calendar = (WeekCalendarView) screen.getBinding().calendarView;
            calendar.scrollToWeek(screen.getEndDate());
            calendar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            calendar.layout(0, 0, 1000, 300);
            // The day is looked up by its two-digit label, e.g. "05" for the 5th, as String.format
            // with %02d gives.
            View day = DeskBookingTest.withText(calendar, String.format("%02d", screen.getEndDate().getDayOfMonth()));
            while (!day.hasOnClickListeners()) day = (View) day.getParent();
            // The labelled view may not take clicks, so the loop climbs to the first ancestor with
            // a listener. The click must make the end date the selected one.
            day.performClick();
            assertEquals(screen.getEndDate(), screen.getSelectedDate());
        }
        // The equipment filter is switched on before any row is ticked.
        if (equipment.length > 0) {
            ((CompoundButton) screen.getBinding().switchOne).setChecked(true);
            RecyclerView list = screen.getEquipmentListView();
            // A spec of 0 is UNSPECIFIED, so the list measures to its content. Laying it out at
            // 1000 by 2000 px then binds its rows so each name can be found.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            // Each name is matched to a row, climbed to its clickable ancestor and tapped once,
            // ticking it.
            for (String name : equipment) {
                View row = DeskBookingTest.withText(list, name);
                while (!row.hasOnClickListeners()) row = (View) row.getParent();
                row.performClick();
            }
        }
        // Request starts the next screen asynchronously, so the started intent is polled until one
        // appears; it must be the occupancy activity.
        view(request, R.id.btn_request_desk).performClick();
        // One-slot holder, since the lambda can only capture effectively final locals but must
        // hand back the polled intent.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = DeskSession.nextStarted()) != null);
        assertEquals(DeskBookingRequestsRalsaViaActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void aRequestOffersTheDesksOfEachFloorWithTheirAvailability() throws Exception {
        // No equipment and today's date: the intent carries today as an ISO date and one entry per
        // floor with its desks.
        Intent offered = requestThroughTheApp(false);
        assertEquals(LocalDate.now().toString(), offered.getStringExtra("EXTRA_SELECTED_DESK_DATE"));
        ArrayList<PostDeskBookingRequestUI> floors = offered.getParcelableArrayListExtra("EXTRA_POST_DESK_BOOKING_REQUEST_UI");
        // Keys join floor and desk names, e.g. "Ground floor/Desk 0.01", so equal desk names on
        // two floors stay apart.
        Map<String, String> desks = new HashMap<>();
        for (PostDeskBookingRequestUI floor : floors) {
            for (PoiDetailsUiModel desk : floor.getPoiDetails()) {
                desks.put(floor.getFloorName() + "/" + desk.getName(), desk.getOccupancyStatus());
                // Each with its place on the floor's plan, where the floor map marks it.
                assertNotNull(desk.getName(), desk.getPoiLocation());
            }
        }
        // Desk 0.01 is expected taken today and the other desks free, with four desks across the
        // floors.
        assertEquals("NOT_AVAILABLE", desks.get("Ground floor/Desk 0.01"));
        assertEquals("AVAILABLE", desks.get("Ground floor/Desk 0.02"));
        assertEquals("AVAILABLE", desks.get("First floor/Desk 1.01"));
        assertEquals(4, desks.size());
    }

    @Test
    public void aDayWhoseBookingWasCancelledInMyBookingsIsNoLongerBookedOnReturn() throws Exception {
        // Built directly, without the helper: the test waits until today's setup booking appears
        // among the screen's booked dates.
        FragmentActivity request = Robolectric.buildActivity(DeskBookingRequestsActivity.class).setup().get();
        DeskBookingRequestsFragment screen = (DeskBookingRequestsFragment) request.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> screen.getBookedDates().contains(LocalDate.now()));
        // The secondary button opens the bookings list; its intent is kept so a result can be sent
        // back to the same request.
        screen.getBinding().secondaryButton.performClick();
        Intent mine = DeskSession.nextStarted();
        assertEquals(AllDesksActivity.class.getName(), mine.getComponent().getClassName());
        // The only stored booking, today's, is deleted on the server. An OK result for the kept
        // intent then has to make the screen reload, until its booked dates are empty.
        DeskSession.deleteOnServer(DeskSession.storedDeskBookings().get(0).getAsJsonObject().get("id").getAsString());
        shadowOf(request).receiveResult(mine, Activity.RESULT_OK, null);
        waitFor(() -> screen.getBookedDates().isEmpty());
    }

    @Test
    public void aRequestWithEquipmentOffersOnlyTheDesksThatHaveIt() throws Exception {
        // With Monitor ticked, two desks come back, keyed here by desk name only: Desk 0.01, still
        // taken today, and Desk 1.01, free.
        ArrayList<PostDeskBookingRequestUI> floors = requestThroughTheApp(false, "Monitor").getParcelableArrayListExtra("EXTRA_POST_DESK_BOOKING_REQUEST_UI");
        Map<String, String> desks = new HashMap<>();
        for (PostDeskBookingRequestUI floor : floors) {
            for (PoiDetailsUiModel desk : floor.getPoiDetails()) {
                desks.put(desk.getName(), desk.getOccupancyStatus());
                assertNotNull(desk.getName(), desk.getPoiLocation());
            }
        }
        assertEquals(2, desks.size());
        assertEquals("NOT_AVAILABLE", desks.get("Desk 0.01"));
        assertEquals("AVAILABLE", desks.get("Desk 1.01"));
    }

    @Test
    public void theFloorOccupancyListsTheFloorsAndOpensTheMapOfOne() throws Exception {
        // The occupancy screen is built from the offered intent itself, as the app would start it.
        Intent offered = requestThroughTheApp(false);
        Activity occupancy = Robolectric.buildActivity(DeskBookingRequestsRalsaViaActivity.class, offered).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = occupancy.findViewById(R.id.occupancy_list);
        // Measured unbounded and laid out so that the rows are bound and their texts can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        String shown = DeskBookingTest.texts(list);
        // The expected string shows the rows' texts in order: each floor's name, then the share of
        // its desks taken today.
        assertTrue(shown, shown.startsWith("Ground floor | 50% | First floor | 0%"));
        // Tapping the first row, Ground floor, must start the map for that floor's id and carry
        // the request's date on.
        clickable(list.getChildAt(0)).performClick();
        Intent map = DeskSession.nextStarted();
        assertEquals(CommonMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(DeskSession.GROUND_FLOOR, map.getStringExtra("FLOOR_UUID"));
        assertEquals(LocalDate.now().toString(), map.getStringExtra("EXTRA_SELECTED_DESK_DATE"));
    }

    /**
     * A desk with a monitor requested for a weekday ahead is picked on its floor's map, offered for
     * that day, held on the confirm screen and booked for it.
     */
    @Test
    public void aDeskPickedOnTheFloorMapOfARequestIsHeldAndBooked() throws Exception {
        // lastDay picks the last weekday the calendar offers, a day after today when the desk
        // booked for today is free.
        Intent offered = requestThroughTheApp(true, "Monitor");
        LocalDate day = LocalDate.parse(offered.getStringExtra("EXTRA_SELECTED_DESK_DATE"));
        Activity occupancy = Robolectric.buildActivity(DeskBookingRequestsRalsaViaActivity.class, offered).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = occupancy.findViewById(R.id.occupancy_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Tapping the first row again, Ground floor; its map activity is built from the intent
        // that tap started.
        clickable(list.getChildAt(0)).performClick();
        FragmentActivity floor = (FragmentActivity) Robolectric.buildActivity(CommonMapActivity.class, DeskSession.nextStarted()).setup().get();
        CommonMapFragment map = (CommonMapFragment) floor.getSupportFragmentManager().getFragments().get(0);
        // One-slot holder for the lambda. The wait ends once the map has a marker layer holding
        // exactly one mark, the floor's one desk with a monitor.
        MarkerLayer[] markers = new MarkerLayer[1];
        waitFor(() -> {
            for (MapLayer layer : map.getBinding().mapView.getLayers()) if (layer instanceof MarkerLayer) markers[0] = (MarkerLayer) layer;
            return markers[0] != null && markers[0].marks.size() == 1;
        });
        // The marker tapped on the plan.
        MapView plan = map.getBinding().mapView;
        // One draw pass on a throwaway bitmap before the touch. Math.max keeps both sizes at least
        // 1, since createBitmap rejects a zero width or height.
        plan.draw(new Canvas(Bitmap.createBitmap(Math.max(1, plan.getWidth()), Math.max(1, plan.getHeight()), Bitmap.Config.ARGB_8888)));
        // The mark is in plan coordinates. mapPoints runs it through the plan's current matrix
        // into view coordinates, so the touch lands on the marker.
        PointF mark = (PointF) markers[0].marks.get(0);
        float[] at = {mark.x, mark.y};
        plan.transformMatrix.mapPoints(at);
        // A down then an up at the same point, 50 ms apart, make a tap; both events share the same
        // down time.
        long now = SystemClock.uptimeMillis();
        plan.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        plan.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // The details view appears once the map config holds it after the tap.
        waitFor(() -> map.getMapConfig() != null && map.getMapConfig().getView() != null);
        View details = map.getMapConfig().getView();
        // Desk 0.01, taken today, is free on the day asked.
        assertEquals("Desk 0.01", ((TextView) details.findViewById(R.id.poiTitle)).getText().toString());
        // Expected label, e.g. day 22 gives "22nd" followed by the full month name in the default
        // locale.
        String date = day.getDayOfMonth() + ordinal(day.getDayOfMonth()) + " " + DateTimeFormatter.ofPattern("MMMM").format(day);
        assertEquals("Available on " + date, ((TextView) details.findViewById(R.id.poiSubTitle)).getText().toString());
        // The date button must be visible for this desk; clicking it starts the confirm screen.
        View book = details.findViewById(R.id.dateButton);
        assertEquals(View.VISIBLE, book.getVisibility());
        book.performClick();

        Intent hold = DeskSession.nextStarted();
        assertEquals(DeskBookingRequestsConfirmActivity.class.getName(), hold.getComponent().getClassName());
        Activity confirm = Robolectric.buildActivity(DeskBookingRequestsConfirmActivity.class, hold).setup().get();
        assertEquals("You are holding a desk for " + date + ".", ((TextView) view(confirm, R.id.header_text1)).getText().toString());
        // The bottom button books the held desk, and the screen finishes once that is done.
        view(confirm, R.id.bottom_button).performClick();
        waitFor(confirm::isFinishing);
        // The new booking must start at the chosen day's local midnight, in the same UTC form that
        // setup used.
        String from = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toString();
        boolean stored = false;
        // Any stored booking of BOOKED_DESK starting then passes. Setup's booking starts today, so
        // only the booking made here can match.
        for (JsonElement one : DeskSession.storedDeskBookings()) {
            JsonObject booking = one.getAsJsonObject();
            stored |= BOOKED_DESK.equals(DeskSession.poiOf(booking)) && from.equals(booking.getAsJsonObject("attributes").get("bookedFrom").getAsString());
        }
        assertTrue(stored);
    }

    /** Booking dates name the day with the English ordinal of its last digits (11th to 13th, else 1st, 2nd, 3rd). */
    @Test
    public void bookingDatesTakeTheOrdinalOfTheirDay() {
        // Each day of a 31-day month goes through both formatters: one takes the ISO date string,
        // the other a java.util.Date at the day's local midnight.
        android.content.Context context = RuntimeEnvironment.getApplication();
        for (int day = 1; day <= 31; day++) {
            LocalDate date = LocalDate.of(2031, 1, day);
            String expected = day + ordinal(day) + " January";
            assertEquals(expected, BookingFormatKt.formatDateLabel(context, date.toString()));
            assertEquals(expected, BookingFormatKt.formatOrdinalDate(java.util.Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant())));
        }
    }

    /**
     * Days 10 to 19 give "th", covering 11th to 13th. Otherwise the last digit picks the suffix,
     * e.g. 21 gives 21st, 22 gives 22nd and 30 gives 30th. Checked here only for days 1 to 31.
     */
    private static String ordinal(int day) {
        if (day / 10 == 1) return "th";
        return day % 10 == 1 ? "st" : day % 10 == 2 ? "nd" : day % 10 == 3 ? "rd" : "th";
    }

    /** The view of a row that takes the tap. */
    private static View clickable(View view) {
        // Depth-first: the view itself if it has a click listener, else the first such descendant
        // in child order, or null when none has one.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
