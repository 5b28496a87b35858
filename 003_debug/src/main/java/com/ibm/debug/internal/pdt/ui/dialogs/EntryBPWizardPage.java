/*
 * Wizard page that collects the executable, object and function names for an entry breakpoint and
 * turns the function name into a Function from the debug target's process. When the page is not
 * deferred, each combo refills its drop-down list as it gains focus, working from the executable
 * to the object to the function. The defer checkbox empties those lists and switches the labels
 * and the debug-info filter. initializePage restores the fields from dialog settings or from the
 * breakpoint being edited, and checkIfComplete runs on every edit. checkFunction resolves the
 * final choice and may open an OverloadedDialog, and writeSettings saves the fields for the next
 * new breakpoint.
 */
package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.PDTDebugUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page for entering the executable, object and function of an entry breakpoint.
 */
public class EntryBPWizardPage extends BreakpointWizardPage implements ISettingsWriter
{
	/**
	 * Null for a new breakpoint; otherwise the breakpoint being edited, whose values
	 * initializePage loads into the fields.
	 */
	private EntryBreakpoint fExistingBP = null;
	/**
	 * Set only by checkFunction on its non-deferred path, to the single match or the one the user
	 * picks from the overload dialog.
	 */
	private Function fSelectedFunction = null;
	/**
	 * Assigned only on the deferred path of checkFunction, so it stays null after a non-deferred
	 * resolution.
	 */
	private String fSelectedFunctionName = null;
	
	protected Combo fExecutableField = null;
	protected Label fExecutableLabel = null;
	protected Combo fObjectField = null;
	protected Label fObjectLabel = null;
	
	protected Combo fFunctionField = null;
	private Button fCaseButton;
	protected Button fDeferButton;
	protected Button fFilterDebugButton;
	
	/**
	 * Name of the dialog-settings section that getSettings reads and writeSettings creates.
	 */
	private static final String PAGE_NAME = "EntryBPWizard.page1"; //$NON-NLS-1$
	private static final String EXECUTABLE = "executable"; //$NON-NLS-1$
	private static final String OBJECT = "object"; //$NON-NLS-1$
	private static final String FUNCTION = "function"; //$NON-NLS-1$
	private static final String DEFER	= "defer"; //$NON-NLS-1$
	private static final String FILTER	= "filter"; //$NON-NLS-1$
	
	/**
	 * Cached from the target in the constructor; when false the defer button is never built and
	 * isDeferred always returns false.
	 */
	private boolean fSupportsDeferred = false;
	
	/**
	 * @param pageName
	 * @param title
	 * @param editBreakpoint
	 */
	protected EntryBPWizardPage(String pageName, String title,
			ImageDescriptor titleImage, PICLDebugTarget tgt, EntryBreakpoint editBreakpoint)
	{
		// The last argument is true exactly when an existing breakpoint is being edited.
		super(pageName, title, titleImage, tgt, (editBreakpoint != null));
		fExistingBP = editBreakpoint;
		if (PDTDebugUtils.isiSeriesEngine(fDebugTarget))
		{
			setDescription(PICLMessages.EntryBPWizard_page1_description_400);
		}
		else
		{
			setDescription(PICLMessages.EntryBPWizard_page1_description); 
		}
		fSupportsDeferred = tgt.supportsDeferredBreakpoints();
		
	}

	/* 
	 * Method declared on IDialogPage.
	 */
	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		setControl(composite);

		// Deferred breakpoint select button
		if (fSupportsDeferred)
		{
			// Built first so it sits at the top of the page; its listener reads widgets created
			// further down, which exist by the time any selection event fires.
			fDeferButton = new Button(composite, SWT.CHECK);
			fDeferButton.setText(PICLMessages.EntryBPWizard_page1_deferLabel); 
			fDeferButton.addSelectionListener(new SelectionListener()
			{
				public void widgetDefaultSelected(SelectionEvent e)
				{
				}

				public void widgetSelected(SelectionEvent e)
				{
					// Switching to deferred saves each combo's text, clears its items and sets the
					// text back, so the typed names survive while the process-derived choices are
					// dropped.
					if (fDeferButton.getSelection()) 
					{
						fFilterDebugButton.setEnabled(false);
						String temp = fExecutableField.getText();
						
						// Clear the list but keep the entered name
						fExecutableField.removeAll();
						fExecutableField.setText(temp);

						// Update the executable label for deferred mode
						fExecutableLabel.setText(getExecutableLabel());
						
						temp = fObjectField.getText();
						fObjectField.removeAll();

						fObjectField.setText(temp);
						
						// Refresh the object label
						fObjectLabel.setText(getObjectLabel());
						
						temp = fFunctionField.getText();
						fFunctionField.removeAll();
						fFunctionField.setText(temp);
					}
					else
					{
						// Update the executable label for non-deferred mode
						fExecutableLabel.setText(getExecutableLabel());
						
						// Leaving deferred mode only re-enables the filter; the lists refill the
						// next time each combo gains focus.
						fFilterDebugButton.setEnabled(true);
					}

					// The completion rule depends on the mode, because a deferred breakpoint also
					// needs an executable.
					checkIfComplete();
				}
				
			});
		}
		
