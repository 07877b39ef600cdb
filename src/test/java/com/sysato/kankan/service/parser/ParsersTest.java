/*
 * Feeds small hand-written response bodies to the response parsers and checks the typed objects
 * they build. xml() hands a ResponseParser an Android pull parser over a string, and json() gives
 * a JsonResponseReader a JsonObjectParser over the body's UTF-8 bytes. The bodies cover XML
 * attributes and child elements, JSON wrapped in a status/data envelope and JSON without one, and
 * nested values that are null or unknown and must be skipped without losing the fields after them.
 * They also cover error bodies, which must come out as ServerErrorException.
 */
package com.sysato.kankan.service.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Xml;

import com.sysato.kankan.service.exception.ServerErrorException;
import com.sysato.kankan.service.types.Categories;
import com.sysato.kankan.service.types.CollectionList;
import com.sysato.kankan.service.types.FeedbackList;
import com.sysato.kankan.service.types.FeedsNewsResult;
import com.sysato.kankan.service.types.HomePage;
import com.sysato.kankan.service.types.PeopleDetailInfo;
import com.sysato.kankan.service.types.SearchResult;
import com.sysato.kankan.service.types.ServiceResult;
import com.sysato.kankan.service.types.ServiceTypeMarker;
import com.sysato.kankan.service.types.UserServiceType;
import com.sysato.kankan.service.types.VideoInfo;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParsersTest {
    static ServiceTypeMarker xml(ResponseParser parser, String body) throws Exception {
        XmlPullParser xp = Xml.newPullParser();
        xp.setInput(new StringReader(body));
        // The pull parser is still at START_DOCUMENT here, so each parser must advance to the root
        // itself.
        return parser.parse(xp);
    }

    static ServiceTypeMarker json(JsonResponseReader reader, String body) throws Exception {
        // The body is encoded as UTF-8 explicitly, so the bytes do not depend on the platform's
        // default charset.
        return reader.parse(JsonObjectParser.createParser(new ByteArrayInputStream(body.getBytes("UTF-8"))));
    }

    /** Parses on a daemon thread, so a parser that never reaches the end fails the test instead of hanging it. */
    static ServiceTypeMarker jsonInTime(JsonResponseReader reader, String body) throws Exception {
        FutureTask<ServiceTypeMarker> parse = new FutureTask<>(() -> json(reader, body));
        Thread thread = new Thread(parse);
        // A daemon thread does not keep the JVM alive if a parse never returns; the thread is
        // never interrupted and keeps running after a timeout.
        thread.setDaemon(true);
        thread.start();
        // After five seconds, get throws TimeoutException, which fails the test.
        return parse.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void videoDetailXmlGivesWhatTheDetailPageShows() throws Exception {
        // The <video> element sits inside a wrapping root. The id and type come from attributes,
        // rating from avg_score, and episodeCount from the count attribute of <episodes>.
        VideoInfo video = (VideoInfo) xml(new VideoInfoParser(), "<x><video type=\"tv\" id=\"5\">"
                + "<title>Moon</title><image>http://img.example/5.jpg</image><avg_score>8.5</avg_score>"
                + "<directors><director id=\"3\" name=\"Lee\" weibo_id=\"9\"/></directors>"
                + "<play_addresses><address type=\"2\" name=\"Site\" url=\"http://s.example/5\"/></play_addresses>"
                + "<episodes count=\"2\"><episode id=\"11\"><title>One</title></episode><episode id=\"12\"><title>Two</title></episode></episodes>"
                + "</video></x>");
        assertEquals(5, video.id);
        assertEquals(VideoInfo.parseType("tv"), video.type);
        assertEquals("Moon", video.title);
        assertEquals("http://img.example/5.jpg", video.imageUrl);
        // The float rating is compared with a tolerance of 0.001.
        assertEquals(8.5f, video.rating, 0.001f);
        assertEquals("Lee", video.directors[0].name);
        assertEquals("http://s.example/5", video.playAddresses[0].url);
        assertEquals(2, video.episodeCount);
        assertEquals("Two", video.episodes[1].title);
    }

    @Test
    public void xmlListsAndTheirCounts() throws Exception {
        // total_count is read from its own element, not counted from the list. The second category
        // has no image_path, so only the first one's is checked.
        Categories categories = (Categories) xml(new CategoriesParser(), "<x><total_count>2</total_count><categories>"
                + "<category><id>1</id><name>Action</name><image_path>/a.png</image_path></category>"
                + "<category><id>2</id><name>Drama</name></category></categories></x>");
        assertEquals(2, categories.totalCount);
        assertEquals("Drama", categories.items[1].name);
        assertEquals("/a.png", categories.items[0].imagePath);

        // content comes from <message>, and time is kept as the raw created_at text.
        FeedbackList feedbacks = (FeedbackList) xml(new FeedbackListParser(), "<x><feedbacks><feedback id=\"4\" type=\"1\">"
                + "<created_at>2026-01-02</created_at><message>Thanks</message></feedback></feedbacks></x>");
        assertEquals("Thanks", feedbacks.feedbacks[0].content);
        assertEquals("2026-01-02", feedbacks.feedbacks[0].time);
    }

    @Test
    public void jsonEnvelopeWithData() throws Exception {
        // Besides the data array, the envelope carries a top-level timestamp, a people object and
        // total_count. Item urls keep their custom scheme unchanged.
        SearchResult result = (SearchResult) json(new SearchResultParser(), "{\"status\":\"success\",\"timestamp\":100,"
                + "\"data\":[{\"title\":\"Moon\",\"image_url\":\"http://img.example/5.jpg\",\"url\":\"truecolor-kankan://videos/5\"}],"
                + "\"people\":{\"id\":3,\"name\":\"Lee\",\"weibo_id\":9},\"total_count\":1}");
        assertTrue(result.isSuccess());
        assertEquals(100, result.timestamp);
        assertEquals("truecolor-kankan://videos/5", result.items[0].url);
        assertEquals("Lee", result.people.name);
        assertEquals(1, result.totalCount);

        // id maps to position and is_ad to selected. When both image paths are present, imageUrl
        // takes retina_image_path.
        HomePage home = (HomePage) json(new HomePageParser(), "{\"status\":\"success\",\"data\":[{\"id\":2,\"is_ad\":true,"
                + "\"image_path\":\"/b.jpg\",\"retina_image_path\":\"/b2.jpg\",\"click_url\":\"truecolor-kankan://videos/5\"}]}");
        assertEquals(2, home.items[0].position);
        assertTrue(home.items[0].selected);
        assertEquals("/b2.jpg", home.items[0].imageUrl);
        assertEquals("truecolor-kankan://videos/5", home.items[0].targetUrl);

        // The message and status come after a data object holding an array of objects that this
        // type does not use. The parser has to step over that nesting and still read them.
        UserServiceType skipped = (UserServiceType) json(new UserServiceResultParser(),
                "{\"data\":{\"a\":[{\"b\":1}]},\"status\":\"success\",\"message\":\"ok\"}");
        assertEquals("ok", skipped.message);
        assertTrue(skipped.isSuccess());

        // The id is a string here. An empty videos array gives an empty array, not null, and
        // flowers_count maps to flowerCount.
        PeopleDetailInfo people = (PeopleDetailInfo) json(new PeopleDetailParser(),
                "{\"status\":\"success\",\"data\":{\"id\":\"3\",\"videos\":[],\"name\":\"Lee\",\"flowers_count\":2}}");
        assertEquals("Lee", people.name);
        assertEquals(2, people.flowerCount);
        assertEquals(0, people.videos.length);
    }

    @Test
    public void jsonWithoutEnvelope() throws Exception {
        // The fields sit at the top level with no status/data envelope. detail_url maps to url,
        // and the value of line1 becomes primaryTag.text.
        CollectionList list = (CollectionList) json(new CollectionListParser(), "{\"id\":7,\"name\":\"Hot\",\"type\":1,"
                + "\"items\":[{\"title\":\"Moon\",\"image\":\"http://img.example/5.jpg\",\"detail_url\":\"truecolor-kankan://videos/5\","
                + "\"line1\":{\"type\":1,\"value\":\"8.5\"},\"is_vip\":true}]}");
        assertEquals(7, list.id);
        assertEquals("Moon", list.items[0].title);
        assertEquals("truecolor-kankan://videos/5", list.items[0].url);
        assertEquals("8.5", list.items[0].primaryTag.text);
        assertTrue(list.items[0].isVip);
    }

    @Test
    public void nullAndUnknownNestedValuesAreSkipped() throws Exception {
        // Each body puts a null or unknown value before fields that must still be read; jsonInTime
        // turns a parser stuck on such a value into a failure.
        ServiceResult user = (ServiceResult) jsonInTime(new ServiceResultParser(),
                "{\"status\":\"success\",\"data\":{\"badges\":null,\"nickname\":\"Ann\"}}");
        assertEquals("Ann", user.user.nickname);

        // A null videos array still comes out as an empty array, as an empty one does at 369.
        PeopleDetailInfo people = (PeopleDetailInfo) jsonInTime(new PeopleDetailParser(), "{\"status\":\"success\","
                + "\"data\":{\"id\":\"3\",\"videos\":null,\"can_send_flower\":null,\"name\":\"Lee\"}}");
        assertEquals("Lee", people.name);
        assertEquals(0, people.videos.length);

        // The first feed's null video stays null. The second feed's video holds an unknown poster
        // object, which is skipped before its title is read.
        FeedsNewsResult news = (FeedsNewsResult) jsonInTime(new FeedsNewsParser(), "{\"status\":\"success\",\"data\":["
                + "{\"id\":1,\"video\":null,\"content\":\"A\"},"
                + "{\"id\":2,\"content\":\"B\",\"video\":{\"id\":7,\"poster\":{\"id\":99},\"title\":\"T\"}}]}");
        assertEquals(2, news.feeds.length);
        assertNull(news.feeds[0].video);
        assertEquals("A", news.feeds[0].content);
        assertEquals("T", news.feeds[1].video.title);

        // With line1 null, secondaryTag is still taken from line2.
        CollectionList list = (CollectionList) jsonInTime(new CollectionListParser(),
                "{\"id\":3,\"items\":[{\"title\":\"A\",\"line1\":null,\"line2\":{\"type\":3,\"value\":\"v2\"}}]}");
        assertEquals("v2", list.items[0].secondaryTag.text);
    }

    @Test
    public void anErrorRootIsTheServersError() throws Exception {
        try {
            // An <error> root becomes a ServerErrorException whose message is the element's text;
            // fail() runs only if nothing was thrown.
            xml(new CategoriesParser(), "<error>no such category</error>");
            fail();
        } catch (ServerErrorException e) {
            assertEquals("no such category", e.getMessage());
        }
        try {
            // A body that is a bare JSON string, not an object, is likewise reported as a server
            // error carrying that string.
            json(new SearchResultParser(), "\"busy\"");
            fail();
        } catch (ServerErrorException e) {
            assertEquals("busy", e.getMessage());
        }
    }
}
