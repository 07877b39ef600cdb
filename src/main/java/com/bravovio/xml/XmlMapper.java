/*
 * Fills instances of annotated classes from an XML string by walking a pull parser in step with a
 * tree of XmlNode objects. buildNodeTree turns the XmlRoot, XmlField and XmlNestedField
 * annotations of a class into that tree once and caches it in nodeCache. parseObject creates a
 * parser, moves it onto the root tag and hands off to readObject, which builds the object and
 * calls parseElementInto. That method sends attributes through setFieldValue, passes a leaf node's
 * element content to readField and passes over unmapped elements with skipElement. These steps
 * expect the parser on a START_TAG and normally leave it on the matching END_TAG, which is what
 * lets the caller's nextTag loop move on to the next sibling.
 */
package com.bravovio.xml;

import com.bravovio.annotation.XmlField;
import com.bravovio.annotation.XmlNestedField;
import com.bravovio.annotation.XmlRoot;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlMapper {
    /**
     * Created on first use by createParser and reused for every later parser.
     */
    private static XmlPullParserFactory factory;
    /**
     * Maps each XmlRoot class to its built XmlNode tree, so annotations are scanned once per
     * class; created in the static block at the end of the class and filled by buildNodeTree.
     */
    private static HashMap nodeCache;

    /**
     * Double.parseDouble throws NullPointerException rather than NumberFormatException on null, so
     * null is tested first; text that does not parse, such as "1,5", yields default_val.
     */
    protected static double parseDoubleOr( String str_val, double default_val ) {
        double ret = default_val;
        if( null != str_val ) {
            try {
                ret = Double.parseDouble( str_val );
            } catch( NumberFormatException ex ) {
            }
        }
        return ret;
    }

    /**
     * Same pattern as parseDoubleOr; Float.parseFloat trims surrounding whitespace, so " 2.5 "
     * gives 2.5.
     */
    protected static float parseFloatOr( String str_val, float default_val ) {
        float ret = default_val;
        if( null != str_val ) {
            try {
                ret = Float.parseFloat( str_val );
            } catch( NumberFormatException ex ) {
            }
        }
        return ret;
    }

    /**
     * Missing or malformed text becomes 0.
     */
    protected static int parseInt( String str_val ) {
        return parseIntOr( str_val, 0 );
    }

    /**
     * No null test is needed because Integer.parseInt reports null as a NumberFormatException; it
     * does not trim, so " 5" or "5.0" gives default_val.
     */
    protected static int parseIntOr( String str_val, int default_val ) {
        int ret = default_val;
        try {
            ret = Integer.parseInt( str_val );
        } catch( NumberFormatException ex ) {
        }
        return ret;
    }

    /**
     * As parseIntOr, for long values; an out-of-range number such as "99999999999999999999" also
     * falls back to default_val.
     */
    protected static long parseLongOr( String str_val, long default_val ) {
        long ret = default_val;
        try {
            ret = Long.parseLong( str_val );
        } catch( NumberFormatException ex ) {
        }
        return ret;
    }

    // Builds (and caches) the tree of nodes describing how the annotated class maps onto XML.
    private static XmlNode buildNodeTree( Class paramClass ) {
        // Classes without XmlRoot get null, which readObject treats as unmappable. The returned
        // node stands for whatever element the parser is on when parsing starts, regardless of its
        // tag name.
        XmlNode ret = null;
        if( paramClass.isAnnotationPresent( XmlRoot.class )) {
            ret = ( XmlNode ) nodeCache.get( paramClass );
            if( null == ret ) {
                ret = new XmlNode();

                XmlRoot annotation = ( XmlRoot )
                        paramClass.getAnnotation( XmlRoot.class );

                // XmlRoot.value is a path of element names below that element, split on separator
                // as a regular expression; the fields are attached under its last segment.
                String nest_path = annotation.value();
                String delimiter = annotation.separator();

                String[] path;
                XmlNode node = ret;
                if(( !"".equals( nest_path )) && ((path = nest_path.split( delimiter )) != null )
                        && ( path.length > 0 )) {
                    // Each segment adds a level, so value "a/b" with separator "/" gives ret > a >
                    // b and the fields then resolve inside <a><b>. Segments are used as they
                    // stand, including an empty one produced by a leading separator.
                    for( String p : path ) {
                        XmlNode child = new XmlNode();
                        node.addChild( p, child );
                        node = child;
                    }
                }

                Field[] allFields = paramClass.getDeclaredFields();
                int len = allFields.length;
                int i;
                for( i = 0; i < len; i++ ) {
                    Field f = allFields[ i ];

                    // XmlField maps element content: a non-empty value becomes a child path ending
                    // in a leaf node, while an empty value makes the nest node itself the leaf,
                    // which throws IllegalArgumentException if that node also gets children.
                    if( f.isAnnotationPresent( XmlField.class )) {
                        String p = f.getAnnotation( XmlField.class ).value();
                        if( !"".equals( p )) {
                            addFieldByPath( node, delimiter, p, f );
                        } else {
                            node.setField( f );
                        }
                    } else if( f.isAnnotationPresent( XmlNestedField.class )) {
                        String p = f.getAnnotation( XmlNestedField.class ).value();
                        if( !"".equals( p )) {
                            addElementFieldByPath( node, delimiter, p, f );
                        }
                    }
                }

                // Stored only after every field is attached, so a class whose mapping throws is
                // never cached.
                nodeCache.put( paramClass, ret );
            }
        }
        return ret;
    }

    // Returns null when the document's root element is <error> or the XML cannot be read.
    public static Object parseObject( String xml, Class _class ) {
        Object ret = null;

        // createParser gives null only for null xml; its IllegalStateException and
        // IllegalArgumentException are not caught here and reach the caller.
        XmlPullParser xpp = createParser( xml );
        if( null != xpp ) {
            try {
                // A fresh parser reports START_DOCUMENT; nextTag moves to the root start tag,
                // which is the position parseElementInto requires.
                int event_type = xpp.getEventType();
                if( event_type == XmlPullParser.START_DOCUMENT ) {
                    xpp.nextTag();
                    String name = xpp.getName();
                    if( name.equals( "error" )) {
                        return null;
                    }
                }
            } catch( IOException e ) {
                return null;
            } catch( XmlPullParserException e ) {
                return null;
            }

            // Failures from here on are absorbed by readObject, which then returns null.
            ret = readObject( xpp, _class );
        }
        return ret;
    }

    private static Object readObject( XmlPullParser parser, Class _class ) {
        // Returns null if the class lacks XmlRoot, if instantiate fails, or if parsing throws; in
        // the first two cases the parser is left untouched on its START_TAG, which lets readField
        // skip the element.
        Object ret = null;
        XmlNode node = buildNodeTree( _class );
        if( null != node ) {
            Object obj = instantiate( _class );
            if( null != obj ) {
                try {
                    // On an exception the partly filled object is dropped and ret stays null.
                    parseElementInto( parser, obj, node );
                    ret = obj;
                } catch( XmlPullParserException e ) {
                } catch( IOException e ) {
                }
            }
        }
        return ret;
    }

    private static void parseElementInto( XmlPullParser parser, Object dst_obj, XmlNode node )
            throws IOException, XmlPullParserException {
        // require throws XmlPullParserException unless the parser is on a start tag.
        parser.require( XmlPullParser.START_TAG, null, null );
        // Attribute names with no mapped field reach setFieldValue with a null field and are
        // ignored.
        if( null != node.fieldMap ) {
            int attr_count = parser.getAttributeCount();
            int i;
            for( i = 0; i < attr_count; i++ ) {
                String key = parser.getAttributeName( i );
                String value = parser.getAttributeValue( i );
                setFieldValue( dst_obj, node.fieldFor( key ), value );
            }
        }

        // A leaf node consumes the element's content itself. Otherwise each child tag is looked up
        // by name; for <r><a>1</a><x/></r> with only child a mapped, a is handled recursively, x
        // is skipped, and nextTag then returns r's END_TAG and ends the loop. nextTag throws on
        // non-whitespace text between children.
        if( null != node.field ) {
            readField( parser, dst_obj, node.field );
        } else {
            while( parser.nextTag() != XmlPullParser.END_TAG ) {
                String name = parser.getName();
                XmlNode next_node = node.getChild( name );
                if( null == next_node ) {
                    skipElement( parser );
                } else {
                    parseElementInto( parser, dst_obj, next_node );
                }
            }
        }
    }

    /**
     * Boolean.parseBoolean never throws; it returns true only for "true" in any letter case, so
     * "1", "yes" and null all give false.
     */
    protected static boolean parseBooleanOr( String str_val, boolean default_val ) {
        boolean ret = default_val;
        try {
            ret = Boolean.parseBoolean( str_val );
        } catch( NumberFormatException ex ) {
        }
        return ret;
    }

    /**
     * Malformed or missing text becomes 0L.
     */
    protected static long parseLong( String str_val ) {
        return parseLongOr( str_val, 0 );
    }

    /**
     * Returns null when newInstance throws InstantiationException or IllegalAccessException, for
     * example when the class has no accessible no-argument constructor.
     */
    private static Object instantiate( Class paramClass ) {
        Object ret = null;
        try {
            ret = paramClass.newInstance();
        } catch( InstantiationException e ) {
        } catch( IllegalAccessException e ) {
        }
        return ret;
    }

    private static void addElementFieldByPath( XmlNode root, String delimiter, String path_str,
                                               Field paramField ) {
        // The delimiter is a regular expression, and split drops trailing empty strings, so
        // "a/id/" gives ["a", "id"].
        String[] path = path_str.split( delimiter );
        if( ( null != path ) && path.length > 0 ) {
            // Finds the last non-empty segment; it names the attribute, and the segments before it
            // name the element that carries it.
            int i = path.length - 1;
            for( ; i >= 0; i-- ) {
                String p = path[ i ];
                if(( null != p ) && ( !"".equals( p ))) {
                    break;
                }
            }

            if(( null != path[ i ] ) && ( !"".equals( path[ i ] ))) {
                XmlNode node = root;
                int j = 0;
                // Empty segments, as in "a//id", are skipped, and existing children are reused so
                // several fields can share an element path.
                for( ; j < i; j++ ) {
                    String p = path[ j ];
                    if( p != null ) {
                        if( "".equals( p )) {
                            continue;
                        }

                        XmlNode next_node = node.getChild( p );
                        if( null == next_node ) {
                            next_node = new XmlNode();
                            node.addChild( p, next_node );
                        }
                        node = next_node;
                    }
                }
                // With "a/id", <a id="7"> under this node sets the field; a second field with the
                // same attribute path replaces the first in fieldMap without error.
                node.addField( path[ i ], paramField );
            }
        }
    }

    /**
     * Malformed or missing text becomes 0.0f.
     */
    protected static float parseFloat( String str_val ) {
        return parseFloatOr( str_val, 0.0f );
    }

    private static void addFieldByPath( XmlNode root, String delimiterRegex, String path_str, Field paramField ) {
        // Same path walk as addElementFieldByPath, except that the last segment becomes a child
        // element whose node holds the field, instead of an attribute.
        String[] path = path_str.split( delimiterRegex );
        if( ( null != path ) && path.length > 0 ) {
            int i = path.length - 1;
            for( ; i >= 0; i-- ) {
                String p = path[ i ];
                if(( null != p ) && ( !"".equals( p ))) {
                    break;
                }
            }

            if(( null != path[ i ] ) && ( !"".equals( path[ i ] ))) {
                XmlNode node = root;
                int j = 0;
                for( ; j < i; j++ ) {
                    String p = path[ j ];
                    if( p != null ) {
                        if( "".equals( p )) {
                            continue;
                        }

                        XmlNode next_node = node.getChild( p );
                        if( null == next_node ) {
                            next_node = new XmlNode();
                            node.addChild( p, next_node );
                        }
                        node = next_node;
                    }
                }

                // Two XmlField paths ending at the same element, for example "a/v" twice, throw
                // IllegalArgumentException; adding a child beneath a node that already holds a
                // field also throws, inside addChild.
                XmlNode x = node.getChild( path[ i ] );
                if( null != x ) {
                    throw new IllegalArgumentException( "XML parseObject duplicate field name"
                            + path[ i ] );
                } else {
                    XmlNode field_xmlnode = new XmlNode();
                    field_xmlnode.setField( paramField );
                    node.addChild( path[ i ], field_xmlnode );
                }
            }
        }
    }

    /**
     * Malformed or missing text becomes 0.0.
     */
    protected static double parseDouble( String str_val ) {
        return parseDoubleOr( str_val, 0.0 );
    }

    private static void setFieldValue( Object paramObject, Field field, String str_val ) {
        // Converts an attribute string to the field's type; only int, long, float, double, boolean
        // and String fields are written, while arrays and other types are left unchanged, as is
        // everything when the value, target or field is null.
        if( ( null != str_val ) && ( null != paramObject ) && ( null != field )) {
            // A field that reflection may not write from this class, such as a private one, keeps
            // its prior value because IllegalAccessException is absorbed.
            try {
                Class field_type = field.getType();
                if( !field_type.isArray()) {
                    if( field_type == int.class ) {
                        int i = parseInt( str_val );
                        field.setInt( paramObject, i );
                    } else if( field_type == long.class ) {
                        long l = parseLong( str_val );
                        field.setLong( paramObject, l );
                    } else if( field_type == float.class ) {
                        float f = parseFloat( str_val );
                        field.setFloat( paramObject, f );
                    } else if( field_type == double.class ) {
                        double d = parseDouble( str_val );
                        field.setDouble( paramObject, d );
                    } else if( field_type == boolean.class ) {
                        boolean b = parseBoolean( str_val );
                        field.setBoolean( paramObject, b );
                    } else if( field_type == String.class ) {
                        field.set( paramObject, str_val );
                    }
                }
            } catch( IllegalAccessException e ) {
            }
        }
    }

    // Skips the current element together with all of its children.
    private static void skipElement( XmlPullParser parser ) throws IOException, XmlPullParserException {
        // Depth counts open elements: for <a><b/></a> it goes 1, 2, 1, 0 and stops on </a>, the
        // END_TAG that the caller's nextTag loop expects.
        parser.require( XmlPullParser.START_TAG, null, null );
        int depth = 1;
        while( depth > 0 ) {
            switch( parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    protected static boolean parseBoolean( String str_val ) {
        return parseBooleanOr( str_val, false );
    }

    private static XmlPullParser createParser( String xml ) {
        XmlPullParser xpp = null;
        // The factory is obtained once and kept; failure to get one becomes an unchecked
        // IllegalStateException.
        if( factory == null ) {
            try {
                factory = XmlPullParserFactory.newInstance();
            } catch( XmlPullParserException e ) {
                throw new IllegalStateException( "Could not create a factory" );
            }
        }

        if( null != factory ) {
            if( null != xml ) {
                try {
                    xpp = factory.newPullParser();
                    // getBytes uses the platform default charset, and a null encoding leaves the
                    // parser to determine the encoding from the byte stream.
                    xpp.setInput( new ByteArrayInputStream( xml.getBytes()), null );
                } catch( XmlPullParserException e ) {
                    throw new IllegalArgumentException();
                }
            }
        }
        return xpp;
    }

    // Array fields get the parsed value appended to their current contents.
    private static void readField( XmlPullParser parser, Object dst_obj, Field paramField )
            throws IOException, XmlPullParserException {
        // Text for primitives and String is read with nextText, which leaves the parser on the
        // element's END_TAG; other types are read as nested objects through readObject.
        if(( null != parser ) && ( null != dst_obj ) && ( null != paramField )) {
            // Each branch consumes the element before the reflective get or set, so an absorbed
            // IllegalAccessException leaves the field unchanged but the parser correctly placed
            // for the caller.
            try {
                Class field_type = paramField.getType();
                // Each repeated element that reaches this field copies the array into one a slot
                // longer: for <v>1</v><v>2</v> into an int[] starting null, the field becomes [1]
                // and then [1, 2].
                if( field_type.isArray()) {
                    Class elem_type = field_type.getComponentType();
                    if( elem_type == int.class ) {
                        String val = parser.nextText();
                        int i = parseInt( val );
                        int[] dst_arr = ( int[] ) paramField.get( dst_obj );
                        int[] arr;
                        if( null == dst_arr ) {
                            arr = new int[ 1 ];
                            arr[ 0 ] = i;
                        } else {
                            int len = dst_arr.length;
                            arr = new int[ len + 1 ];
                            System.arraycopy( dst_arr, 0, arr, 0, len );
                            arr[ len ] = i;
                        }
                        paramField.set( dst_obj, arr );
                    } else if( elem_type == long.class ) {
                        String val = parser.nextText();
                        long l = parseLong( val );
                        long[] dst_arr = ( long[] ) paramField.get( dst_obj );
                        long[] arr;
                        if( null == dst_arr ) {
                            arr = new long[ 1 ];
                            arr[ 0 ] = l;
                        } else {
                            int len = dst_arr.length;
                            arr = new long[ len + 1 ];
                            System.arraycopy( dst_arr, 0, arr, 0, len );
                            arr[ len ] = l;
                        }
                        paramField.set( dst_obj, arr );
                    } else if( elem_type == float.class ) {
                        String val = parser.nextText();
                        float f = parseFloat( val );
                        float[] dst_arr = ( float[] ) paramField.get( dst_obj );
                        float[] arr;
                        if( null == dst_arr ) {
                            arr = new float[ 1 ];
                            arr[ 0 ] = f;
                        } else {
                            int len = dst_arr.length;
                            arr = new float[ len + 1 ];
                            System.arraycopy( dst_arr, 0, arr, 0, len );
                            arr[ len ] = f;
                        }
                        paramField.set( dst_obj, arr );
                    } else if( elem_type == double.class ) {
                        String val = parser.nextText();
                        double d = parseDouble( val );
                        double[] dst_arr = ( double[] ) paramField.get( dst_obj );
                        double[] arr;
                        if( null == dst_arr ) {
                            arr = new double[ 1 ];
                            arr[ 0 ] = d;
                        } else {
                            int len = dst_arr.length;
                            arr = new double[ len + 1 ];
                            System.arraycopy( dst_arr, 0, arr, 0, len );
                            arr[ len ] = d;
                        }
                        paramField.set( dst_obj, arr );
                    } else if( elem_type == boolean.class ) {
                        String val = parser.nextText();
                        boolean b = parseBoolean( val );
                        boolean[] dst_arr = ( boolean[] ) paramField.get( dst_obj );
                        boolean[] arr;
                        if( null == dst_arr ) {
                            arr = new boolean[ 1 ];
                            arr[ 0 ] = b;
                        } else {
                            int len = dst_arr.length;
                            arr = new boolean[ len + 1 ];
                            System.arraycopy( dst_arr, 0, arr, 0, len );
                            arr[ len ] = b;
                        }
                        paramField.set( dst_obj, arr );
                    } else if( elem_type == String.class ) {
                        String val = parser.nextText();
                        String[] dst_arr = ( String[] ) paramField.get( dst_obj );
                        String[] arr;
                        if( null == dst_arr ) {
                            arr = new String[ 1 ];
                            arr[ 0 ] = val;
                        } else {
                            int len = dst_arr.length;
                            arr = new String[ len + 1 ];
                            System.arraycopy( dst_arr, 0, arr, 0, len );
                            arr[ len ] = val;
                        }
                        paramField.set( dst_obj, arr );
                    } else {
                        // Other component types are read as nested XmlRoot objects relative to
                        // this element; a null result is still appended, so the array length
                        // equals the number of elements seen.
                        Object obj = readObject( parser, elem_type );
                        if(( null == obj ) && ( parser.getEventType() == XmlPullParser.START_TAG )) {
                            skipElement( parser );
                        }
                        Object x = paramField.get( dst_obj );
                        Object object;
                        if( null == x ) {
                            object = Array.newInstance( elem_type, 1 );
                            Array.set( object, 0, obj );
                        } else {
                            int len = Array.getLength( x );
                            object = Array.newInstance( elem_type, len + 1 );
                            System.arraycopy( x, 0, object, 0, len );
                            Array.set( object, len, obj );
                        }
                        paramField.set( dst_obj, object );
                    }
                } else if( field_type == int.class ) {
                    // Empty or non-numeric text becomes 0 through the parse helpers; nextText
                    // throws if the element holds child elements, and readObject then returns null
                    // for the whole object.
                    String val = parser.nextText();
                    int i = parseInt( val );
                    paramField.setInt( dst_obj, i );
                } else if( field_type == long.class ) {
                    String val = parser.nextText();
                    long l = parseLong( val );
                    paramField.setLong( dst_obj, l );
                } else if( field_type == float.class ) {
                    String val = parser.nextText();
                    float f = parseFloat( val );
                    paramField.setFloat( dst_obj, f );
                } else if( field_type == double.class ) {
                    String val = parser.nextText();
                    double d = parseDouble( val );
                    paramField.setDouble( dst_obj, d );
                } else if( field_type == boolean.class ) {
                    String val = parser.nextText();
                    boolean b = parseBoolean( val );
                    paramField.setBoolean( dst_obj, b );
                } else if( field_type == String.class ) {
                    String val = parser.nextText();
                    paramField.set( dst_obj, val );
                } else {
                    // Unlisted field types are parsed as nested XmlRoot objects; an element that
                    // readObject leaves unread is skipped whole.
                    Object obj = readObject( parser, field_type );
                    if(( null == obj ) && ( parser.getEventType() == XmlPullParser.START_TAG )) {
                        skipElement( parser );
                    }
                    // A null result still overwrites any earlier value of the field.
                    paramField.set( dst_obj, obj );
                }
            } catch( IllegalAccessException e ) {
            }
        }
    }

    static {
        // Runs at class load, before any call can reach buildNodeTree.
        nodeCache = new HashMap();
    }
}
