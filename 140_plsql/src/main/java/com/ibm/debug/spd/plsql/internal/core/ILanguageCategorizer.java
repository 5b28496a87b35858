package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.plsql.internal.psmd.PSMDStackFrame;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;

/**
 * 
 * Represents an interface for a programming language categorizer.  Implementations of this interface
 * provide the programming language of a model element to the debug model.  Implementors should 
 * register implementations of this interface using the com.ibm.debug.spd.plsql.languageCategorizer 
 * extension. 
 *
 */
public interface ILanguageCategorizer
{
	/**
	 * @param breakpoint
	 * @return  the programming language of the specified breakpoint, in lowercase letters, or <code>null</code> if the 
	 *                    breakpoint language is unknown
	 */
	public String getLanguage(IBreakpoint breakpoint);
	
	/**
	 * @param stackFrame
	 * @return  the programming language of the specified element, in lowercase letters, or <code>null</code> if the 
	 *                    element's language is unknown 
	 */
	public String getLanguage(IStackFrame stackFrame);
	
	/**
	 * @param sourceLookupDirector
	 * @return  the programming language of the specified element, in lowercase letters, or <code>null</code> if the 
	 *                    element's language is unknown
	 */
	public String getLanguage(ISourceLookupDirector sourceLookupDirector);
	
	/**
	 * @param thread
	 * @return  the programming language of the specified element, in lowercase letters, or <code>null</code> if the 
	 *                    element's language is unknown
	 */
	public String getLanguage(SPDThread thread);
	
	/**
	 * @param callStack
	 * @return  the programming language of the specified element, in lowercase letters, or <code>null</code> if the 
	 *                    element's language is unknown
	 */
	public String getLanguage(PSMDStackFrame callStack);
}
