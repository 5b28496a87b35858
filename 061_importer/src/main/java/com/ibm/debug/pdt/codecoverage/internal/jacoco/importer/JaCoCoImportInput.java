/*
 * Import input that passes a name, path and validity flag to its base class and releases nothing
 * on dispose; JaCoCoImporter wraps each requested path in one, always marked valid.
 */
package com.ibm.debug.pdt.codecoverage.internal.jacoco.importer;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCAbstractImportInput;

public class JaCoCoImportInput extends CCAbstractImportInput {

	public JaCoCoImportInput(String name, String path, boolean valid) {
		super(name, path, valid);
	}

	@Override
	public void dispose() {
	}

}
