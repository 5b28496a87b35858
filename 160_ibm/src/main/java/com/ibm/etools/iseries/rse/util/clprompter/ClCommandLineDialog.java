/*
 * Lets the user prompt a CL command in a dialog and returns the command string they accept.
 * prompt() first sets ClPanel's static connection and mode fields, which the panel code reads
 * while loading. It then calls create(), which builds the ClLayoutPanel in createInner. Only a
 * load that worked reaches open(). Check boxes switch what the panel shows, and a Modify filter
 * keeps a read-only preview of the command string current. OK verifies the values and keeps the
 * string, and close() removes the filter and cleans up the panel.
 */
package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.prompter.ClParseException;

import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.ui.dialogs.SystemPromptDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The prompt dialog of a command: its parameters with their values, the choices to show the
 * additional parameters, the keywords or all parameters, and the command string as it stands.
 * OK checks the values and gives the command string.
 */
class ClCommandLineDialog extends SystemPromptDialog
{
	private final IBMiConnection m_connection;
	private final String m_command;
	private final boolean m_allowPrograms;
	private final boolean m_promptInteractive;
	private final int m_mode;

	private ClLayoutPanel m_panel;
	private boolean m_loaded;
	private Exception m_loadException;
	private Text m_preview;
	private Listener m_previewUpdater;
	private String m_commandLine;

	ClCommandLineDialog(Shell shell, IBMiConnection connection, String command, boolean allowPrograms, boolean promptInteractive, int mode)
	{
		// The title shows only the command's first word, so "  CRTLIB LIB(X)" gives "CRTLIB"; a
		// null command gives an empty name.
		super(shell, NLS.bind(CLPrompterResources.CLPROMPTER_DIALOG_TITLE, command == null ? "" : command.trim().split("\\s+")[0]), false); //$NON-NLS-1$ //$NON-NLS-2$
		m_connection = connection;
		m_command = command;
		m_allowPrograms = allowPrograms;
		m_promptInteractive = promptInteractive;
		m_mode = mode;
	}

	/**
	 * Prompts the command.
	 *
	 * @return true when the user accepted the values (the command string is getCommandLine)
	 */
	boolean prompt() throws ClSyntaxException, ClCommandException, ClParseException
	{
		// These static fields are shared by all panels, so they must be set before create() loads
		// the command, and a later dialog replaces them.
		ClPanel.m_connection = m_connection;
		ClPanel.m_mode = m_mode;
		ClPanel.m_bAllowPrograms = m_allowPrograms;
		ClPanel.m_bPromptInteractive = m_promptInteractive;
		create();
		// A failed load closes the dialog without showing it and rethrows the exception as its own
		// type; a false load result or another exception type returns false.
		if (!m_loaded)
		{
			close();
			if (m_loadException instanceof ClSyntaxException)
				throw (ClSyntaxException) m_loadException;
			if (m_loadException instanceof ClCommandException)
				throw (ClCommandException) m_loadException;
			if (m_loadException instanceof ClParseException)
				throw (ClParseException) m_loadException;
			return false;
		}
		return open() == Window.OK;
	}

	protected Control createInner(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		m_panel = new ClLayoutPanel(composite, m_connection, m_command, true);
		m_panel.getComposite().setLayoutData(new GridData(GridData.FILL_BOTH));
		try
		{
			// The && means layoutPanel runs only if the document loaded, and the prompt override
			// runs only after both succeed.
			m_loaded = m_panel.loadDocument(null) && m_panel.layoutPanel(this);
			if (m_loaded && ClPanel.m_bUsePromptOverride)
				m_panel.processPromptOverride();
		}
		catch (Exception e)
		{
			// Any load failure is kept here rather than thrown, so that dialog creation finishes
			// and prompt() can rethrow it.
			m_loadException = e;
			m_loaded = false;
		}
		if (!m_loaded)
			return composite;

		Composite options = new Composite(composite, SWT.NONE);
		options.setLayout(new GridLayout(3, false));
		// The option numbers passed here select the action in checkBox: 0 advanced, 1 keywords, 2
		// all parameters.
		if (m_panel.hasAdvanced())
			checkBox(options, CLPrompterResources.CLPROMPTER_ADVANCED, 0);
		checkBox(options, CLPrompterResources.CLPROMPTER_KEYWORDS, 1);
		checkBox(options, CLPrompterResources.CLPROMPTER_ALL_PARMS, 2);

		Label label = new Label(composite, SWT.NONE);
		label.setText(CLPrompterResources.CLPROMPTER_COMMAND_PREVIEW);
		m_preview = new Text(composite, SWT.BORDER | SWT.READ_ONLY | SWT.WRAP | SWT.MULTI);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 40;
		gd.widthHint = 400;
		m_preview.setLayoutData(gd);
		updatePreview();
		// the preview follows each change of an entry field of the dialog
		m_previewUpdater = new Listener()
		{
			public void handleEvent(Event event)
			{
				// The filter sees Modify events from every widget on the display, so it reacts
				// only to controls in this dialog's shell. It skips the preview itself, whose
				// setText would otherwise trigger another update.
				if (event.widget != m_preview && m_preview != null && !m_preview.isDisposed()
						&& event.widget instanceof Control && ((Control) event.widget).getShell() == m_preview.getShell())
					updatePreview();
			}
		};
		// The filter is registered on the Display, not the dialog, so close() must remove it.
		parent.getDisplay().addFilter(SWT.Modify, m_previewUpdater);
		return composite;
	}

	private void checkBox(Composite parent, String text, final int option)
	{
		final Button b = new Button(parent, SWT.CHECK);
		b.setText(text);
		b.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				try
				{
					// Keywords are toggled without passing the box's state, while the other two
					// options follow the selection.
					if (option == 0)
						m_panel.showAdvanced(b.getSelection());
					else if (option == 1)
						m_panel.toggleKeywords();
					else
						m_panel.showAll(b.getSelection());
				}
				catch (ClSyntaxException ex)
				{
					setErrorMessage(ex.getSystemMessage());
				}
				// The preview and layout are refreshed even after an error, because the set of
				// parameters shown may have changed.
				updatePreview();
				getShell().layout(true, true);
			}
		});
	}

	private void updatePreview()
	{
		if (m_preview != null && !m_preview.isDisposed())
			m_preview.setText(m_panel.getCLString(true));
	}

	protected Control getInitialFocusControl()
	{
		// With no panel loaded there is nothing to focus.
		return m_loaded ? m_panel.assignFocus() : null;
	}

	protected boolean processOK()
	{
		try
		{
			m_panel.verify();
		}
		catch (ClSyntaxException e)
		{
			// Returning false keeps the dialog open, so m_commandLine stays null until the values
			// verify.
			setErrorMessage(e.getSystemMessage());
			return false;
		}
		m_commandLine = m_panel.getCLString();
		return true;
	}

	public boolean close()
	{
		// The display is reached through the shell, so the filter is removed only while the shell
		// still exists; clearing the field prevents a second removal.
		if (m_previewUpdater != null && getShell() != null && !getShell().isDisposed())
			getShell().getDisplay().removeFilter(SWT.Modify, m_previewUpdater);
		m_previewUpdater = null;
		if (m_panel != null)
			m_panel.cleanup();
		return super.close();
	}

	/** The command string the user accepted, or null. */
	String getCommandLine()
	{
		return m_commandLine;
	}

	void dispose()
	{
		// Only a shell that is still alive is closed, so calling this again does nothing.
		if (getShell() != null && !getShell().isDisposed())
			close();
	}
}
