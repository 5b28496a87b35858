package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.subsystems.qsys.prompter.ClTypesConstants;

/**
 * A parameter of a command (Parm): its keyword and position, and its value in the command string
 * KWD(value). The prompter adds two parameters of its own: the label ahead of the command and the
 * comment after it.
 */
class ClParm extends ClPQEElementNode
{
	static final String LABEL_KWD = "*LABEL"; //$NON-NLS-1$
	static final String COMMENT_KWD = "*COMMENT"; //$NON-NLS-1$

	private boolean m_hidden;

	ClParm(ClAttributeList attrs, boolean showError)
	{
		super(attrs, showError);
		setNodeType(2);
		setName(getKwd());
	}

	String getKwd()
	{
		String kwd = getAttributeValue("Kwd"); //$NON-NLS-1$
		return kwd == null ? "" : kwd; //$NON-NLS-1$
	}

	/** The position of a positional parameter (1 for the first), 0 for a parameter given only by keyword. */
	int getPosNbr()
	{
		String pos = getAttributeValue("PosNbr"); //$NON-NLS-1$
		try
		{
			return pos == null ? 0 : Integer.parseInt(pos.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	boolean isLabel()
	{
		return getType() == ClTypesConstants.LABEL;
	}

	boolean isComment()
	{
		return getType() == ClTypesConstants.COMMENT;
	}

	/** The label of a PmtCtl group that controls whether the parameter is prompted, or null. */
	String getPmtCtl()
	{
		String p = getAttributeValue("PmtCtl"); //$NON-NLS-1$
		return p == null || p.length() == 0 || p.equalsIgnoreCase("*NONE") ? null : p; //$NON-NLS-1$
	}

	/** Whether the parameter is shown only when additional parameters are asked for (PMTCTL(*PMTRQS)). */
	boolean isAdvanced()
	{
		String p = getPmtCtl();
		return p != null && (p.equalsIgnoreCase("*PMTRQS") || p.equalsIgnoreCase("PMTRQS")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Marks a parameter that the user never sets: one with a constant value (Constant) is neither
	 * prompted nor written in the command string, the system supplies it.
	 */
	void updateHiddenParms()
	{
		m_hidden = getAttributeValue("Constant") != null; //$NON-NLS-1$
	}

	boolean isHidden()
	{
		return m_hidden;
	}

	/** The parameter in the command string, KWD(value), or "" when it has no value other than its default. */
	String getCLString()
	{
		if (m_hidden || isLabel() || isComment())
			return ""; //$NON-NLS-1$
		String value = getValue();
		if (value.length() == 0)
			return ""; //$NON-NLS-1$
		String dft = getDft();
		if (dft != null && value.equalsIgnoreCase(dft))
			return ""; //$NON-NLS-1$
		// the parentheses of the keyword hold a list of elements: KWD(A B), not KWD((A B))
		if (!getParts().isEmpty() && !isQualified() && getEnteredValue().trim().length() == 0)
			value = value.substring(1, value.length() - 1);
		return getKwd() + "(" + value + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	void verify() throws ClSyntaxException
	{
		if (m_hidden || isComment())
			return;
		if (isLabel())
		{
			String label = getEnteredValue().trim();
			if (label.length() > 0 && (label.length() > 10 || !ClSyntax.isName(label, false)))
				throw new ClSyntaxException(ClPanel.getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_LABEL_TOO_LONG,
						CLPrompterResources.CLPROMPTER_MESSAGE_LABEL_TOO_LONG_DETAILS, "EVFCL0038", 4, label)); //$NON-NLS-1$
			return;
		}
		verify(getKwd());
	}
}
