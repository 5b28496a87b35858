/*
 * Marks the line holding END PROGRAM as a COBOL entry point of type 4.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

public class EndProgram extends CCCobolEntryPoint{

	public EndProgram(int firstLine) {
		super("END PROGRAM", firstLine); //$NON-NLS-1$
	}

	@Override
	public byte getType() {
		return 4;
	}
}
