package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.as400.access.AS400;
import com.ibm.as400.data.PcmlException;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.prompter.ClParseException;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * A panel of the prompter: a two-column composite (prompts and entry fields), and what all panels
 * share: the connection, the prompting mode, the libraries the prompter added to the library
 * list, and the messages it shows.
 */
class ClPanel
{
	/**
	 * The prompting mode: 0 prompts a command of a source member (label and comment are prompted
	 * too), 3 prompts the command given for running.
	 */
	static int m_mode = 0;
	static IBMiConnection m_connection;
	static boolean m_bAllowPrograms = false;
	static boolean m_bPromptInteractive = true;
	/** Whether the prompt override program of a command is called to fill in its current values. */
	static boolean m_bUsePromptOverride = true;

	/** The libraries the prompter added ahead of the job's library list, most recent first. */
	private static final Set m_addedLibraries = new LinkedHashSet();

	private final Composite m_composite;
	protected final boolean m_showError;

	ClPanel(Composite parent, boolean showError)
	{
		m_showError = showError;
		if (parent == null)
		{
			m_composite = null;
			return;
		}
		m_composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		m_composite.setLayout(layout);
	}

	Composite getComposite()
	{
		return m_composite;
	}

	void setConnection(IBMiConnection connection)
	{
		m_connection = connection;
	}

	IBMiConnection getConnection()
	{
		return m_connection;
	}

	/**
	 * A message of the prompter: the text and details with their substitutions ({0}, {1}, ...),
	 * under the id (EVFCL0033: component EVF, subcomponent CL, number 0033); severity 0 is
	 * information, 1 to 3 a warning, 4 and above an error.
	 */
	static SystemMessage getMessage(String text, String details, String id, int severity, Object... subs)
	{
		Object[] values = subs == null ? new Object[0] : subs;
		for (int i = 0; i < values.length; i++)
			if (values[i] == null)
				values[i] = ""; //$NON-NLS-1$
		String comp = id != null && id.length() >= 3 ? id.substring(0, 3) : "EVF"; //$NON-NLS-1$
		String sub = id != null && id.length() >= 5 ? id.substring(3, 5) : "CL"; //$NON-NLS-1$
		String number = id != null && id.length() > 5 ? id.substring(5) : "0000"; //$NON-NLS-1$
		char indicator = severity >= 4 ? SystemMessage.ERROR : severity > 0 ? SystemMessage.WARNING : SystemMessage.INFORMATION;
		return new SystemMessage(comp, sub, number, indicator, text == null ? "" : NLS.bind(text, values), //$NON-NLS-1$
				details == null ? "" : NLS.bind(details, values)); //$NON-NLS-1$
	}

	private Shell getShell()
	{
		return m_composite != null && !m_composite.isDisposed() ? m_composite.getShell() : IBMiRSEPlugin.getActiveWorkbenchShell();
	}

	/** Shows the message to the user. */
	void displayMessage(String text, String details, String id, int severity, Object... subs)
	{
		SystemMessage msg = getMessage(text, details, id, severity, subs);
		if (m_showError)
			new SystemMessageDialog(getShell(), msg).open();
		else
			IBMiRSEPlugin.logInfo("CL prompter: " + msg.getFullMessageID() + " " + msg.getLevelOneText()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Shows the message of the exception (its system message when it has one). */
	void displayException(Exception e)
	{
		SystemMessage msg = null;
		if (e instanceof SystemMessageException)
			msg = ((SystemMessageException) e).getSystemMessage();
		else if (e instanceof ClSyntaxException)
			msg = ((ClSyntaxException) e).getSystemMessage();
		else if (e instanceof ClCommandException)
			msg = ((ClCommandException) e).getSystemMessage();
		else if (e instanceof ClParseException)
			msg = ((ClParseException) e).getSystemMessage();
		if (msg == null)
			msg = getMessage(CLPrompterResources.RESID_DEFAULT_CLPROMPTER_UNEXPECTED_ERROR,
					CLPrompterResources.RESID_DEFAULT_CLPROMPTER_UNEXPECTED_ERROR_DATAILS, "EVFCL9999", 4, String.valueOf(e)); //$NON-NLS-1$
		if (m_showError)
			new SystemMessageDialog(getShell(), msg).open();
		else
			IBMiRSEPlugin.logError("CL prompter: " + msg.getLevelOneText(), e); //$NON-NLS-1$
	}

	/**
	 * Turns a failed program call into the prompter's exception (the call's cause as details).
	 */
	void InspectPCMLException(PcmlException e) throws ClCommandException
	{
		throw new ClCommandException(getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_PROGRAM_CALL,
				CLPrompterResources.CLPROMPTER_MESSAGE_PROGRAM_CALL_DETAILS, "EVFCL0030", 4, e.getMessage()), ClCommandException.TYPE_SYSTEM); //$NON-NLS-1$
	}

	/** The toolbox system object of the connection, or null when there is no connection. */
	static AS400 getAS400Object() throws SystemMessageException
	{
		return m_connection == null ? null : m_connection.getAS400ToolboxObject();
	}

	/**
	 * Puts the library ahead of the prompter's library list.
	 *
	 * @return whether it was added (false when it is in the list already)
	 */
	static boolean addToLibraryList(String library)
	{
		if (library == null || library.trim().length() == 0)
			return false;
		String lib = library.trim().toUpperCase(Locale.ENGLISH);
		synchronized (m_addedLibraries)
		{
			return m_addedLibraries.add(lib);
		}
	}

	static void removeFromLibraryList(String library)
	{
		if (library == null)
			return;
		synchronized (m_addedLibraries)
		{
			m_addedLibraries.remove(library.trim().toUpperCase(Locale.ENGLISH));
		}
	}

	/** The libraries the prompter added to the library list. */
	static String[] getAddedLibraries()
	{
		synchronized (m_addedLibraries)
		{
			return (String[]) m_addedLibraries.toArray(new String[m_addedLibraries.size()]);
		}
	}
}
