package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Defines a breakpoint filter based on files.
 * 
 *
 */
public class ECCFileFilter extends ECCFilter {

	/**
	 * Constructor
	 * 
	 * @param include	true if the item should be included, otherwise false
	 * @param file		the file to filter on
	 * @param engine	the engine session
	 */
	public ECCFileFilter(boolean include, String file, EPDC_EngineSession engine) {
		// The category is fixed to FILE here. The stream constructor instead takes the type from
		// the stream.
		super(include, ECCFilter.TYPE.FILE, file, engine);
	}

	/**
	 * Constructor. Reads EPDC stream
	 * 
	 * @param buf		the byte buffer containing this structure (the buffer includes the entire packet, from the size onward,
	 * 					but it is needed only for offset resolution)
	 * @param in		the input stream pointing to the size of the variable part of this packet existing in the byte buffer
	 * @param engine	the engine session
	 * @throws IOException
	 */
	protected ECCFileFilter(byte[] buf, DataInputStream in, EPDC_EngineSession engine) throws IOException {
		// The type byte is read from the stream, so this instance can hold a category other than
		// FILE.
		super(buf, in, engine);
	}

	@Override
	public String getDescription() {
		return "File filter"; //$NON-NLS-1$
	}
}
