package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.dt;

import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCAbstractResultFiles;

/**
 * The Debug Tool code coverage result file picked by the user for an import.
 */
public class DebugToolResultFiles extends CCAbstractResultFiles
{
	public DebugToolResultFiles(String importPath)
	{
		super(importPath, importPath);
	}
}
