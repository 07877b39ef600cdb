/*
 * Reads an XML categories response into a Categories object. parseResult passes the parser,
 * positioned on the root start tag, to parseCategories. That method reads total_count and hands
 * the categories element to parseCategoryItems. Each loop walks direct children with nextTag and
 * passes anything unrecognised to skipElement, so unknown or reordered elements do not stop the
 * walk.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.Categories;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CategoriesParser extends XmlResultParser {
    private static final String TAG = CategoriesParser.class.getName();

    protected Categories parseCategories(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        // require throws unless the current event is a start tag, and every loop below depends on
        // starting inside an element.
        parser.require(XmlPullParser.START_TAG, null, null);

        Categories result = new Categories();

        // nextTag returns END_TAG at the root's closing tag, which ends the loop; non-whitespace
        // text between children is not accepted by nextTag.
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            String name = parser.getName();

            if ("total_count".equals(name)) {
                // nextText leaves the parser on total_count's end tag, so the next nextTag moves
                // on to the following sibling.
                result.totalCount = parseIntValue(parser.nextText());

            } else if ("categories".equals(name)) {
                result.items = parseCategoryItems(parser);

            } else {
                skipElement(parser);
            }
        }

        return result;
    }

    private Categories.CategoryItem[] parseCategoryItems(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, null);

        ArrayList<Categories.CategoryItem> list;
        list = new ArrayList<Categories.CategoryItem>();

        while (parser.nextTag() != XmlPullParser.END_TAG) {
            if ("category".equals(parser.getName())) {

                Categories.CategoryItem item;
                item = new Categories.CategoryItem();
                // The inner loop reads one category's children until that category's end tag; id,
                // name and image_path are kept and other children are skipped.
                while (parser.nextTag() != XmlPullParser.END_TAG) {
                    String name = parser.getName();

                    if ("id".equals(name)) {
                        item.id = parseIntValue(parser.nextText());

                    } else if ("name".equals(name)) {
                        item.name = parser.nextText();

                    } else if ("image_path".equals(name)) {
                        item.imagePath = parser.nextText();

                    } else {
                        skipElement(parser);
                    }
                }

                list.add(item);

            } else {
                skipElement(parser);
            }
        }

        // An empty categories element yields null rather than a zero-length array, so callers must
        // null-check items.
        if (list.size() != 0) {
            Categories.CategoryItem[] array;
            array = new Categories.CategoryItem[list.size()];
            return list.toArray(array);
        }

        return null;
    }

    @Override
    protected ServiceTypeMarker parseResult(XmlPullParser parser) 
        throws IOException,XmlPullParserException {
        return parseCategories(parser);
    }
}
