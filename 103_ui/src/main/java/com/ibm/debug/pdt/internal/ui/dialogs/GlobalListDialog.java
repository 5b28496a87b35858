/*
 * Shows a resizable dialog that lists a debug target's global variables, each with a check box, so
 * the user can choose several at once. createDialogArea builds a label, the checked list and
 * check-all and uncheck-all buttons, then fills the list from the target's debug engine through
 * initializeList. Each variable is wrapped in a GlobalVariableItem. On OK the items are processed
 * in order, and the dialog closes only if none raises an engine error. The dialog's size and
 * position are kept in a section of the plugin's dialog settings.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.GlobalVariable;
import com.ibm.debug.pdt.internal.ui.GlobalVariableItem;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.internal.pdt.ui.util.CheckedList;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class GlobalListDialog extends DebugTrayDialog
{

    /**
     * Shared empty arrays keep the fields non-null, so okPressed loops zero times when the list
     * was never filled.
     */
    private static final GlobalVariable[] EMPTYGLOBALVARS = new GlobalVariable[]{};
    private static final GlobalVariableItem[] EMPTYGLOBALITEMS = new GlobalVariableItem[]{};
    private PDTDebugTarget fDebugTarget;
    protected CheckedList fGlobalsListControl;
    private GlobalVariableItem[] fItems = EMPTYGLOBALITEMS;
    /**
     * Prefixed with the plugin ID so the section name stays distinct within the plugin's settings.
     */
    private static final String SETTINGSSECTION = PICLDebugPlugin.getPluginID() + ".globalListDialog";  //$NON-NLS-1$

    public GlobalListDialog(Shell parentShell, PDTDebugTarget debugTarget) {
        super(parentShell);
        fDebugTarget = debugTarget;
        // Adds resizing to the inherited shell style so the list can be enlarged.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // Set the parent layout
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Asks for an initial height of 400 pixels for the dialog area.
        gd.heightHint = 400;
        parent.setLayoutData(gd);

        // Create a label describing what this dialog is for
        Label l = new Label(parent, SWT.NULL);
        l.setText(PICLLabels.MonitorGlobalsDialog_searchlabel);

        // Create the tables and fill them.
        fGlobalsListControl = new CheckedList(parent, true, false);
        fGlobalsListControl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Must run after fGlobalsListControl is created, because initializeList writes the items
        // into it.
        initializeList();

        // Create the check all/uncheck all buttons
        Composite buttonArea = new Composite(parent, SWT.NONE);
        buttonArea.setLayout(new GridLayout(2, false));
        Button checkAllButton = new Button(buttonArea, SWT.PUSH);
        checkAllButton.setText(PICLLabels.MonitorGlobalsDialog_checkAllAction);
        checkAllButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                fGlobalsListControl.checkAll();
            }

            public void widgetDefaultSelected(SelectionEvent e) {}

        });
        Button uncheckAllButton = new Button(buttonArea, SWT.PUSH);
        uncheckAllButton.setText(PICLLabels.MonitorGlobalsDialog_uncheckAllAction);
        uncheckAllButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                fGlobalsListControl.uncheckAll();
            }

            public void widgetDefaultSelected(SelectionEvent e) {}

        });
        // Controls were added straight to parent, so parent itself is the dialog area.
        return parent;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(PICLLabels.MonitorGlobalsDialog_label2);
        // Links the shell to its help context so help opens the global list page.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell,
                PICLUtils.getHelpResourceString("global_list_dialog")); //$NON-NLS-1$
    }

    private void initializeList() {
        // With no engine, fItems stays empty and OK simply closes the dialog.
        if (fDebugTarget.getDebugEngine() == null) {
            // Without a debug engine, just return.  The dialog will be empty.
            return;
        }

        GlobalVariable[] variables = EMPTYGLOBALVARS;
        try {
            // If the request fails, variables keeps the empty array, so the length check below
            // returns early.
            variables = fDebugTarget.getDebugEngine().getGlobalVariables();
        }
        catch (EngineRequestException e) {
            // The dialog will be empty.
            PICLDebugPlugin.showMessageDialog(getShell(), e.getMessage(), true);
        }
        // If there are no variables then there is nothing to do so return.
        if (variables.length == 0)
            return;

        // One item per variable in the same order, e.g. 3 variables give items 0 to 2.
        fItems = new GlobalVariableItem[variables.length];
        for (int i = 0; i < fItems.length; i++) {
            fItems[i] = new GlobalVariableItem(variables[i], fDebugTarget);
        }
        fGlobalsListControl.setElements(fItems);

        // Set up the filter
        fGlobalsListControl.setFilter("*", true); //$NON-NLS-1$

    }

    @Override
    protected void okPressed() {

        // Process every item; stop at the first engine error.
        for (int i = 0; i < fItems.length; i++) {
            try {
                // Items are processed one at a time. Items processed before a failure stay
                // processed, and returning before super.okPressed keeps the dialog open after the
                // message.
                fItems[i].process();
            }
            catch (EngineRequestException e) {
                PICLDebugPlugin.showMessageDialog(getShell(), e.getMessage(), true);
                return;
            }
        }
        super.okPressed();
    }

    /*
     * @see org.eclipse.jface.dialogs.Dialog#getDialogBoundsSettings()
     */
    @Override
    protected IDialogSettings getDialogBoundsSettings() {
        IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
        // Reuse the section if it exists, otherwise create it, so bounds are saved and restored
        // across openings.
        IDialogSettings section = settings.getSection(SETTINGSSECTION);
        if (section == null) {
            section = settings.addNewSection(SETTINGSSECTION);
        }
        return section;
    }

}