		// Filter Button
		fFilterDebugButton = new Button(composite, SWT.CHECK);
		fFilterDebugButton.setText(PICLMessages.EntryBPWizard_page1_debugInfoLabel); 
		
		// Executable label 
		fExecutableLabel = new Label(composite, SWT.LEFT);
		// The label text depends on the engine and on the deferred state, so it is recomputed
		// whenever that state changes.
		fExecutableLabel.setText(getExecutableLabel());
		
		// Executable Text Box
		fExecutableField = new Combo(composite, SWT.DROP_DOWN);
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
		fExecutableField.addFocusListener(new FocusListener()
		{
			public void focusLost(FocusEvent e)
			{
			}
			public void focusGained(FocusEvent e)
			{
				// The list refill runs only in non-deferred mode; in deferred mode the text is
				// taken as typed and the list stays empty.
				if (!isDeferred())
				{
					String currentText = fExecutableField.getText();
					verifyExecutable(currentText);
				}
			}
		});
		
		// object label
		fObjectLabel = new Label(composite, SWT.LEFT);
		fObjectLabel.setText(getObjectLabel());
		
		// object text
		fObjectField = new Combo(composite, SWT.DROP_DOWN);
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
		fObjectField.addFocusListener(new FocusListener()
		{
			public void focusLost(FocusEvent e)
			{
			}
			public void focusGained(FocusEvent e)
			{
				if (!isDeferred())
				{
					String currentText = fObjectField.getText();
					verifyObject(currentText);
				}		
			}
		});

		/*
		 * Function specification group.
		 */
		Label l = new Label(composite, SWT.LEFT);
		// The same entry label is used for both modes and differs only for the iSeries engine.
		if (PDTDebugUtils.isiSeriesEngine(fDebugTarget))
		{
			l.setText(PICLMessages.EntryBPWizard_page1_entry_400); 
		}
		else
		{
			l.setText(PICLMessages.EntryBPWizard_page1_entry); 
		}
		fFunctionField = new Combo(composite, SWT.DROP_DOWN);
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
		
		fFunctionField.addFocusListener(new FocusListener()
		{
			public void focusLost(FocusEvent e)
			{
			}

			public void focusGained(FocusEvent e)
			{
				if (!isDeferred()) 
				{
					String currentText = fFunctionField.getText();
					verifyFunction(currentText);
				}
			}
		});
		
		// Case sensitive button
		fCaseButton = new Button(composite, SWT.CHECK);
		fCaseButton.setText(PICLMessages.EntryBPWizard_page1_caseLabel); 
		gd = new GridData();
		gd.horizontalIndent = 5;
		fCaseButton.setLayoutData(gd);

		// Must run after every widget exists, because it sets selections and text on all of them
		// and finally calls checkIfComplete.
		initializePage();
		
