package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol;

/**
 * Class to represent a PROCEDURE DIVISION entry point.
 */
public class ProcedureDivision extends CCCobolEntryPoint {

	public ProcedureDivision(int firstLine) {
		// The entry name is always "PROCEDURE DIVISION"; only the first line varies.
		super("PROCEDURE DIVISION", firstLine); //$NON-NLS-1$
	}

	@Override
	public byte getType() {
		return 0;
	}

}
