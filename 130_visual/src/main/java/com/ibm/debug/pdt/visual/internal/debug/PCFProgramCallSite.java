/*
 * Pairs a called program with the source location of the call. The one-argument constructor leaves
 * the site null until setCallSite runs, and PCFSourceProgram.getProgramCallSite then returns that
 * null.
 */
package com.ibm.debug.pdt.visual.internal.debug;

public class PCFProgramCallSite 
{
	private PCFSourceProgram fCalledProgram;
	private PCFSourceLocation fCallSite;

	public PCFProgramCallSite(PCFSourceProgram calledProgram)
	{
		fCalledProgram = calledProgram;
	}

	public PCFProgramCallSite(PCFSourceProgram calledProgram, PCFSourceLocation callSite)
	{
		fCalledProgram = calledProgram;
		fCallSite = callSite;
	}
	
	public void setCallSite(PCFSourceLocation callSite)
	{
		fCallSite = callSite;
	}
	
	public PCFSourceLocation getCallSite()
	{
		return fCallSite;
	}
	
	public PCFSourceProgram getCalledProgram()
	{
		return fCalledProgram;
	}
}
