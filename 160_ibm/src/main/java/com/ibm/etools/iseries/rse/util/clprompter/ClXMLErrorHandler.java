package com.ibm.etools.iseries.rse.util.clprompter;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Collects the errors of parsing a command definition; warnings are ignored, fatal errors also
 * stop the parse.
 */
class ClXMLErrorHandler implements ErrorHandler
{
	private final String m_docName;
	/** Lines of the definition ahead of the command's own XML (the DTD), taken off line numbers. */
	private final int m_lineOffset;
	private ParseException m_exception;

	ClXMLErrorHandler(String docName, int lineOffset)
	{
		m_docName = docName;
		m_lineOffset = lineOffset;
	}

	private void add(SAXParseException e)
	{
		if (m_exception == null)
			m_exception = new ParseException(m_docName);
		m_exception.addError("line " + (e.getLineNumber() - m_lineOffset) + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void warning(SAXParseException e)
	{
	}

	public void error(SAXParseException e)
	{
		add(e);
	}

	public void fatalError(SAXParseException e) throws SAXException
	{
		add(e);
		throw e;
	}

	/** @return the errors found, or null when there were none */
	ParseException getException()
	{
		return m_exception;
	}
}
