package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * The help of a command or of one of its parameters: the panel group (and its library) that
 * holds the help, and the help identifier in it.
 */
class ClHelpId
{
	private final String m_keyword;
	private final String m_helpId;
	private final String m_panelGroup;
	private final String m_panelGroupLib;

	ClHelpId(String keyword, String helpId, String panelGroup, String panelGroupLib)
	{
		m_keyword = keyword;
		m_helpId = helpId;
		m_panelGroup = panelGroup;
		m_panelGroupLib = panelGroupLib;
	}

	/** The parameter's keyword, or null for the command's own help. */
	String getKeyword()
	{
		return m_keyword;
	}

	/** The help identifier: the command's help id, followed by /KEYWORD for a parameter. */
	String getHelpId()
	{
		return m_helpId;
	}

	String getPanelGroup()
	{
		return m_panelGroup;
	}

	String getPanelGroupLib()
	{
		return m_panelGroupLib;
	}
}
