package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Rename dialog. The validator returns null for an accepted name and an error message otherwise,
 * and InputDialog shows that message and blocks OK.
 */
public class CLRenameResultDialog extends InputDialog
{

    /**
     * Constructs the Rename Result Dialog
     * @param parentShell that this dialog is a pop up of
     * @param result that is to be renamed
     */
    public CLRenameResultDialog(Shell parentShell, final IResultAdapter result)
    {
        super(parentShell, Labels.Coverage_rename_result_dialog_title,
            Labels.Coverage_rename_result_dialog_text_label, result.getName(), new IInputValidator()
            {
                public String isValid(String newName)
                {
                    // The name is checked against workspace file-name rules first. The duplicate
                    // lookup only runs for names that pass.
                    IStatus ok = validateResultName(newName);
                    if (ok.getSeverity() != IStatus.OK)
                        return ok.getMessage();
                    else
                    {
                        // The name must be unique within the location that holds this result.
                        if (isExistingResultName(newName, result))
                            return NLS.bind(CCResultViewMessages.CRRDG9307, newName);
                        else
                            return null;
                    }
                }
            });
        // Resizable so a long name can be seen in full.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    /**
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite)super.createDialogArea(parent);
        // Fill horizontally so the text field widens when the dialog is resized.
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Text inputNameText = getText();
        inputNameText.setToolTipText(Labels.RENAME_RESULT_TOOLTIP);
        return composite;
    }

    /**
     * 
     * @param resultName
     *            the new name of the coverage result
     * @return the status of validating the new name as a file name
     */
    private static IStatus validateResultName(String resultName)
    {

        IWorkspace ws = ResourcesPlugin.getWorkspace();
        // Validated as a single file-name segment, not as a path.
        IStatus status = ws.validateName(resultName, IResource.FILE);

        return status;
    }

    /**
     * @param resultName
     *            The new name of the result
     * @param result
     *            The result whose result location is searched for the resultName
     * @return true if the new name exist in the location
     */
    private static boolean isExistingResultName(String resultName, IResultAdapter result)
    {

        // Any match in the location means the name is already taken.
        if (result.getResultLocation().findResultWithName(resultName) != null)
            return true;
        else
            return false;
    }
}
