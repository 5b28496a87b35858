/*
 * Source program with one extra flag that marks it as nested; both constructors pass straight
 * through to PCFSourceProgram.
 */
package com.ibm.debug.pdt.visual.internal.debug;

import lpg.runtime.IAst;

public class PCFCobolProgram extends PCFSourceProgram
{
	/**
	 * Stays false until setNested is called.
	 */
	private boolean fIsNested;

	public PCFCobolProgram(String programName, IAst ast)
	{
		super(programName, ast);
	}

	public PCFCobolProgram(String programName, IAst ast, PCFSourceLocation sourceLocation)
	{
		super(programName, ast, sourceLocation);
	}

	public void setNested(boolean isNested)
	{
		fIsNested = isNested;
	}
	
	public boolean isNested()
	{
		return fIsNested;
	}

}
