/*
 * Points the app's server client at a MockWebServer through a system property, answers the main
 * screen's ads request with a canned body and checks what is stored and which screen opens. A
 * changed status is saved in preferences, the response is saved through StorageHelper, and the
 * main screen moves to a status screen with the store link from the response. An answer without
 * ads or a failing server stores no new response.
 */
package com.lorsaria.contacttopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorsaria.contacttopdf.activities.DemoActivity;
import com.lorsaria.contacttopdf.activities.MainActivity;
import com.lorsaria.contacttopdf.datalayers.retrofit.RetrofitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import app.util.StorageHelper;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class ServerDataTest extends AppTestBase {

    /**
     * Carries one ad entry and a changed status with description, button text and link.
     */
    private static final String CHANGED = "{\"isError\":false,\"data\":[{\"adsOfThisCategory\":[{}]}],"
            + "\"changeStatus\":{\"description\":\"This app has moved.\",\"buttonText\":\"Get the new app\","
            + "\"playStoreUrl\":\"https://play.google.com/store/apps/details?id=com.example.next\",\"isStatusChanged\":true}}";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void serve() throws Exception {
        server.start();
        // Set before each test starts the main screen, so its client sends requests to this
        // server.
        System.setProperty(RetrofitProvider.AD_SERVER_URL_KEY, server.url("/").toString());
    }

    @After
    public void stopServing() throws Exception {
        // Cleared before shutdown so the property never names a stopped server.
        System.clearProperty(RetrofitProvider.AD_SERVER_URL_KEY);
        server.shutdown();
    }

    private MainActivity startMainAnsweredWith(MockResponse response, Predicate<MainActivity> answered) throws Exception {
        server.enqueue(response);
        MainActivity main = start(MainActivity.class);
        // Waits up to 5 seconds for the one request and checks its path.
        assertEquals("/ads?appKey=YOUR_APP_KEY", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // Polls up to 200 times 25 ms, about 5 seconds, idling the main looper each time so the
        // response handled on the main thread can land.
        for (int wait = 0; wait < 200 && !answered.test(main); wait++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the answer never showed.
        assertTrue(answered.test(main));
        return main;
    }

    @Test
    public void changedStatusIsStoredAndOpensStatusScreenWithStoreLink() throws Exception {
        // Answered once the main screen finishes.
        MainActivity main = startMainAnsweredWith(new MockResponse().setBody(CHANGED), MainActivity::isFinishing);
        assertTrue(pref().getValue("isStatusChanged", false));
        Intent next = nextStarted(main);
        assertEquals(DemoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(StorageHelper.getAdResponse(app).contains("This app has moved."));

        DemoActivity demo = (DemoActivity) AppLauncher.start(next);
        assertEquals("This app has moved.", ((TextView) demo.findViewById(R.id.tvDescription)).getText().toString());
        TextView button = demo.findViewById(R.id.tvButton);
        assertEquals("Get the new app", button.getText().toString());
        click(button);
        Intent store = nextStarted(demo);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.next", store.getDataString());
    }

    @Test
    public void responseWithoutAdsClearsStatusAndKeepsStoredResponse() throws Exception {
        pref().setValue("isStatusChanged", true);
        StorageHelper.saveAdResponse(app, CHANGED);
        // An empty ad list clears the stored status flag.
        MainActivity main = startMainAnsweredWith(
                new MockResponse().setBody("{\"isError\":false,\"data\":[{\"adsOfThisCategory\":[]}]}"),
                screen -> !pref().getValue("isStatusChanged", true));
        assertFalse(main.isFinishing());
        // The earlier saved response is kept, not overwritten.
        assertEquals(CHANGED, StorageHelper.getAdResponse(app));
    }

    @Test
    public void failingServerStoresNothingAndKeepsStoredStatus() throws Exception {
        pref().setValue("isStatusChanged", true);
        MainActivity main = startMainAnsweredWith(new MockResponse().setResponseCode(500), MainActivity::isFinishing);
        // With a 500, the stored status flag alone still sends the main screen to the status
        // screen.
        assertEquals(DemoActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Nothing was saved before, and the failure saves nothing.
        assertNull(StorageHelper.getAdResponse(app));
    }
}
