package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;

import java.util.Vector;

/**
 * The errors the XML parser found in a command definition.
 */
class ParseException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final String m_docName;
	private final Vector m_errors = new Vector();

	ParseException(String docName)
	{
		super(docName);
		m_docName = docName;
	}

	void addError(String error)
	{
		m_errors.addElement(error);
	}

	Vector getErrors()
	{
		return m_errors;
	}

	/** Logs each error, naming the command definition. */
	void reportErrors()
	{
		for (int i = 0; i < m_errors.size(); i++)
			IBMiRSEPlugin.logError("CL prompter: definition of " + m_docName + ": " + m_errors.elementAt(i)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String toString()
	{
		return "ParseException " + m_docName + " " + m_errors; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
