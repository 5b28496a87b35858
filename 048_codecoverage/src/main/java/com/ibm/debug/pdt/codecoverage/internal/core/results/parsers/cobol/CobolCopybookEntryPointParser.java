package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol;

/**
 * Parser for COBOL copybooks. A copybook holds no PROCEDURE DIVISION header, so its paragraphs
 * and sections are recognised from the first line.
 */
public class CobolCopybookEntryPointParser extends CobolEntryPointParser {

	@Override
	protected boolean inProcedureDivision() {
		return true;
	}
}
