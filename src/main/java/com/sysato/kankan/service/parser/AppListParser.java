/*
 * Reads an XML list of app entries into an AppResult. The base class's parse method calls
 * parseResult after its own check for an error element, and parseResult delegates to parseApps.
 * parseApps walks the children of the current element, sends each "item" child to parseApp and
 * skips every other child whole. parseApp fills one AppInfo from the text of its known child
 * elements, and numeric texts that cannot be parsed become 0.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.AppInfo;
import com.sysato.kankan.service.types.AppResult;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A parser for a list of app entries.
 * 
 */
public class AppListParser extends XmlResultParser {

    private static final String TAG = AppListParser.class.getName();

    @Override
    protected ServiceTypeMarker parseResult(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        return parseApps(parser);
    }

    /**
     * Parses the "item" child elements; all other elements are skipped.
     */
    protected AppResult parseApps(XmlPullParser parser) throws IOException, XmlPullParserException {
        // The parser must sit on the list element's start tag; otherwise require throws
        // XmlPullParserException, which parse turns into ParseFailureException.
        parser.require(XmlPullParser.START_TAG, null, null);
        AppResult result = new AppResult();
        ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
        // nextTag stops only at the next child's start tag or at the list's own end tag. Each
        // branch must consume its child up to that child's end tag, or the loop would end early on
        // a nested end tag.
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            if ("item".equals(parser.getName())) {
                appList.add(parseApp(parser));
            } else {
                skipElement(parser);
            }
        }
        // A list with no "item" children gives a zero-length array, not null.
        result.setApps(appList.toArray(new AppInfo[appList.size()]));
        return result;
    }

    AppInfo parseApp(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, null);
        AppInfo item = new AppInfo();
        int attrCount = parser.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
        }
        // nextText leaves the parser on the child's end tag, so the next nextTag reaches the
        // following sibling; absent children leave AppInfo fields at their defaults.
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            parser.getName();
            if ("image".equals(parser.getName())) {
                item.setImage(parser.nextText());
            } else if ("url".equals(parser.getName())) {
                item.setUrl(parser.nextText());
            } else if ("width".equals(parser.getName())) {
                // For example, <width>320</width> gives 320, while <width>abc</width> gives 0
                // through parseIntValue.
                item.setWidth(parseIntValue(parser.nextText()));
            } else if ("height".equals(parser.getName())) {
                item.setHeight(parseIntValue(parser.nextText()));
            } else if ("x_portrait".equals(parser.getName())) {
                item.setXPortrait(parseIntValue(parser.nextText()));
            } else if ("y_portrait".equals(parser.getName())) {
                item.setYPortrait(parseIntValue(parser.nextText()));
            } else if ("x_landscape".equals(parser.getName())) {
                item.setXLandscape(parseIntValue(parser.nextText()));
            } else if ("y_landscape".equals(parser.getName())) {
                item.setYLandscape(parseIntValue(parser.nextText()));
            } else {
                skipElement(parser);
            }
        }
        return item;
    }
}
