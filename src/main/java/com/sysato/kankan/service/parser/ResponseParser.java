package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.base.ParseFailureException;
import com.sysato.kankan.service.base.ServerErrorException;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import org.xmlpull.v1.XmlPullParser;

public interface ResponseParser {

	/**
	 * Reads one response from the pull parser; failures surface as one of the two declared
	 * exceptions.
	 */
	ServiceTypeMarker parse(XmlPullParser xp) throws ServerErrorException, ParseFailureException;

}
