package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol;

/**
 * The phantom level 0 of the entry point tree. Its name is empty, so it adds nothing to the
 * qualified names of its children.
 */
public class ProgramIDRoot extends CCCobolEntryPoint {

	public ProgramIDRoot() {
		super("", 0); //$NON-NLS-1$
	}

	@Override
	public byte getType() {
		return 0;
	}
}
