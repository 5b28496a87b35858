package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.subsystems.qsys.prompter.ClParseException;
import com.ibm.etools.iseries.subsystems.qsys.prompter.ClStatement;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The command (Cmd) of a definition: its parameters, prompt controls and dependencies. It takes
 * the values of a command string, decides which parameters are prompted, checks the values and
 * writes the command string back.
 */
class ClCmd extends ClDocNode
{
	private String m_cmdName;
	private ClPanel m_panel;
	private boolean m_showAdvanced;
	private boolean m_showAll;
	private boolean m_showNames;

	ClCmd(ClAttributeList attrs)
	{
		super(attrs);
		setNodeType(1);
		setName("cmd"); //$NON-NLS-1$
	}

	void setCmdName(String name)
	{
		m_cmdName = name;
	}

	String getCmdName()
	{
		if (m_cmdName != null)
			return m_cmdName;
		String name = getAttributeValue("CmdName"); //$NON-NLS-1$
		return name == null ? "" : name; //$NON-NLS-1$
	}

	private boolean yes(String attribute)
	{
		return "YES".equalsIgnoreCase(getAttributeValue(attribute)); //$NON-NLS-1$
	}

	/** Whether the change command exit is to be called for the command. */
	boolean getChgCmdExit()
	{
		return yes("ChgCmdExit"); //$NON-NLS-1$
	}

	/** Whether the command may run in batch. */
	boolean getExecBatch()
	{
		return yes("ExecBatch"); //$NON-NLS-1$
	}

	String getPrompt()
	{
		return getAttributeValue("Prompt"); //$NON-NLS-1$
	}

	String getPrdLib()
	{
		return getAttributeValue("PrdLib"); //$NON-NLS-1$
	}

	String getHlpPnlGrp()
	{
		return getAttributeValue("HlpPnlGrp"); //$NON-NLS-1$
	}

	String getHlpPnlGrpLib()
	{
		return getAttributeValue("HlpPnlGrpLib"); //$NON-NLS-1$
	}

