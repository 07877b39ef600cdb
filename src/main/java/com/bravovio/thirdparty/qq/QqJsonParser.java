/*
 * Streaming Jackson helpers that turn a QQ user-info JSON response into a QqUser, keeping only
 * nickname and figureurl_1 and skipping every other value. parseUser(String) builds a parser from
 * the shared factory and delegates to parseUser(JsonParser), which reads one top-level object
 * field by field.
 */
package com.bravovio.thirdparty.qq;

import java.io.IOException;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class QqJsonParser
{
	private static final String TAG = QqJsonParser.class.getName();
	
	private static JsonFactory jsonFactory = new JsonFactory();
	
	public static final JsonParser createParser(String jsonData)
	{
		try
		{
			return jsonFactory.createJsonParser(jsonData);
		}
		catch (JsonParseException e)
		{
			throw new IllegalArgumentException();
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException();
		}
	}
	
	public static void skipValue(JsonParser parser) throws IOException
	{
		// Called with the parser on a field name. It reads the value token; for an object or array
		// it counts nested opens and closes of that kind until the match, so {"a":{"b":1}} takes
		// the count to 2 and then back to 0. A scalar value is consumed by this first nextToken
		// alone.
		JsonToken token = parser.nextToken();
		if(token == JsonToken.START_OBJECT)
		{
			int count = 1;
			while(count > 0)
			{
				token= parser.nextToken();
				if (token == JsonToken.END_OBJECT)
				{
					count--;
				}
				else if(token == JsonToken.START_OBJECT)
				{
					count++;
				}
			}
		}
		else if(token== JsonToken.START_ARRAY)
		{
			
			int count = 1;
			while(count > 0)
			{
				token= parser.nextToken();
				if (token == JsonToken.END_ARRAY)
				{
					count--;
				}
				else if(token == JsonToken.START_ARRAY)
				{
					count++;
				}
			}
		}
	}
	
	public static QqUser parseUser(String jsonData)
	{
		JsonParser parser = createParser(jsonData);
		return parser == null ? null : parseUser(parser);
	}
	
	public static final QqUser parseUser(JsonParser parser)
	{
		QqUser user = null;
		try
		{			
			parser.nextToken();
			if(parser.getCurrentToken() != JsonToken.START_OBJECT)
			{
				parser.close();
				return null;
			}
			
			QqUser parsed = new QqUser();
			// Each pass starts on a field name, and the matched branches advance one token onto
			// the value before reading its text.
			while (parser.nextToken() != JsonToken.END_OBJECT)
			{
				String key = parser.getCurrentName();
				if("nickname".equals(key))
				{
					parser.nextToken();
					parsed.nickname = parser.getText();
				}
				else if("figureurl_1".equals(key))
				{
					parser.nextToken();
					parsed.profileUrl = parser.getText();
				}
				else
				{
					skipValue(parser);
				}
			}
			parser.close();
			// only hand out the user once the whole object was read
			user = parsed;
		}
		catch (JsonParseException e)
		{
			// On either failure the method returns null rather than a partly filled user.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return user;
	}
}
