/*
 * Builds a function item that covers a range of a file's lines. It gets a fresh unique id, is
 * named after the file followed by "()", and takes the range's first line as its line number. It
 * asks for no function breakpoint.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;

/**
 * Placeholder function, named after its file, that tracks the coverage of a
 * range of file lines.
 */
public class FunctionCCExtraLineHolder extends FunctionCCItem {

	public FunctionCCExtraLineHolder(int firstLine, int lastLine, ViewFile viewFile, FileCCItem file, CCData data) throws EngineConnectionException {
		// The name comes from the file, so a file named PROG gives the function PROG().
		super(getUniqueID(), file.getName() + "()", file, data); //$NON-NLS-1$
		fLineNumber = firstLine;
		fFile = file;
		fViewFile = viewFile;

		if (CCUtilities.fLogging) {
			CCUtilities.log(String.format("Function %s (%d) @ %d / original %s", getName(), getId(), fLineNumber, //$NON-NLS-1$
					file.getName()));
		}

		// Executable lines are loaded only for line-level coverage; an empty range is recorded as
		// an error on this item instead of stopping construction.
		if (data.isLineLevel()) {
			try {
				loadExecutableLines(firstLine, lastLine);
			} catch (EmptyFunctionException e) {
				setError(ICCResultConstants.MSGLEVEL.ERROR, Messages.CRRDG7116, true, e);
			}
		}
	}

	@Override
	protected EReqBreakpointLocation createBreakpointRequest() throws EngineRequestException {
		// No function breakpoint for the placeholder
		return null;
	}
}
