/*
 * Base for JSON response readers built on one shared Jackson JsonFactory. parse checks that the
 * first token opens an object, hands the parser to a subclass's parseBody, closes it and returns
 * the body. Read and number-format errors come out as ParseFailureException. The two skip helpers
 * let subclasses pass over values they do not read: one starts from the next token, the other from
 * the current token.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.exception.ParseFailureException;
import com.sysato.kankan.service.exception.ServerErrorException;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class JsonObjectParser implements JsonResponseReader {
	private static final String className =
		JsonObjectParser.class.getName();
	
	/**
	 * Created once in the static initializer and shared by every createParser call.
	 */
	private static JsonFactory jsonFactory;
	
	/**
	 * Any failure to create the parser becomes an unchecked IllegalArgumentException with no
	 * message, so callers have no checked exception to handle here.
	 */
	public static JsonParser createParser(
		InputStream in) {
		try {
			return jsonFactory.createJsonParser(in);
		} catch (JsonParseException e) {
			throw new IllegalArgumentException();
		} catch (IOException e) {
			throw new IllegalArgumentException();
		}
	}
	
	static {
		jsonFactory = new JsonFactory();
	}
	
	// Advances to the next token and, if it opens an object or array, skips to its matching end.
	public static void skipNextValue(
		JsonParser jp) throws IOException {
		// Only brackets of the opening kind are counted; because JSON nesting is balanced,
		// other-kind brackets open and close without changing depth. For {"a":[{}]}, the inner
		// START_OBJECT raises depth to 2 and its END_OBJECT lowers it to 1. The final END_OBJECT
		// brings it to 0 and ends the loop. A scalar token is consumed and nothing more is read.
		int depth = 1;
		
		JsonToken token = jp.nextToken();
		if (token == JsonToken.START_OBJECT) {
			while (depth > 0) {
				token = jp.nextToken();
				if (token == JsonToken.END_OBJECT) {
					depth--;
				} else if (token == JsonToken.START_OBJECT) {
					depth++;
				}
			}
		} else if (token == JsonToken.START_ARRAY) {
			while (depth > 0) {
				token = jp.nextToken();
				if (token == JsonToken.END_ARRAY) {
					depth--;
				} else if (token == JsonToken.START_ARRAY) {
					depth++;
				}
			}
		}
	}
	
	// Skips to the end of the object or array opened by the current token.
	public static void skipCurrentValue(
		JsonParser jp) throws IOException {
		int depth = 1;
		
		JsonToken token = jp.getCurrentToken();
		if (token == JsonToken.START_OBJECT) {
			while (depth > 0) {
				token = jp.nextToken();
				if (token == JsonToken.END_OBJECT) {
					depth--;
				} else if (token == JsonToken.START_OBJECT) {
					depth++;
				}
			}
		} else if (token == JsonToken.START_ARRAY) {
			while (depth > 0) {
				token = jp.nextToken();
				if (token == JsonToken.END_ARRAY) {
					depth--;
				} else if (token == JsonToken.START_ARRAY) {
					depth++;
				}
			}
		}
	}
	
	protected abstract ServiceTypeMarker parseBody(
		JsonParser jp) throws IOException;
	
	@Override
	public final ServiceTypeMarker parse(
		JsonParser jp) throws ServerErrorException, ParseFailureException {
		try {
			jp.nextToken();
			// The body must be a JSON object; for any other first token, such as a bare string,
			// its text is reported as a ServerErrorException.
			if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
				throw new ServerErrorException(jp.getText());
			}

			ServiceTypeMarker body = parseBody(jp);
			
			jp.close();
			
			return body;
		} catch (JsonParseException e) {
			throw new ParseFailureException(e.getMessage());
		} catch (IOException e) {
			throw new ParseFailureException(e.getMessage());
		} catch (NumberFormatException e) {
			throw new ParseFailureException(e.getMessage());
		}
	}
}
