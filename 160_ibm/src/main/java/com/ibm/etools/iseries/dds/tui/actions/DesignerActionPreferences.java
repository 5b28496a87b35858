package com.ibm.etools.iseries.dds.tui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * This action is used to open the designer preferences page. 
 */
public class DesignerActionPreferences extends Action
{
    public static final String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

    /**
     * Static, so all instances share one dialog reference; close() acts on the dialog opened most
     * recently.
     */
    protected static PreferenceDialog prefDialog = null;

    /**
     * Construct a new DesignerActionPreferences instance
     */
    public DesignerActionPreferences()
    {
        super(""); //$NON-NLS-1$
    }

    /**
     * open the designer preference page.
     * 
     */
    public void run()
    {
        // Display.getCurrent() is non-null only on the UI thread, so run() must be called from it.
        Shell shell = Display.getCurrent().getActiveShell();

        prefDialog = PreferencesUtil.createPreferenceDialogOn(
                shell,
                "com.ibm.etools.iseries.dds.tui.editor.DesignerPreferencesPage", //$NON-NLS-1$
                null, // don't have any ids associated to this selection
                null);

        prefDialog.open();
    }
    
    public void close()
    {
       // Requires run() to have been called first, since prefDialog stays null until then.
       prefDialog.close();
    }
}
