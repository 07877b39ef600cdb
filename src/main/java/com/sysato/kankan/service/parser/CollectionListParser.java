/*
 * Builds a CollectionList from JSON. parseObject and parseBody both call parseCollection, which
 * reads id, name, type and items from an object's fields. items goes to parseCollectionItems,
 * which reads each item and calls parseLine for line1 and line2. Other keys go first to
 * handleUnknownField and are skipped only when it returns false, so a subclass can override that
 * hook and createCollectionList to pick up extra fields and supply its own result. parseData also
 * routes to parseCollectionItems, which expects to start just inside an array.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.CollectionList;
import com.sysato.kankan.service.types.JsonType;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class CollectionListParser extends JsonResultParser {
    public static final String TAG = CollectionListParser.class.getName();

    /**
     * Called with the parser on the line's field name. It returns once the line object's
     * END_OBJECT (or a JSON null value) is reached, and absent keys keep their defaults.
     */
    private CollectionList.Line parseLine(JsonParser jp) throws IOException {
        CollectionList.Line line;
        line = new CollectionList.Line();
        // This nextToken moves from the field name onto the value; a non-null value is taken to be
        // an object, whose START_OBJECT is now current.
        if (jp.nextToken() == JsonToken.VALUE_NULL) {
            return line;
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();

            if ("type".equals(name)) {
                line.type = jp.nextIntValue(-1);

            } else if ("value".equals(name)) {
                line.text = jp.nextTextValue();
            } else {
                skipNextValue(jp);
            }
        }

        return line;
    }

    protected void parseCollectionItems(JsonParser jp,
                                        CollectionList collection)
            throws IOException {
        ArrayList<CollectionList.CollectionItem> list;
        list = new ArrayList<CollectionList.CollectionItem>();

        // An empty array gives a zero-length items array, and each element must be an object.
        while (jp.nextToken() != JsonToken.END_ARRAY) {

            CollectionList.CollectionItem item;
            item = new CollectionList.CollectionItem();
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String name = jp.getCurrentName();

                if ("title".equals(name)) {
                    item.title = jp.nextTextValue();

                } else if ("image".equals(name)) {
                    item.imageUrl = jp.nextTextValue();

                } else if ("detail_url".equals(name)) {
                    item.url = jp.nextTextValue();

                } else if ("gender".equals(name)) {
                    // nextIntValue yields -1 for anything other than an integer token, so a
                    // non-numeric gender value is stored as -1.
                    item.gender = jp.nextIntValue(-1);

                } else if ("play_url".equals(name)) {
                    item.playUrl = jp.nextTextValue();

                } else if ("line1".equals(name)) {
                    // parseLine consumes the whole line value and leaves the parser on its
                    // END_OBJECT, so the next nextToken reads the item's next field name.
                    item.primaryTag = parseLine(jp);

                } else if ("line2".equals(name)) {
                    item.secondaryTag = parseLine(jp);
                } else if ("is_vip".equals(name)) {
                    // nextBooleanValue returns null for non-boolean tokens, and comparing with
                    // Boolean.TRUE maps both null and false to false.
                    item.isVip = Boolean.TRUE.equals(jp.nextBooleanValue());
                } else {
                    skipNextValue(jp);
                }
            }

            list.add(item);
        }

        collection.items = new CollectionList.CollectionItem[list.size()];
        list.toArray(collection.items);
    }

    @Override
    protected void parseData(JsonParser jp, JsonType result) throws IOException {
        parseCollectionItems(jp, (CollectionList) result);
    }

    protected boolean handleUnknownField(JsonParser jp,
                                         CollectionList result,
                                         String name) {
        // ignored
        return false;
    }

    @Override
    protected boolean parseField(JsonParser jp,
                                 JsonType result,
                                 String name) {
        return handleUnknownField(jp, (CollectionList) result, name);
    }

    @Override
    protected JsonType newResult() {
        return createCollectionList();
    }

    protected CollectionList createCollectionList() {
        return new CollectionList();
    }

    protected CollectionList parseCollection(JsonParser jp) throws IOException {
        CollectionList collection;
        collection = createCollectionList();
        // Expects the parser to be just past the object's start, so each nextToken gives a field
        // name until END_OBJECT.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();

            if ("id".equals(name)) {
                collection.id = jp.nextIntValue(0);

            } else if ("name".equals(name)) {
                collection.name = jp.nextTextValue();

            } else if ("items".equals(name)) {
                // The value must be read here to tell null from an array. On null, items keeps its
                // default; otherwise the START_ARRAY just consumed is the token
                // parseCollectionItems expects to be past.
                if (jp.nextToken() != JsonToken.VALUE_NULL) {
                    parseCollectionItems(jp, collection);
                }

            } else if ("type".equals(name)) {
                collection.type = jp.nextTextValue();

            } else {
                // A false return means the hook left the value unread, so it is skipped here to
                // keep the next token on a field name.
                if (!handleUnknownField(jp, collection, name)) {
                    skipNextValue(jp);
                }
            }
        }

        return collection;
    }

    @Override
    protected JsonType parseObject(JsonParser jp) throws IOException {
        return parseCollection(jp);
    }

    @Override
    protected ServiceTypeMarker parseBody(JsonParser jp) throws IOException {
        return parseCollection(jp);
    }
}
