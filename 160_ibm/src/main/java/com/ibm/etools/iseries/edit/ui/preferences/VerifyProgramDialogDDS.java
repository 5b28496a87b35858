package com.ibm.etools.iseries.edit.ui.preferences;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.verifiers.VerifierDDSOptions;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.widgets.Shell;

/**
 * Options dialog shown before a DDS verify: the shared verifier settings and, for printer files,
 * the printer device type and page size. OK stores them in the plug-in's preferences.
 */
public class VerifyProgramDialogDDS extends PreferenceDialog
{
	private final IBMiConnection _connection;

	public VerifyProgramDialogDDS(Shell shell, PreferenceManager manager, boolean printerFile, IBMiConnection connection)
	{
		super(shell, manager);
		_connection = connection;
		manager.addToRoot(new PreferenceNode("verifier", new VerifierPreferencePage())); //$NON-NLS-1$
		if (printerFile)
			manager.addToRoot(new PreferenceNode("printerFile", new PrinterFilePage())); //$NON-NLS-1$
	}

	public IBMiConnection getConnection()
	{
		return _connection;
	}

	/**
	 * Printer file options of the DDS verifier.
	 */
	static class PrinterFilePage extends FieldEditorPreferencePage
	{
		PrinterFilePage()
		{
			super("Printer File", GRID); //$NON-NLS-1$
			setPreferenceStore(IBMiEditPlugin.getDefault().getPreferenceStore());
		}

		protected void createFieldEditors()
		{
			String[][] deviceTypes = { { "*SCS", "*SCS" }, { "*IPDS", "*IPDS" }, { "*AFPDS", "*AFPDS" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			addField(new ComboFieldEditor(VerifierDDSOptions.PRTF_DEV_TYPE, "Printer device type:", deviceTypes, getFieldEditorParent())); //$NON-NLS-1$
			addField(new IntegerFieldEditor(VerifierDDSOptions.PRTF_PAGE_HEIGHT, "Page length:", getFieldEditorParent())); //$NON-NLS-1$
			addField(new IntegerFieldEditor(VerifierDDSOptions.PRTF_PAGE_WIDTH, "Page width:", getFieldEditorParent())); //$NON-NLS-1$
		}
	}
}
