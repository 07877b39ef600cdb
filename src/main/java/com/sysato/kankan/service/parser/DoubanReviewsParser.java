/*
 * Adds reviews parsed from XML to the VideoInfo passed to the constructor. parseResult calls
 * parseReviews, which collects each review element through the static parseReview, stores the
 * array on that same object and returns it. The parser holds that VideoInfo as shared state, so
 * running it again replaces the object's doubanReviews.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DoubanReviewsParser extends XmlResultParser {
    private static final String TAG = DoubanReviewsParser.class.getName();
    private VideoInfo videoInfo;

    public DoubanReviewsParser(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Reads one review's children until its end tag; unlisted elements are skipped, and fields
     * with no matching element keep their defaults.
     */
    private static VideoInfo.DoubanReview parseReview(XmlPullParser parser) 
        throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, null);

        VideoInfo.DoubanReview review = new VideoInfo.DoubanReview();
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            String name = parser.getName();
            if ("id".equals(name)) {
                review.id = parseIntValue(parser.nextText());

            } else if ("author_icon".equals(name)) {
                review.authorIcon = parser.nextText();

            } else if ("author_name".equals(name)) {
                review.authorName = parser.nextText();

            } else if ("update_at".equals(name)) {
                review.updateAt = parser.nextText();

            } else if ("rating".equals(name)) {
                // An empty rating element is mapped to 0 instead of being passed to parseIntValue:
                // <rating></rating> gives 0, and <rating>4</rating> gives 4.
                String rating = parser.nextText();
                if (rating != null && rating.length() > 0) {
                    review.rating = parseIntValue(rating);
                } else {
                    review.rating = 0;
                }

            } else if ("title".equals(name)) {
                review.title = parser.nextText();

            } else if ("summary".equals(name)) {
                review.summary = parser.nextText();

            } else {
                skipElement(parser);
            }
        }

        return review;
    }

    @Override
    protected ServiceTypeMarker parseResult(XmlPullParser parser)
            throws IOException,XmlPullParserException {
        return parseReviews(parser);
    }

    protected VideoInfo parseReviews(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        // With no VideoInfo, the parser is not read at all and null is returned.
        if (videoInfo != null) {
            parser.require(XmlPullParser.START_TAG, null, null);

            ArrayList<VideoInfo.DoubanReview> list;
            list = new ArrayList<VideoInfo.DoubanReview>();

            while (parser.nextTag() != XmlPullParser.END_TAG) {
                if ("review".equals(parser.getName())) {
                    list.add(parseReview(parser));

                } else {
                    skipElement(parser);
                }
            }

            // Zero reviews still produce a zero-length array, which replaces any earlier reviews
            // on the object.
            videoInfo.doubanReviews = new VideoInfo.DoubanReview[list.size()];
            list.toArray(videoInfo.doubanReviews);
        }

        return videoInfo;
    }
}
