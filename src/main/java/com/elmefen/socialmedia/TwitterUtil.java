package com.elmefen.socialmedia;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

/**
 * One Twitter client for the share flow. The request token is fetched once and kept, so the
 * access step after the browser reuses the token the user authorized.
 */
public class TwitterUtil {
	private static TwitterUtil instance = new TwitterUtil();
	private Twitter twitter;
	private RequestToken requestToken;

	public static TwitterUtil getInstance() {
		return instance;
	}

	public Twitter getTwitter() {
		if (twitter == null) {
			twitter = new TwitterFactory().getInstance();
			twitter.setOAuthConsumer(SocialMediaUtil.twitter_appkey, SocialMediaUtil.twitter_appsecret);
		}
		return twitter;
	}

	/**
	 * Null when the request fails.
	 */
	public RequestToken getRequestToken() {
		if (requestToken == null) {
			try {
				requestToken = getTwitter().getOAuthRequestToken(SocialMediaUtil.TWITTER_CALLBACK_URL);
			} catch (TwitterException e) {
				e.printStackTrace();
			}
		}
		return requestToken;
	}
}
