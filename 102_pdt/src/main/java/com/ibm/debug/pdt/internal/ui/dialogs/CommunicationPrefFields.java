/*
 * Builds and manages the Communication group of the debug preference page. It holds a socket
 * timeout choice, a positive number of seconds or infinite, and an engine-connection trace switch
 * with a file name and directory. The timeout settings live in the page's preference store. The
 * trace settings go to the instance scope of the core plugin's node through the Eclipse
 * preferences service. FieldEditor calls doFillIntoGrid to create the widgets, then doLoad or
 * doLoadDefault to fill them, and store when the page is accepted. setFieldEnablement keeps
 * dependent controls matched to the checkbox and radio state after each load.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PICLLabels;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Field editor for the Communication group of the debug preference page.
 */
public class CommunicationPrefFields extends FieldEditor
{
	/**
	 * The editor claims one column of the page grid because every control sits inside a single
	 * group that spans all columns.
	 */
	private static final int NUM_CONTROLS = 1;

	private Group fCommunicationGroup;
	protected Button fTimeoutRadio;
	protected Text fSocketTimeoutText;
	private Button fInfiniteRadio;
	private Button fTraceEPDC;
	private Label fTraceFileLabel;
	private Text fTraceFileName;
	/**
	 * Trace directory chosen through the browse dialog; no text field shows it, so it changes only
	 * by browsing, loading or restoring defaults.
	 */
	protected String fTraceFileDir;
	private Button fTraceBrowse;

	public CommunicationPrefFields(Composite parent)
	{
		// Registers the editor under the "socket_timeout" preference name, with the group caption
		// as its label.
		super("socket_timeout", PICLLabels.PICLDebugPreferencePage_CommunicationGroup, parent);
	}

	/**
	 * @see org.eclipse.jface.preference.FieldEditor#adjustForNumColumns
	 */
	protected void adjustForNumColumns(int numColumns)
	{
		((GridData) fCommunicationGroup.getLayoutData()).horizontalSpan = numColumns;
	}

