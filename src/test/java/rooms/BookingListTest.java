/*
 * Books a meeting room today from 15:00 to 16:00 local time, then calls
 * WorkspaceRepository.getMeetingRoomAvailabilities directly and blocks on it. The request filters
 * by the user's calendar resource id and asks for the POI, floor and building to be included. The
 * test checks that the first booking carries the new id and that the included lists hold Floor,
 * Building and PoisDataStore objects with the expected ids and names.
 */
package rooms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;

import app.booking2.Resource;
import app.common.PoisDataStore;
import app.meetingroom.GetMeetingRoomBookingDetail2;
import app.meetingroom.MeetingRoomBookingDetailFilterOption;
import app.meetingroom.MeetingRoomInclude;
import app.model.building.Building;
import app.model.building.Floor;
import app.repository.WorkspaceRepository;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;

/**
 * The list of the user's room bookings (as the office and the schedule ask for it) carries the
 * booking's room, floor and building in the models those screens read them as.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingListTest {
    @Before
    public void signedIn() throws Exception {
        Rooms.signedIn();
    }

    @Test
    public void includedRoomFloorAndBuildingAreTheAppsModels() throws Exception {
        // The time is built in the system zone and converted with toInstant, so the booking covers
        // 15:00 local time whatever zone the test runs in.
        ZonedDateTime three = LocalDate.now().atTime(15, 0).atZone(ZoneId.systemDefault());
        String id = Rooms.book("Planning", three.toInstant(), three.plusHours(1).toInstant());
        // The only filter keeps the bookings whose calendarResourceId is the signed-in user's.
        ArrayList<MeetingRoomBookingDetailFilterOption> filters = new ArrayList<>(Arrays.asList(
                new MeetingRoomBookingDetailFilterOption("calendarResourceId", Rooms.USER)));
        // Without these three includes the included lists checked below would have nothing to
        // hold.
        ArrayList<MeetingRoomInclude> include = new ArrayList<>(Arrays.asList(MeetingRoomInclude.Poi, MeetingRoomInclude.Floor, MeetingRoomInclude.Building));

        // The suspend method takes the lambda's continuation c, and runBlocking waits for its
        // Resource result on this thread.
        Resource<?> result = (Resource<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> new WorkspaceRepository(null).getMeetingRoomAvailabilities(filters, include, c));
        GetMeetingRoomBookingDetail2 list = (GetMeetingRoomBookingDetail2) result.getData();

        // get(0) treats the new booking as the first in the list.
        assertEquals(id, list.getData().get(0).getDataId());
        // These casts check the element types themselves: a different model type throws
        // ClassCastException before any assert runs.
        Floor floor = (Floor) list.getIncludedList().floorList.get(0);
        assertEquals(Rooms.GROUND, floor.getId());
        assertEquals(Rooms.BUILDING, floor.getRelationship().getBuilding().getId());
        assertEquals("Quay Building", ((Building) list.getIncludedList().buildingList.get(0)).getAttributes().getName());
        PoisDataStore room = (PoisDataStore) list.getIncludedList().poiList.get(0);
        assertEquals(Rooms.ROOM, room.getPoisID());
        assertEquals("Room Lighthouse", room.getPoisAttributes().getName());
    }
}
