/*
 * Reads a flat XML list whose item element name is set by the constructor. Each element named
 * tagName becomes a FilterItem, with its id from an attribute and its name from the element text;
 * other elements are skipped.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.FilterList;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FilterListParser extends XmlResultParser {
    private static final String TAG = FilterListParser.class.getName();

    private String tagName;

    public FilterListParser(String tagName) {
        this.tagName = tagName;
    }

    protected FilterList parseFilters(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, null);

        FilterList list = null;

        ArrayList<FilterList.FilterItem> items;
        items = new ArrayList<FilterList.FilterItem>();
        // A null or empty tagName returns null without reading past the root start tag.
        if (tagName != null && tagName.length() > 0) {
            list = new FilterList();

            while (parser.nextTag() != XmlPullParser.END_TAG) {
                String name = parser.getName();

                if (tagName.equals(name)) {
                    FilterList.FilterItem item;
                    item = new FilterList.FilterItem();

                    // Attributes must be taken before nextText, which moves the parser to the
                    // element's end tag.
                    int count = parser.getAttributeCount();
                    for (int i = 0; i < count; i++) {
                        String a_name = parser.getAttributeName(i);
                        String a_value = parser.getAttributeValue(i);

                        if ("id".equals(a_name)) {
                            item.id = parseIntValue(a_value);
                        }
                    }

                    // nextText only accepts text content, so an item element that contains child
                    // elements makes it throw.
                    item.name = parser.nextText();
                    items.add(item);

                } else {
                    skipElement(parser);
                }
            }

            // When no element matched, a FilterList is still returned, but its items stays unset.
            if (items.size() > 0) {
                list.items = new FilterList.FilterItem[items.size()];
                items.toArray(list.items);
            }
        }

        return list;
    }

    @Override
    protected ServiceTypeMarker parseResult(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        return parseFilters(parser);
    }
}
