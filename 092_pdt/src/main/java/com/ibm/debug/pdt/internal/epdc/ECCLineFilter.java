package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Defines a breakpoint filter based on lines.
 * 
 *
 */
public class ECCLineFilter extends ECCFilter {

	/**
	 * Constructor
	 * 
	 * @param include	true if the item should be included, otherwise false
	 * @param line		the filter line
	 * @param engine	the engine session
	 */
	public ECCLineFilter(boolean include, String line, EPDC_EngineSession engine) {
		// The category is fixed to LINE here. The stream constructor instead takes the type from
		// the stream.
		super(include, ECCFilter.TYPE.LINE, line, engine);
	}

	/**
	 * Constructor. Reads EPDC stream
	 * 
	 * @param buf		the byte buffer containing this structure (the buffer includes the entire packet, from the size onward,
	 * 					but it is needed only for offset resolution)
	 * @param in		the input stream pointing to the size of the variable part of this packet existing in the byte buffer
	 * @param engine	the engine session
	 */
	protected ECCLineFilter(byte[] buf, DataInputStream in, EPDC_EngineSession engine) throws IOException {
		// The type byte is read from the stream, so this instance can hold a category other than
		// LINE.
		super(buf, in, engine);
	}

	@Override
	public String getDescription() {
		return "Line filter"; //$NON-NLS-1$
	}
}
