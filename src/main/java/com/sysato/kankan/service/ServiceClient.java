/*
 * Wraps the app's remote HTTP services in one shared client: each public method builds a GET or
 * POST URL from the mutable host or a fixed service host, attaches query or form pairs, and hands
 * the request to the ApiClient together with a parser that turns the response into the matching
 * result type. Account calls (login, social login and bind, profile update, password change) first
 * serialize their fields to JSON, encrypt it with SecurityUtils keyed by a request time, and send
 * that time as "s" beside the encrypted "data". The request time comes from serverTime, which
 * selected responses refresh through updateServerTime, so the order of calls decides which time a
 * signed request carries. Callers get the single instance from getInstance; the access token is
 * read from AppPrefs at the moment each request is built.
 */
package com.sysato.kankan.service;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.db.VideoRecord;
import com.sysato.kankan.service.api.ApiClient;
import com.sysato.kankan.service.api.ApiConfig;
import com.sysato.kankan.service.api.HttpApiClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.parser.AppListParser;
import com.sysato.kankan.service.parser.CategoriesParser;
import com.sysato.kankan.service.parser.CloudFavouritesParser;
import com.sysato.kankan.service.parser.CollectionListParser;
import com.sysato.kankan.service.parser.CollectionsParser;
import com.sysato.kankan.service.parser.ConfigurationParser;
import com.sysato.kankan.service.parser.DoubanReviewsParser;
import com.sysato.kankan.service.parser.EpisodeCacheKeyUtil;
import com.sysato.kankan.service.parser.FeedbackListParser;
import com.sysato.kankan.service.parser.FeedsListParser;
import com.sysato.kankan.service.parser.FeedsNewsParser;
import com.sysato.kankan.service.parser.FeedsPublicParser;
import com.sysato.kankan.service.parser.FilterListParser;
import com.sysato.kankan.service.parser.HomePageParser;
import com.sysato.kankan.service.parser.JsonBasicInfoParser;
import com.sysato.kankan.service.parser.MessageListParser;
import com.sysato.kankan.service.parser.PeopleDetailParser;
import com.sysato.kankan.service.parser.PeopleListParser;
import com.sysato.kankan.service.parser.PostResultParser;
import com.sysato.kankan.service.parser.RecommendationParser;
import com.sysato.kankan.service.parser.ScoredResultParser;
import com.sysato.kankan.service.parser.SearchCandidatesParser;
import com.sysato.kankan.service.parser.SearchResultParser;
import com.sysato.kankan.service.parser.SendFlowerResultParser;
import com.sysato.kankan.service.parser.ServiceResultParser;
import com.sysato.kankan.service.parser.SetScoreResultParser;
import com.sysato.kankan.service.parser.TagsParser;
import com.sysato.kankan.service.parser.UploadFriendResultParser;
import com.sysato.kankan.service.parser.UploadImageParser;
import com.sysato.kankan.service.parser.UserInfoListParser;
import com.sysato.kankan.service.parser.UserServiceResultParser;
import com.sysato.kankan.service.parser.VersionInfoParser;
import com.sysato.kankan.service.parser.VideoDetailParser;
import com.sysato.kankan.service.parser.VideoInfoParser;
import com.sysato.kankan.service.parser.VideoParser;
import com.sysato.kankan.service.parser.VideoSearchParser;
import com.sysato.kankan.service.parser.VideoSiteParser;
import com.sysato.kankan.service.types.ApiFeedsListResult;
import com.sysato.kankan.service.types.ApiSocketIOLoadMultiUserBasicInfosResult;
import com.sysato.kankan.service.types.ApiTagsResult;
import com.sysato.kankan.service.types.ApiUsersIsFeedsPublicResult;
import com.sysato.kankan.service.types.ApiVideoResult;
import com.sysato.kankan.service.types.AppResult;
import com.sysato.kankan.service.types.Categories;
import com.sysato.kankan.service.types.CloudFavourites;
import com.sysato.kankan.service.types.CollectionList;
import com.sysato.kankan.service.types.Collections;
import com.sysato.kankan.service.types.FeedbackList;
import com.sysato.kankan.service.types.FeedsNewsResult;
import com.sysato.kankan.service.types.FilterList;
import com.sysato.kankan.service.types.HomePage;
import com.sysato.kankan.service.types.JsonBasicInfo;
import com.sysato.kankan.service.types.JsonType;
import com.sysato.kankan.service.types.MessageList;
import com.sysato.kankan.service.types.PeopleDetailInfo;
import com.sysato.kankan.service.types.PeopleList;
import com.sysato.kankan.service.types.PostResult;
import com.sysato.kankan.service.types.RecommendationList;
import com.sysato.kankan.service.types.RequestOptions;
import com.sysato.kankan.service.types.ScoredResult;
import com.sysato.kankan.service.types.SearchCandidates;
import com.sysato.kankan.service.types.SearchResult;
import com.sysato.kankan.service.types.SendFlowerResult;
import com.sysato.kankan.service.types.ServiceResult;
import com.sysato.kankan.service.types.SetScoreResult;
import com.sysato.kankan.service.types.UploadFriendResult;
import com.sysato.kankan.service.types.UploadImage;
import com.sysato.kankan.service.types.UserServiceType;
import com.sysato.kankan.service.types.VersionInfo;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.service.types.VideoSearchResult;
import com.sysato.kankan.service.types.VideoSite;
import com.bravovio.thirdparty.ThirdPartyRegistry;
import com.bravovio.util.SecurityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonEncoding;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;

