package com.elmefen.simpleframework.xml;

import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeException;
import org.simpleframework.xml.stream.OutputNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The <code>Serializer</code> interface is used for serializing objects
 * to XML documents. For each project XML format that is required to be 
 * serialized or deserialized as an object, an instance of this is 
 * needed. The detail is abstracted by the implementation but can read 
 * and write any object to and from a specific file format. The methods 
 * defined in this object provide various methods of serializing objects 
 * to XML or the various streams that the XML document can be written
 * to, for example an XML file or stream.
 *
 */
public interface Serializer {

    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     *
     * @param type this is the type of the object to be instantiated
     * @param source this is the object that contains the XML content
     *
     * @return this returns an instance of the specified type
     *
     * @throws Exception thrown if there is a problem with the XML
     */
    Object read(Class type, InputNode source) throws ConvertException, PersistenceException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, XmlPullParserException;
    
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     * 
     * @param type this is the type of the object to be instantiated
     * @param source this is the object that contains the XML content
     * @param strict this is used to perform strict field validation
     * 
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
    Object read(Class type, InputNode source, boolean strict) throws ConvertException, PersistenceException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, XmlPullParserException;
    
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     *
     * @param type this is the type of the object to be instantiated
     * @param source this is the file that contains the XML content
     *
     * @return this returns an instance of the specified type
     *
     * @throws Exception thrown if there is a problem with the XML
     */
   Object read(Class type, File source) throws ConvertException, PersistenceException, NodeException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, ParserConfigurationException, SAXException,
            XmlPullParserException;
    
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     * 
     * @param type this is the type of the object to be instantiated
     * @param source this is the file that contains the XML content
     * @param strict this is used to perform strict field validation
     * 
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
    Object read(Class type, File source, boolean strict) throws ConvertException, PersistenceException, NodeException,
            IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, ParserConfigurationException, SAXException,
            XmlPullParserException;
    
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     * 
     * @param type this is the type of the object to be instantiated
     * @param source this is the input stream that contains the XML
     *
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */ 
   Object read(Class type, InputStream source) throws ConvertException, PersistenceException, NodeException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, ParserConfigurationException, SAXException,
            XmlPullParserException;
    
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     * 
     * @param type this is the type of the object to be instantiated
     * @param source this is the input stream that contains the XML
     * @param strict this is used to perform strict field validation
     * 
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
   Object read(Class type, InputStream source, boolean strict) throws ConvertException, PersistenceException, NodeException,
            IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, ParserConfigurationException, SAXException,
            XmlPullParserException;
   
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     * 
     * @param type this is the type of the object to be instantiated
     * @param source this is the reader that contains the XML content 
     *
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
    Object read(Class type, Reader source) throws ConvertException, PersistenceException, NodeException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, ParserConfigurationException, SAXException,
            XmlPullParserException;
    
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     * 
     * @param type this is the type of the object to be instantiated
     * @param source this is the reader that contains the XML content 
     * @param strict this is used to perform strict field validation
     * 
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
    Object read(Class type, Reader source, boolean strict) throws ConvertException, PersistenceException, NodeException,
            IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, ParserConfigurationException, SAXException,
            XmlPullParserException;
    
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     *
     * @param type this is the type of the object to be instantiated
     * @param source this is the string that contains the XML content   
     *
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
    Object read(Class type, String source) throws ConvertException, PersistenceException, NodeException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, ParserConfigurationException, SAXException,
            XmlPullParserException;
    
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     * 
     * @param type this is the type of the object to be instantiated
     * @param source this is the string that contains the XML content  
     * @param strict this is used to perform strict field validation
     * 
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
    Object read(Class type, String source, boolean strict) throws ConvertException, PersistenceException, NodeException,
            IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, ParserConfigurationException, SAXException,
            XmlPullParserException;
    
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     *
     * @param value this is the object to be used for deserialization
     * @param source this is the object that contains the XML content   
     *
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
    Object read(Object value, InputNode source) throws ConvertException, PersistenceException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, XmlPullParserException; 

    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     * 
     * @param value this is the object to be used for deserialization
     * @param source this is the object that contains the XML content   
     * @param strict this is used to perform strict field validation
     * 
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
    Object read(Object value, InputNode source, boolean strict) throws ConvertException, PersistenceException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, XmlPullParserException; 
    
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     *
     * @param value this is the object to be used for deserialization
     * @param source this is the file that contains the XML content
     *
     * @return this returns an instance of the specified type
     *
     * @throws Exception thrown if there is a problem with the XML
     */
    Object read(Object value, File source) throws ConvertException, PersistenceException, NodeException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, ParserConfigurationException, SAXException,
            XmlPullParserException;
    
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     * 
     * @param value this is the object to be used for deserialization
     * @param source this is the file that contains the XML content 
     * @param strict this is used to perform strict field validation
     * 
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
    Object read(Object value, File source, boolean strict) throws ConvertException, PersistenceException, NodeException,
            IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, ParserConfigurationException, SAXException,
            XmlPullParserException;
    
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     * 
     * @param value this is the object to be used for deserialization
     * @param source this is the stream that contains the XML content  
     *
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
   Object read(Object value, InputStream source) throws ConvertException, PersistenceException, NodeException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, ParserConfigurationException, SAXException,
            XmlPullParserException;
    
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     * 
     * @param value this is the object to be used for deserialization
     * @param source this is the stream that contains the XML content  
     * @param strict this is used to perform strict field validation
     * 
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
    Object read(Object value, InputStream source, boolean strict) throws ConvertException, PersistenceException, NodeException,
            IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, ParserConfigurationException, SAXException,
            XmlPullParserException;
    
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     * 
     * @param value this is the object to be used for deserialization
     * @param source this is the reader that contains the XML content 
     *
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
   Object read(Object value, Reader source) throws ConvertException, PersistenceException, NodeException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, ParserConfigurationException, SAXException,
            XmlPullParserException;
   
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     * 
     * @param value this is the object to be used for deserialization
     * @param source this is the reader that contains the XML content 
     * @param strict this is used to perform strict field validation
     * 
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
    Object read(Object value, Reader source, boolean strict) throws ConvertException, PersistenceException, NodeException,
            IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, ParserConfigurationException, SAXException,
            XmlPullParserException;

    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     *
     * @param value this is the object to be used for deserialization
     * @param source this is the string that contains the XML content   
     *
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
    Object read(Object value, String source) throws ConvertException, PersistenceException, NodeException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, ParserConfigurationException, SAXException,
            XmlPullParserException;
    
