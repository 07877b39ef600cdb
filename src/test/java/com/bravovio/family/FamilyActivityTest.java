/*
 * Runs FamilyActivity against LocalServer. The activity fetches an apps list and a suggestions
 * list, adds one row per entry to its container, shows a mask on apps that are not installed, and
 * hides its loading view. When loading fails, it shows an error text that reloads when clicked.
 * The results arrive off the main thread, so both tests poll with LocalServer.await, which also
 * idles the main looper.
 */
package com.bravovio.family;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravovio.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FamilyActivityTest {
    @Test
    public void showsTheFamilyAppsMarkingThoseNotInstalled() throws Exception {
        // try-with-resources stops the server and clears the proxy properties even when an
        // assertion fails.
        try (LocalServer server = new LocalServer()) {
            server.answer("/api/familyApps/apps", "{\"status\":\"success\",\"data\":["
                    + "{\"name\":\"Kankan\",\"icon_url\":\"http://img.example/k.png\",\"package_names\":[\"com.sysato.kankan\"]},"
                    + "{\"name\":\"Reader\",\"icon_url_gray\":\"http://img.example/r.png\",\"package_names\":[\"com.x.reader\"]}]}");
            server.answer("/api/familyApps/suggestions", "{\"status\":\"success\",\"data\":[{\"name\":\"Maps\",\"image_url\":\"http://img.example/m.png\"}]}");
            FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
            ViewGroup container = activity.findViewById(FamilyIds.ll_qx_family_container);
            // Three rows are expected: the two apps first, then the one suggestion, as the indices
            // used below show.
            LocalServer.await(() -> container.getChildCount() == 3);

            assertEquals("Kankan", ((TextView) container.getChildAt(0).findViewById(FamilyIds.tv_title)).getText().toString());
            // The mask is hidden for the first app and shown for the second, whose package
            // Robolectric does not report as installed.
            assertEquals(View.GONE, container.getChildAt(0).findViewById(FamilyIds.v_mask).getVisibility());
            assertEquals(View.VISIBLE, container.getChildAt(1).findViewById(FamilyIds.v_mask).getVisibility());
            assertEquals("Maps", ((TextView) container.getChildAt(2).findViewById(FamilyIds.tv_title)).getText().toString());
            assertEquals(View.GONE, activity.findViewById(FamilyIds.loading_view).getVisibility());
            // The Host header keeps the name from the app's URL. This shows the request was routed
            // through the proxy rather than addressed to the server itself.
            assertEquals("gamecenter.example", server.seen.get(0).host);
        }
    }

    @Test
    public void aFailedLoadOffersToRetry() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // No answers are registered, so every request gets a 404 and the load fails.
            FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
            TextView error = activity.findViewById(FamilyIds.error_text);
            LocalServer.await(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(FamilyStrings.qx_family_data_error), error.getText().toString());

            // Only the suggestions path is answered now and the apps path still returns 404, yet
            // clicking the error text reloads and fills one row.
            server.answer("/api/familyApps/suggestions", "{\"status\":\"success\",\"data\":[{\"name\":\"Maps\",\"image_url\":\"http://img.example/m.png\"}]}");
            error.performClick();
            ViewGroup container = activity.findViewById(FamilyIds.ll_qx_family_container);
            LocalServer.await(() -> container.getChildCount() == 1);
        }
    }
}
