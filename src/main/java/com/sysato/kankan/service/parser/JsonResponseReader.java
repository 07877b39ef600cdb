/*
 * Contract for turning a Jackson token stream into a service result, reporting failures as
 * server-error or parse-failure exceptions.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.exception.ParseFailureException;
import com.sysato.kankan.service.exception.ServerErrorException;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import org.codehaus.jackson.JsonParser;

public interface JsonResponseReader {

	ServiceTypeMarker parse(JsonParser jp) throws ServerErrorException, ParseFailureException;

}
