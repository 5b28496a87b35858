/*
 * Lets the user edit a debug expression's value as text in a resizable dialog and commits the
 * result back to the expression. createDialogArea reads the name, type and value from the
 * ExprNodeBase and builds a four-column grid with a name line, offset and length readouts, and a
 * multi-line styled text field. Key and mouse listeners call updateDialog to refresh the readouts,
 * and Enter strips line delimiters and commits through okPressed. okPressed stores the caret
 * position as the expression's edit offset and sets the new value.
 */
package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ChangeVariableDialog extends TrayDialog
{
	/**
	 * The expression being edited; its edit offset places the caret when the dialog opens and is
	 * overwritten on OK.
	 */
	private ExprNodeBase fVariable;
	private StyledText fValue;
	private Label fOffset;
	private Label fLength;

	private static final String SETTINGSSECTION = PICLDebugPlugin.getPluginID() + ".changeVariableDialog"; //$NON-NLS-1$
    private static final int OFFSETSIZE = 8; // width of the offset field in characters, converted to pixels via the font

	public ChangeVariableDialog(Shell parentShell, ExprNodeBase variable)
	{
		super(parentShell);
		// Adding SWT.RESIZE to the default style lets the user resize the dialog, and
		// getDialogBoundsSettings then keeps the new bounds.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		fVariable = variable;
	}

	protected Control createDialogArea(Composite parent)
	{
	    Composite comp = (Composite)super.createDialogArea(parent);

	    String varName, varValue, varType;
	    // If any of the three reads throws, all three show the same placeholder, even those
	    // already read.
	    try
        {
            varName = fVariable.getName();
            varValue = fVariable.getValue().getValueString();
            varType = fVariable.getReferenceTypeName();
        }
        catch (DebugException e1)
        {
            varName = "*error*"; //$NON-NLS-1$
            varValue = "*error*"; //$NON-NLS-1$
            varType = "*error*"; //$NON-NLS-1$
        }
        GridLayout gl = new GridLayout(4, false);
	    comp.setLayout(gl);

    	Label l = new Label(comp, SWT.NONE);
    	l.setText(PICLMessages.ChangeVariableDialog_variableName);
    	GridData gd = new GridData();
    	gd.horizontalAlignment = GridData.END;
    	l.setLayoutData(gd);

    	l = new Label(comp, SWT.NONE);
        // A null type name leaves only the variable name on the label.
        if (varType != null)
        {
            l.setText(varType + " " + varName);  //$NON-NLS-1$
        }
        else
        {
            l.setText(varName);
        }
    	gd = new GridData();
    	gd.horizontalSpan = 3;
    	gd.horizontalAlignment = GridData.FILL;
    	l.setLayoutData(gd);

    	l = new Label(comp, SWT.NONE);
    	l.setText(PICLMessages.ChangeVariableDialog_offset);
    	gd = new GridData();
        gd.horizontalAlignment = GridData.END;
    	l.setLayoutData(gd);

    	fOffset = new Label(comp, SWT.NONE);
    	gd = new GridData();
    	gd.horizontalAlignment = GridData.FILL;
        // Gives the offset column a minimum width of eight characters in the dialog font.
        gd.widthHint = this.convertWidthInCharsToPixels(OFFSETSIZE);
    	fOffset.setLayoutData(gd);

    	l = new Label(comp, SWT.NONE);
    	l.setText(PICLMessages.ChangeVariableDialog_length);
    	gd = new GridData();
        gd.horizontalAlignment = GridData.END;
    	l.setLayoutData(gd);

    	fLength = new Label(comp, SWT.NONE);
    	gd = new GridData();
    	gd.horizontalAlignment = GridData.FILL;
    	fLength.setLayoutData(gd);

    	gd = new GridData(GridData.FILL_HORIZONTAL);
    	gd.horizontalSpan = 4;
    	gd.widthHint = convertHorizontalDLUsToPixels(200);
    	fValue = new StyledText(comp, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL);
    	fValue.setLayoutData(gd);
    	fValue.setText(varValue);

    	// The offset is applied only when it is strictly inside the text, so with value "abc" an
    	// offset of 3 leaves the caret where StyledText put it.
    	if (fVariable.getEditOffset() < fValue.getContent().getCharCount())
        {
            fValue.setSelection(fVariable.getEditOffset());
        }

    	// Fills the readouts before the first key or mouse event arrives.
    	updateDialog();

    	fValue.addKeyListener(new KeyListener()
        {
            public void keyPressed(KeyEvent e)
            {
                char keyChar = e.character;
                if (keyChar == SWT.CR)
                {
                    String crlfValue = fValue.getText();

                    // remove the line delimiters before committing the value

                    String lineDelimiter = System.getProperty("line.separator");
                    if (lineDelimiter == null)
                        lineDelimiter = "\r\n";

                    // The caret keeps its place, less the delimiters removed before it.
                    int caretOffset = crlfValue.substring(0, fValue.getCaretOffset()).replaceAll(lineDelimiter, "").length();
                    // Only the system line separator is removed, and replaceAll reads it as a
                    // regex, which works here because "\r\n" and "\n" have no special characters.
                    // For text "ab\r\ncd" with the caret at 6, the prefix shrinks to "abcd", so
                    // the caret moves to 4.
                    crlfValue = crlfValue.replaceAll(lineDelimiter, "");
                    fValue.setText(crlfValue);
                    fValue.setCaretOffset(caretOffset);
                    // Commits the value and closes the dialog in the same step.
                    ChangeVariableDialog.this.okPressed();
                }
                else
                {
                    ChangeVariableDialog.this.updateDialog();
                }
            }

            public void keyReleased(KeyEvent e)
            {
                ChangeVariableDialog.this.updateDialog();
            }
    	});

    	fValue.addMouseListener(new MouseListener()
        {
            public void mouseDoubleClick(MouseEvent e)
            {
            }

            public void mouseDown(MouseEvent e)
            {
                ChangeVariableDialog.this.updateDialog();
            }

            public void mouseUp(MouseEvent e)
            {
            }
	    });

    	Dialog.applyDialogFont(parent);
    	return comp;
	}

	/**
	 * True only for text of two or more characters that starts and ends with the same quote kind,
	 * so a lone "'" or "'abc\"" returns false.
	 */
	private boolean hasQuotes(String value)
	{
	    if (value == null)
	        return false;

        if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\""))))
        {
            return true;
        }
	    return false;
	}

    /**
     * For "'abc'" with the caret at 3, the length shows 3 and the offset shows 2. A caret before
     * the opening quote gives -1, and one after the closing quote gives 4, which is above 3, so in
     * both cases the offset is left blank.
     */
    protected void updateDialog()
    {
        int caretPosn = fValue.getCaretOffset();
        int textLength = fValue.getText().length();

        // offset and length do not count the enclosing quotes
        if (hasQuotes(fValue.getText()))
        {
            caretPosn = caretPosn - 1;
            textLength = textLength - 2;
        }

        fLength.setText(String.valueOf(textLength));
        if ((caretPosn >= 0) && (caretPosn <= textLength))
        {
            fOffset.setText(String.valueOf(caretPosn));
        }
        else
        {
            fOffset.setText(""); //$NON-NLS-1$
        }
    }

    protected void okPressed()
	{
	    try
        {
	        // The edit offset is saved before setValue, so it is kept even when setting the value
	        // fails.
	        fVariable.setEditOffset(fValue.getCaretOffset());

	        fVariable.setValue(fValue.getText());
        }
	    catch (DebugException e)
        {
	        PICLDebugPlugin.showMessageDialog(getParentShell(), 1, e.getMessage(), false);
        }
		// The dialog closes even after a failed setValue, once the error message has been shown.
		super.okPressed();
	}

	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(PICLMessages.ChangeVariableDialog_title);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell,PICLUtils.getHelpResourceString("change_variable_dialog")); //$NON-NLS-1$
	}

	/**
	 * Creates the section on first use, so later openings find and reuse the same bounds section.
	 */
	protected IDialogSettings getDialogBoundsSettings()
	{
		IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
		IDialogSettings section = settings.getSection(SETTINGSSECTION);
		if (section == null)
		{
		    section = settings.addNewSection(SETTINGSSECTION);
		}
		return section;
	}
}
