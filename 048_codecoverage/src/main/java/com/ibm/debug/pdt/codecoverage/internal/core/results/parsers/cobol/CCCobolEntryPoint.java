package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol;

/**
 * Base class of the COBOL entry points built by the {@link CobolEntryPointParser}.
 */
public abstract class CCCobolEntryPoint extends com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.CCCobolEntryPoint {

	public CCCobolEntryPoint(String entryPoint, int firstLine, int lastLine) {
		super(entryPoint, firstLine, lastLine);
	}

	public CCCobolEntryPoint(String entryPoint, int line) {
		super(entryPoint, line);
	}
}