/**
 * One process-wide client; the instance fields below are shared by every caller that goes through
 * getInstance.
 */
public class ServiceClient {
    private static final String TAG = ServiceClient.class.getName();
    /**
     * Indexed by the order argument of getVideoList through getOrderName, so index 0 sends
     * "top_played" and index 2 sends "top_updated".
     */
    private static final String[] ORDERS = { "top_played", "top_rated", "top_updated" };
    /**
     * Indexed by getSiteType; the chosen name becomes a path segment of the mp4Script URL, so
     * reordering entries changes which endpoint a given site type reaches.
     */
    private static final String[] SITE_TYPES = { "movies", "tvs", "cartoons", "varieties", "sports" };
    /**
     * Indexed directly by the platform argument of uploadFriends with no range check, so only 0, 1
     * and 2 are valid there.
     */
    private static final String[] PLATFORMS = { "weibo", "facebook", "qq" };
    /**
     * Created lazily under the class lock in getInstance and never replaced afterwards.
     */
    private static ServiceClient instance;
    /**
     * Static and read when each URL is formatted, so a setHost call redirects every later request
     * from any caller, but not those on the fixed passport, config and cloud hosts.
     */
    private static String host = "videos.example";
    /**
     * Performs all network I/O and parsing; every public method funnels through its
     * buildGet/buildPost and execute.
     */
    private ApiClient apiClient = new HttpApiClient(ApiConfig.getConfig());
    /**
     * Last positive timestamp seen in a response, in whatever unit the server sends; zero until
     * the first such response, after which getRequestTime returns it instead of the local clock.
     */
    private long serverTime;

    /**
     * Synchronized so that two threads calling this at the same time cannot each construct their
     * own client.
     */
    public static synchronized ServiceClient getInstance() {
        if (instance == null) {
            instance = new ServiceClient();
        }
        return instance;
    }

