/*
 * Resizable dialog for changing one ExprNodeBase's value as visual text. createDialogArea reads
 * the variable's name, type and raw value, converts the value for display, and lays out a name row
 * above a full-width value field from the edit widget factory. Pressing Enter in the field strips
 * line separators and submits. okPressed post-processes the text and passes it to setValue, then
 * closes the dialog, showing any debug error first. The dialog's bounds are stored in a section of
 * the plugin's dialog settings.
 */
package com.ibm.debug.pdt.jrebidiengine;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class VisualVariableChangeDialog extends TrayDialog {

	private ExprNodeBase fVariable;
	private Text fValue;
	
	/**
	 * Prefixed with the plugin ID, so the stored bounds belong to this dialog within the plugin's
	 * settings.
	 */
	private final static String SETTINGSSECTION= PICLDebugPlugin.getPluginID() + ".changeVariableDialog";//$NON-NLS-1$

	
	public VisualVariableChangeDialog(Shell parentShell, ExprNodeBase variable) {
		super (parentShell);
		// Adds resizing to the inherited style; together with getDialogBoundsSettings, the size
		// the user chooses can be kept between openings.
		setShellStyle (getShellStyle() | SWT.RESIZE);
		fVariable = variable;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite)super.createDialogArea (parent);
      String varName;
	  String varValue;
	  String varType;
	  try {
		  varName = fVariable.getName();
		  varValue = fVariable.getRawValueString();
		  varValue = PICLUtils.getVisualTextDisplayString(varValue);
		  varValue = PICLUtils.getNullFreeDisplayString(varValue);
		  varType = fVariable.getReferenceTypeName();
	  } catch (DebugException e1) {
		  // Any DebugException while reading replaces all three values with the same marker, and
		  // the dialog still opens.
		  varName = "*error*";
		  varValue = "*error*";
		  varType = "*error*";
	  }
	  // Four columns: the caption takes one and the name label spans three, so the value field,
	  // which spans all four, starts a new row.
	  GridLayout gl = new GridLayout(4, false);
	  comp.setLayout(gl);
	  // name
	  Label l = new Label(comp,SWT.NONE);
	  l.setText (PICLLabels.ChangeVariableDialog_variableName);
      GridData gd = new GridData();
      gd.horizontalAlignment = GridData.END;
	  l.setLayoutData (gd);
	  l = new Label(comp,SWT.NONE);
	  // With no type only the name shows; type "int" and name "x" give "int x".
	  if(varType != null) {
		  l.setText (varType + " " + varName);
	  } else {
		  l.setText (varName);
	  }
	  gd = new GridData();
	  gd.horizontalSpan = 3;
	  gd.horizontalAlignment = GridData.FILL;
	  l.setLayoutData (gd);
	  // value
	  gd = new GridData (GridData.FILL_HORIZONTAL);
	  gd.horizontalSpan = 4;
	  // 200 dialog units, converted to pixels from the current font.
	  gd.widthHint = convertHorizontalDLUsToPixels(200);
	  fValue = PICLDebugPlugin.getEditWidgetFactory().getTextField(comp, SWT.MULTI|SWT.BORDER|SWT.H_SCROLL);
	  fValue.setLayoutData(gd);
	  fValue.setText(varValue);
	  
	  // updateDialog has an empty body here; the listeners below call it on key and mouse events,
	  // so an overriding subclass is told of each change.
	  updateDialog();

	fValue.addKeyListener(new KeyListener(){

		public void keyPressed(KeyEvent e)
		{
			char keyChar = e.character;
			if (keyChar == SWT.CR)
			{
				String crlfValue = fValue.getText();
				// Falls back to "\r\n" when the property is absent.
				String lineDelimiter = System.getProperty("line.separator");
				if (lineDelimiter == null)
					lineDelimiter = "\r\n";
				// Removes every occurrence of the separator before submitting; with "\r\n",
				// "ab\r\ncd" becomes "abcd".
				crlfValue = crlfValue.replaceAll(lineDelimiter,"");
				fValue.setText(crlfValue);
				okPressed();
			}
			else
			{
				updateDialog();
			}
		}

		// Runs on every key release, including the Enter that triggered the submit.
		public void keyReleased(KeyEvent e) {
			updateDialog();
		}});
	fValue.addMouseListener(new MouseListener()
	{

		public void mouseDoubleClick(MouseEvent e) {
		}

		public void mouseDown(MouseEvent e) {
			updateDialog();
		}

		public void mouseUp(MouseEvent e) {
		}});

	// Applied after all controls exist so each one picks up the dialog font.
	Dialog.applyDialogFont(parent);

		return comp;
	}

	protected void updateDialog() {
	}
	
	@Override
	protected void okPressed() {
		try {
			String newValue = fValue.getText();
			newValue = PICLUtils.postProcessVisualTextEditString(newValue);
			fVariable.setValue(newValue);
		} catch (DebugException e) {
			// The error is shown, but super.okPressed still runs, so the dialog closes even when
			// setValue fails.
			PICLDebugPlugin.showMessageDialog( getShell(), 1, e.getMessage(), false );
		}
		super.okPressed();
	}

	@Override
	protected void configureShell (Shell newShell) {
		super.configureShell(newShell);
		newShell.setText (PICLLabels.ChangeVariableDialog_title);
		IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
        // Help is registered on the dialog's own shell.
        helpSystem.setHelp(newShell, PICLUtils.getHelpResourceString("change_variable_dialog"));
	}
	
	/**
	 * Supplies the dialog settings section where dialog
	 * bounds are stored. 
	 * 
	 * @return the dialog settings section where dialog bounds are to be stored
	 */
	protected IDialogSettings getDialogBoundsSettings() {
		IDialogSettings settings= PICLDebugPlugin.getInstance().getDialogSettings();
		IDialogSettings section= settings.getSection(SETTINGSSECTION);
		// The section is created on first use and reused on later calls.
		if (section == null) {
			section= settings.addNewSection(SETTINGSSECTION);
		}
		return section;
	}

}
