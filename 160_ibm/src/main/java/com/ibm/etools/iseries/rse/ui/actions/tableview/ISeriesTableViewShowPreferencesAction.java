/*
 * Opens a preference dialog on the object table's preference page, limited to showing just that
 * page.
 */
package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Opens the preference page of the object table.
 */
public class ISeriesTableViewShowPreferencesAction extends QSYSSystemBaseAction
{
    public static final String PREFERENCE_PAGE_ID = "com.ibm.etools.iseries.rse.ui.preferences.ISeriesTableViewPreferencePage"; //$NON-NLS-1$

    public ISeriesTableViewShowPreferencesAction(Shell shell)
    {
        super(IBMiUIResources.ACTION_NFS_PREFERENCES_LABEL, IBMiUIResources.ACTION_NFS_PREFERENCES_TIP, shell);
    }

    public void run()
    {
        // The third argument lists the page ids the dialog displays, so only this page is shown;
        // no data is passed to it.
        PreferencesUtil.createPreferenceDialogOn(getShell(), PREFERENCE_PAGE_ID, new String[] { PREFERENCE_PAGE_ID }, null).open();
    }
}
