/*
 * Message IDs that results code records with addMessage when a coverage result is incomplete or
 * malformed; each constant's value is its own name.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

public interface IAPIMessageConstants
{
	/**
	 * Parameters follow the ID after this separator, as in the line-spec error from getLines,
	 * where a bad character at index 5 is logged as ACRRDG7206E,5.
	 */
	public final static String PARM_SEPARATOR =   ",";                         // Separate parms by ','
	public final static String ACRRDG7201E =      "ACRRDG7201E";
	public final static String ACRRDG7202W =      "ACRRDG7202W";
	public final static String ACRRDG7203E =      "ACRRDG7203E";
	public final static String ACRRDG7204E =      "ACRRDG7204E";
	public final static String ACRRDG7206E =      "ACRRDG7206E";  // Invalid line spec
	public final static String ACRRDG7207W =      "ACRRDG7207W";	// Invalid/missing level
	public final static String ACRRDG7208W =      "ACRRDG7208W";  // Invalid/missing time
	public final static String ACRRDG7209W =      "ACRRDG7209W";  // Invalid/missing engineKey
	public final static String ACRRDG7210E =      "ACRRDG7210E";
	public final static String ACRRDG7211E =      "ACRRDG7211E";
}
