/*
 * Converts an XML feedback response into a FeedbackList. parseFeedbackList finds feedbacks
 * wrappers under the root and builds each feedback element through parseFeedback. parseFeedback
 * reads the id and type attributes, then the reply, created_at and message children. Unmatched
 * elements at every level go to skipElement.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.FeedbackList;
import com.sysato.kankan.service.types.FeedbackList$FeedbackInfo;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FeedbackListParser extends XmlResultParser {
    private static final String TAG = FeedbackListParser.class.getName();

    protected FeedbackList parseFeedbackList(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, null);

        FeedbackList result = new FeedbackList();

        ArrayList<FeedbackList$FeedbackInfo> list;
        list = new ArrayList<FeedbackList$FeedbackInfo>();
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            String name = parser.getName();

            if ("feedbacks".equals(name)) {
                while (parser.nextTag() != XmlPullParser.END_TAG) {

                    if ("feedback".equals(parser.getName())) {
                        list.add(parseFeedback(parser));
                    } else {
                        skipElement(parser);
                    }
                }
            } else {
                skipElement(parser);
            }
        }

        // With no feedback elements, feedbacks stays unset rather than holding an empty array.
        if (list.size() > 0) {
            result.feedbacks = new FeedbackList$FeedbackInfo[list.size()];
            list.toArray(result.feedbacks);
        }

        return result;
    }

    private FeedbackList$FeedbackInfo parseFeedback(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, null);

        FeedbackList$FeedbackInfo result;
        result = new FeedbackList$FeedbackInfo();

        // Attributes are read while the parser is still on the feedback start tag, before nextTag
        // moves past it.
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("type".equals(name)) {
                // read is true only when type is exactly "-1"; any other type, such as "0" or "1",
                // gives false.
                result.read = value.equals("-1");
            } else if ("id".equals(name)) { 
                result.id = parseIntValue(value);
            }
        }

        // Children are read after the attributes, so a reply element, when present, overwrites the
        // read flag set from type.
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            String name = parser.getName();
            if ("reply".equals(name)) {
                result.read = parseBooleanValue(parser.nextText());

            } else if ("created_at".equals(name)) {
                result.time = parser.nextText();

            } else if ("message".equals(name)) {
                result.content = parser.nextText();

            } else {
                skipElement(parser);
            }
        }

        return result;
    }

    @Override
    protected ServiceTypeMarker parseResult(XmlPullParser parser)
        throws IOException, XmlPullParserException {
        return parseFeedbackList(parser);
    }
}
