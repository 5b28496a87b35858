/*
 * Shows a resizable dialog that lists the debug target's global variables as checkable items.
 * createDialogArea builds a label, the list and check-all and uncheck-all buttons. initializeList
 * fills the list from the debug engine. okPressed calls process on each item in order. If an
 * engine request fails there, the error is shown and the dialog stays open. The dialog's size and
 * position are kept in a settings section of the plugin.
 */
package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.GlobalVariable;
import com.ibm.debug.internal.pdt.ui.GlobalVariableItem;
import com.ibm.debug.internal.pdt.ui.util.CheckedList;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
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

public class GlobalListDialog extends TrayDialog
{
    private PICLDebugTarget fDebugTarget;
    protected CheckedList fGlobalsListControl;
    /**
     * Starts as an empty array, so okPressed has nothing to loop over if the list was never
     * filled.
     */
    private GlobalVariableItem[] fItems = new GlobalVariableItem[0];
    /**
     * Prefixed with the plugin ID to keep this section apart from others in the plugin store.
     */
    private static final String SETTINGSSECTION = PICLDebugPlugin.getPluginID() + ".globalListDialog"; //$NON-NLS-1$

    public GlobalListDialog(Shell parentShell, PICLDebugTarget debugTarget)
    {
        super(parentShell);
        fDebugTarget = debugTarget;
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    protected Control createDialogArea(Composite parent) {
        GridData gd = new GridData(GridData.FILL_BOTH);
        // A height hint of 400 gives the list a usable starting height.
        gd.heightHint = 400;
        parent.setLayoutData(gd);
        
        Label l = new Label(parent, SWT.NONE);
        l.setText(PICLMessages.MonitorGlobalsDialog_searchlabel);
        
        fGlobalsListControl = new CheckedList(parent, true, false);
        fGlobalsListControl.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        // Must run after the list control exists, since it fills that control.
        initializeList();
        
        Composite buttonArea = new Composite(parent, SWT.NONE);
        buttonArea.setLayout(new GridLayout(2, false));
        
        Button checkAllButton = new Button(buttonArea, SWT.PUSH);
        checkAllButton.setText(PICLMessages.MonitorGlobalsDialog_checkAllAction);
        checkAllButton.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent e)
            {
                fGlobalsListControl.checkAll();
            }
            
            public void widgetDefaultSelected(SelectionEvent e) {}
        });
        
        Button uncheckAllButton = new Button(buttonArea, SWT.PUSH);
        uncheckAllButton.setText(PICLMessages.MonitorGlobalsDialog_uncheckAllAction);
        uncheckAllButton.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent e)
            {
                fGlobalsListControl.uncheckAll();
            }
            
            public void widgetDefaultSelected(SelectionEvent e) {}
        });
        
        return parent;
    }

    protected void configureShell(Shell newShell) 
    {
    	super.configureShell(newShell);
		newShell.setText(PICLMessages.MonitorGlobalsDialog_label2); 
		PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, PICLUtils.getHelpResourceString("global_list_dialog"));  //$NON-NLS-1$
    }
    
    private void initializeList()
    {
        // Without an engine the list is left empty.
        if (fDebugTarget.getDebugEngine() == null)
            return;
        
        GlobalVariable[] variables;
        try
        {
            // If the engine fails, its message is shown and the dialog opens with no entries.
            variables = fDebugTarget.getDebugEngine().getGlobalVariables();
        }
        catch (EngineRequestException e)
        {
            // The list stays empty when the engine cannot list the globals.
            PICLDebugPlugin.showMessageDialog(getShell(), e.getMessage(), true);
            return;
        }
        if (variables.length == 0)
            return;
        
        fItems = new GlobalVariableItem[variables.length];
        for (int i = 0; i < fItems.length; i++)
        {
            fItems[i] = new GlobalVariableItem(variables[i], fDebugTarget);
        }
        fGlobalsListControl.setElements(fItems);
        fGlobalsListControl.setFilter("*", true); //$NON-NLS-1$
    }
    
    protected void okPressed()
    {
        for (int i = 0; i < fItems.length; i++)
        {
            try
            {
                // Items are processed in order; on the first failure the earlier items have
                // already been processed, and super.okPressed is skipped, so the dialog stays
                // open.
                fItems[i].process();
            }
            catch (EngineRequestException e)
            {
                PICLDebugPlugin.showMessageDialog(getShell(), e.getMessage(), true);
                return;
            }
        }
        
        super.okPressed();
    }
    
    /**
     * JFace asks this section for the stored bounds; it is created on first use.
     */
    protected IDialogSettings getDialogBoundsSettings() {
		IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
		IDialogSettings section = settings.getSection(SETTINGSSECTION);
		if (section == null) {
			section = settings.addNewSection(SETTINGSSECTION);
		} 
		return section;
	}
}
