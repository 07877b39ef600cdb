package com.sysato.kankan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.bravovio.testing.LocalServer;
import com.sysato.kankan.models.api.ApiChannels;
import com.sysato.kankan.models.api.ApiPushMessages;
import com.sysato.kankan.standin.StandInServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {
    private StandInServer server;

    @Before
    public void startServer() {
        // Port 0 lets the server bind any free port, and getPort reports which one.
        server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        // The proxy properties are process-wide, so they are cleared here rather than left for
        // later tests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void channelsComeFromTheServerOnceFetched() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The first call returns before any fetch finishes, giving the local list: five channels,
        // the first named from the movie string.
        ApiChannels local = ApiClient.getChannels(context);
        assertEquals(5, local.channels.length);
        assertEquals(context.getString(com.sysato.kankan.R.string.movie), local.channels[0].name);

        // Polls until a different object comes back, meaning the fetched result has replaced the
        // local one.
        LocalServer.await(() -> ApiClient.getChannels(context) != local);
        ApiChannels fetched = ApiClient.getChannels(context);
        assertEquals("success", fetched.status);
        assertEquals("movie", fetched.channels[0].type);
    }

    @Test
    public void pushMessagesNewerThanTheLastSeenAreFetched() throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        // A null data is recorded as "none" so the wait still ends if nothing arrives; 0 as the
        // last seen id makes every message newer.
        ApiClient.fetchPushMessages(0, (id, extras, data) -> got.set(data == null ? "none" : data));
        LocalServer.await(() -> got.get() != null);
        ApiPushMessages messages = (ApiPushMessages) got.get();
        assertEquals("success", messages.status);
        assertNotNull(messages.data.title);
    }
}
