package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.ccresults;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCAbstractImportInput;

/**
 * A code coverage result file (a zip holding a "ccdata" entry) to import with the
 * {@link CCResultImporter}.
 */
public class CCMergedResult extends CCAbstractImportInput
{
	public CCMergedResult(String importPath)
	{
		super(importPath, importPath, true);
	}

	@Override
	public void dispose()
	{
		// The input only holds the path; the importer opens and closes the file itself.
	}
}
