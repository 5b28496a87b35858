package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol;

/**
 * Class to represent a FUNCTION-ID entry point. It is closed by END FUNCTION the way a program
 * is closed by END PROGRAM.
 */
public class UserDefinedFunction extends ProgramID {

	public UserDefinedFunction(String entryPoint, int firstLine, int lastLine) {
		super(entryPoint, firstLine, lastLine);
	}

	public UserDefinedFunction(String entryPoint, int firstLine) {
		super(entryPoint, firstLine);
	}

	@Override
	public byte getType() {
		return 11;
	}
}
