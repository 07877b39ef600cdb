/*
 * Checks that PlayUtils.buildPlayMessage builds a JSON message of type "play" from its arguments,
 * taken in order as video_id, episode_id, offset, source and definition.
 */
package com.bravovio.ssdp;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayUtilsTest {
    @Test
    public void playMessageCarriesTheEpisodeToCast() throws Exception {
        // Every argument has a distinct value, so a swapped pair would fail one of the assertions
        // below.
        JSONObject message = new JSONObject(PlayUtils.buildPlayMessage(12, 3, 90, "youku", 2));
        assertEquals("play", message.getString("type"));
        assertEquals(12, message.getInt("video_id"));
        assertEquals(3, message.getInt("episode_id"));
        assertEquals(90, message.getInt("offset"));
        assertEquals("youku", message.getString("source"));
        assertEquals(2, message.getInt("definition"));
    }
}