		// Sets the help for this page
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, PICLUtils.getHelpResourceString("entry_bp_wizard")); //$NON-NLS-1$

		Dialog.applyDialogFont(composite);
	}
	
	/**
	 * Refills the executable list with the current filter and reports whether s is one of the
	 * items. The text is set to s either way, so callers decide whether to clear an unknown name.
	 */
	private boolean verifyExecutable(String s)
	{
		// Fill the executables and then see if the one given is in the list.  
		// If it is select it.
		
		this.fillExecutables(fExecutableField, isFilterOnDebug());
		
		for (int n = 0; n < fExecutableField.getItemCount(); n++)
		{
			if (fExecutableField.getItem(n).equals(s))
			{
				fExecutableField.setText(s);
				return true;
			}
		}
		
		// An unmatched name is still written back, which keeps user input that is not in the list.
		fExecutableField.setText(s);
		return false;
	}
	
	/**
	 * Rebuilds the object list for the executable in the text field. When that text is empty,
	 * objects are collected for every executable already in the executable combo, so the result
	 * depends on an earlier fill of that list.
	 */
	private boolean verifyObject(String s)
	{
		// Fill the objects, which will take the executable into account
		// if one was given
		
		fObjectField.removeAll();
		
		// Example: with an empty executable field and items X and Y, fillObjects is called for X
		// and then for Y, adding both sets to one list.
		if (fExecutableField.getText().equals("")) //$NON-NLS-1$
		{
			for (int n = 0; n < fExecutableField.getItemCount(); n++)
			{
				this.fillObjects(fObjectField, isFilterOnDebug(), fExecutableField.getItem(n));
			}
		}
		else
		{
			this.fillObjects(fObjectField, isFilterOnDebug(), fExecutableField.getText());
		}
		
		for (int n = 0; n < fObjectField.getItemCount(); n++)
		{
			if (fObjectField.getItem(n).equals(s))
			{
				fObjectField.setText(s);
				return true;
			}
		}
		
		fObjectField.setText(s);
		return false;
	}
	
	/**
	 * Works like verifyObject one level down: functions come from the typed object, or from every
	 * listed object when the object text is empty.
	 */
	private boolean verifyFunction(String s)
	{
		// Fill the functions, which will take the object name into account
		// if one was given
		
		fFunctionField.removeAll();
		
		if (fObjectField.getText().equals("")) //$NON-NLS-1$
		{
			for (int n = 0; n < fObjectField.getItemCount(); n++)
			{
				this.fillFunctions(fObjectField.getItem(n));
			}
		}
		else
		{
			this.fillFunctions(fObjectField.getText());
		}
		
		for (int n = 0; n < fFunctionField.getItemCount(); n++)
		{
			if (fFunctionField.getItem(n).equals(s))
			{
				fFunctionField.setText(s);
				return true;
			}
		}
		
		fFunctionField.setText(s);
		return false;
	}
	
	/* (Intentionally not Javadoc)
	 * Initialization method.
	 */
	private void initializePage()
	{
		// The page starts incomplete; the checkIfComplete call at the end sets the real state once
		// the fields are filled.
		setPageComplete(false);

		// Restore state from saved settings for a new breakpoint,
		// or from the breakpoint being edited
		if (fExistingBP == null)
		{
			if (getSettings() == null)
			{
				// With no saved section, a new breakpoint defaults to filtering on debug info.
				fFilterDebugButton.setSelection(true);
			}
			else
			{
				// The filter is restored before verifyExecutable because the executable list is
				// filled using isFilterOnDebug. The executable, object and function are then
				// verified in that order, each list built from the field restored before it. A
				// saved name that no longer appears in its list is cleared.
				fFilterDebugButton.setSelection(getSettings().getBoolean(FILTER));
				
				String text = getSettings().get(EXECUTABLE);
				if( text != null ) 
				{
					if (!verifyExecutable(text))
					{
						fExecutableField.setText(""); //$NON-NLS-1$
					}
				}
				
				text = getSettings().get(OBJECT);
				if( text != null ) 
				{
					if (!verifyObject(text))
					{
						fObjectField.setText(""); //$NON-NLS-1$
					}
				}
				
				text = getSettings().get(FUNCTION);
				if( text != null ) 
				{
					if (!verifyFunction(text))
					{
						fFunctionField.setText(""); //$NON-NLS-1$
					}
				}
			}
		}
		else
		{
			if (this.fDeferButton != null)
			{
				fDeferButton.setSelection(fExistingBP.isDeferred());
			}

			// Restore the executable, object name and function name
			if (fExistingBP.isDeferred())
			{
				// A deferred breakpoint keeps plain names, each possibly null, and a null name
				// leaves its field unchanged.
				String text = fExistingBP.getModuleName();
				if (text != null)
				{
					fExecutableField.setText(text);
				}
				
				text = fExistingBP.getPartName();
				if (text != null)
				{
					fObjectField.setText(text);
				}
				
				text = fExistingBP.getFunctionName();
				if (text != null)
				{
					fFunctionField.setText(text);
				}
			}
			else
			{
				// The non-deferred branch reads the executable and object names from the
				// breakpoint's part and that part's module.
				fExecutableField.setText(fExistingBP.getPart().getModule().getName());
				fObjectField.setText(fExistingBP.getPart().getName());
			    
				String func = fExistingBP.getFunctionName();
				if (func != null)
				{	
					fFunctionField.setText(func);
				}
			}

			// Setup the executable label
			fExecutableLabel.setText(getExecutableLabel());

			// Filter debug info on/off
			if (fExistingBP.getPart() != null)    
			{
				// The filter is set from the part's debug info when a part exists and is cleared
				// otherwise.
				fFilterDebugButton.setSelection(fExistingBP.getPart().hasDebugInfo());
			}
			else
			{
				fFilterDebugButton.setSelection(false);
			}
		}
		
		// The filter is disabled whenever the page opens in deferred mode, matching what the defer
		// button listener does.
		if (isDeferred())
		{
			fFilterDebugButton.setEnabled(false);
		}
		
		checkIfComplete();
	}
	
	public String getExecutableName()
	{
		return fExecutableField.getText();
	}
	
	public String getObjectName()
	{
		return fObjectField.getText();
	}
	
	/**
	 * Returns null until checkFunction has run on the deferred path; non-deferred callers get the
	 * result from getFunction instead.
	 */
	public String getFunctionName()
	{
		return fSelectedFunctionName;
	}

	public Function getFunction()
	{
		return fSelectedFunction;
	}
	
	public boolean isDeferred()
	{
		if (fSupportsDeferred && fDeferButton != null)
		{
			return fDeferButton.getSelection();
		}

		return false;
	}

	protected boolean isFilterOnDebug()
	{
		return fFilterDebugButton.getSelection();
	}

	public boolean isCaseSensitive()
	{
		return fCaseButton.getSelection();
	}

	/**
	 * Method declared on ISettingsWriter
	 */
	public void writeSettings()
	{
		// If the page section does not exist yet, it is added and then read again through
		// getSettings so the put calls below have a target.
		IDialogSettings settings = getSettings();

		if (settings == null)
		{
			getDialogSettings().addNewSection(PAGE_NAME);
		}

		settings = getSettings();
		settings.put(EXECUTABLE, fExecutableField.getText());
		settings.put(OBJECT, fObjectField.getText());
		settings.put(FUNCTION, fFunctionField.getText());
		if (fDeferButton != null)
		{
			// The defer flag is saved only when the target supports deferred breakpoints;
			// initializePage does not read it back.
			settings.put(DEFER, fDeferButton.getSelection());
		}

		settings.put(FILTER, fFilterDebugButton.getSelection());
	}
	
	/**
	 * Ensure that functions returned is for the specified part.
	 * @param chosenPart part to get function names for
	 */
	protected void fillFunctions( String chosenPart )
	{
		// Get the parts
		DebuggeeProcess process = (DebuggeeProcess) fDebugTarget.getProcess();
		// The part is matched by name ignoring case, and the first match wins; an unknown part or
		// a part without functions adds nothing.
		Part[] parts = process.getParts();
		Part part = null;
		
		for (int i = 0; i < parts.length; i++)
		{
			if (parts[i].getName().equalsIgnoreCase(chosenPart))
			{
				part = parts[i];
				break;
			}
		}
		
		if (part == null)
		{
			return;
		}

		Function[] fns = part.getFunctions();
		if (fns.length == 0)
		{
			return;
		}
		
		// Sort the list before displaying.
		Arrays.sort(fns);

		// Add the names to the combo box.
		for (int i = 0; i < fns.length; i++)
		{
			// The sorted functions' names are appended to the existing items, so several calls
			// from verifyFunction build one combined list.
			fFunctionField.add(fns[i].getName());
		}    	
	}
	
	/*
	 * Returns the page's dialog settings or null if none
	 */
	private IDialogSettings getSettings()
	{
		// Returns null when the wizard has no dialog settings or the page section has not been
		// created yet.
		IDialogSettings ds = getDialogSettings();
		if (ds == null)
		{
			return null;
		}
		else
		{
			return ds.getSection(PAGE_NAME);
		}
	}
	
	protected String getExecutableLabel()
	{
		// The label is chosen in two steps, first by engine (iSeries, Debug Tool, other) and then
		// by deferred state, giving one of six messages.
		if (PDTDebugUtils.isiSeriesEngine(fDebugTarget))
		{
			if (isDeferred())
			{
				return PICLMessages.EntryBPWizard_page1_executable_400;
			}
			else
			{
				return PICLMessages.EntryBPWizard_page1_executableOptional_400;
			}
		}
		else if (PDTDebugUtils.isDebugToolEngine(fDebugTarget))
		{
			if (isDeferred())
			{
				return PICLMessages.EntryBPWizard_page1_executableOptional_debugTool;
			}
			else
			{
				return PICLMessages.EntryBPWizard_page1_executable_debugTool;
			}
		}
		else
		{
			if (isDeferred())
			{
				return PICLMessages.EntryBPWizard_page1_executable;
			}
			else
			{
				return PICLMessages.EntryBPWizard_page1_executableOptional;
			}
		}
	}
	
	protected String getObjectLabel()
	{
		if (PDTDebugUtils.isiSeriesEngine(fDebugTarget))
		{
			return PICLMessages.EntryBPWizard_page1_object_400;
		}
		else if (PDTDebugUtils.isDebugToolEngine(fDebugTarget))
		{
			return PICLMessages.EntryBPWizard_page1_object_debugTool;
		}
		else
		{
			return PICLMessages.EntryBPWizard_page1_object;
		}
	}

	/**
	 * Determines if this page is complete
	 */
	protected void checkIfComplete()
	{
		// Clears any earlier error and then requires a non-empty function name, plus a non-empty
		// executable in deferred mode. Example: deferred with function "f" and an empty executable
		// leaves the page incomplete.
		this.setErrorMessage(null);
		
		// Make sure a function was specified
		if (fFunctionField.getText().equals("")) //$NON-NLS-1$
		{
			setPageComplete(false);
			return;
		}

		// If deferred, make sure an executable was specified
		if (isDeferred() && fExecutableField.getText().equals("")) //$NON-NLS-1$
		{
			setPageComplete(false);
			return;
		}

		setPageComplete(true);
	}
	
	/**
	 * Resolves the entered name and returns whether the page may proceed. In deferred mode the
	 * text is accepted as typed, with no lookup.
	 */
	boolean checkFunction()
	{
		this.setErrorMessage(null);
		
		// If deferred, just keep the entered function name
		if (isDeferred())
		{
			fSelectedFunctionName = fFunctionField.getText();
			return true;
		}
		
		// Candidates come from the whole process, matched with or without case as the case
		// checkbox is set, and are then narrowed to the typed object.
		Function[] fns = ((DebuggeeProcess)(fDebugTarget.getProcess())).getFunctions(fFunctionField.getText(), fCaseButton.getSelection());        
		Vector<Function> functions = new Vector<Function>();
		
		// Weed out functions that are in different parts
		if (fns != null)
		{
			for (int n = 0; n < fns.length; n++)
			{
				try
				{
					// An empty object field keeps every candidate. Otherwise the part name must
					// equal the object text exactly, unlike the case-insensitive match in
					// fillFunctions.
					if (fns[n].getViewFile().getView().getPart().getName().equals(getObjectName()) || getObjectName().equals("")) //$NON-NLS-1$
					{
						functions.add( fns[n] );
					}
				}
				catch (Exception e)
				{
					// An exception anywhere in the view and part chain skips that candidate.
					// The scan goes on with the remaining candidates.
					continue;
				}
			}
		}
		
		// Check to make sure the executable is valid
		if (fExecutableField.getText().length() > 0)
		{
			// A non-empty executable or object that is not in its refilled list stops the check,
			// moves focus to that field and shows the not-found message. The candidate list
			// gathered above is not used on this path.
			if (!this.verifyExecutable(fExecutableField.getText()))
			{
				fExecutableField.setFocus();
				setErrorMessage(PICLMessages.picl_engine_request_breakpoint_entry_function_not_found);
				return false;
			}
		}

		// Check to make sure the part (module) is valid
		if (fObjectField.getText().length() > 0)
		{
			if (!this.verifyObject(fObjectField.getText()))
			{
				fObjectField.setFocus();
				setErrorMessage(PICLMessages.picl_engine_request_breakpoint_entry_function_not_found);
				return false;
			}
		}
		
		// Example: "f" defined in parts A and B with an empty object field gives two candidates
		// and opens the dialog; with object "A" only one remains and is taken without asking.
		if ((functions != null) && (functions.size() != 0))
		{
			if (functions.size() == 1)
			{
				// Only one entry.
				fSelectedFunction = functions.firstElement();
				return true;
			}
			
			// Only display choices if more than one.
			Function[] fnArray = new Function[functions.size()];
			Iterator<Function> fnIter = functions.iterator();
			int i = 0;
			while (fnIter.hasNext())
			{
				fnArray[i++] = fnIter.next();
			}
			// The dialog blocks until closed, and getChoice returning null means nothing was
			// chosen, so the page stays put.
			OverloadedDialog overload = new OverloadedDialog(getShell(), fnArray);
			overload.setBlockOnOpen(true);
			overload.open();
			
			Function rtnFn = overload.getChoice();
			if (rtnFn != null)
			{
				fFunctionField.setText(rtnFn.getName());
				// After a choice the function and object fields show the chosen function's name
				// and part, so they match fSelectedFunction.
				fObjectField.setText( rtnFn.getViewFile().getView().getPart().getName() );
				fSelectedFunction = rtnFn;
				return true;
			}
			
			return false;
		}
		else
		{
			// When no candidate remains, focus returns to the function field and the not-found
			// message is shown.
			fFunctionField.setFocus();
			setErrorMessage(PICLMessages.picl_engine_request_breakpoint_entry_function_not_found);
			return false;
		}
	}
}