    /**
     * This is used to deserialize an object from the XML document to
     * the class specified. This is used to instantiate the object for
     * the XML based on the specified class and populate it using the 
     * annotations provided with that class. If the XML document does
     * not match the specification a <code>PersistenceException</code> is
     * thrown to describe the validation error. 
     * 
     * @param value this is the object to be used for deserialization
     * @param source this is the string that contains the XML content
     * @param strict this is used to perform strict field validation
     * 
     * @return this returns an instance of the specified type
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
    Object read(Object value, String source, boolean strict) throws ConvertException, PersistenceException, NodeException,
            IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParseException, ParserConfigurationException, SAXException,
            XmlPullParserException;
    
   /**
    * This performs the same function as the read methods but does not
    * create the defined objects from the XML document. The parsing of
    * the document is performed and the provided class is compared with 
    * the XML schema to determine if it matches the annotation 
    * requirements. If the schema matches then true is returned, however
    * if the XML elements that are required by the class are absent then
    * this will return false.
    *
    * @param type this is the type that is used for schema matching
    * @param source this is the object that contains the XML content 
    *
    * @return true if the XML document is represented by the class
    *
    * @throws Exception thrown if there is a problem with the XML
    */ 
   boolean validate(Class type, InputNode source) throws ConvertException, PersistenceException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, XmlPullParserException;
   
   /**
    * This performs the same function as the read methods but does not
    * create the defined objects from the XML document. The parsing of
    * the document is performed and the provided class is compared with 
    * the XML schema to determine if it matches the annotation 
    * requirements. If the schema matches then true is returned, however
    * if the XML elements that are required by the class are absent then
    * this will return false.
    * 
    * @param type this is the type that is used for schema matching
    * @param source this is the object that contains the XML content
    * @param strict this is used to perform strict field validation
    * 
    * @return true if the XML document is represented by the class
    * 
    * @throws Exception thrown if there is a problem with the XML
    */
   boolean validate(Class type, InputNode source, boolean strict) throws ConvertException, PersistenceException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, XmlPullParserException;
   
