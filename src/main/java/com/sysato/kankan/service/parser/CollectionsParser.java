/*
 * Reads an XML collections response. parseCollections walks the root's children, descends into
 * each collections wrapper, and collects its collection elements through parseCollection.
 * parseCollection takes an id from an attribute or child element and a name from a child element.
 * Unknown elements at either level go to skipElement.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.Collections;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CollectionsParser extends XmlResultParser {
    private static final String TAG = CollectionsParser.class.getName();

    protected Collections parseCollections(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, null);

        Collections result = new Collections();

        ArrayList<Collections.Collection> list;
        list = new ArrayList<Collections.Collection>();
        // Several collections wrappers under the root all add to the same list.
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            String name = parser.getName();

            if ("collections".equals(name)) {
                while (parser.nextTag() != XmlPullParser.END_TAG) {

                    if ("collection".equals(parser.getName())) {
                        list.add(parseCollection(parser));
                    } else {
                        skipElement(parser);
                    }
                }
            } else {
                skipElement(parser);
            }
        }

        // With no collection elements, list is left unset on the result rather than given an empty
        // array.
        if (!list.isEmpty()) {
            result.list = new Collections.Collection[list.size()];
            list.toArray(result.list);
        }

        return result;
    }

    private Collections.Collection parseCollection(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, null);

        Collections.Collection result;
        result = new Collections.Collection();

        // Attributes are read before the children. If both an id attribute and an id child exist,
        // the child is read later and wins: id="5" together with <id>7</id> gives 7.
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("id".equals(name)) {
                result.id = parseIntValue(value);
            }
        }

        while (parser.nextTag() != XmlPullParser.END_TAG) {
            String name = parser.getName();
            if ("id".equals(name)) {
                result.id = parseIntValue(parser.nextText());

            } else if ("name".equals(name)) {
                result.name = parser.nextText();

            } else {
                skipElement(parser);
            }
        }

        return result;
    }

    @Override
    protected ServiceTypeMarker parseResult(XmlPullParser parser) 
        throws IOException, XmlPullParserException {
        return parseCollections(parser);
    }
}
