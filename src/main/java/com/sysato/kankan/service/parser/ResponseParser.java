/*
 * Contract for turning an XML pull stream into a service result, reporting failures as
 * server-error or parse-failure exceptions.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.exception.ParseFailureException;
import com.sysato.kankan.service.exception.ServerErrorException;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import org.xmlpull.v1.XmlPullParser;

public interface ResponseParser {

	ServiceTypeMarker parse(XmlPullParser xp) throws ServerErrorException, ParseFailureException;

}
