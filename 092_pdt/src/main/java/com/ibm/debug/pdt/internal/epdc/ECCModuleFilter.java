package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Defines an EPDC breakpoint filter based on modules.
 * 
 *
 */
public class ECCModuleFilter extends ECCFilter {

	/**
	 * Constructor
	 *  
	 * @param include	true if the item should be included, otherwise false
	 * @param module	the module
	 * @param engine	the engine session
	 */
	public ECCModuleFilter(boolean include, String module, EPDC_EngineSession engine) {
		// The category is fixed to MODULE here. MODULE is also what unknown type codes fall back
		// to when read.
		super(include, ECCFilter.TYPE.MODULE, module, engine);
	}

	/**
	 * Constructor. Reads EPDC stream
	 * 
	 * @param buf		the byte buffer containing this structure (the buffer includes the entire packet, from the size onward,
	 * 					but it is needed only for offset resolution)
	 * @param in		the input stream pointing to the size of the variable part of this packet existing in the byte buffer
	 * @param engine	the engine session
	 */
	protected ECCModuleFilter(byte[] buf, DataInputStream in, EPDC_EngineSession engine) throws IOException {
		// The type byte is read from the stream, so this instance can hold a category other than
		// MODULE.
		super(buf, in, engine);
	}

	@Override
	public String getDescription() {
		return "Module filter"; //$NON-NLS-1$
	}
}
