package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.common.GenericLineBreakpoint;

import org.eclipse.core.resources.IResource;

/**
 * A line breakpoint the compiled-language debugger sets on a source file of the workspace (not on
 * a view file the engine supplies). It is a generic line breakpoint, so every debug target that
 * debugs the file installs it; the module, part and file names narrow it to one program.
 */
public class PICLSourceLineBreakpoint extends GenericLineBreakpoint
{
	/**
	 * Constructs an empty breakpoint; the breakpoint manager gives it its marker.
	 */
	public PICLSourceLineBreakpoint()
	{
		super();
	}

	/**
	 * Creates the breakpoint and its marker on the resource, and registers it.
	 * 
	 * @param resource the source file
	 * @param fileName the name of the source file in the program, or null
	 * @param partName the part (object) of the line, or null
	 * @param moduleName the module of the part, or null
	 * @param lineNumber the line, counting from 1
	 * @param charStart the first character of the line, or -1
	 * @param charEnd the character after the line, or -1
	 */
	public PICLSourceLineBreakpoint(IResource resource, String fileName, String partName, String moduleName,
			int lineNumber, int charStart, int charEnd)
	{
		super(resource, fileName, partName, moduleName, lineNumber, charStart, charEnd);
	}
}