	/** The parameters, in the order of the definition (the prompter's label and comment included). */
	Vector getParms()
	{
		Vector parms = new Vector();
		Enumeration e = getChildren();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof ClParm)
				parms.addElement(o);
		}
		return parms;
	}

	/** The parameter of the keyword (ignoring case), or null. */
	ClParm getParm(String kwd)
	{
		if (kwd == null)
			return null;
		Enumeration e = getChildren();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof ClParm && ((ClParm) o).getKwd().equalsIgnoreCase(kwd))
				return (ClParm) o;
		}
		return null;
	}

	String getParmCompareValue(String kwd)
	{
		ClParm parm = getParm(kwd);
		return parm == null ? "" : parm.getValue(); //$NON-NLS-1$
	}

	int getParmType(String kwd)
	{
		ClParm parm = getParm(kwd);
		return parm == null ? 0 : parm.getType();
	}

	String getParmDft(String kwd)
	{
		ClParm parm = getParm(kwd);
		return parm == null ? null : parm.getDft();
	}

	String getParmPmtCtlPgm(String kwd)
	{
		ClParm parm = getParm(kwd);
		return parm == null ? null : parm.getAttributeValue("PmtCtlPgm"); //$NON-NLS-1$
	}

	boolean getIsVariable(String kwd)
	{
		return getParmCompareValue(kwd).trim().startsWith("&"); //$NON-NLS-1$
	}

	boolean getIsExpression(String kwd)
	{
		ClParm parm = getParm(kwd);
		return parm != null && parm.getExpression() != null;
	}

	/** Whether a value is given for the parameter. */
	boolean isSpecified(String kwd)
	{
		return getParmCompareValue(kwd).length() > 0;
	}

	// ---------------------------------------------------------------- values of a command string

	/**
	 * Takes the values of the command string: its label, its parameters given by keyword
	 * (KWD(value)) or by position, and its comment.
	 */
	void loadValues(ClStatement statement) throws ClSyntaxException
	{
		loadValues(statement, false);
	}

	/**
	 * @param ignoreUnknownParms whether keywords the command does not have are passed over
	 *            (otherwise they are a fault)
	 */
	void loadValues(ClStatement statement, boolean ignoreUnknownParms) throws ClSyntaxException
	{
		Vector parms = getParms();
		for (int i = 0; i < parms.size(); i++)
			((ClParm) parms.elementAt(i)).setStartingValue(""); //$NON-NLS-1$
		Vector tokens = ClPQEElementNode.split(statement.getParms() == null ? "" : statement.getParms(), ' '); //$NON-NLS-1$
		int position = 0;
		for (int i = 0; i < tokens.size(); i++)
		{
			String token = (String) tokens.elementAt(i);
			int open = token.indexOf('(');
			String kwd = open > 0 ? token.substring(0, open) : null;
			if (kwd != null && ClSyntax.isName(kwd, false) && token.endsWith(")") && ClPQEElementNode.closingParen(token, open) == token.length() - 1) //$NON-NLS-1$
			{
				ClParm parm = getParm(kwd);
				if ((parm == null || parm.isLabel() || parm.isComment()) && ignoreUnknownParms)
					continue;
				if (parm == null || parm.isLabel() || parm.isComment())
					throw new ClSyntaxException(ClPanel.getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_UNKNOWN_KWD,
							CLPrompterResources.CLPROMPTER_MESSAGE_UNKNOWN_KWD_DETAILS, "EVFCL0025", 4, kwd.toUpperCase(Locale.ENGLISH), getCmdName())); //$NON-NLS-1$
				parm.setStartingValue(token.substring(open + 1, token.length() - 1).trim());
			}
			else
			{
				position++;
				ClParm parm = getPositionalParm(position);
				if (parm == null)
					throw new ClSyntaxException(ClPanel.getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_TOO_MANY_POSITIONAL,
							CLPrompterResources.CLPROMPTER_MESSAGE_TOO_MANY_POSITIONAL_DETAILS, "EVFCL0026", 4, token, getCmdName())); //$NON-NLS-1$
				parm.setStartingValue(token);
			}
		}
		for (int i = 0; i < parms.size(); i++)
		{
			ClParm parm = (ClParm) parms.elementAt(i);
			if (parm.isLabel() && statement.getLabel() != null)
				parm.setStartingValue(statement.getLabel());
			else if (parm.isComment() && statement.getCommentWithWrappers() != null && statement.getCommentWithWrappers().length() >= 4)
				parm.setStartingValue(statement.getComment());
		}
	}

	/** The parameter at the position (1 for the first), counting positional parameters only. */
	private ClParm getPositionalParm(int position)
	{
		Vector parms = getParms();
		int maxPos = -1;
		String max = getAttributeValue("MaxPos"); //$NON-NLS-1$
		try
		{
			maxPos = max == null ? -1 : Integer.parseInt(max.trim());
		}
		catch (NumberFormatException e)
		{
			maxPos = -1;
		}
		if (maxPos >= 0 && position > maxPos)
			return null;
		for (int i = 0; i < parms.size(); i++)
		{
			ClParm parm = (ClParm) parms.elementAt(i);
			if (!parm.isLabel() && !parm.isComment() && !parm.isHidden() && parm.getPosNbr() == position)
				return parm;
		}
		return null;
	}

	// ---------------------------------------------------------------- prompting

	/** Whether the parameter is prompted: not hidden, not on request only (unless asked), and its prompt control allows it. */
	boolean isPrompted(ClParm parm)
	{
		if (parm.isHidden())
			return false;
		if (m_showAll)
			return true;
		if (parm.isAdvanced())
			return m_showAdvanced;
		return isAllowedByPromptControl(parm);
	}

	/** Whether the parameter's prompt control group (PmtCtl labelled as the parameter names) allows prompting it. */
	boolean isAllowedByPromptControl(ClParm parm)
	{
		String label = parm.getPmtCtl();
		if (label == null || parm.isAdvanced())
			return true;
		Enumeration e = getChildren();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof ClPmtCtl && label.equalsIgnoreCase(((ClPmtCtl) o).getAttributeValue("Label"))) //$NON-NLS-1$
				return ((ClPmtCtl) o).shouldPrompt(this);
		}
		return true;
	}

	void layoutPanel(ClLayoutPanel panel, ClStatement statement, boolean showError) throws ClParseException, ClCommandException, ClSyntaxException
	{
		m_panel = panel;
		loadValues(statement);
		Composite composite = panel.getComposite();
		Vector parms = getParms();
		for (int i = 0; i < parms.size(); i++)
		{
			ClParm parm = (ClParm) parms.elementAt(i);
			if (!parm.isHidden())
				parm.layout(composite, panel, this, parm.getKwd(), null, 0);
		}
		showParmNames(m_showNames);
		refresh();
	}

	boolean hasAdvanced()
	{
		Vector parms = getParms();
		for (int i = 0; i < parms.size(); i++)
			if (((ClParm) parms.elementAt(i)).isAdvanced())
				return true;
		return false;
	}

	void showAdvanced(ClLayoutPanel panel, boolean show)
	{
		m_showAdvanced = show;
		refresh();
	}

	void showAll(ClLayoutPanel panel, boolean show)
	{
		m_showAll = show;
		refresh();
	}

	void showParmNames(boolean show)
	{
		m_showNames = show;
		Vector parms = getParms();
		for (int i = 0; i < parms.size(); i++)
		{
			ClParm parm = (ClParm) parms.elementAt(i);
			parm.showName(show, parm.isLabel() || parm.isComment() ? null : parm.getKwd());
		}
	}

	/** Shows the parameters that are prompted now and hides the others. */
	void refresh()
	{
		Vector parms = getParms();
		for (int i = 0; i < parms.size(); i++)
		{
			ClParm parm = (ClParm) parms.elementAt(i);
			boolean prompted = isPrompted(parm);
			if (prompted != parm.isVisible())
				parm.setVisible(prompted);
		}
		if (m_panel != null && m_panel.getComposite() != null && !m_panel.getComposite().isDisposed())
			m_panel.getComposite().layout(true);
	}

	/**
	 * Calls the prompt override program of the command (PmtOvrPgm) with the command's key
	 * parameters, and takes the values of the command string it returns.
	 *
	 * @return whether the values of the override were taken
	 */
	boolean processPromptOverride() throws ClCommandException, ClSyntaxException
	{
		String pgm = getAttributeValue("PmtOvrPgm"); //$NON-NLS-1$
		if (pgm == null || pgm.length() == 0 || pgm.equalsIgnoreCase("*NONE")) //$NON-NLS-1$
			return false;
		StringBuilder keys = new StringBuilder(getCmdName());
		Vector parms = getParms();
		for (int i = 0; i < parms.size(); i++)
		{
			ClParm parm = (ClParm) parms.elementAt(i);
			if ("YES".equalsIgnoreCase(parm.getAttributeValue("KeyParm"))) //$NON-NLS-1$ //$NON-NLS-2$
			{
				String s = parm.getCLString();
				if (s.length() > 0)
					keys.append(' ').append(s);
			}
		}
		ClPromptOverride override = new ClPromptOverride(keys.toString(), m_panel, getPrdLib());
		override.callProgram();
		String command = override.getCommand();
		if (command == null || command.trim().length() == 0 || command.equals(keys.toString()))
			return false;
		try
		{
			loadValues(new ClStatement(getCmdName() + " " + command.trim())); //$NON-NLS-1$
		}
		catch (ClParseException e)
		{
			throw new ClSyntaxException(e.getSystemMessage());
		}
		refresh();
		return true;
	}

	/** The help of the command, then of each parameter (the command's help id, /KEYWORD). */
	ClHelpId[] getHelpIds()
	{
		String helpId = getAttributeValue("HlpID"); //$NON-NLS-1$
		if (helpId == null || helpId.length() == 0)
			helpId = getCmdName();
		Vector ids = new Vector();
		ids.addElement(new ClHelpId(null, helpId, getHlpPnlGrp(), getHlpPnlGrpLib()));
		Vector parms = getParms();
		for (int i = 0; i < parms.size(); i++)
		{
			ClParm parm = (ClParm) parms.elementAt(i);
			if (!parm.isLabel() && !parm.isComment() && !parm.isHidden())
				ids.addElement(new ClHelpId(parm.getKwd(), helpId + "/" + parm.getKwd(), getHlpPnlGrp(), getHlpPnlGrpLib())); //$NON-NLS-1$
		}
		ClHelpId[] result = new ClHelpId[ids.size()];
		ids.copyInto(result);
		return result;
	}

	/** Puts the focus on the entry field of the first prompted parameter (after the label), and returns it. */
	Control assignFocus()
	{
		Vector parms = getParms();
		for (int i = 0; i < parms.size(); i++)
		{
			ClParm parm = (ClParm) parms.elementAt(i);
			Control c = parm.getControl();
			if (!parm.isLabel() && parm.isVisible() && c != null && !c.isDisposed())
			{
				c.setFocus();
				return c;
			}
		}
		return null;
	}

	/**
	 * Checks the values of the prompted parameters and the dependencies between parameters.
	 *
	 * @return true when all are valid (a fault is thrown)
	 */
	boolean verify() throws ClSyntaxException
	{
		Vector parms = getParms();
		for (int i = 0; i < parms.size(); i++)
		{
			ClParm parm = (ClParm) parms.elementAt(i);
			if (isPrompted(parm) || parm.getValue().length() > 0)
				parm.verify();
		}
		Enumeration e = getChildren();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof ClDep && !((ClDep) o).check(this))
				throw new ClSyntaxException(ClPanel.getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_DEPENDENCY,
						CLPrompterResources.CLPROMPTER_MESSAGE_DEPENDENCY_DETAILS, "EVFCL0027", 4, ((ClDep) o).getCtl(), //$NON-NLS-1$
						((ClDep) o).getMsgId() == null ? "" : ((ClDep) o).getMsgId())); //$NON-NLS-1$
		}
		return true;
	}

	/**
	 * The command string: LABEL: LIB/COMMAND KWD(value) ... /* comment *&#47;, with the
	 * parameters that have a value other than their default and are prompted (or given). The
	 * preview of the command dialog shows the same string.
	 */
	String getCLString(boolean isCommandPreview, String library)
	{
		StringBuilder result = new StringBuilder();
		Vector parms = getParms();
		String comment = ""; //$NON-NLS-1$
		for (int i = 0; i < parms.size(); i++)
		{
			ClParm parm = (ClParm) parms.elementAt(i);
			if (parm.isLabel() && parm.getEnteredValue().trim().length() > 0)
				result.append(parm.getEnteredValue().trim().toUpperCase(Locale.ENGLISH)).append(": "); //$NON-NLS-1$
			else if (parm.isComment())
				comment = parm.getEnteredValue().trim();
		}
		if (library != null && library.length() > 0)
			result.append(library.toUpperCase(Locale.ENGLISH)).append('/');
		result.append(getCmdName().toUpperCase(Locale.ENGLISH));
		for (int i = 0; i < parms.size(); i++)
		{
			ClParm parm = (ClParm) parms.elementAt(i);
			if (!parm.isAdvanced() && !isAllowedByPromptControl(parm) && !m_showAll)
				continue;
			String s = parm.getCLString();
			if (s.length() > 0)
				result.append(' ').append(s);
		}
		if (comment.length() > 0)
			result.append(" /* ").append(comment).append(" */"); //$NON-NLS-1$ //$NON-NLS-2$
		return result.toString();
	}
}
