/*
 * Turns a JSON array of home page entries into a HomePage. newResult supplies the result through
 * createHomePage, and parseData fills its items through parseHomePageItems. parseField passes
 * top-level fields to handleUnknownField, which leaves them unread. Each array element is expected
 * to be an object read key by key, with unknown keys skipped.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.HomePage;
import com.sysato.kankan.service.types.HomePage$HomePageItem;
import com.sysato.kankan.service.types.JsonType;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class HomePageParser extends JsonResultParser {
    private static final String TAG = HomePageParser.class.getCanonicalName();

    protected HomePage createHomePage() {
        return new HomePage();
    }

    protected void parseHomePageItems(JsonParser jp, HomePage result)
            throws IOException {
        ArrayList<HomePage$HomePageItem> list;
        list = new ArrayList<HomePage$HomePageItem>();

        // An empty array yields a zero-length items array, not null.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            HomePage$HomePageItem item;
            item = new HomePage$HomePageItem();

            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String name = jp.getCurrentName();

                // Keys land in fields as assigned here: id in position, is_ad in selected,
                // image_path in title, retina_image_path in imageUrl and click_url in targetUrl. A
                // non-integer id gives -1.
                if ("id".equals(name)) {
                    item.position = jp.nextIntValue(-1);

                } else if ("is_ad".equals(name)) {
                    // nextBooleanValue returns null unless the value is true or false, and
                    // Boolean.TRUE.equals maps that null to false.
                    item.selected = Boolean.TRUE.equals(jp.nextBooleanValue());

                } else if ("image_path".equals(name)) {
                    item.title = jp.nextTextValue();

                } else if ("retina_image_path".equals(name)) {
                    item.imageUrl = jp.nextTextValue();

                } else if ("click_url".equals(name)) {
                    item.targetUrl = jp.nextTextValue();

                } else {
                    skipNextValue(jp);
                }
            }

            list.add(item);
        }

        result.items = new HomePage$HomePageItem[list.size()];
        list.toArray(result.items);
    }

    @Override
    protected void parseData(JsonParser jp, JsonType result) throws IOException {
        parseHomePageItems(jp, (HomePage) result);
    }

    /**
     * Returns false without reading, leaving the field's value unconsumed.
     */
    protected boolean handleUnknownField(JsonParser jp,
                                         HomePage result,
                                         String name) {
        // ignored
        return false;
    }

    @Override
    protected boolean parseField(JsonParser jp,
                                 JsonType result,
                                 String name) {
        return handleUnknownField(jp, (HomePage) result, name);
    }

    @Override
    protected JsonType newResult() {
        return createHomePage();
    }
}
