/*
 * Base for parsers of XML responses. createParser builds a pull parser over a stream from one
 * shared factory. parse moves from the document start to the root element, reports a root named
 * "error" as ServerErrorException, and otherwise hands the parser, now on the root start tag, to
 * the subclass's parseResult. Read and format errors become ParseFailureException. skipElement and
 * the parse*Value helpers support subclasses in skipping unknown elements and converting text to
 * numbers with defaults.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.exception.ParseFailureException;
import com.sysato.kankan.service.exception.ServerErrorException;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A base class for parsers of XML-based responses. A leading "error" element
 * is reported as a ServerErrorException; everything else is handed to
 * parseResult.
 */
public abstract class XmlResultParser implements ResponseParser {

    private static final String TAG = XmlResultParser.class.getName();

    /**
     * Created once in the static initializer and shared by every createParser call; if creation
     * fails, the exception from the initializer makes loading this class fail.
     */
    private static XmlPullParserFactory factory;

    static {
        try {
            factory = XmlPullParserFactory.newInstance();
        } catch (XmlPullParserException ex) {
            // this is a fatal error if it happens
            throw new IllegalStateException("Could not create a factory");
        }
    }

    public static XmlPullParser createParser(InputStream inputStream) {
        try {
            XmlPullParser parser = factory.newPullParser();
            // A null encoding makes the parser detect the encoding from the stream itself, as the
            // XmlPullParser API specifies.
            parser.setInput(inputStream, null);
            return parser;
        } catch (XmlPullParserException ex) {
            // A setInput failure is turned into an unchecked IllegalArgumentException carrying no
            // message.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Skips the current element together with all of its children.
     */
    public static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, null);
        // Counts nesting depth until it returns to 0. For <a><b/><c>t</c></a>, starting on <a>,
        // depth runs 1, 2 at <b>, 1 at its end, 2 at <c>, 1 at </c> and 0 at </a>; the parser
        // stops on </a>, and text events do not change the depth.
        int depth = 1;
        while (depth > 0) {
            int who = parser.next();
            if (who == XmlPullParser.END_TAG) {
                depth = depth - 1;
            } else if (who == XmlPullParser.START_TAG) {
                depth = depth + 1;
            }
        }
    }

    /**
     * These methods convert text values, falling back to a default when the
     * text cannot be parsed.
     */
    protected static boolean parseBooleanValue(String value) {
        return parseBooleanOr(value, false);
    }

    protected static int parseIntValue(String value) {
        return parseIntOr(value, 0);
    }

    protected static float parseFloatValue(String value) {
        return parseFloatOr(value, 0.0f);
    }

    protected static boolean parseBooleanOr(String value, boolean defaultValue) {
        try {
            return Boolean.parseBoolean(value);
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    protected static int parseIntOr(String value, int defaultValue) {
        try {
            // Integer.parseInt throws NumberFormatException for null, empty, padded or non-numeric
            // text, so "12" gives 12 but " 12" and "abc" give the default.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    protected static float parseFloatOr(String value, float defaultValue) {
        try {
            // The null check is needed because Float.parseFloat(null) throws NullPointerException,
            // which the catch would not handle; Float.parseFloat also trims whitespace, so " 1.5"
            // gives 1.5.
            if (value != null) {
                return Float.parseFloat(value);
            }
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    protected abstract ServiceTypeMarker parseResult(XmlPullParser parser) throws IOException,
            XmlPullParserException;

    @Override
    public final ServiceTypeMarker parse(XmlPullParser parser) throws ServerErrorException,
            ParseFailureException {
        try {
            // The root check runs only when the parser is still at the document start. A parser
            // already moved forward is passed to parseResult as is.
            if (XmlPullParser.START_DOCUMENT == parser.getEventType()) {
                parser.nextTag();
                // The root must be an element, since nextTag throws on non-whitespace text; the
                // error text becomes the ServerErrorException message, and that exception is not
                // caught below.
                if (parser.getName().equals("error")) {
                    throw new ServerErrorException(parser.nextText());
                }
            }

            return parseResult(parser);
        } catch (IOException e) {
            // IOException, XmlPullParserException and NumberFormatException from subclasses are
            // each wrapped in ParseFailureException, keeping only the message.
            throw new ParseFailureException(e.getMessage());
        } catch (XmlPullParserException e) {
            throw new ParseFailureException(e.getMessage());
        } catch (NumberFormatException e) {
            throw new ParseFailureException(e.getMessage());
        }
    }
}
