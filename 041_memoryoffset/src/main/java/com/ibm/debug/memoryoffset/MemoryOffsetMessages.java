/*
 * Localized labels of the offset renderings; NLS fills each public field from the
 * MemoryOffsetMessages bundle, matching keys to field names, at class load.
 */
package com.ibm.debug.memoryoffset;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the offset memory renderings.
 */
public class MemoryOffsetMessages extends NLS
{
	public static String NewOffsetRenderingWorker_Address;
	public static String NewOffsetRenderingWorker_Offset;

	static
	{
		NLS.initializeMessages("com.ibm.debug.memoryoffset.MemoryOffsetMessages", //$NON-NLS-1$
				MemoryOffsetMessages.class);
	}
}
