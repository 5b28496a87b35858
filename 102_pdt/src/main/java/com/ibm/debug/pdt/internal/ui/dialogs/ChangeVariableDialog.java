/*
 * Lets the user edit a debug variable's value as text. The dialog shows the variable's type and
 * name above the value, with live offset and length readouts for the caret. createDialogArea
 * builds the widgets and fills the text from the variable. It also puts the caret back at the
 * variable's stored edit offset. Key and mouse listeners call updateDialog to refresh the
 * readouts. Enter strips line delimiters and commits through okPressed, which writes both the
 * caret offset and the text back to the variable.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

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
	private ExprNodeBase	fVariable;

	private StyledText		fValue;
	private Label			fOffset;
	private Label			fLength;

	/**
	 * Key of the plugin dialog-settings section in which JFace keeps this dialog's size and
	 * position; getDialogBoundsSettings creates it on first use.
	 */
	private static final String SETTINGSSECTION = PICLDebugPlugin.getPluginID() + ".changeVariableDialog"; //$NON-NLS-1$
	/**
	 * Width, in average characters, reserved for the offset readout so the layout holds steady as
	 * the number changes.
	 */
	private static final int	OFFSETSIZE	= 8;

	public ChangeVariableDialog(Shell parentShell, ExprNodeBase variable)
	{
		super(parentShell);

		// Makes the shell resizable so the multi-line value field can be enlarged.
		setShellStyle(getShellStyle() | SWT.RESIZE);

		fVariable = variable;
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite comp = (Composite)super.createDialogArea(parent);

		String	varName;
		String	varValue;
		String	varType;

		// If any of the three reads fails, all three show "*error*" so the dialog still opens.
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

		// Four columns: the caption, then the type and name spanning three; offset caption and
		// value, length caption and value; then the value text spanning all four.
		GridLayout gl = new GridLayout(4, false);
		comp.setLayout(gl);

		Label l = new Label(comp, SWT.NONE);
		l.setText(PICLLabels.ChangeVariableDialog_variableName);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.END;
		l.setLayoutData(gd);

		l = new Label(comp, SWT.NONE);
		// The type can be null, in which case only the name is shown.
		if (varType != null)
		{
			l.setText(varType + " " + varName); //$NON-NLS-1$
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
		l.setText(PICLLabels.ChangeVariableDialog_offset);
		gd = new GridData();
		gd.horizontalAlignment = GridData.END;
		l.setLayoutData(gd);

		fOffset = new Label(comp, SWT.NONE);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.widthHint = convertWidthInCharsToPixels(OFFSETSIZE);
		fOffset.setLayoutData(gd);

		l = new Label(comp, SWT.NONE);
		l.setText(PICLLabels.ChangeVariableDialog_length);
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
		
		fValue = new StyledText(comp, SWT.MULTI | SWT.H_SCROLL | SWT.BORDER);
		fValue.setLayoutData(gd);
		fValue.setText(varValue);
		
		// Restores the caret only if the stored offset lies strictly inside the text; an offset of
		// 10 on an 8-character value is ignored.
		if (fVariable.getEditOffset() < fValue.getContent().getCharCount())
			fValue.setSelection(fVariable.getEditOffset());

		// Fills the readouts once before any key or mouse event arrives.
		updateDialog();

		fValue.addKeyListener(new KeyListener()
			{
				public void keyPressed(KeyEvent e)
				{
					char keyChar = e.character;
					if (keyChar == '\r')
					{
						//strip out any line delimiters
						String crlfValue = fValue.getText();
						// The platform's line separator is used as the delimiter, falling back to
						// CRLF.
						String lineDelimiter = System.getProperty("line.separator");
						if (lineDelimiter == null) {
							lineDelimiter = "\r\n";
						}
						crlfValue = crlfValue.replaceAll(lineDelimiter, "");
						// The new caret is the length of the text before the caret with delimiters
						// removed: in "ab\r\ncd" with the caret at 4 it becomes 2.
						int caret = fValue.getText().substring(0, fValue.getCaretOffset())
								.replaceAll(lineDelimiter, "").length();
						fValue.setText(crlfValue);
						fValue.setCaretOffset(caret);

						okPressed();
					}
					else
					{
						// The press update may run before the key takes effect; the release update
						// below shows the result.
						updateDialog();
					}
				}

				public void keyReleased(KeyEvent e)
				{
					updateDialog();
				}
			});

		fValue.addMouseListener(new MouseListener()
			{
				public void mouseDoubleClick(MouseEvent e)
				{
				}

				public void mouseDown(MouseEvent e)
				{
					// A click moves the caret, so the offset readout is refreshed.
					updateDialog();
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
	 * single or double.
	 */
	private boolean hasQuotes(String value)
	{
		if (value == null || value.length() < 2)
			return false;

		if ((value.startsWith("'") && value.endsWith("'")) //$NON-NLS-1$ //$NON-NLS-2$
				|| (value.startsWith("\"") && value.endsWith("\""))) //$NON-NLS-1$ //$NON-NLS-2$
			return true;

		return false;
	}

	/**
	 * Offset and length leave out surrounding quotes: for "abc" in double quotes with the caret at
	 * 1, offset is 0 and length 3. The caret before the opening quote (-1) or after the closing
	 * one (4) blanks the offset.
	 */
	protected void updateDialog()
	{
		int caretPosn = fValue.getCaretOffset();
		int textLength = fValue.getText().length();

		if (hasQuotes(fValue.getText()))
		{
			caretPosn--;
			textLength -= 2;
		}

		fLength.setText(String.valueOf(textLength));
		if ((caretPosn >= 0) && (caretPosn <= textLength))
			fOffset.setText(String.valueOf(caretPosn));
		else
			fOffset.setText(""); //$NON-NLS-1$
	}

	/**
	 * If setValue fails the error is shown, but the dialog still closes; the caret offset has
	 * already been stored.
	 */
	protected void okPressed()
	{
		try
		{
			fVariable.setEditOffset(fValue.getCaretOffset());
			fVariable.setValue(fValue.getText());
		}
		catch (DebugException e)
		{
			PICLDebugPlugin.showMessageDialog(
				getParentShell(), SWT.ICON_ERROR, e.getMessage(), false);
		}

		super.okPressed();
	}

	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);

		newShell.setText(PICLLabels.ChangeVariableDialog_title);

		// Attaches the context help for this dialog to the shell.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell,
				PICLUtils.getHelpResourceString("change_variable_dialog")); //$NON-NLS-1$
	}

	protected IDialogSettings getDialogBoundsSettings()
	{
		IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
		IDialogSettings section = settings.getSection(SETTINGSSECTION);
		if (section == null)
			section = settings.addNewSection(SETTINGSSECTION);

		return section;
	}
}
