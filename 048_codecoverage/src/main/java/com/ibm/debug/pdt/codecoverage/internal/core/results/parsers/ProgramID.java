/*
 * A COBOL program entry point with type code 3, built from a name and a first line, with an
 * optional last line.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

public class ProgramID extends CCCobolEntryPoint{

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
