/*
 * Fetches an XML document over HTTP and maps it onto a Simple-annotated class. Subclasses
 * implement update() and call updateByURL, which opens the connection through Commons, passes the
 * stream to updateByInputStream and disconnects afterwards. Both fetch methods lock on the handler
 * instance, so one handler parses one document at a time.
 */
package com.elmefen;

import android.content.Context;

import org.simpleframework.xml.core.Persister;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.util.Collections;

/* package */abstract class SimpleBasedHandler {
	public abstract Object update() throws ParameterNeededException;
	
	protected synchronized final Object updateByInputStream(Class<?> type, Context context, InputStream source) throws Exception {
		Persister serializer = new Persister();
		// The false flag turns off strict reading, so elements without a matching field are
		// skipped instead of failing the parse.
		return serializer.read(type,source,false);
	}
	
	protected synchronized final Object updateByURL(Class<?> type, Context context, String url) throws Exception {
		HttpURLConnection conn = null;
		try {
			conn = Commons.getConnection(context,url);
			
			InputStream source = conn.getInputStream();
			return updateByInputStream(type,context,source);
		} catch (Exception e) {
			Config.LogDebug("SimpleBasedHandler", "XML Empty or Format not Correct");
			// The failure is logged and rethrown unchanged, and the finally block still
			// disconnects.
			throw e;
		}finally {
			if (conn != null)
				conn.disconnect();
			
			Config.LogDebug("SimpleBasedHandler", "Connection Disconnected");
		}
	}
	
	public static String getMACAddress(String interfaceName)
    {
        try
        {
        	String mac = "";
        	// With a null name every interface is visited and the last one read wins. A non-null
        	// name is compared ignoring case.
        	for (NetworkInterface intf : Collections.list (NetworkInterface.getNetworkInterfaces ()))
        	{
        		if (interfaceName != null)
        		{
        			if (!intf.getName ().equalsIgnoreCase (interfaceName))
        				continue;
        		}

        		byte[] buf = intf.getHardwareAddress ();
        		if (buf == null) return "";
        		StringBuilder buffer = new StringBuilder ();
        		for (int i = 0; i < buf.length; i++)
        		{
        			buffer.append (String.format ("%02X:", buf[i]));
        		}
        		if (buffer.length () > 0)
        			buffer.deleteCharAt (buffer.length () - 1);
        		// Each byte becomes two hex digits and a colon, the last colon is dropped, and the
        		// text is lowercased: bytes 0x0A, 0xFF give "0a:ff". An interface with no hardware
        		// address returns an empty string at once, and any exception returns
        		// "getMACAddressError".
        		mac = buffer.toString ().toLowerCase();
        	}
        	return mac;
        }
        catch (Exception ex)
        {
        	return "getMACAddressError";
        }
    }

	public static class ParameterNeededException extends Exception {
		public ParameterNeededException() {
			super("Parameter needed, please use update(parm...) instead.");
		}
	}
}
