/*
 * Holds one level of the mapping tree that XmlMapper builds from annotations and walks while
 * parsing: an element either stores its content in one field or routes child elements by tag name,
 * and it may also map attribute names to fields.
 */
package com.bravovio.xml;

import java.lang.reflect.Field;
import java.util.HashMap;

public class XmlNode {
    /**
     * Target for the element's content; setField and addChild throw rather than let this and
     * childMap both be set.
     */
    public Field field;
    /**
     * Attribute name to Field; a later addField with the same key replaces the earlier one.
     */
    public HashMap fieldMap;
    public HashMap childMap;

    /**
     * Null when no attribute fields exist or the name is unmapped.
     */
    public Field fieldFor( String path ) {
        Field ret = null;
        if( null != fieldMap ) {
            ret = ( Field ) fieldMap.get( path );
        }
        return ret;
    }

    public void addChild( String path, XmlNode child ) {
        if( ( null != path ) && ( null != child )) {
            if( null != field ) {
                throw new IllegalArgumentException(
                        "XMLElement field & elements must not be NON NULL at same time" );
            } else {
                if( null == childMap ) {
                    childMap = new HashMap();
                }

                childMap.put( path, child );
            }
        }
    }

    public void addField( String key, Field paramField ) {
        if(( null != key ) && ( null != paramField )) {
            if( null == fieldMap ) {
                fieldMap = new HashMap();
            }

            fieldMap.put( key, paramField );
        }
    }

    public void setField( Field paramField ) {
        if( null != paramField ) {
            if( null != childMap ) {
                throw new IllegalArgumentException(
                        "XMLElement field & elements must not be NON NULL at same time" );
            } else {
                field = paramField;
            }
        }
    }

    public XmlNode getChild( String tag_path ) {
        XmlNode ret = null;
        if( null != childMap ) {
            ret = ( XmlNode ) childMap.get( tag_path );
        }
        return ret;
    }
}
