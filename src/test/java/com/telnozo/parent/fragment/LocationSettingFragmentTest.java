/*
 * Tests the child-location screen and its map. The first test shows the last location as one
 * marker with a timestamp title, centred and zoomed to 18, and reset clears the map and fetches
 * again. The second test counts repeated requests for a location newer than the request: they stop
 * at five, and a newer location restarts the server and ends the asking. The third shows the
 * no_data toast and an empty map for a child without locations. The clock is moved by idling the
 * main looper in three-second retry periods.
 */
package com.telnozo.parent.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnozo.parent.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import appserver.AppServer;

public class LocationSettingFragmentTest extends ChildTestBase {

    private static AMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    private static LocationSettingFragment fragment(Activity activity) {
        // The fragment sits in the activity's container, under the framework fragment manager, not
        // the support one.
        return (LocationSettingFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Runs the main looper's clock on by the retry period, the given number of times. */
    private static void retryPeriods(int count) {
        for (int i = 0; i < count; i++) {
            // idleFor moves the looper clock by 3 s and runs every task that falls due within it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
    }

    @Test
    public void lastLocationIsShownAsAMarker() throws Exception {
        setUpChild("child-phone-0001");
        Activity activity = open(R.string.location_info).get();
        AMap map = map(activity);
        waitFor(() -> map.getMapScreenMarkers().size() == 1);
        // One second on the clock lets the camera move that follows the marker run, and the zoom
        // is then awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> map.getCameraPosition().zoom == 18);

        // The map gives positions back through its screen projection: to within a few metres.
        Marker marker = map.getMapScreenMarkers().get(0);
        // A tolerance of 1e-3 degrees absorbs the loss from the screen projection.
        assertEquals(39.9163, marker.getPosition().latitude, 1e-3);
        assertEquals(116.3972, marker.getPosition().longitude, 1e-3);
        assertEquals("Home, Xicheng", marker.getSnippet());
        // The title must be a timestamp shaped like yyyy-MM-dd HH:mm:ss.
        assertTrue(marker.getTitle().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The pin and the map's data come from the assets that its jar brings into the app.
        for (String asset : new String[] {"marker_default2d.png", "ap2d.data"}) {
            try (InputStream in = activity.getAssets().open(asset)) {
                // Reading one byte shows that the asset exists and is not empty.
                assertTrue(in.read() >= 0);
            }
        }
        LatLng target = map.getCameraPosition().target;
        assertEquals(39.9163, target.latitude, 1e-3);
        assertEquals(116.3972, target.longitude, 1e-3);

        // Reset clears the map and asks again.
        activity.findViewById(R.id.resetMap).performClick();
        // Checked straight after the click: reset clears the markers at once, and the marker then
        // returns through a new request.
        assertTrue(map.getMapScreenMarkers().isEmpty());
        waitFor(() -> map.getMapScreenMarkers().size() == 1);
    }

    @Test
    public void olderLocationsAreAskedForFiveTimesAndANewerOneEndsIt() throws Exception {
        setUpChild("child-phone-0001");
        LocationSettingFragment fragment = fragment(open(R.string.location_info).get());
        retryPeriods(7);
        // Seven periods have passed, but the count stops at 5.
        assertEquals(5, fragment.retryCount);

        // The phone reports a location a minute after the server started: newer than the request.
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/appserver/data.json"))).getAsJsonObject();
        data.getAsJsonArray("phones").get(0).getAsJsonObject().getAsJsonArray("locations").get(2)
                .getAsJsonObject().addProperty("minutesAgo", -1);
        Path file = Files.createTempFile("data", ".json");
        Files.writeString(file, data.toString());
        server.stop();
        // The server is restarted on the same port with the edited copy of the data.
        server = AppServer.start(AppServer.PORT, file.toString());
        // The new server starts from its file, so login, binding and the child list are set up
        // again.
        setUpChild("child-phone-0001");
        Activity activity = open(R.string.location_info).get();
        waitFor(() -> map(activity).getMapScreenMarkers().size() == 1);
        retryPeriods(2);
        // After two more periods the count is back to 0 and the update toast has been shown.
        assertEquals(0, fragment(activity).retryCount);
        assertEquals(app.getString(R.string.location_info_update), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorShowsItsMessageOnAnEmptyMap() {
        setUpChild("child-phone-without-locations");
        Activity activity = open(R.string.location_info).get();
        // Waits for any toast, then checks that it is the no_data text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        assertTrue(map(activity).getMapScreenMarkers().isEmpty());
    }
}