    /**
     * Serializes a third-party login or bind payload; the platform code decides the name of the id
     * field, while nickname, image_url, access_token and expire_at are always written, even when
     * their values are null. On IOException the method returns null and the caller goes on to
     * encrypt that null.
     */
    private static String buildSocialJson(int platform, String userId, String nickname, String imageUrl,
            String accessToken, long expiredAt) {
        // Codes 0, 1 and 2 match the vendor codes used by loginWithThirdParty and bindThirdParty;
        // any other code leaves the id field name empty.
        String platformStr = "";
        if (platform == 0)
            platformStr = "weibo_id";
        else if (platform == 1)
            platformStr = "facebook_id";
        else if (platform == 2)
            platformStr = "qq";

        JsonFactory factory = new JsonFactory();
        String ret = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Writes into the in-memory buffer, so the JSON text exists only once the generator
            // has been closed and flushed.
            JsonGenerator generator = factory.createJsonGenerator(baos, JsonEncoding.UTF8);
            generator.writeStartObject();
            generator.writeStringField(platformStr, userId);
            generator.writeStringField("nickname", nickname);
            generator.writeStringField("image_url", imageUrl);
            generator.writeStringField("access_token", accessToken);
            generator.writeNumberField("expire_at", expiredAt);
            // Closing flushes the generator's buffered output into baos; reading baos before this
            // would give partial or empty text.
            generator.close();
            ret = baos.toString();
        } catch (IOException ex) {
        }
        return ret;
    }

    // remembers the server's timestamp, used to sign later requests
    private void updateServerTime(JsonType jsonType) {
        // Responses with no timestamp or a non-positive one leave the stored value as it was, so
        // one bad response cannot reset getRequestTime to the local clock.
        if (jsonType != null && jsonType.timestamp > 0) {
            serverTime = jsonType.timestamp;
        }
    }

    /**
     * Builds the profile update body: nickname and image_url are dropped when null, while gender
     * and age are always sent. For example ("Ann", 1, 20, null) gives
     * {"nickname":"Ann","gender":1,"age":20}. Returns null on IOException.
     */
    private static String buildProfileJson(String nickname, int gender, int age, String imageUrl) {
        JsonFactory factory = new JsonFactory();
        String ret = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            JsonGenerator generator = factory.createJsonGenerator(baos, JsonEncoding.UTF8);
            generator.writeStartObject();
            if (nickname != null) {
                generator.writeStringField("nickname", nickname);
            }
            generator.writeNumberField("gender", gender);
            generator.writeNumberField("age", age);
            if (imageUrl != null) {
                generator.writeStringField("image_url", imageUrl);
            }
            generator.writeEndObject();
            generator.close();
            ret = baos.toString();
        } catch (IOException ex) {
        }
        return ret;
    }

    /**
     * Prefers the server's own time so that encrypted payloads are keyed to the server clock;
     * before any response has set serverTime it falls back to local milliseconds. The stored value
     * is not advanced, so every signed request reuses the same time until another response updates
     * it.
     */
    private long getRequestTime() {
        if (serverTime <= 0)
            return System.currentTimeMillis();
        else
            return serverTime;
    }

    /**
     * Wraps the new password as a one-field JSON object, e.g. "p1" becomes {"password":"p1"};
     * returns null on IOException.
     */
    private static String buildPasswordJson(String newPassword) {
        JsonFactory factory = new JsonFactory();
        String ret = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            JsonGenerator generator = factory.createJsonGenerator(baos, JsonEncoding.UTF8);
            generator.writeStartObject();
            generator.writeStringField("password", newPassword);
            generator.writeEndObject();
            generator.close();
            ret = baos.toString();
        } catch (IOException ex) {
        }
        return ret;
    }

    // escapes characters that would break out of a JSON string literal
    private static String escapeJson(String value) {
        if (value == null)
            return null;
        // Backslashes are doubled before quotes are escaped; in the other order the backslash
        // added in front of each quote would itself be doubled. For example a"b\ becomes a\"b\\.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Maps an order index to its API name; for example 1 gives "top_rated", while 3 or -1 give
     * null.
     */
    private static String getOrderName(int order) {
        if (order < 0 || order >= ORDERS.length)
            return null;
        else
            return ORDERS[order];
    }

    /**
     * Maps a site type index to its path name; 0 gives "movies", 4 gives "sports", and anything
     * outside 0 to 4 gives null, which makes getMp4Script return without any request.
     */
    private static String getSiteType(int siteType) {
        if (siteType < 0 || siteType >= SITE_TYPES.length)
            return null;
        else
            return SITE_TYPES[siteType];
    }

    /**
     * Negative numbers mean "not set" and become null, while zero is kept; -1 gives null and 0
     * gives "0".
     */
    private static String toOptionalString(int i) {
        return i < 0 ? null : Integer.toString(i);
    }

    /**
     * Lists videos with optional filters; negative tag, area or page values and an out-of-range
     * order all become null-valued pairs, and what buildGet does with those decides whether they
     * reach the server.
     */
    public ApiVideoResult getVideoList(String type, int order, int tag, int area, String filterArea, String year,
            int page) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/videos.json", host);
        HttpGet get = apiClient.buildGet(getUrl, new BasicNameValuePair("type", type), new BasicNameValuePair(
                "tag_id", toOptionalString(tag)), new BasicNameValuePair("area_id", toOptionalString(area)),
                new BasicNameValuePair("area", filterArea), new BasicNameValuePair("year", year), new BasicNameValuePair(
                        "page", toOptionalString(page)), new BasicNameValuePair("order", getOrderName(order)));
        return (ApiVideoResult) apiClient.execute(get, new VideoParser());
    }

    /**
     * Pages through news feed items below maxId; max_id is always sent, including zero.
     */
    public FeedsNewsResult getFeedsNews(long maxId) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/feeds/news.json", host);
        HttpGet get = apiClient.buildGet(getUrl,
                new BasicNameValuePair("max_id", String.valueOf(maxId)),
                new BasicNameValuePair("access_token", AppPrefs.accessToken));
        return (FeedsNewsResult) apiClient.execute(get, new FeedsNewsParser());
    }

    /**
     * Sends the visibility flag as the literal string "true" or "false".
     */
    public JsonBasicInfo setFeedsPublic(boolean isPublic) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/users/setFeedsPublic.json", host);
        HttpPost post = apiClient.buildPost(getUrl,
                new BasicNameValuePair("public", isPublic ? "true" : "false")
        );

        return (JsonBasicInfo) apiClient.execute(post, new JsonBasicInfoParser());
    }

    /**
     * Posts user feedback to the feedback endpoint; type is sent as its decimal string, and the
     * access token is the one held in AppPrefs when the request is built.
     */
    public PostResult submitFeedback(int type, String content, String email, String qq) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/feedbacks/create", host);
        HttpPost post = apiClient.buildPost(
                getUrl,
                new BasicNameValuePair("type", Integer.toString(type)),
                new BasicNameValuePair("content", content),
                new BasicNameValuePair("email", email),
                new BasicNameValuePair("qq", qq),
                new BasicNameValuePair("access_token", AppPrefs.accessToken));
        return (PostResult) apiClient.execute(post, new PostResultParser());
    }

    /**
     * Keyword search; a negative page becomes a null pair through toOptionalString.
     */
    public SearchResult search(String keywords, int page) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/search.json", host);
        HttpGet get = apiClient.buildGet(getUrl, new BasicNameValuePair("word", keywords), new BasicNameValuePair(
                "page", toOptionalString(page)));
        return (SearchResult) apiClient.execute(get, new SearchResultParser());
    }

    /**
     * Takes the request time first so the same value both keys the encryption and is sent as "s";
     * reading the time twice could let the two differ if a response updated serverTime in between.
     */
    public ServiceResult updateProfile(String nickname, int gender, int age, String imageUrl) throws ServiceException, IOException {
        long requestTime = getRequestTime();
        String jsonStr = buildProfileJson(nickname, gender, age, imageUrl);
        String data = SecurityUtils.encrypt(jsonStr, requestTime);
        // A fixed passport host, so setHost does not affect this call.
        String url = String.format("http://passport.example/api/update");
        HttpPost post = apiClient.buildPost(url, new BasicNameValuePair("s", Long.toString(requestTime)),
                new BasicNameValuePair("data", data),
                new BasicNameValuePair("access_token", AppPrefs.accessToken));
        ServiceResult ret = (ServiceResult) apiClient.execute(post, new ServiceResultParser());
        // The response may carry a fresher server timestamp, which then keys the next encrypted
        // request.
        updateServerTime(ret);
        return ret;
    }

    /**
     * The video id goes into the URL path and the score is sent as a form field.
     */
    public SetScoreResult setScore(int videoId, int score) throws ServiceException {
        String url = String.format("http://%s/video_kankan_tags/v2/api/videos/score/%d", host, videoId);
        HttpPost post = apiClient.buildPost(url, new BasicNameValuePair("score", Integer.toString(score)));
        return (SetScoreResult) apiClient.execute(post, new SetScoreResultParser());
    }

    /**
     * An index outside 0 to 2 throws ArrayIndexOutOfBoundsException from PLATFORMS before any
     * request is built.
     */
    public UploadFriendResult uploadFriends(int platform, String friendIds) throws ServiceException, IOException {
        String url = String.format("http://passport.example/api/users/uploadFriends");
        HttpPost post = apiClient.buildPost(url, new BasicNameValuePair("platform", PLATFORMS[platform]),
                new BasicNameValuePair("friend_ids", friendIds));
        return (UploadFriendResult) apiClient.execute(post, new UploadFriendResultParser());
    }

    /**
     * Uploads to the passport host as a multipart form with a single part named "image"; the post
     * is built with no pairs because its body is set just below.
     */
    public UploadImage uploadImage(File imageFile) throws ServiceException, IOException {
        String url = String.format("http://passport.example/api/upload_image");
        HttpPost post = apiClient.buildPost(url);
        FileBody fileBody = new FileBody(imageFile);
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        entity.addPart("image", fileBody);
        // Sets the multipart entity as the request body, replacing any entity that buildPost may
        // have attached.
        post.setEntity(entity);
        UploadImage ret = (UploadImage) apiClient.execute(post, new UploadImageParser());
        updateServerTime(ret);
        return ret;
    }

    /**
     * Builds the credentials JSON by string formatting, so both values go through escapeJson first
     * to keep quotes and backslashes inside their string literals. A null email formats as the
     * text null between quotes.
     */
    public UserServiceType login(String email, String password) throws ServiceException, IOException {
        String jsonStr = String.format("{\"email\" : \"%s\",\"password\" : \"%s\"}", escapeJson(email),
                escapeJson(password));
        // The time is read after the JSON is built but before encryption, and this same value is
        // sent as "s".
        long requestTime = getRequestTime();
        String data = SecurityUtils.encrypt(jsonStr, requestTime);
        String url = String.format("http://passport.example/api/login");
        HttpPost post = apiClient.buildPost(url, new BasicNameValuePair("s", Long.toString(requestTime)),
                new BasicNameValuePair("data", data));
        UserServiceType ret = (UserServiceType) apiClient.execute(post, new UserServiceResultParser());
        updateServerTime(ret);
        return ret;
    }

    /**
     * The video id is formatted into the path, so each video has its own URL.
     */
    public VideoInfo getVideoInfo(int videoId) throws ServiceException {
        String url = String.format("http://%s/video_kankan_tags/v2/api/videos/%d", host, videoId);
        HttpGet get = apiClient.buildGet(url);
        return (VideoInfo) apiClient.execute(get, new VideoInfoParser());
    }

    /**
     * A null videoInfo returns null without a request; otherwise the parser receives the given
     * object and execute's result is what is returned.
     */
    public VideoInfo loadDoubanReviews(VideoInfo videoInfo) throws ServiceException {
        if (videoInfo == null)
            return null;
        String url = String.format("http://%s/video_kankan_tags/v2/api/videos/doubanReviews/%d", host,
                videoInfo.id);
        HttpGet get = apiClient.buildGet(url);
        return (VideoInfo) apiClient.execute(get, new DoubanReviewsParser(videoInfo));
    }

    /**
     * Callers pass 1-based episode numbers and the query uses 0-based ones; for example episodes 1
     * to 10 are sent as from=0 and to=9. The method always returns the same videoInfo it was
     * given, whatever execute returns.
     */
    public VideoInfo loadTvPlots(VideoInfo videoInfo, int fromEpisode, int toEpisode) throws ServiceException {
        if (videoInfo == null)
            return null;
        String url = String.format("http://%s/video_kankan_tags/v2/api/tvPlots.json", host);
        HttpGet get = apiClient.buildGet(url,
                new BasicNameValuePair("video_id", String.valueOf(videoInfo.id)),
                new BasicNameValuePair("from", String.valueOf(fromEpisode - 1)),
                new BasicNameValuePair("to", String.valueOf(toEpisode - 1)));
        // the parser fills the plots into the given video info
        apiClient.execute(get, new EpisodeCacheKeyUtil(videoInfo, fromEpisode, toEpisode));
        return videoInfo;
    }

    /**
     * Returns null without a request when there is no history; otherwise every record's videoId is
     * joined into one comma-separated path segment.
     */
    public VideoSearchResult getVideoUpdates(ArrayList<VideoRecord> historyItems) throws ServiceException {
        if (historyItems == null || historyItems.isEmpty())
            return null;
        StringBuilder url = new StringBuilder();
        // The host placeholder is left in the builder and filled by String.format below, after all
        // ids have been appended; for example ids 5, 7 and 9 give .../videos/updates/5,7,9.
        url.append("http://%s/video_kankan_tags/v2/api/videos/updates/").append(historyItems.get(0).videoId);
        int size = historyItems.size();
        for (int i = 1; i < size; ++i) {
            url.append(',').append(historyItems.get(i).videoId);
        }

        String getUrl = String.format(url.toString(), host);
        HttpGet get = apiClient.buildGet(getUrl);
        return (VideoSearchResult) apiClient.execute(get, new VideoSearchParser());
    }

    /**
     * Fetches the playback script for one video. The site type chooses the path segment, a
     * negative episode id becomes a null pair, operation is "download" only when isDownload is
     * set, and definition is always "true".
     */
    public VideoSite getMp4Script(int siteType, int videoId, int episodeId, String definition, boolean isDownload) throws ServiceException {
        String typeStr = getSiteType(siteType);
        if (typeStr == null)
            return null;
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/%s/mp4Script/%d", host, typeStr, videoId);
        HttpGet get = apiClient.buildGet(getUrl,
                new BasicNameValuePair("episode_id", episodeId < 0 ? null : Integer.toString(episodeId)),
                new BasicNameValuePair("type", definition), new BasicNameValuePair("operation",
                        isDownload ? "download" : null), new BasicNameValuePair("definition", "true"));
        // The parser is told to read the mp4 form of the response.
        return (VideoSite) apiClient.execute(get, new VideoSiteParser("mp4"));
    }

    /**
     * Converts the site name to its index and delegates, so an unrecognized name ends in the same
     * range check and null return as a bad index.
     */
    public VideoSite getMp4Script(String siteType, int videoId, int episodeId, String definition, boolean isDownload) throws ServiceException {
        return getMp4Script(VideoInfo.parseSiteType(siteType), videoId, episodeId, definition, isDownload);
    }

    /**
     * Writes the static host field, so the change applies to every caller of the shared instance
     * from the next request onward.
     */
    public void setHost(String host2) {
        host = host2;
    }

    /**
     * Pages through a user's feed; max_id is added only when maxid is above zero, so zero or
     * negative values ask for the first page. A null id is sent as the text "null" by
     * String.valueOf.
     */
    public ApiFeedsListResult getFeeds(String id, int maxid) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/feeds/list.json", host);
        HttpGet get;
        if (maxid > 0) {
            get = apiClient.buildGet(getUrl,
                    new BasicNameValuePair("id", String.valueOf(id)),
                    new BasicNameValuePair("max_id", String.valueOf(maxid)),
                    new BasicNameValuePair("access_token", AppPrefs.accessToken));
        } else {
            get = apiClient.buildGet(getUrl, new BasicNameValuePair("id", String.valueOf(id)),
                    new BasicNameValuePair("access_token", AppPrefs.accessToken));
        }
        return (ApiFeedsListResult) apiClient.execute(get, new FeedsListParser());
    }

    /**
     * Creates a tag with the given name on the given video.
     */
    public ApiTagsResult createTag(int videoId, String name) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/tags/create.json", host);
        HttpPost post = apiClient.buildPost(
                getUrl,
                new BasicNameValuePair("video_id", String.valueOf(videoId)),
                new BasicNameValuePair("name", name)
        );

        return (ApiTagsResult) apiClient.execute(post, new TagsParser());
    }

    /**
     * The collection id is formatted into the path with a .json suffix.
     */
    public CollectionList getCollectionList(int collectionId) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/homePageVideoCollections/%d.json", host,
                collectionId);
        HttpGet get = apiClient.buildGet(getUrl);
        return (CollectionList) apiClient.execute(get, new CollectionListParser());
    }

    /**
     * Loads the list of home page collections; the result is parsed into a Collections object.
     */
    public Collections getCollections() throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/homePageVideoCollections", host);
        HttpGet get = apiClient.buildGet(getUrl);
        return (Collections) apiClient.execute(get, new CollectionsParser());
    }

    /**
     * The first argument is sent as tag_id and the second as video_id, the reverse of their order
     * in the signature.
     */
    public JsonBasicInfo upTag(int id, int videoId) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/tags/up.json", host);
        HttpPost post = apiClient.buildPost(
                getUrl,
                new BasicNameValuePair("video_id", String.valueOf(videoId)),
                new BasicNameValuePair("tag_id", String.valueOf(id))
        );

        return (JsonBasicInfo) apiClient.execute(post, new JsonBasicInfoParser());
    }

    /**
     * Sends the partial keywords as "word" and parses suggestions into SearchCandidates.
     */
    public SearchCandidates autoComplete(String keywords) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/search/autoComplete.json", host);
        HttpGet get = apiClient.buildGet(getUrl, new BasicNameValuePair("word", keywords));
        return (SearchCandidates) apiClient.execute(get, new SearchCandidatesParser());
    }

    /**
     * Same multipart upload as uploadImage but to the video host, with the part again named
     * "image"; the response may refresh serverTime.
     */
    public UploadImage uploadBackground(File imageFile) throws ServiceException, IOException {
        String url = String.format("http://%s/video_kankan_tags/v2/api/vip/uploadBackground.json", host);
        HttpPost post = apiClient.buildPost(url);
        FileBody fileBody = new FileBody(imageFile);
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        entity.addPart("image", fileBody);
        post.setEntity(entity);
        UploadImage ret = (UploadImage) apiClient.execute(post, new UploadImageParser());
        updateServerTime(ret);
        return ret;
    }

    /**
     * Vendor 0, 1 and 2 pick the Weibo, Facebook and QQ login URLs; the same vendor code chooses
     * the id field in buildSocialJson and the access token and expiry read from
     * ThirdPartyRegistry.
     */
    public UserServiceType loginWithThirdParty(int vendor, String userId, String nickname, String imageUrl) throws ServiceException, IOException {
        String url = "";
        if (vendor == 0)
            url = "http://passport.example/api/login_with_weibo";
        else if (vendor == 2)
            url = "http://passport.example/api/login_with_qq";
        else if (vendor == 1)
            url = "http://passport.example/api/login_with_facebook";

        String jsonStr = buildSocialJson(vendor, userId, nickname, imageUrl,
                ThirdPartyRegistry.getAccessToken(vendor),
                ThirdPartyRegistry.getVendorExpiry(vendor));
        // Read after the payload is built and used for both encryption and the "s" field, as in
        // login.
        long requestTime = getRequestTime();
        String data = SecurityUtils.encrypt(jsonStr, requestTime);
        HttpPost post = apiClient.buildPost(url, new BasicNameValuePair("s", Long.toString(requestTime)),
                new BasicNameValuePair("data", data));
        UserServiceType ret = (UserServiceType) apiClient.execute(post, new UserServiceResultParser());
        updateServerTime(ret);
        return ret;
    }

    /**
     * Lists feeds for one video; max_id is included only when maxid is positive, so zero loads the
     * first page.
     */
    public ApiFeedsListResult getVideoFeeds(int videoId, int maxid) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/feeds/listInVideo.json", host);
        HttpGet get;
        if (maxid > 0) {
            get = apiClient.buildGet(getUrl,
                    new BasicNameValuePair("video_id", String.valueOf(videoId)),
                    new BasicNameValuePair("max_id", String.valueOf(maxid)));
        } else {
            get = apiClient.buildGet(getUrl, new BasicNameValuePair("video_id", String.valueOf(videoId)));
        }
        return (ApiFeedsListResult) apiClient.execute(get, new FeedsListParser());
    }

    /**
     * Page and user id are sent as query pairs, with page always included.
     */
    public ApiSocketIOLoadMultiUserBasicInfosResult getFollows(String id, int page) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/users/follows.json", host);
        HttpGet get = apiClient.buildGet(getUrl,
                new BasicNameValuePair("page", String.valueOf(page)),
                new BasicNameValuePair("id", id));
        return (ApiSocketIOLoadMultiUserBasicInfosResult) apiClient.execute(get, new UserInfoListParser());
    }

    /**
     * Suggests tag names for a video from a partial name, parsed with the same parser as
     * createTag.
     */
    public ApiTagsResult autoCompleteTags(int videoId, String name) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/tags/autoComplete.json", host);
        HttpGet get = apiClient.buildGet(getUrl,
                new BasicNameValuePair("video_id", String.valueOf(videoId)),
                new BasicNameValuePair("name", name));
        return (ApiTagsResult) apiClient.execute(get, new TagsParser());
    }

    /**
     * Loads the category list; no parameters are sent.
     */
    public Categories getCategories() throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/categories", host);
        HttpGet get = apiClient.buildGet(getUrl);
        return (Categories) apiClient.execute(get, new CategoriesParser());
    }

    /**
     * The parser is told to read "year" entries; getAreas and getTags(String) use the same
     * endpoint family with "area" and "tag".
     */
    public FilterList getYears(String type) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/videos/all_years", host);
        HttpGet get = apiClient.buildGet(getUrl, new BasicNameValuePair("type", type));
        return (FilterList) apiClient.execute(get, new FilterListParser("year"));
    }

    /**
     * Mirrors loginWithThirdParty step for step, but posts to the bind URLs for the same vendor
     * codes.
     */
    public UserServiceType bindThirdParty(int vendor, String userId, String nickname, String imageUrl) throws ServiceException, IOException {
        String url = "";
        if (vendor == 0)
            url = "http://passport.example/api/bind_with_weibo";
        else if (vendor == 2)
            url = "http://passport.example/api/bind_with_qq";
        else if (vendor == 1)
            url = "http://passport.example/api/bind_with_facebook";

        String jsonStr = buildSocialJson(vendor, userId, nickname, imageUrl,
                ThirdPartyRegistry.getAccessToken(vendor),
                ThirdPartyRegistry.getVendorExpiry(vendor));
        long requestTime = getRequestTime();
        String data = SecurityUtils.encrypt(jsonStr, requestTime);
        HttpPost post = apiClient.buildPost(url, new BasicNameValuePair("s", Long.toString(requestTime)),
                new BasicNameValuePair("data", data));
        UserServiceType ret = (UserServiceType) apiClient.execute(post, new UserServiceResultParser());
        updateServerTime(ret);
        return ret;
    }

    /**
     * Fetches related videos for one video id, parsed like the other video lists.
     */
    public VideoSearchResult getAlsoLikes(int videoId) throws ServiceException {
        String url = String.format("http://%s/video_kankan_tags/v2/api/videos/alsoLikes/%d", host, videoId);
        HttpGet get = apiClient.buildGet(url);
        return (VideoSearchResult) apiClient.execute(get, new VideoSearchParser());
    }

    /**
     * Same request shape as getFollows, against the followers endpoint.
     */
    public ApiSocketIOLoadMultiUserBasicInfosResult getFollowers(String id, int page) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/users/followers.json", host);
        HttpGet get = apiClient.buildGet(getUrl,
                new BasicNameValuePair("page", String.valueOf(page)),
                new BasicNameValuePair("id", id));
        return (ApiSocketIOLoadMultiUserBasicInfosResult) apiClient.execute(get, new UserInfoListParser());
    }

    /**
     * Returns the area filter values for a content type, read by the parser as "area" entries.
     */
    public FilterList getAreas(String type) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/videos/all_areas", host);
        HttpGet get = apiClient.buildGet(getUrl, new BasicNameValuePair("type", type));
        return (FilterList) apiClient.execute(get, new FilterListParser("area"));
    }

    /**
     * Reads an XML document from the fixed config host, which setHost does not change.
     */
    public VersionInfo getVersionInfo() throws ServiceException {
        String getUrl = String.format("http://config.example/api/configurations/yingshi_android_version.xml");
        HttpGet get = apiClient.buildGet(getUrl);
        return (VersionInfo) apiClient.execute(get, new VersionInfoParser());
    }

    /**
     * The category id is formatted into the path.
     */
    public VideoSearchResult getCategoryVideos(int categoryId) throws ServiceException {
        String url = String.format("http://%s/video_kankan_tags/v2/api/categories/%d", host, categoryId);
        HttpGet get = apiClient.buildGet(url);
        return (VideoSearchResult) apiClient.execute(get, new VideoSearchParser());
    }

    /**
     * Returns the tag filter values for a content type; the int overload further down instead
     * returns the tags of one video.
     */
    public FilterList getTags(String type) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/videos/all_tags", host);
        HttpGet get = apiClient.buildGet(getUrl, new BasicNameValuePair("type", type));
        return (FilterList) apiClient.execute(get, new FilterListParser("tag"));
    }

    /**
     * Loads the app configuration XML from the fixed config host and parses it into
     * RequestOptions.
     */
    public RequestOptions getConfiguration() throws ServiceException {
        String getUrl = String.format("http://config.example/api/configurations/yingshi_android_configuration.xml");
        HttpGet get = apiClient.buildGet(getUrl);
        return (RequestOptions) apiClient.execute(get, new ConfigurationParser());
    }

    /**
     * A null parse result counts as not scored, so the method yields false rather than throwing.
     */
    public boolean isScored(int videoId) throws ServiceException {
        String url = String.format("http://%s/video_kankan_tags/v2/api/videos/scored/%d", host, videoId);
        HttpGet get = apiClient.buildGet(url);
        ScoredResult result = (ScoredResult) apiClient.execute(get, new ScoredResultParser());
        return result != null && result.scored;
    }

    /**
     * min_id is always sent, including zero, with the stored access token.
     */
    public MessageList getMessages(int minId) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/messages", host);
        HttpGet get = apiClient.buildGet(getUrl,
                new BasicNameValuePair("min_id", Integer.toString(minId)),
                new BasicNameValuePair("access_token", AppPrefs.accessToken));

        return (MessageList) apiClient.execute(get, new MessageListParser());
    }

    /**
     * Loads the recommendation XML from the fixed config host.
     */
    public RecommendationList getRecommendation() throws ServiceException {
        String getUrl = String.format("http://config.example/api/configurations/yingshi_android_recommendation.xml");
        HttpGet get = apiClient.buildGet(getUrl);
        return (RecommendationList) apiClient.execute(get, new RecommendationParser());
    }

    /**
     * Same encrypt-and-sign sequence as updateProfile, with the payload from buildPasswordJson; no
     * access token pair is attached here.
     */
    public ServiceResult changePassword(String newPassword) throws ServiceException, IOException {
        long requestTime = getRequestTime();
        String jsonStr = buildPasswordJson(newPassword);
        String data = SecurityUtils.encrypt(jsonStr, requestTime);
        String url = String.format("http://passport.example/api/change_password");
        HttpPost post = apiClient.buildPost(url, new BasicNameValuePair("s", Long.toString(requestTime)),
                new BasicNameValuePair("data", data));
        ServiceResult ret = (ServiceResult) apiClient.execute(post, new ServiceResultParser());
        updateServerTime(ret);
        return ret;
    }

    /**
     * Same request shape as getMessages, against the feedbacks endpoint.
     */
    public FeedbackList getFeedbacks(int minId) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/feedbacks", host);
        HttpGet get = apiClient.buildGet(getUrl,
                new BasicNameValuePair("min_id", Integer.toString(minId)),
                new BasicNameValuePair("access_token", AppPrefs.accessToken));
        return (FeedbackList) apiClient.execute(get, new FeedbackListParser());
    }

    /**
     * Without an id the server resolves the profile from the access token alone.
     */
    public ServiceResult getUserProfile() throws ServiceException, IOException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/users/profile", host);
        HttpGet get = apiClient.buildGet(getUrl,
                new BasicNameValuePair("access_token", AppPrefs.accessToken));
        ServiceResult ret = (ServiceResult) apiClient.execute(get, new ServiceResultParser());
        updateServerTime(ret);
        return ret;
    }

    /**
     * Adds an explicit user id beside the access token; both overloads refresh serverTime from the
     * response.
     */
    public ServiceResult getUserProfile(String uid) throws ServiceException, IOException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/users/profile", host);
        HttpGet get = apiClient.buildGet(getUrl, new BasicNameValuePair("id", uid),
                new BasicNameValuePair("access_token", AppPrefs.accessToken));
        ServiceResult ret = (ServiceResult) apiClient.execute(get, new ServiceResultParser());
        updateServerTime(ret);
        return ret;
    }

    /**
     * A positive maxId is placed in the path; zero or negative loads the base list.
     */
    public AppResult getSquares(int maxId) throws ServiceException {
        String getUrl = null;
        if (maxId > 0) {
            getUrl = String.format("http://%s/video_kankan_tags/v2/api/squares/%d", host, maxId);
        } else {
            getUrl = String.format("http://%s/video_kankan_tags/v2/api/squares", host);
        }
        HttpGet get = apiClient.buildGet(getUrl);
        return (AppResult) apiClient.execute(get, new AppListParser());
    }

    /**
     * Sends the request time as "s" but leaves the favourites string unencrypted, and posts to the
     * fixed cloud host.
     */
    public CloudFavourites mergeFavourites(String favoritesArray) throws ServiceException {
        long requestTime = getRequestTime();
        String url = String.format("http://cloud.example/api/favorites/merge");
        HttpPost post = apiClient.buildPost(url,
                new BasicNameValuePair("s", Long.toString(requestTime)),
                new BasicNameValuePair("favorites", favoritesArray));
        CloudFavourites ret = (CloudFavourites) apiClient.execute(post, new CloudFavouritesParser());
        updateServerTime(ret);
        return ret;
    }

    /**
     * Besides returning the home page, this response can set serverTime, so loading it before any
     * signed account call lets that call use the server clock.
     */
    public HomePage getHomePage() throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/homePageItemsForPhone", host);
        HttpGet get = apiClient.buildGet(getUrl);
        HomePage ret = (HomePage) apiClient.execute(get, new HomePageParser());
        updateServerTime(ret);
        return ret;
    }

    /**
     * The person id is formatted into the path.
     */
    public PeopleDetailInfo getPeopleDetail(int peopleId) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/people/detailInfo/%d", host, peopleId);
        HttpGet get = apiClient.buildGet(getUrl);
        return (PeopleDetailInfo) apiClient.execute(get, new PeopleDetailParser());
    }

    /**
     * The keywords are inserted straight into the URL path by String.format, with no encoding in
     * this method.
     */
    public PeopleList getPeople(String keywords) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/people/%s", host, keywords);
        HttpGet get = apiClient.buildGet(getUrl);
        return (PeopleList) apiClient.execute(get, new PeopleListParser());
    }

    /**
     * Parsed with VideoDetailParser rather than the VideoInfoParser used by getVideoInfo.
     */
    public VideoInfo getYaoVideo() throws ServiceException {
        String url = String.format("http://%s/video_kankan_tags/v2/api/videos/yao", host);
        HttpGet get = apiClient.buildGet(url);
        return (VideoInfo) apiClient.execute(get, new VideoDetailParser());
    }

    /**
     * Reads the current visibility flag that setFeedsPublic writes.
     */
    public ApiUsersIsFeedsPublicResult isFeedsPublic() throws ServiceException {
        String url = String.format("http://%s/video_kankan_tags/v2/api/users/isFeedsPublic.json", host);
        HttpGet get = apiClient.buildGet(url);
        return (ApiUsersIsFeedsPublicResult) apiClient.execute(get, new FeedsPublicParser());
    }

    /**
     * Posts the target user id as a form field; unfollow uses the same shape on its own endpoint.
     */
    public JsonBasicInfo follow(String id) throws ServiceException {
        String url = String.format("http://%s/video_kankan_tags/v2/api/users/follow.json", host);
        HttpPost post = apiClient.buildPost(url, new BasicNameValuePair("id", id));
        return (JsonBasicInfo) apiClient.execute(post, new JsonBasicInfoParser());
    }

    /**
     * The person id goes into the path and the post has no form fields.
     */
    public SendFlowerResult sendFlower(int peopleId) throws ServiceException {
        String url = String.format("http://%s/video_kankan_tags/v2/api/people/sendFlower/%d", host, peopleId);
        HttpPost post = apiClient.buildPost(url);
        return (SendFlowerResult) apiClient.execute(post, new SendFlowerResultParser());
    }

    /**
     * Tags for one video, with the id sent as video_id; unlike getTags(String) it returns
     * ApiTagsResult.
     */
    public ApiTagsResult getTags(int videoId) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/tags.json", host);
        HttpGet get = apiClient.buildGet(getUrl, new BasicNameValuePair("video_id", String.valueOf(videoId)));
        return (ApiTagsResult) apiClient.execute(get, new TagsParser());
    }

    /**
     * Uses the fixed collection id -2 on the same endpoint and parser as getCollectionList.
     */
    public CollectionList getRecentCollections() throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/homePageVideoCollections/-2.json", host);
        HttpGet get = apiClient.buildGet(getUrl);
        return (CollectionList) apiClient.execute(get, new CollectionListParser());
    }

    /**
     * Same request shape as follow, against the unfollow endpoint.
     */
    public JsonBasicInfo unfollow(String id) throws ServiceException {
        String url = String.format("http://%s/video_kankan_tags/v2/api/users/unfollow.json", host);
        HttpPost post = apiClient.buildPost(url, new BasicNameValuePair("id", id));
        return (JsonBasicInfo) apiClient.execute(post, new JsonBasicInfoParser());
    }

    /**
     * Pages through the signed-in user's feeds by page number, with the page always sent.
     */
    public ApiFeedsListResult getUserFeeds(int page) throws ServiceException {
        String getUrl = String.format("http://%s/video_kankan_tags/v2/api/feeds.json", host);
        HttpGet get = apiClient.buildGet(getUrl,
                new BasicNameValuePair("page", String.valueOf(page)),
                new BasicNameValuePair("access_token", AppPrefs.accessToken));
        return (ApiFeedsListResult) apiClient.execute(get, new FeedsListParser());
    }
}
