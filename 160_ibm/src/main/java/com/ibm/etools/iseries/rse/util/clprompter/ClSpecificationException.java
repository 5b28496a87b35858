package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;

/**
 * A command definition that the prompter cannot use (for example a parameter of a type it does
 * not know).
 */
class ClSpecificationException extends Exception
{
	private static final long serialVersionUID = 1L;

	ClSpecificationException(String message)
	{
		super(message);
	}

	/** Logs the fault of the definition. */
	void reportErrors()
	{
		IBMiRSEPlugin.logError("CL prompter: command definition not usable: " + getMessage()); //$NON-NLS-1$
	}
}
