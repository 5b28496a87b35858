/*
 * Memory map rendering that decodes its source as ISO-8859-1 and can show a caller-supplied label
 * instead of the inherited one.
 */
package com.ibm.debug.memorymap;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.File;

import org.eclipse.debug.core.DebugException;

public class MapMemoryElementRendering extends MemoryMapRendering
{
	private String fDisplayLabel;
	
	public MapMemoryElementRendering(String fileName, File mappingFile, String displayLabel) throws DebugException
	{
		super (fileName, mappingFile);
		// ISO-8859-1 maps each byte to exactly one character, so no byte value is rejected as
		// invalid.
		setEncoding("ISO-8859-1"); //$NON-NLS-1$
		fDisplayLabel = displayLabel;
	}
	
	@Override
	public String getLabel()
	{
		//-- if no custom display label is provided use the default label.
		return PDTCoreUtils.isEmpty(fDisplayLabel) ? super.getLabel() : fDisplayLabel;
	}
}
