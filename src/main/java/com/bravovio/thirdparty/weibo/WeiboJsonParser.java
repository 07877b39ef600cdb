/*
 * Streaming Jackson helpers for Weibo responses. parseIds reads one top-level object, skips every
 * field other than ids, and returns that array's numbers joined by commas.
 */
package com.bravovio.thirdparty.weibo;

import java.io.IOException;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class WeiboJsonParser
{
	private static final String TAG = WeiboJsonHolder.class.getName();
	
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
		// Reads the value after a field name and skips objects or arrays by counting nested opens
		// and closes of the same kind; for example, [1,[2]] moves the count 1, 2, 1, 0.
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
	
	public static String parseIds(String jsonData)
	{
		JsonParser parser = createParser(jsonData);
		return parser == null ? null : parseIds(parser);
	}
	
	public static final String parseIds(JsonParser parser)
	{
		String ids = null;
		try
		{
			parser.nextToken();
			if(parser.getCurrentToken() != JsonToken.START_OBJECT)
			{
				parser.close();
				return ids;
			}
			
			while (parser.nextToken() != JsonToken.END_OBJECT)
			{
				String key = parser.getCurrentName();
				if("ids".equals(key))
				{
					StringBuilder builder = new StringBuilder();
					
					// Moves onto the array's START_ARRAY so the loop below reads each number until
					// END_ARRAY.
					parser.nextToken();
					while(parser.nextToken() != JsonToken.END_ARRAY)
					{
						// Each id gets a trailing comma that is trimmed below: ids 11 and 22 build
						// "11,22," and return "11,22", while an empty array gives "".
						builder.append(parser.getLongValue()).append(",");
					}
					if(builder.length() == 0)
					{
						ids = "";
					}
					else
					{
						ids = builder.substring(0, builder.length() - 1);
					}
					// Returns as soon as ids is read, so any later fields are not consumed.
					return ids;
				}
				else
				{
					skipValue(parser);
				}
			}
			parser.close();
		}
		catch (JsonParseException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Null when the input is not an object, has no ids field, or parsing fails.
		return ids;
	}	
}