   /**
    * This performs the same function as the read methods but does not
    * create the defined objects from the XML document. The parsing of
    * the document is performed and the provided class is compared with 
    * the XML schema to determine if it matches the annotation 
    * requirements. If the schema matches then true is returned, however
    * if the XML elements that are required by the class are absent then
    * this will return false.
    *
    * @param type this is the type that is used for schema matching
    * @param source this is the file that contains the XML content 
    *
    * @return true if the XML document is represented by the class
    *
    * @throws Exception thrown if there is a problem with the XML
    */ 
    boolean validate(Class type, File source) throws ConvertException, PersistenceException, NodeException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParserConfigurationException, SAXException, XmlPullParserException;
   
   /**
    * This performs the same function as the read methods but does not
    * create the defined objects from the XML document. The parsing of
    * the document is performed and the provided class is compared with 
    * the XML schema to determine if it matches the annotation 
    * requirements. If the schema matches then true is returned, however
    * if the XML elements that are required by the class are absent then
    * this will return false.
    * 
    * @param type this is the type that is used for schema matching
    * @param source this is the file that contains the XML content 
    * @param strict this is used to perform strict field validation
    * 
    * @return true if the XML document is represented by the class
    * 
    * @throws Exception thrown if there is a problem with the XML
    */
   boolean validate(Class type, File source, boolean strict) throws ConvertException, PersistenceException, NodeException,
            IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParserConfigurationException, SAXException, XmlPullParserException;
    
   /**
    * This performs the same function as the read methods but does not
    * create the defined objects from the XML document. The parsing of
    * the document is performed and the provided class is compared with 
    * the XML schema to determine if it matches the annotation 
    * requirements. If the schema matches then true is returned, however
    * if the XML elements that are required by the class are absent then
    * this will return false.
    * 
    * @param type this is the type that is used for schema matching
    * @param source this is the stream that contains the XML to scan
    *
    * @return true if the XML document is represented by the class
    * 
    * @throws Exception thrown if there is a problem with the XML
    */   
    boolean validate(Class type, InputStream source) throws ConvertException, PersistenceException, NodeException,
            IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParserConfigurationException, SAXException, XmlPullParserException;
   
   /**
    * This performs the same function as the read methods but does not
    * create the defined objects from the XML document. The parsing of
    * the document is performed and the provided class is compared with 
    * the XML schema to determine if it matches the annotation 
    * requirements. If the schema matches then true is returned, however
    * if the XML elements that are required by the class are absent then
    * this will return false.
    * 
    * @param type this is the type that is used for schema matching
    * @param source this is the stream that contains the XML to scan
    * @param strict this is used to perform strict field validation
    * 
    * @return true if the XML document is represented by the class
    * 
    * @throws Exception thrown if there is a problem with the XML
    */
   boolean validate(Class type, InputStream source, boolean strict) throws ConvertException, PersistenceException, NodeException,
            IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParserConfigurationException, SAXException, XmlPullParserException;
    
   /**
    * This performs the same function as the read methods but does not
    * create the defined objects from the XML document. The parsing of
    * the document is performed and the provided class is compared with 
    * the XML schema to determine if it matches the annotation 
    * requirements. If the schema matches then true is returned, however
    * if the XML elements that are required by the class are absent then
    * this will return false.
    * 
    * @param type this is the type that is used for schema matching
    * @param source this is the reader that contains the XML document  
    *
    * @return true if the XML document is represented by the class
    * 
    * @throws Exception thrown if there is a problem with the XML
    */
    boolean validate(Class type, Reader source) throws ConvertException, PersistenceException, NodeException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParserConfigurationException, SAXException, XmlPullParserException;
   
   /**
    * This performs the same function as the read methods but does not
    * create the defined objects from the XML document. The parsing of
    * the document is performed and the provided class is compared with 
    * the XML schema to determine if it matches the annotation 
    * requirements. If the schema matches then true is returned, however
    * if the XML elements that are required by the class are absent then
    * this will return false.
    * 
    * @param type this is the type that is used for schema matching
    * @param source this is the reader that contains the XML document 
    * @param strict this is used to perform strict field validation
    * 
    * @return true if the XML document is represented by the class
    * 
    * @throws Exception thrown if there is a problem with the XML
    */
    boolean validate(Class type, Reader source, boolean strict) throws ConvertException, PersistenceException, NodeException,
            IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParserConfigurationException, SAXException, XmlPullParserException;
    
