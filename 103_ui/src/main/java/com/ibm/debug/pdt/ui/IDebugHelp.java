package com.ibm.debug.pdt.ui;

/**
 * Implemented by the classes contributed to the debug help extension point: maps a help id of
 * the debugger to the context help id of the engine's language.
 */
public interface IDebugHelp
{
	/**
	 * @return the context help id for the debugger's help id, or null
	 */
	public String lookUpHelpID(String helpID);
}
