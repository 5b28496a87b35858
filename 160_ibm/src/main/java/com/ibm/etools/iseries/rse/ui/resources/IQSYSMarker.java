/*
 * Names the marker type and attribute keys for compile errors. Each is the same string the
 * events-file parser defines, so code using these names stays equal to the parser's keys.
 */
package com.ibm.etools.iseries.rse.ui.resources;

import com.ibm.etools.iseries.rse.util.evfparser.EventsFileParser;

/**
 * The marker type of the compile errors read from an events file, and its attributes.
 */
public interface IQSYSMarker
{
	public static final String TYPE = EventsFileParser.MARKER_TYPE;

	public static final String ID = EventsFileParser.ATTR_ID;
	public static final String SEVERITY = EventsFileParser.ATTR_SEVERITY;
	public static final String SEVERITY_TEXT = EventsFileParser.ATTR_SEVERITY_TEXT;
	public static final String LOCATION = EventsFileParser.ATTR_LOCATION;
	public static final String CONNECTION_NAME = EventsFileParser.ATTR_CONNECTION;
	public static final String LINE_START = EventsFileParser.ATTR_LINE_START;
	public static final String LINE_END = EventsFileParser.ATTR_LINE_END;
	/**
	 * CHAR_START and CHAR_END take the parser's column keys.
	 */
	public static final String CHAR_START = EventsFileParser.ATTR_CHAR_START_COLUMN;
	public static final String CHAR_END = EventsFileParser.ATTR_CHAR_END_COLUMN;
}
