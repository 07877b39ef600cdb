/*
 * Reads an XML element and turns its message children into MessageList.Message entries. Each
 * entry's id and type attributes are parsed as integers, and its type_name, title, url and
 * created_at children are read as text. Any other element, at either level, is skipped.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.MessageList;
import com.sysato.kankan.service.types.MessageList;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageListParser extends XmlResultParser {

	private static final String TAG = MessageListParser.class.getName();

	@Override
	protected ServiceTypeMarker parseResult(XmlPullParser xp) throws IOException, XmlPullParserException {
		return parseMessages(xp);
	}

	protected MessageList parseMessages(XmlPullParser xp) throws IOException, XmlPullParserException {
		xp.require(XmlPullParser.START_TAG, null, null);
		MessageList result = new MessageList();
		ArrayList<MessageList.Message> messages = new ArrayList<MessageList.Message>();
		while (xp.nextTag() != XmlPullParser.END_TAG) {
			String name = xp.getName();
			if ("message".equals(name)) {
				MessageList.Message message = new MessageList.Message();
				messages.add(message);
				int attributeCount = xp.getAttributeCount();
				for (int i = 0; i < attributeCount; i++) {
					String attributeName = xp.getAttributeName(i);
					if ("id".equals(attributeName)) {
						message.id = parseIntValue(xp.getAttributeValue(i));
					} else if ("type".equals(attributeName)) {
						message.type = parseIntValue(xp.getAttributeValue(i));
					}
				}
				// nextText leaves the parser on the child's end tag, so nextTag can move straight
				// to the next sibling. nextTag skips whitespace but throws on other text, and it
				// returns END_TAG when the message element closes.
				while (xp.nextTag() != XmlPullParser.END_TAG) {
					String tag = xp.getName();
					if ("type_name".equals(tag)) {
						message.name = xp.nextText();
					} else if ("title".equals(tag)) {
						message.title = xp.nextText();
					} else if ("url".equals(tag)) {
						message.url = xp.nextText();
					} else if ("created_at".equals(tag)) {
						message.createTime = xp.nextText();
					} else {
						skipElement(xp);
					}
				}
			} else {
				skipElement(xp);
			}
		}
		// With no message children the array is never assigned, so messages keeps whatever value
		// MessageList gives it rather than becoming an empty array.
		if (!messages.isEmpty()) {
			result.messages = new MessageList.Message[messages.size()];
			messages.toArray(result.messages);
		}
		return result;
	}

}
