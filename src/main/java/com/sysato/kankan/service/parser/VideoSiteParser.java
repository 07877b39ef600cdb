/*
 * Reads an XML list of video sites into a VideoSite whose sites array holds one Site per child
 * element named by siteTag. parseResult, called by the base parse after its error-element check,
 * delegates to parseSites. parseSites fills each Site from that element's attributes and from the
 * text of its "script" child, and skips every other element whole.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.ServiceTypeMarker;
import com.sysato.kankan.service.types.VideoSite;
import com.sysato.kankan.service.types.VideoSite.Site;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A parser for a list of video sites.
 * 
 */
public class VideoSiteParser extends XmlResultParser {

    private static final String TAG = VideoSiteParser.class.getName();

    /**
     * The element name that marks a site entry; it is fixed in the constructor, and null makes
     * parseSites return without reading the parser.
     */
    private String siteTag;

    public VideoSiteParser(String siteTag) {
        super();
        this.siteTag = siteTag;
    }

    @Override
    protected ServiceTypeMarker parseResult(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        return parseSites(parser);
    }

    /**
     * Parses the child elements named by siteTag; all other elements are
     * skipped. Returns null when no site tag was given.
     */
    protected VideoSite parseSites(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (siteTag == null) {
            return null;
        }

        // The parser must sit on the start tag of the element that holds the sites.
        parser.require(XmlPullParser.START_TAG, null, null);
        ArrayList<Site> siteList = new ArrayList<Site>();
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            String name = parser.getName();
            // A child with any other name is skipped together with its subtree, so nested elements
            // never reach the attribute loop.
            if (!siteTag.equals(name)) {
                skipElement(parser);
                continue;
            }

            int attrCount = parser.getAttributeCount();
            Site item = new Site();
            // Attributes are matched by name and unknown ones are ignored; absent attributes leave
            // Site fields at their defaults.
            for (int i = 0; i < attrCount; i++) {
                if ("type".equals(parser.getAttributeName(i))) {
                    item.siteType = parser.getAttributeValue(i);
                    continue;
                }
                if ("logo".equals(parser.getAttributeName(i))) {
                    item.iconUrl = parser.getAttributeValue(i);
                    continue;
                }
                if ("name".equals(parser.getAttributeName(i))) {
                    item.name = parser.getAttributeValue(i);
                    continue;
                }
                if ("downloadable".equals(parser.getAttributeName(i))) {
                    // downloadable="1" gives true, while "0" or unparsable text such as "yes"
                    // gives false, because parseIntValue falls back to 0.
                    item.downloadable = parseIntValue(parser.getAttributeValue(i)) != 0;
                    continue;
                }
                if ("web_address".equals(parser.getAttributeName(i))) {
                    item.url = parser.getAttributeValue(i);
                    continue;
                }
                if ("site".equals(parser.getAttributeName(i))) {
                    item.site = parser.getAttributeValue(i);
                    continue;
                }
                if ("pt".equals(parser.getAttributeName(i))) {
                    // pt goes through parseIntValue and wst through parseFloatValue, so unparsable
                    // values become 0 and 0.0f.
                    item.kind = parseIntValue(parser.getAttributeValue(i));
                    continue;
                }
                if ("wst".equals(parser.getAttributeName(i))) {
                    item.wst = parseFloatValue(parser.getAttributeValue(i));
                    continue;
                }
            }

            // nextText leaves the parser on the script's end tag; if several script children
            // occur, the last one wins.
            while (parser.nextTag() != XmlPullParser.END_TAG) {
                String itemName = parser.getName();
                if ("script".equals(itemName)) {
                    item.script = parser.nextText();
                    continue;
                }
                skipElement(parser);
            }
            siteList.add(item);
        }
        // No matching children gives a zero-length sites array.
        VideoSite result = new VideoSite();
        result.sites = new Site[siteList.size()];
        siteList.toArray(result.sites);
        return result;
    }

}
