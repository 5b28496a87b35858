/*
 * Positions the object table to a name and type, given ahead through setPostionToName or entered
 * in a small dialog. run hands both values, trimmed and upper-cased, to the view with
 * setPositionTo and then calls positionTo, so the view does the search itself.
 */
package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Scrolls the object table to the first row whose name starts with a given name (and of a given type).
 * A name set beforehand (a key typed in the table) is used as it is; otherwise the user is asked.
 */
public class ObjTablePositionToAction extends QSYSSystemBaseAction
{
    private final ObjectTableView tableView;
    /**
     * Once set it is never cleared here, so every later run uses it without showing the dialog;
     * only while it is null is the user asked.
     */
    private String positionToName;

    public ObjTablePositionToAction(Shell shell, ObjectTableView tableView)
    {
        super(IBMiUIResources.ACTION_NFS_POSITIONTO_LABEL, IBMiUIResources.ACTION_NFS_POSITIONTO_TIP, shell);
        this.tableView = tableView;
    }

    /** The name to position to without asking. */
    public void setPostionToName(String name)
    {
        positionToName = name;
    }

    public void run()
    {
        String name = positionToName;
        // A name set ahead comes with no type, so the type stays empty then.
        String type = ""; //$NON-NLS-1$
        if (name == null)
        {
            PositionToDialog dialog = new PositionToDialog(getShell());
            // Any result but OK, such as Cancel or closing the window, ends the action without
            // positioning.
            if (dialog.open() != Dialog.OK)
                return;
            name = dialog.name;
            type = dialog.type;
        }
        // Both values are trimmed and upper-cased first, so " qgpl " becomes "QGPL"; an empty type
        // stays empty.
        tableView.setPositionTo(name.trim().toUpperCase(), type.trim().toUpperCase());
        tableView.positionTo();
    }

    private static class PositionToDialog extends Dialog
    {
        private Text nameText;
        private Text typeText;
        String name = ""; //$NON-NLS-1$
        String type = ""; //$NON-NLS-1$

        PositionToDialog(Shell shell)
        {
            super(shell);
        }

        protected void configureShell(Shell shell)
        {
            super.configureShell(shell);
            shell.setText(IBMiUIResources.ACTION_NFS_POSITIONTO_TITLE);
        }

        protected Control createDialogArea(Composite parent)
        {
            Composite area = (Composite)super.createDialogArea(parent);
            area.setLayout(new GridLayout(2, false));
            new Label(area, SWT.NONE).setText(IBMiUIResources.ACTION_NFS_POSITIONTO_NAME_LABEL);
            nameText = new Text(area, SWT.BORDER);
            nameText.setLayoutData(new GridData(200, SWT.DEFAULT));
            new Label(area, SWT.NONE).setText(IBMiUIResources.ACTION_NFS_POSITIONTO_TYPE_LABEL);
            typeText = new Text(area, SWT.BORDER);
            typeText.setLayoutData(new GridData(200, SWT.DEFAULT));
            return area;
        }

        /**
         * The texts are copied here, before super closes the dialog and disposes the Text widgets,
         * because they can no longer be read once open() has returned.
         */
        protected void buttonPressed(int buttonId)
        {
            if (buttonId == IDialogConstants.OK_ID)
            {
                name = nameText.getText();
                type = typeText.getText();
            }
            super.buttonPressed(buttonId);
        }
    }
}
