package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.prompter.ClParseException;
import com.ibm.etools.iseries.subsystems.qsys.prompter.ClStatement;
import com.ibm.etools.iseries.subsystems.qsys.prompter.IQSYSPrompter;

import java.beans.PropertyVetoException;
import java.util.Enumeration;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Shell;

/**
 * The CL command prompter: prompts a command in a dialog built from the command's definition on
 * the system, or checks a command's syntax against that definition without prompting.
 */
public class CLPrompter implements IQSYSPrompter
{
	private IBMiConnection m_connection;
	private String m_command = ""; //$NON-NLS-1$
	private boolean m_usePromptPrograms = true;
	private int m_mode = 0;
	private int m_ccsid = 37;
	private int m_returnCode = 0;

	public CLPrompter() throws SystemMessageException
	{
	}

	public void setConnection(IBMiConnection connection)
	{
		m_connection = connection;
	}

	public void setCommandString(String command)
	{
		m_command = command == null ? "" : command; //$NON-NLS-1$
	}

	/** Whether the prompt override programs of commands are called. */
	public void setUsePromptPrograms(boolean value) throws PropertyVetoException
	{
		m_usePromptPrograms = value;
	}

	public void setMode(int mode)
	{
		m_mode = mode;
	}

	/** The CCSID the command is written in. */
	public void setCCSID(int ccsid)
	{
		m_ccsid = ccsid;
	}

	public int getCCSID()
	{
		return m_ccsid;
	}

	/** The command of the document, with the command string's values taken. */
	private ClCmd load(ClStatement statement, boolean ignoreUnknownParms) throws Exception
	{
		ClPanel.m_connection = m_connection;
		ClPanel.m_mode = m_mode;
		ClPanel.m_bUsePromptOverride = m_usePromptPrograms;
		if (statement.getCommand() == null || statement.getCommand().length() == 0)
			throw new ClSyntaxException(ClPanel.getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_NO_CMD,
					CLPrompterResources.CLPROMPTER_MESSAGE_NO_CMD_DETAILS, "EVFCL0781", 4)); //$NON-NLS-1$
		ClSyntax.verifyCommandName(null, statement.getCommand(), false);
		ClDocument doc;
		try
		{
			doc = new ClDocument(statement, m_connection, null, true, false, null);
		}
		catch (ClChangeExitException e)
		{
			doc = new ClDocument(new ClStatement(e.getCommand()), m_connection, null, false, false, null);
		}
		Enumeration children = doc.getRootNodeChildern();
		while (children.hasMoreElements())
		{
			Object child = children.nextElement();
			if (child instanceof ClCmd)
			{
				ClCmd cmd = (ClCmd) child;
				cmd.loadValues(statement, ignoreUnknownParms);
				return cmd;
			}
		}
		throw new ClSpecificationException(statement.getCommand());
	}

	private SystemMessage toMessage(Exception e)
	{
		SystemMessage msg = null;
		if (e instanceof ClSyntaxException)
			msg = ((ClSyntaxException) e).getSystemMessage();
		else if (e instanceof ClCommandException)
			msg = ((ClCommandException) e).getSystemMessage();
		else if (e instanceof ClParseException)
			msg = ((ClParseException) e).getSystemMessage();
		if (msg == null)
			msg = ClPanel.getMessage(CLPrompterResources.RESID_DEFAULT_CLPROMPTER_UNEXPECTED_ERROR,
					CLPrompterResources.RESID_DEFAULT_CLPROMPTER_UNEXPECTED_ERROR_DATAILS, "EVFCL9999", 4, String.valueOf(e)); //$NON-NLS-1$
		return msg;
	}

	/**
	 * Checks the command string against the command's definition: known keywords, values of their
	 * types and lengths, required parameters, dependencies.
	 *
	 * @return the message of the first fault, or null when the command is valid
	 */
	public SystemMessage testSyntax()
	{
		try
		{
			ClCmd cmd = load(new ClStatement(m_command, false, false), false);
			cmd.verify();
			m_returnCode = 0;
			return null;
		}
		catch (Exception e)
		{
			m_returnCode = 1;
			return toMessage(e);
		}
	}

	public String promptCommand(String command)
	{
		return promptCommand(command, false);
	}

	public String promptCommand(String command, boolean justParsing)
	{
		return promptCommand(command, justParsing, false);
	}

	/**
	 * Prompts the command and returns the command string the user accepted (null when cancelled);
	 * or, just parsing, returns the command string as the prompter writes it from its values.
	 * The return code is 0 when a command string is returned, 1 otherwise.
	 */
	public String promptCommand(String command, boolean justParsing, boolean ignoreUnknownParms)
	{
		m_command = command == null ? "" : command; //$NON-NLS-1$
		m_returnCode = 1;
		if (justParsing)
		{
			try
			{
				ClStatement statement = new ClStatement(m_command, false, false);
				ClCmd cmd = load(statement, ignoreUnknownParms);
				m_returnCode = 0;
				return cmd.getCLString(false, statement.getLibrary());
			}
			catch (Exception e)
			{
				IBMiRSEPlugin.logError("CL prompter: " + toMessage(e).getLevelOneText(), e); //$NON-NLS-1$
				return null;
			}
		}
		ClPanel.m_bUsePromptOverride = m_usePromptPrograms;
		Shell shell = IBMiRSEPlugin.getActiveWorkbenchShell();
		ClCommandLineDialog dialog = new ClCommandLineDialog(shell, m_connection, m_command, false, true, m_mode == 0 ? 3 : m_mode);
		try
		{
			if (dialog.prompt())
			{
				m_returnCode = 0;
				return dialog.getCommandLine();
			}
		}
		catch (Exception e)
		{
			new ClPanel(null, true).displayException(e);
		}
		finally
		{
			dialog.dispose();
		}
		return null;
	}

	public int getCLReturnCode()
	{
		return m_returnCode;
	}

	public String quote(int rule, String text) throws SystemMessageException
	{
		return ClSyntax.quote(rule, text);
	}
}
