/*
 * Models one program found in source: its name, parse tree, location, flags for dynamic, main and
 * may-be-called-dynamically, the calls it makes and the source locations it references. Call sites
 * point to other PCFSourceProgram objects, so a set of programs forms a call graph that
 * getProgramCallSite searches by callee name. It also holds a settable current-instance reference
 * to another program.
 */
package com.ibm.debug.pdt.visual.internal.debug;

import java.util.ArrayList;

import lpg.runtime.IAst;

public class PCFSourceProgram 
{
	private String fProgramName;
	private IAst fAst;
	private PCFSourceLocation fSourceLocation;
	
	private boolean fIsDynamic;
	
	private boolean fIsMainProgram;
	
	private ArrayList<PCFProgramCallSite> fProgramCalls;
	private ArrayList<PCFSourceLocation> fReferencedLocations;
	private PCFSourceProgram fCurrentInstance = null;
	
	private boolean fMayBeCalledDynamically = false;
	
	/**
	 * Starts with empty call and reference lists and all flags false; the source location stays
	 * null until it is set.
	 */
	public PCFSourceProgram(String programName, IAst ast)
	{
		fProgramName = programName;
		fAst = ast;
		
		fIsDynamic = false;
		fIsMainProgram = false;
		
		fProgramCalls = new ArrayList<PCFProgramCallSite>();
		fReferencedLocations = new ArrayList<PCFSourceLocation>();
	}
	
	public PCFSourceProgram(String programName, IAst ast, PCFSourceLocation sourceLocation)
	{
		// Chains to the two-argument constructor, so the lists exist before the location is
		// stored.
		this(programName, ast);
		
		fSourceLocation = sourceLocation;
	}
	
	public void setSourceLocation(PCFSourceLocation sourceLocation)
	{
		fSourceLocation = sourceLocation;
	}
	
	public PCFSourceLocation getSourceLocation()
	{
		return fSourceLocation;
	}
	
	public String getProgramName()
	{
		return fProgramName;
	}
	
	public void setAst(IAst ast)
	{
		fAst = ast;
	}
	
	public IAst getAst()
	{
		return fAst;
	}
	
	public void setDynamic(boolean isDynamic)
	{
		fIsDynamic = isDynamic;
	}
	
	public boolean isDynamic()
	{
		return fIsDynamic;
	}
	
	public void setIsMainProgram(boolean flag)
	{
		fIsMainProgram = flag;
	}
	
	public boolean isMainProgram()
	{
		return fIsMainProgram;
	}
	
	public void setCurrentInstance(PCFSourceProgram currentInstance)
	{
		fCurrentInstance = currentInstance;
	}
	
	public PCFSourceProgram getCurrentInstance()
	{
		return fCurrentInstance;
	}
	
	public void addProgramCall(PCFProgramCallSite programCall)
	{
		fProgramCalls.add(programCall);
	}
	
	public ArrayList<PCFProgramCallSite> getProgramCalls()
	{
		// Returns the list itself, not a copy, so any change a caller makes to it changes this
		// program's calls; getReferencedLocations behaves the same way.
		return fProgramCalls;
	}
	
	public void addReferencedLocation(PCFSourceLocation location)
	{
		fReferencedLocations.add(location);
	}
	
	public ArrayList<PCFSourceLocation> getReferencedLocations()
	{
		return fReferencedLocations;
	}
	
	public boolean containsReferencedLocation(PCFSourceLocation location)
	{
		// Matches through PCFSourceLocation.equals on the argument, so the same path and line
		// count as found, and a location with a null path never matches.
		return fReferencedLocations.contains(location);
	}
	
	
	// Find the PCFSourceLocation of the call to the given program, matched by name ignoring case.
	public PCFSourceLocation getProgramCallSite(PCFSourceProgram program)
	{
		PCFProgramCallSite callSite;
		PCFSourceProgram calledProgram;
		
		// Returns the site of the first call whose callee name matches, so repeated calls to one
		// program yield the earliest site. It returns null when nothing matches or when the
		// matching call was built without a site. The given program, its name and every callee
		// must be non-null.
		for (int i= 0; i < fProgramCalls.size(); i++)
		{
			callSite= fProgramCalls.get(i);
			calledProgram= callSite.getCalledProgram();
			
			if (program.getProgramName().equalsIgnoreCase(calledProgram.getProgramName()))
			{
				return callSite.getCallSite();
			}
		}
		return null;
	}
	
	/**
	 * Protected, so only this package and subclasses can set or read this flag; it starts false.
	 */
	protected void setMayBeCalledDynamically(boolean flag)
	{
		fMayBeCalledDynamically = flag;
	}
	
	protected boolean mayBeCalledDynamically()
	{
		return fMayBeCalledDynamically;
	}
}
