package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.internal.pdt.ui.dialogs.ISettingsWriter;
import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.MacroBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.util.Arrays;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * A page on the macro breakpoint wizard.
 */
public class MacroBreakpointWizardPage extends BreakpointWizardPage implements ISettingsWriter
{
	// set only in edit case
	private MacroBreakpoint fExistingBP = null;

	// executable combo box
	protected Combo fExecutableField = null;
	protected Label fExecutableLabel = null;

	// object combo box
	protected Combo fObjectField = null;
	protected Label fObjectLabel = null;

    // function combo box
    protected Combo fFunctionField = null;

	// the text string the user selected from the function combo box
	private String fSelectedFunctionName = null;

	// the text string the user selected from the executable combo box
	private String fExecutableName = null;

	// dialog settings section and keys
	private static final String PAGE_NAME = "MacroBPWizard.page1"; //$NON-NLS-1$
	private static final String EXECUTABLE = "executable"; //$NON-NLS-1$
	private static final String OBJECT = "object"; //$NON-NLS-1$
	private static final String FUNCTION = "function"; //$NON-NLS-1$

	/**
	 * Constructor
	 */
	protected MacroBreakpointWizardPage(String pageName, String title, ImageDescriptor titleImage, PDTDebugTarget tgt, MacroBreakpoint existingBP)
	{
		// The page is in edit mode exactly when a breakpoint is passed in.
		super(pageName, title, titleImage, tgt, existingBP != null);
		fExistingBP = existingBP;

		setDescription(BreakpointWizardLabels.MacroBPWizard_page1_description); // description setup
	}

