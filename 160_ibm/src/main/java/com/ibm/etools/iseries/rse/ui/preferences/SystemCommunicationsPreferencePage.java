package com.ibm.etools.iseries.rse.ui.preferences;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.SystemCommunicationsDaemon;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.rse.ui.Mnemonics;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.propertypages.SystemBooleanFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class SystemCommunicationsPreferencePage extends FieldEditorPreferencePage
	implements IWorkbenchPreferencePage 
{
	
	public static final String Copyright = "(C) Copyright Example Vendor 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$
	private IntegerFieldEditor portEditor;

	/**
	 * Constructor for SystemCommunicationsPreferencePage
	 */
	public SystemCommunicationsPreferencePage() 
	{
		super(GRID);
		setPreferenceStore(QSYSSubSystemPlugin.getDefault().getPreferenceStore());
	}

	
	/**
	 * Creates the control and sets suitable help
	 */
	public void createControl(Composite parent) 
	{
		super.createControl(parent);
		// Help is attached after super.createControl, since getControl() is set only then.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.etools.iseries.rse.ui.cmmp0000"); //$NON-NLS-1$
	}

	/**
	 * Creates the field editors. Field editors are abstractions of
	 * the common GUI blocks needed to manipulate various types
	 * of preferences. Each field editor knows how to save and
	 * restore itself.
	 */

	protected void createFieldEditors() 
	{

		Composite parent = getFieldEditorParent();		

		SystemBooleanFieldEditor bf_autostart = new SystemBooleanFieldEditor(
			"com.ibm.etools.iseries.subsystems.qsys.daemon.autostart", //$NON-NLS-1$
			IBMiUIResources.RESID_PREF_DAEMON_AUTOSTART_LABEL,
			parent);
		bf_autostart.setToolTipText(IBMiUIResources.RESID_PREF_DAEMON_AUTOSTART_TOOLTIP);

		addField(bf_autostart);

		portEditor = new IntegerFieldEditor(
			"com.ibm.etools.iseries.subsystems.qsys.daemonPort", //$NON-NLS-1$
			IBMiUIResources.RESID_PREF_DAEMON_PORT_LABEL,
			parent);
		// 1 to 65535 is the range of TCP port numbers; 0 and anything above are refused with the
		// message below.
		portEditor.setValidRange(1, 65535);
		portEditor.setErrorMessage(IBMiUIResources.MSG_VALIDATE_PORT_NOTVALID); 
		addField(portEditor);
		portEditor.getTextControl(parent).setToolTipText(IBMiUIResources.RESID_PREF_DAEMON_PORT_TOOLTIP);
        SystemWidgetHelpers.setHelp(portEditor.getTextControl(parent), "com.ibm.etools.iseries.rse.ui.cmmp0000"); //$NON-NLS-1$
        // Mnemonics are assigned to the controls already in the parent, so this must stay after
        // every editor is added.
        Mnemonics m = new Mnemonics();
        m.setOnPreferencePage(true);
        m.setMnemonics(parent);
	}
	
	/**
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) 
	{
	}

   /**
    * The keys must match the editors above: autostart defaults to true and the port to 4300.
    */
   public static void initDefaults(IPreferenceStore store)
	{
		store.setDefault("com.ibm.etools.iseries.subsystems.qsys.daemon.autostart", true); //$NON-NLS-1$
		store.setDefault("com.ibm.etools.iseries.subsystems.qsys.daemonPort", 4300); //$NON-NLS-1$
		
	}

    public boolean performOk()
    {
        
        int port = portEditor.getIntValue();
        SystemCommunicationsDaemon daemon = SystemCommunicationsDaemon.getInstance();
        // The new values are stored first, so that a restarted daemon listens on the new port.
        boolean result = super.performOk();
        // A stopped daemon is left stopped; a running one restarts only when the entered port
        // differs from its current port.
        if (daemon.isRunning() && (port != daemon.getPort())) 
        {
        	SystemCommunicationsDaemon.getInstance().stopDaemon();
        	SystemCommunicationsDaemon.getInstance().startDaemon();
        }
        return result;
    }
}
