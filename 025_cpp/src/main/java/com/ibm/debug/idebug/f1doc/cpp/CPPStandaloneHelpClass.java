package com.ibm.debug.idebug.f1doc.cpp;

import com.ibm.debug.pdt.ui.IDebugHelp;

/**
 * The CPP version of the IDebugHelp interface
 */
public class CPPStandaloneHelpClass implements IDebugHelp
{
	public CPPStandaloneHelpClass()
	{
	}
	
	/**
	 * A null id returns null; any other id is prefixed with the C++ context-help namespace.
	 */
	public String lookUpHelpID(String helpID)
	{		
		String uniqueHelpID = null;
		if (helpID != null)
			uniqueHelpID = "com.ibm.debug.idebug.cpp.cshelp."+helpID; //$NON-NLS-1$
		return uniqueHelpID;
	}
}