	public void createControl(Composite parent)
	{
		Composite control = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		control.setLayout(layout);
		setControl(control);

		// Create the label for the executable combo box
		fExecutableLabel = new Label(control, SWT.LEFT);
		fExecutableLabel.setText(getExecutableLabel());

		// Create the executable combo box
		fExecutableField = new Combo(control, SWT.DROP_DOWN);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		fExecutableField.setLayoutData(gd);
		fExecutableField.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				checkIfComplete();
			}
		});

		// Create the label for the object combo box
		fObjectLabel = new Label(control, SWT.LEFT);
		fObjectLabel.setText(getObjectLabel());

		// Create the object combo box
		fObjectField = new Combo(control, SWT.DROP_DOWN);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		fObjectField.setLayoutData(gd);
		fObjectField.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				checkIfComplete();
			}
		});

		// Create the label for the function/macro combo box
		Label l = new Label(control, SWT.LEFT);
		l.setText(BreakpointWizardLabels.MacroBPWizard_page1_macroLabel);

		// Create the function macro combo box
		fFunctionField = new Combo(control, SWT.DROP_DOWN);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		fFunctionField.setLayoutData(gd);
		fFunctionField.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				checkIfComplete();
			}
		});

		// This must come after all three combos exist, because it fills and sets them.
		initializePage();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(control, PICLUtils.getHelpResourceString("entry_bp_wizard")); //$NON-NLS-1$
		Dialog.applyDialogFont(control);
	}

	/**
	 * See if the given executable name is a valid executable name.
	 * The text field is set to the given name in either case.
	 *
	 * Return true if the executable was found in the combo's items, false
	 * otherwise.
	 */
	private boolean verifyExecutable(String executable)
	{
		// Get all the executables for the program
		fillExecutables(fExecutableField, false);

		// Look for the desired executable.  If we find it, select it.
		for (int j = 0; j < fExecutableField.getItemCount(); j++)
		{
			if (fExecutableField.getItem(j).equals(executable))
			{
				fExecutableField.setText(executable);
				return true;
			}
		}
		// The text is set even when the name is not listed. The caller decides whether to clear
		// it.
		fExecutableField.setText(executable);
		return false;
	}

	/**
	 * See if the given object name is a valid object name.
	 * The text field is set to the given name in either case.
	 *
	 * Return true if the object was found in the combo's items, false
	 * otherwise.
	 */
	private boolean verifyObject(String object)
	{
		fObjectField.removeAll();
		// An empty executable gathers objects from every executable in the list, not just one.
		if (fExecutableField.getText().equals("")) //$NON-NLS-1$
		{
			for (int i = 0; i < fExecutableField.getItemCount(); i++)
			{
				MacroBreakpointWizardPage.this.fillObjects(fObjectField, false, fExecutableField.getItem(i));
			}
		}
		else
		{
			MacroBreakpointWizardPage.this.fillObjects(fObjectField, false, fExecutableField.getText());
		}
		for (int j = 0; j < fObjectField.getItemCount(); j++)
		{
			if (fObjectField.getItem(j).equals(object))
			{
				fObjectField.setText(object);
				return true;
			}
		}

		fObjectField.setText(object);
		return false;
	}

	/**
	 * See if the given function name is a valid function.
	 * The text field is set to the given name in either case.
	 *
	 * Return true if the function was found in the combo's items, false
	 * otherwise.
	 */
	private boolean verifyFunction(String function)
	{
		// Get all the functions/macros for the program
		fFunctionField.removeAll();
		// An empty object gathers functions from every object in the list. fillFunctions appends,
		// so names from several parts end up in one list.
		if (fObjectField.getText().equals("")) //$NON-NLS-1$
		{
			for (int i = 0; i < fObjectField.getItemCount(); i++)
			{
				MacroBreakpointWizardPage.this.fillFunctions(fObjectField.getItem(i));
			}
		}
		else
		{
			MacroBreakpointWizardPage.this.fillFunctions(fObjectField.getText());
		}

		// Look for the desired function.  If we find it, select it.
		for (int j = 0; j < fFunctionField.getItemCount(); j++)
		{
			if (fFunctionField.getItem(j).equals(function))
			{
				fFunctionField.setText(function);
				return true;
			}
		}
		fFunctionField.setText(function);
		return false;
	}

	/**
	 * Initialize the page.
	 */
	private void initializePage()
	{
		// The page starts incomplete until a function name is present.
		setPageComplete(false);

		if (fExistingBP == null) // creating new BP
		{
			// try and load values from dialog history
			if (getSettings() != null)
			{
				String value = getSettings().get(EXECUTABLE);
				if (value != null)
				{
					// Order matters here. The object list is filled from the executable text and
					// the function list from the object text. A saved name not found in its list
					// is cleared rather than shown.
					if (!verifyExecutable(value))
					{
						fExecutableField.setText(""); //$NON-NLS-1$
					}
				}

				value = getSettings().get(OBJECT);
				if (value != null)
				{
					if (!verifyObject(value))
					{
					    fObjectField.setText(""); //$NON-NLS-1$
					}
				}

				value = getSettings().get(FUNCTION);
				if (value != null)
				{
					if (!verifyFunction(value))
					{
					    fFunctionField.setText(""); //$NON-NLS-1$
					}
				}
			}
		}
		else
		{
			// editing existing BP - initialize from it
			if (fExistingBP.isDeferred())
			{
				String name = fExistingBP.getModuleName();
				if (name != null)
				{
					fExecutableField.setText(name);
                }
                
				name = fExistingBP.getPartName();
				if (name != null)
				{
					fObjectField.setText(name);
                }

				name = fExistingBP.getFunctionName();
				if (name != null)
				{
					fFunctionField.setText(name);
				}
			}
			else
			{
				// A resolved breakpoint takes its names from its part and module.
				fExecutableField.setText(fExistingBP.getPart().getModule().getName());
				fObjectField.setText(fExistingBP.getPart().getName());

				String function = fExistingBP.getFunctionName();
				// No function gives an empty field, which leaves the page incomplete.
				fFunctionField.setText(function != null ? function : ""); //$NON-NLS-1$
	        }
		}

		// Also covers the case where no field was set, clearing any error and computing
		// completeness.
		checkIfComplete();
	}

	/**
	 * Getter.
	 */
	public String getExecutableName()
	{
		// Null until updateFields runs. After that it is never empty, and "*" means any
		// executable.
		return fExecutableName;
	}

	/**
	 * Getter.
	 */
	public String getObjectName()
	{
		// Read live from the control, so it may be "".
		return fObjectField.getText();
	}

	/**
	 * Getter.  Returns <code>null</code> until updateFields() has been called.
	 */
	public String getFunctionName()
	{
		return fSelectedFunctionName;
	}

	/**
	 * @return the user label; this page has no label field, so the label of the breakpoint being
	 *         edited is kept
	 */
	public String getUserLabel()
	{
		return fExistingBP == null ? null : fExistingBP.getUserLabel();
	}

	/**
	 * Records the values in the controls.
	 */
	public void writeSettings()
	{
		IDialogSettings section = getSettings();
		if (section == null)
		{
			section = getDialogSettings().addNewSection(PAGE_NAME);
		}

		// Read again so the section just added is the one written.
		section = getSettings();
		section.put(EXECUTABLE, fExecutableField.getText());
		section.put(OBJECT, fObjectField.getText());
		section.put(FUNCTION, fFunctionField.getText());
	}

	/**
	 * Populate the function field with the function/macro names of the given
	 * object.
	 */
	protected void fillFunctions(String partName)
	{
		Part part = null;
		DebuggeeProcess process = (DebuggeeProcess)fDebugTarget.getProcess();

		Part[] parts = process.getParts();
		for (int i = 0; i < parts.length; i++)
		{
			// Part names match case-insensitively. The first match wins.
			if (parts[i].getName().equalsIgnoreCase(partName))
			{
				part = parts[i];
				break;
			}
		}
		if (part == null)
		{
			return;
		}

		Function[] functions = part.getFunctions();
		if (functions.length == 0)
		{
			return;
		}

		// Names are listed in Function's natural order, so Function must be Comparable.
		Arrays.sort(functions);

		for (int i = 0; i < functions.length; i++)
		{
			fFunctionField.add(functions[i].getName());
		}
	}

	/**
	 * Returns the settings section of this page, may be null.
	 */
	private IDialogSettings getSettings()
	{
		IDialogSettings settings = getDialogSettings();
		// Returns null when there are no dialog settings or the page's section is not yet saved.
		if (settings == null)
			return null;
		return settings.getSection(PAGE_NAME);
	}

	/**
	 * Returns the message for the executable field.
	 */
	protected String getExecutableLabel()
	{
	    // The label text depends on whether the target uses the iSeries engine.
	    if( PDTDebugUtils.isiSeriesEngine( fDebugTarget ) )
	    {
	    	return PICLLabels.EntryBPWizard_page1_executableOptional_400;
	    }
	    else
	    {
	        return PICLLabels.EntryBPWizard_page1_executableOptional;
	    }
	}

	/**
	 * Returns the message for the object field.
	 */
	protected String getObjectLabel()
	{
	    if( PDTDebugUtils.isiSeriesEngine( fDebugTarget ) )
	    {
	    	return PICLLabels.EntryBPWizard_page1_object_400;
	    }
	    else
	    {
	        return PICLLabels.LineBPWizard_page1_objectOptional;
	    }
	}

	/**
	 * Checks to see whether the wizard is fully populated yet.
	 */
	protected void checkIfComplete()
	{
		setErrorMessage(null);
		// Only the function/macro is required. Executable and object may be left empty.
		setPageComplete(fFunctionField.getText().length() > 0);
	}

	/**
	 * Updates the fields after user has pressed finish.
	 */
	public void updateFields()
	{
		setErrorMessage(null); // clears error message for this page

		// note that user may have typed in a macro name that is
		// not in the list
		fSelectedFunctionName = fFunctionField.getText();

		// an empty executable name means any executable
		fExecutableName = fExecutableField.getText();
		if (fExecutableName.length() == 0)
		{
			// An empty executable becomes the wildcard: "" is sent as "*". A non-empty name is
			// passed unchanged.
			fExecutableName = "*"; //$NON-NLS-1$
		}
	}
}
