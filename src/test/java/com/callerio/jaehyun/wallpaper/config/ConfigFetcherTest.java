/*
 * Tests that the fetched configuration is written to shared preferences and that the main screen
 * reads it back. Each fetch queues one body on a local MockWebServer and runs a ConfigFetcher
 * subclass whose download goes to that server. It then blocks until the AsyncTask reports
 * FINISHED, so the assertions see whatever the task stored. A complete body fills every checked
 * key. A body missing a key, or not JSON at all, leaves every key at its default.
 */
package com.callerio.jaehyun.wallpaper.config;

import static com.callerio.jaehyun.wallpaper.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;
import android.view.View;

import com.callerio.jaehyun.wallpaper.AppTestSupport;
import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.ui.activity.MainActivity;
import com.callerio.jaehyun.wallpaper.util.SharedPreferenceFactory;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetcherTest {
    /**
     * The shop link is served under the JSON key "teechip" but read back from preferences under
     * "shop", as the first test asserts.
     */
    private static final String FULL = "{\"ad_platform\":\"admob\",\"ad_time\":30,\"fanpage\":\"https://facebook.example/page\","
            + "\"teechip\":\"https://shop.example\",\"notification\":\"Hi@@New wallpapers@@https://example.com\"}";

    /**
     * A fresh server per test instance, shut down after each test so its port is released.
     */
    private final MockWebServer server = new MockWebServer();
    private final SharedPreferenceFactory prefs = SharedPreferenceFactory.getInstance();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Runs the fetch as StartScreen does, with its download pointed at the local server. */
    private void fetch(String body) {
        server.enqueue(new MockResponse().setBody(body));
        // Only fetchConfig is overridden: the URL the task passes in is ignored and the local
        // server's address used instead, so the rest of the task runs unchanged.
        ConfigFetcher fetcher = new ConfigFetcher(RuntimeEnvironment.getApplication()) {
            @Override
            public JSONObject fetchConfig(String downloadUrl) {
                return super.fetchConfig("http://127.0.0.1:" + server.getPort() + "/config.json");
            }
        };
        // Running on the thread pool keeps the download off the main looper; waitFor then polls
        // the status until the background work and its completion step are done.
        fetcher.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitFor(() -> fetcher.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void fullConfigIsStoredAndDrivesTheMainScreen() {
        fetch(FULL);
        assertEquals("admob", prefs.getString("ad_platform", ""));
        assertEquals(30L, prefs.getLong("ad_time", 0));
        assertEquals("https://facebook.example/page", prefs.getString("fanpage", ""));
        // The value came from "teechip", so the stored key name and the JSON key differ.
        assertEquals("https://shop.example", prefs.getString("shop", ""));
        assertEquals("Hi@@New wallpapers@@https://example.com", prefs.getString("notification", ""));

        MainActivity main = AppTestSupport.startApp();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_fb).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_shop).getVisibility());
    }

    @Test
    public void configMissingAKeyOrNotJsonStoresNothing() {
        // Renaming "teechip" to "shop" removes a key the fetcher requires, while the other four
        // stay present, so no key is written at all.
        fetch(FULL.replace("\"teechip\"", "\"shop\""));
        fetch("<html>not found</html>");
        for (String key : new String[] {"ad_platform", "fanpage", "shop", "notification"}) {
            assertEquals("", prefs.getString(key, ""));
        }
        // A default of -1 tells an absent value apart from a stored 0.
        assertEquals(-1L, prefs.getLong("ad_time", -1));
        // Two requests show both fetches reached the server, so the empty preferences come from
        // rejecting the bodies rather than from a fetch that never ran.
        assertEquals(2, server.getRequestCount());
    }
}