	/**
	 * @see org.eclipse.jface.preference.FieldEditor#doFillIntoGrid
	 */
	protected void doFillIntoGrid(Composite parent, int numColumns)
	{
		fCommunicationGroup = new Group(parent, SWT.NULL);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = numColumns;
		fCommunicationGroup.setLayoutData(gd);
		fCommunicationGroup.setText(PICLLabels.PICLDebugPreferencePage_CommunicationGroup);

		GridLayout commGroupGridLayout = new GridLayout();
		// Three columns: the timeout radio beside a text spanning two; the infinite radio and
		// trace checkbox each spanning three; then label, file name and browse button.
		commGroupGridLayout.numColumns = 3;
		fCommunicationGroup.setLayout(commGroupGridLayout);

		fTimeoutRadio = new Button(fCommunicationGroup, SWT.RADIO | SWT.LEFT);
		fTimeoutRadio.setText(PICLLabels.PICLDebugPreferencePage_SocketTimeout_Timeout);
		fTimeoutRadio.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

		fSocketTimeoutText = new Text(fCommunicationGroup, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		fSocketTimeoutText.setLayoutData(gd);
		fSocketTimeoutText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				// Each edit first resets the page to valid, then makes it invalid unless the text
				// is a positive integer. "0", "-5", "" and "abc" all fail. An edit also ends Restore
				// Defaults, so OK stores it.
				setPresentsDefaultValue(false);
				clearErrorMessage();
				((PreferencePage) getPage()).setValid(true);
				int timeout = 0;
				try
				{
					timeout = Integer.parseInt(fSocketTimeoutText.getText());
					if (timeout <= 0)
					{
						showErrorMessage(PICLLabels.PICLDebugPreferencePage_SocketTimeout_InvalidTimeoutValue);
						((PreferencePage) getPage()).setValid(false);
					}
				}
				catch (NumberFormatException e1)
				{
					showErrorMessage(PICLLabels.PICLDebugPreferencePage_SocketTimeout_InvalidTimeoutValue);
					((PreferencePage) getPage()).setValid(false);
				}
			}
		});
		
		// Both radio listeners enable the seconds field only while the timeout radio is selected;
		// SWT makes radio buttons in the same parent exclusive.
		fTimeoutRadio.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				setPresentsDefaultValue(false);
				fSocketTimeoutText.setEnabled(fTimeoutRadio.getSelection());
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});

		fInfiniteRadio = new Button(fCommunicationGroup, SWT.RADIO | SWT.LEFT);
		fInfiniteRadio.setText(PICLLabels.PICLDebugPreferencePage_SocketTimeout_Infinite);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		fInfiniteRadio.setLayoutData(gd);
		fInfiniteRadio.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				setPresentsDefaultValue(false);
				fSocketTimeoutText.setEnabled(fTimeoutRadio.getSelection());				
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});

		fTraceEPDC = new Button (fCommunicationGroup, SWT.CHECK);
		fTraceEPDC.setText(PICLLabels.PICLDebugPreferencePage_TraceEngineConnection);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		fTraceEPDC.setLayoutData(gd);
		fTraceEPDC.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				setPresentsDefaultValue(false);
				// Toggling tracing enables or disables the file label, name and browse button
				// together.
				setFieldEnablement();
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});

		fTraceFileLabel = new Label (fCommunicationGroup, SWT.NONE);
		fTraceFileLabel.setText(PICLLabels.PICLDebugPreferencePage_TraceFileName);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		fTraceFileLabel.setLayoutData(gd);

		fTraceFileName = new Text(fCommunicationGroup, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		fTraceFileName.setLayoutData(gd);
		fTraceFileName.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				setPresentsDefaultValue(false);
			}
		});

		fTraceBrowse = new Button (fCommunicationGroup, SWT.PUSH);
		fTraceBrowse.setText(PICLLabels.PICLDebugPreferencePage_TraceFileBrowse);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		fTraceBrowse.setLayoutData(gd);
		fTraceBrowse.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				DirectoryDialog dd = new DirectoryDialog(getPage().getShell());
				dd.setFilterPath(fTraceFileDir);
				// Cancelling the dialog returns null, which keeps the previous directory and
				// leaves the defaults state alone.
				String newDir = dd.open();
				if (newDir != null)
				{
					fTraceFileDir = newDir;
					setPresentsDefaultValue(false);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});
	}

	/**
	 * @see org.eclipse.jface.preference.FieldEditor#doLoad
	 */
	protected void doLoad()
	{
		IPreferenceStore store = getPreferenceStore();
		// A true "socket_timeout" means the timeout radio is selected; the infinite radio is set
		// later by setFieldEnablement.
		fTimeoutRadio.setSelection(store.getBoolean("socket_timeout"));
		int timeout = store.getInt("socket_timeout_sec");
		fSocketTimeoutText.setText(String.valueOf(timeout));

		IPreferencesService prefService = Platform.getPreferencesService();
		// With null scope nodes the service searches its lookup order and falls back to false,
		// "epdcDump" or an empty directory.
		fTraceEPDC.setSelection(prefService.getBoolean("com.ibm.debug.pdt.core", "trace_EPDC", false, null));
		fTraceFileName.setText(prefService.getString("com.ibm.debug.pdt.core", "trace_file_name", "epdcDump", null));
		fTraceFileDir = prefService.getString("com.ibm.debug.pdt.core", "trace_file_dir", "", null);

		// Besides enablement, this selects the infinite radio whenever the timeout radio was
		// loaded unselected.
		setFieldEnablement();
	}

	/**
	 * @see org.eclipse.jface.preference.FieldEditor#doLoadDefault
	 */
	protected void doLoadDefault()
	{
		IPreferenceStore store = getPreferenceStore();
		fTimeoutRadio.setSelection(store.getDefaultBoolean("socket_timeout"));
		int timeout = store.getDefaultInt("socket_timeout_sec");
		fSocketTimeoutText.setText(String.valueOf(timeout));

		IPreferencesService prefService = Platform.getPreferencesService();
		// Restricting lookups to the default scope makes the reads below return the plugin
		// defaults instead of the user's values.
		prefService.setDefaultLookupOrder("com.ibm.debug.pdt.core", null, new String[] {"default"});

		fTraceEPDC.setSelection(prefService.getBoolean("com.ibm.debug.pdt.core", "trace_EPDC", false, null));
		fTraceFileName.setText(prefService.getString("com.ibm.debug.pdt.core", "trace_file_name", "epdcDump", null));
		fTraceFileDir = prefService.getString("com.ibm.debug.pdt.core", "trace_file_dir", "", null);

		// Passing a null order resets the core node to the service's normal lookup order, so later
		// reads see user values again.
		prefService.setDefaultLookupOrder("com.ibm.debug.pdt.core", null, null);

		setFieldEnablement();
		// The setText calls above went through the modify listeners, which take edits as ending the
		// defaults.
		setPresentsDefaultValue(true);
	}

	/**
	 * @see org.eclipse.jface.preference.FieldEditor#doStore
	 */
	protected void doStore()
	{
		IPreferenceStore store = getPreferenceStore();
		store.setValue("socket_timeout", fTimeoutRadio.getSelection());
		try
		{
			// Text that does not parse leaves the stored seconds unchanged; the exception is
			// swallowed.
			int timeout = Integer.parseInt(fSocketTimeoutText.getText());
			store.setValue("socket_timeout_sec", timeout);
		}
		catch (Exception e)
		{
		}

		// Trace settings are written straight to the core plugin's instance node, and flush
		// persists them. A flush failure is ignored.
		IEclipsePreferences pref = InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.core");
		pref.putBoolean("trace_EPDC", fTraceEPDC.getSelection());	
		pref.put("trace_file_name", fTraceFileName.getText());
		pref.put("trace_file_dir", fTraceFileDir);
		
		try {
			pref.flush();
		} catch (BackingStoreException e) {
		}
	}

	/**
	 * @see org.eclipse.jface.preference.FieldEditor#getNumberOfControls
	 */
	public int getNumberOfControls()
	{
		return NUM_CONTROLS;
	}

	/**
	 * @see org.eclipse.jface.preference.FieldEditor#store
	 */
	public void store()
	{
		// Without a store attached there is nothing to write.
		if (getPreferenceStore() == null)
			return;

		// After Restore Defaults, until the user edits a field, defaults are stored by resetting the
		// store keys and removing the instance keys, so the default-scope values apply again.
		if (presentsDefaultValue())
		{
			IPreferenceStore store = getPreferenceStore();
			// Resetting these store keys leaves the default values in effect for timeout and
			// seconds.
			store.setToDefault("socket_timeout");
			store.setToDefault("socket_timeout_sec");

			IEclipsePreferences pref = InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.core");
			pref.remove("trace_EPDC");
			pref.remove("trace_file_name");
			pref.remove("trace_file_dir");
			
			try {
				pref.flush();
			} catch (BackingStoreException e) {
			}
		}
		else
		{
			doStore();
		}
	}

	/**
	 * Called after each load and on checkbox toggles to keep the trace controls and the radio pair
	 * in line with current selections.
	 */
	private void setFieldEnablement()
	{
		if (fTraceEPDC.getSelection())
		{
			fTraceFileLabel.setEnabled(true);
			fTraceFileName.setEnabled(true);
			fTraceBrowse.setEnabled(true);
		}
		else
		{
			fTraceFileLabel.setEnabled(false);
			fTraceFileName.setEnabled(false);
			fTraceBrowse.setEnabled(false);
		}

		// Clears or sets the infinite radio to match, since doLoad and doLoadDefault set only the
		// timeout radio.
		if (fTimeoutRadio.getSelection())
		{
			fInfiniteRadio.setSelection(false);
			fSocketTimeoutText.setEnabled(true);
		}
		else
		{
			fInfiniteRadio.setSelection(true);	
			fSocketTimeoutText.setEnabled(false);
		}
	}	
}
