/*
 * Asks the user to edit a single command string in a resizable dialog. The text field starts with
 * the given string, and OK copies the field back into fString for getString. The dialog's size and
 * position are kept in a section of the plug-in's dialog settings. The help topic depends on
 * whether the title is the insert-command title.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * A dialog which prompts the user for a command string value.
 */
public class ChangeCommandStringDialog extends DebugTrayDialog
{
    private String fString;
    private Text fValue;
    private String fTitle;

    /**
     * Name of the dialog settings section that holds this dialog's bounds.
     */
    private static final String SETTINGSSECTION = PICLDebugPlugin.getPluginID()
                    + ".changeCommandDialog";

    public ChangeCommandStringDialog(Shell parentShell, String string, String title)
    {
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        fString = string;
        fTitle = title;
    }

    protected Control createDialogArea(Composite parent)
    {
        Composite comp = (Composite) super.createDialogArea(parent);

        GridLayout gl = new GridLayout(2, false);
        comp.setLayout(gl);

        Label l = new Label(comp, SWT.NONE);
        l.setText(PICLLabels.ChangeCommandStringDialog_prompt);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        l.setLayoutData(gd);

        gd = new GridData(GridData.FILL_HORIZONTAL);
        // A width hint of 200 horizontal dialog units sets the field's preferred width.
        gd.widthHint = convertHorizontalDLUsToPixels(200);
        fValue = new Text(comp, SWT.BORDER);
        fValue.setLayoutData(gd);
        // The string passed to the constructor must not be null, because SWT's Text.setText
        // rejects null.
        fValue.setText(fString);

        // Any title other than the insert title gets the edit help topic.
        if (PICLLabels.InsertCommandStringDialog_title.equals(fTitle))
            PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
                            PICLUtils.getHelpResourceString("insert_command_dialog"));
        else
            PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
                            PICLUtils.getHelpResourceString("edit_command_dialog"));
        Dialog.applyDialogFont(parent);
        return comp;
    }

    /**
     * Returns the constructor's string until OK is pressed, so after Cancel the caller gets its
     * original value back.
     */
    public String getString()
    {
        return fString;

    }

    protected void okPressed()
    {
        fString = fValue.getText();
        super.okPressed();
    }

    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText(fTitle);
    }

    protected IDialogSettings getDialogBoundsSettings()
    {
        IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
        IDialogSettings section = settings.getSection(SETTINGSSECTION);
        // The section is created on first use so that later openings can restore the saved bounds.
        if (section == null)
        {
            section = settings.addNewSection(SETTINGSSECTION);
        }
        return section;
    }

}