    /**
     * This performs the same function as the read methods but does not
     * create the defined objects from the XML document. The parsing of
     * the document is performed and the provided class is compared with 
     * the XML schema to determine if it matches the annotation 
     * requirements. If the schema matches then true is returned, however
     * if the XML elements that are required by the class are absent then
     * this will return false.
     * 
     * @param type this is the type that is used for schema matching
     * @param source this is the string that contains the XML document   
     *
     * @return true if the XML document is represented by the class
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
    boolean validate(Class type, String source) throws ConvertException, PersistenceException, NodeException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParserConfigurationException, SAXException, XmlPullParserException;
    
    /**
     * This performs the same function as the read methods but does not
     * create the defined objects from the XML document. The parsing of
     * the document is performed and the provided class is compared with 
     * the XML schema to determine if it matches the annotation 
     * requirements. If the schema matches then true is returned, however
     * if the XML elements that are required by the class are absent then
     * this will return false.
     * 
     * @param type this is the type that is used for schema matching
     * @param source this is the string that contains the XML document 
     * @param strict this is used to perform strict field validation
     * 
     * @return true if the XML document is represented by the class
     * 
     * @throws Exception thrown if there is a problem with the XML
     */   
    boolean validate(Class type, String source, boolean strict) throws ConvertException, PersistenceException, NodeException,
            IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, ParserConfigurationException, SAXException, XmlPullParserException;
    
    /**
     * This is used to serialize an object to the XML document.
     * Serialization is performed with an annotation based strategy and 
     * if the object has not been annotated then this will throw a
     * <code>PersistenceException</code>. The root XML element 
     * added to the document is named the same as the class that was
     * provided in the XML annotation. To override the root element
     * name the <code>Root</code> annotation can be used on the class. 
     * If an attempt to contruct the XML document fails then an
     * exception is thrown to describe the serialization error. 
     *
     * @param source this is the object to be serialized to XML
     * @param node this is the node that will receive the content
     *
     * @throws Exception thrown if there is a problem with the XML
     */ 
   void write(Object source, OutputNode node) throws ConvertException, PersistenceException, NodeException, IOException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException,
            XmlPullParserException;
    
    /**
     * This is used to serialize an object to the XML document.
     * Serialization is performed with an annotation based strategy and 
     * if the object has not been annotated then this will throw a
     * <code>PersistenceException</code>. The root XML element 
     * added to the document is named the same as the class that was
     * provided in the XML annotation. To override the root element
     * name the <code>Root</code> annotation can be used on the class. 
     * If an attempt to contruct the XML document fails then an
     * exception is thrown to describe the serialization error. 
     *
     * @param source this is the object to be serialized to XML
     * @param file this is the file that is to contain the XML document
     *
     * @throws Exception thrown if there is a problem with the XML
     */ 
   void write(Object source, File file) throws ConvertException, PersistenceException, NodeException, IOException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException,
            XmlPullParserException;
    
    /**
     * This is used to serialize an object to the XML document.
     * Serialization is performed with an annotation based strategy and 
     * if the object has not been annotated then this will throw a
     * <code>PersistenceException</code>. The root XML element 
     * added to the document is named the same as the class that was
     * provided in the XML annotation. To override the root element
     * name the <code>Root</code> annotation can be used on the class. 
     * If an attempt to contruct the XML document fails then an
     * exception is thrown to describe the serialization error. 
     *
     * @param source this is the object to be serialized to XML
     * @param stream this is the file that is to contain the XML document
     *
     * @throws Exception thrown if there is a problem with the XML
     */ 
    void write(Object source, OutputStream stream) throws ConvertException, PersistenceException, NodeException, IOException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException,
            XmlPullParserException;
    
    /**
     * This is used to serialize an object to the XML document.
     * Serialization is performed with an annotation based strategy and 
     * if the object has not been annotated then this will throw a
     * <code>PersistenceException</code>. The root XML element 
     * added to the document is named the same as the class that was
     * provided in the XML annotation. To override the root element
     * name the <code>Root</code> annotation can be used on the class. 
     * If an attempt to contruct the XML document fails then an
     * exception is thrown to describe the serialization error. 
     * 
     * @param source this is the object to be serialized to the stream
     * @param writer this is the writer that is to receive the content
     * 
     * @throws Exception thrown if there is a problem with the XML
     */
   void write(Object source, Writer writer) throws ConvertException, PersistenceException, NodeException, IOException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException,
            XmlPullParserException;
   
}
