/*
 * Represents a program identifier entry point, built from its name and first line plus an optional
 * last line, and reports type code 3.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol;

/**
 * Class to represent a PROGRAM_ID entry point.
 */
public class ProgramID extends CCCobolEntryPoint {
	public ProgramID(String entryPoint, int firstLine, int lastLine) {
		super(entryPoint, firstLine, lastLine);
	}

	public ProgramID(String entryPoint, int firstLine) {
		super(entryPoint, firstLine);
	}

	@Override
	public byte getType() {
		return 3;
	}
}
