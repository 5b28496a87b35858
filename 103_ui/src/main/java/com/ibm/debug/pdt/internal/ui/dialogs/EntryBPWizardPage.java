/*
 * Collects the module, part and function for an entry breakpoint. The breakpoint is either new,
 * seeded from the current source view, or an existing one being edited. The three drop-down combos
 * are chained: when one gains focus it refills its items through the fill helpers, taking parts
 * from the executable text and functions from the object text, and hands a filtered list to its
 * content-assist helper; each edit reruns checkIfComplete. When the target supports deferred
 * breakpoints, a defer box switches that lookup off and empties the lists. checkFunction must run
 * before getFunction or getSelectedFunctionName return anything, and writeSettings stores the
 * check boxes, of which initializePage reads back the filter.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.internal.pdt.ui.dialogs.ISettingsWriter;
import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.util.FieldTextAssist;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.fieldassist.ComboContentAdapter;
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class EntryBPWizardPage extends BreakpointWizardPage implements
		ISettingsWriter {

	/**
	 * Reference to an existing breakpoint. If null, user is creating new
	 * breakpoint
	 */
	private EntryBreakpoint fExistingBP = null;
	/**
	 * Function reference representing the selected user choice
	 */
	private Function fSelectedFunction = null;
	/**
	 * The name of a user-selected function - UI may or may not have resolved
	 * overloading
	 */
	private String fSelectedFunctionName = null;

	/**
	 * Combos for the executable, object and function names; their text is always read trimmed
	 * through the get...Name methods, and their item lists are rebuilt on focus only while the
	 * breakpoint isn't deferred.
	 */
	protected Combo fExecutableField = null;
	protected Label fExecutableLabel = null;
	protected Combo fObjectField = null;
	protected Label fObjectLabel = null;
	protected Combo fFunctionField = null;
	private Button fCaseButton;
	/**
	 * Created only when the target supports deferred breakpoints, so it stays null otherwise;
	 * isDeferred and initializePage both check for that.
	 */
	protected Button fDeferButton;
	protected Button fFilterDebugButton;
	private Text fUserLabelField = null;
	private Label fUserLabelLabel = null;

	/**
	 * One content-assist helper per combo; its proposals are recomputed from the combo's current
	 * items, narrowed by the typed text, on every edit and on every non-deferred focus.
	 */
	private FieldTextAssist fAssistExecutable;
	private FieldTextAssist fAssistObject;
	private FieldTextAssist fAssistFunction;

	/**
	 * Section name and keys under which writeSettings stores the defer and filter check boxes in
	 * the dialog settings.
	 */
	private static final String PAGE_NAME = "EntryBPWizard.page1"; //$NON-NLS-1$
	private static final String DEFER = "defer"; //$NON-NLS-1$
	private static final String FILTER = "filter"; //$NON-NLS-1$

	/**
	 * Read once in the constructor from the target; when false no defer box is built and
	 * isDeferred always returns false.
	 */
	private boolean fSupportsDeferred = false;

	protected EntryBPWizardPage(String pageName, String title,
			ImageDescriptor titleImage, PDTDebugTarget tgt,
			EntryBreakpoint editBreakpoint) {
		// A non-null breakpoint puts the page into edit mode; the superclass receives only that
		// flag, and createControl later copies the breakpoint's values into the fields.
		super(pageName, title, titleImage, tgt, editBreakpoint != null);
		fExistingBP = editBreakpoint;
		if (PDTDebugUtils.isiSeriesEngine(fDebugTarget))
			setDescription(PICLLabels.EntryBPWizard_page1_description_400);
		else
			setDescription(PICLLabels.EntryBPWizard_page1_description);
		fSupportsDeferred = tgt.supportsDeferredBreakpoints();
	}

	/**
	 * Builds a one-column grid top to bottom and then fills it through initializePage. The defer
	 * listener refers to the filter box, which is created just below; this works because the
	 * listener only runs on a later click.
	 */
	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		setControl(composite);

		if (fSupportsDeferred) {
			fDeferButton = new Button(composite, SWT.CHECK);
			fDeferButton.setText(PICLLabels.EntryBPWizard_page1_deferLabel);

			fDeferButton.addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent e) {
				}

				public void widgetSelected(SelectionEvent e) {
					// Deferring drops each combo's drop-down items but puts its text back, since
					// no process lookup is made while deferred; the executable label is refreshed
					// because its wording depends on isDeferred.
					if (fDeferButton.getSelection()) {
						fFilterDebugButton.setEnabled(false);
						// remove the drop-down items of each combo box, keeping the text

						String temp = fExecutableField.getText();
						fExecutableField.removeAll();
						fExecutableField.setText(temp);
						fExecutableLabel.setText(getExecutableLabel());

						temp = fObjectField.getText();
						fObjectField.removeAll();
						fObjectField.setText(temp);
						fObjectLabel.setText(getObjectLabel());

						temp = fFunctionField.getText();
						fFunctionField.removeAll();
						fFunctionField.setText(temp);
					} else {
						fExecutableLabel.setText(getExecutableLabel());
						fFilterDebugButton.setEnabled(true);
					}
					// Rechecked because a deferred breakpoint also requires an executable name.
					checkIfComplete();
				}

			});
		}

		fFilterDebugButton = new Button(composite, SWT.CHECK);
		fFilterDebugButton.setText(PICLLabels.EntryBPWizard_page1_debugInfoLabel);

		fExecutableLabel = new Label(composite, SWT.LEFT);
		fExecutableLabel.setText(getExecutableLabel());

		fExecutableField = new Combo(composite, SWT.DROP_DOWN);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		fExecutableField.setLayoutData(gd);
		// The first proposals are filtered from the combo's items, which are still empty at this
		// point.
		fAssistExecutable = new FieldTextAssist(fExecutableField,
				new ComboContentAdapter(), filter(fExecutableField.getItems(),
						getExecutableName()));
		// Each edit narrows the proposals by the new text and rechecks completeness.
		fExecutableField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fAssistExecutable.setProposals(filter(fExecutableField
						.getItems(), getExecutableName()));

				checkIfComplete();
			}
		});

		fExecutableField.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
			}

			// The boolean result of verifyExecutable is ignored here; the call is made for its
			// side effect of refilling the item list before proposals are recomputed.
			public void focusGained(FocusEvent e) {
				// do filtering if not already deferring
				if (!isDeferred()) {
					String currentText = getExecutableName();

					verifyExecutable(currentText);

					fAssistExecutable.setProposals(filter(fExecutableField
							.getItems(), currentText));
				}
			}

		});

		fObjectLabel = new Label(composite, SWT.LEFT);
		fObjectLabel.setText(getObjectLabel());

		fObjectField = new Combo(composite, SWT.DROP_DOWN);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		fObjectField.setLayoutData(gd);
		fAssistObject = new FieldTextAssist(fObjectField,
				new ComboContentAdapter(), filter(fObjectField.getItems(),
						getObjectName()));
		fObjectField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fAssistObject.setProposals(filter(fObjectField.getItems(),
						getObjectName()));

				checkIfComplete();
			}

		});

		fObjectField.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
			}

			// Parts are gathered for whatever executable text is present when this combo gains
			// focus, so changing the executable takes effect on the next focus.
			public void focusGained(FocusEvent e) {
				// do filtering if not already deferring
				if (!isDeferred()) {
					String currentText = getObjectName();

					verifyObject(currentText);

					fAssistObject.setProposals(filter(fObjectField.getItems(),
							currentText));
				}
			}

		});

		Label l = new Label(composite, SWT.LEFT);
		if (PDTDebugUtils.isiSeriesEngine(fDebugTarget))
			l.setText(PICLLabels.EntryBPWizard_page1_entry_400);
		else
			l.setText(PICLLabels.EntryBPWizard_page1_entry);

		fFunctionField = new Combo(composite, SWT.DROP_DOWN);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		fFunctionField.setLayoutData(gd);
		fAssistFunction = new FieldTextAssist(fFunctionField,
				new ComboContentAdapter(), filter(fFunctionField.getItems(),
						getFunctionName()));
		fFunctionField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fAssistFunction.setProposals(filter(fFunctionField.getItems(),
						getFunctionName()));

				checkIfComplete();
			}

		});

		fFunctionField.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
			}

			// Functions are gathered from the object text, or from every listed part when it is
			// empty, at the moment of focus.
			public void focusGained(FocusEvent e) {
				// do filtering if not already deferring
				if (!isDeferred()) {
					String currentText = getFunctionName();

					verifyFunction(currentText);

					fAssistFunction.setProposals(filter(fFunctionField
							.getItems(), currentText));
				}
			}

		});

		fCaseButton = new Button(composite, SWT.CHECK);
		fCaseButton.setText(PICLLabels.EntryBPWizard_page1_caseLabel);
		gd = new GridData();
		gd.horizontalIndent = 5;
		fCaseButton.setLayoutData(gd);

		fUserLabelLabel = new Label(composite, SWT.LEFT);
		fUserLabelLabel.setText(PICLLabels.EntryBPWizard_page1_userLabel);
		fUserLabelField = new Text(composite, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		fUserLabelField.setLayoutData(gd);

		// Must come after every control exists, because it writes into all of them and ends with
		// checkIfComplete.
		initializePage(fExistingBP == null);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
				PICLUtils.getHelpResourceString("entry_bp_wizard")); //$NON-NLS-1$

		Dialog.applyDialogFont(composite);
	}

	/**
	 * Refills the executable list and reports whether the name survives filtering against it. With
	 * an empty name it falls back to the module of the current view file, writing it into the
	 * combo (which fires the modify listener), and returns false only when no view file exists.
	 */
	private boolean verifyExecutable(String execName) {

		if (execName.length() == 0) {

			fillExecutables(fExecutableField, isFilterOnDebug());

			ViewFile vf = getViewFile();
			if (vf != null) {
				fExecutableField.setText(vf.getPart().getModule().getName());
				return true;
			}

			return false;
		}

		fillExecutables(fExecutableField, isFilterOnDebug());
		// The typed name is written back after the refill so that the user's entry is kept.
		fExecutableField.setText(execName);

		String[] filteredList = filter(fExecutableField.getItems(), execName);

		if (filteredList.length > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Cleared first because the list may be filled from several executables in turn. With no
	 * executable named, it fills for the empty name and then once for each item in the executable
	 * combo; returns whether objName survives filtering.
	 */
	private boolean verifyObject(String objName) {

		fObjectField.removeAll();

		String execName = getExecutableName();

		if (execName.length() == 0) {
			fillObjects(fObjectField, isFilterOnDebug(), execName);
			for (int n = 0; n < fExecutableField.getItemCount(); ++n) {
				fillObjects(fObjectField, isFilterOnDebug(), fExecutableField
						.getItem(n));
			}
		} else {
			fillObjects(fObjectField, isFilterOnDebug(), execName);
		}

		fObjectField.setText(objName);

		String[] filteredList = filter(fObjectField.getItems(), objName);

		if (filteredList.length > 0) {
			return true;
		}

		return false;
	}

	/**
	 * With no object named, functions are collected for each part listed in the object combo, so
	 * an object combo without items yields no functions. fillFunctions appends, which is why the
	 * list is cleared first.
	 */
	private boolean verifyFunction(String functionName) {

		fFunctionField.removeAll();

		String objName = getObjectName();

		if (objName.length() == 0) {
			for (int n = 0; n < fObjectField.getItemCount(); ++n) {
				fillFunctions(fObjectField.getItem(n));
			}
		} else {
			fillFunctions(objName);
		}

		fFunctionField.setText(functionName);

		String[] filteredList = filter(fFunctionField.getItems(), functionName);

		if (filteredList.length > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Initialize the dialog.
	 */
	private void initializePage(boolean createBkp) {
		// Starts incomplete; the checkIfComplete at the end sets the real state once the fields
		// hold their initial text.
		setPageComplete(false);

		if (createBkp) {
			ViewFile vf = getViewFile();

			if (vf != null) {
				// Set default breakpoint location based on whatever is in the
				// source viewer
				String moduleName = vf.getPart().getModule().getName();

				if (moduleName != null) {
					Part part = vf.getPart();
					String partName = part.getName();
					Function[] functions = part.getFunctions();
					// Sorted with Function's natural ordering, so the preselected function is the
					// first in that order. For example, if the part's functions sort as [alpha,
					// beta], alpha is preselected; with no functions the field is left empty.
					Arrays.sort(functions);

					fExecutableField.setText(moduleName);
					fObjectField.setText(partName);

					if (functions.length > 0) {
						fFunctionField.setText(functions[0].getLabel());
					} else {
						fFunctionField.setText(""); //$NON-NLS-1$
					}
				}
			}

			// Without a saved section the debug-info filter defaults to on; otherwise the value
			// last stored by writeSettings is used.
			if (getSettings() == null) {
				// set default if no settings
				fFilterDebugButton.setSelection(true);
			} else {
				fFilterDebugButton.setSelection(getSettings().getBoolean(FILTER));
			}
		} else {
			// Setup initial conditions
			if (fDeferButton != null)
				fDeferButton.setSelection(fExistingBP.isDeferred());

			// Initialize from existing breakpoint
			if (fExistingBP.isDeferred()) {

				// A deferred breakpoint's names may each be null, so each field is set only when a
				// value exists; the non-deferred branch reads through getPart and so requires a
				// non-null part.
				String text = fExistingBP.getModuleName();
				if (text != null) {
					fExecutableField.setText(text);
				}
				text = fExistingBP.getPartName();
				if (text != null) {
					fObjectField.setText(text);
				}
				text = fExistingBP.getFunctionName();
				if (text != null) {
					fFunctionField.setText(text);
				}

			} else {

				fExecutableField.setText(fExistingBP.getPart().getModule()
						.getName());
				fObjectField.setText(fExistingBP.getPart().getName());
				fFunctionField.setText(fExistingBP.getFunctionName());
			}

			// Refreshed because the defer box was just set from the breakpoint and the label
			// depends on it.
			fExecutableLabel.setText(getExecutableLabel());

			if (fExistingBP.getPart() != null)
				fFilterDebugButton
						.setSelection(fExistingBP.getPart().isDebuggable());
			else
				fFilterDebugButton.setSelection(false);

			String userLabel = fExistingBP.getUserLabel();
			if (userLabel != null) {
				fUserLabelField.setText(userLabel);
			}

		}

		// Mirrors the defer listener, which disables the filter while deferred.
		if (isDeferred()) {
			fFilterDebugButton.setEnabled(false);
		}

		checkIfComplete();
	}

	public String getExecutableName() {
		// All three name getters trim, so whitespace-only text counts as empty in checkIfComplete
		// and in the verify and check methods.
		return fExecutableField.getText().trim();
	}

	public String getObjectName() {
		return fObjectField.getText().trim();
	}

	/**
	 * Get the function as selected by the user.
	 * 
	 * Note: It may be overloaded.
	 * 
	 * @return the selected function name
	 */
	public String getSelectedFunctionName() {
		return fSelectedFunctionName;
	}

	public String getFunctionName() {
		return fFunctionField.getText().trim();
	}

	/**
	 * Return the function selected by the user, resolved through the
	 * OverloadedDialog when the function is overloaded.
	 * 
	 * @return the Function
	 */
	public Function getFunction() {
		return fSelectedFunction;
	}

	/**
	 * Return true if this is to be a deferred breakpoint.
	 */
	public boolean isDeferred() {
		// deferred if target supports it AND the user wants it
		if (fSupportsDeferred && fDeferButton != null) {
			return fDeferButton.getSelection();
		}
		return false;
	}

	/**
	 * Return the state of the filter.
	 */
	protected boolean isFilterOnDebug() {
		return fFilterDebugButton.getSelection();
	}

	/**
	 * Return the state of the case button.
	 */
	public boolean isCaseSensitive() {
		return fCaseButton.getSelection();
	}

	@Override
	public void writeSettings() {
		// Creates the page's section on first use, then fetches it again so the puts below land in
		// it. The defer value is written only when the box exists.
		IDialogSettings settings = getSettings();
		if (settings == null) {
			getDialogSettings().addNewSection(PAGE_NAME);
		}
		settings = getSettings();
		if (fDeferButton != null) {
			settings.put(DEFER, fDeferButton.getSelection());
		}
		settings.put(FILTER, fFilterDebugButton.getSelection());

	}

	/**
	 * Appends the sorted names of the first part whose name equals chosenPart, ignoring case;
	 * callers clear the list first. An unknown part, or one with no functions, adds nothing.
	 */
	protected void fillFunctions(String chosenPart) {
		// Parts are matched by name alone, ignoring case and module, so when two modules hold
		// same-named parts the first one in the process's list wins.
		DebuggeeProcess process = (DebuggeeProcess) fDebugTarget.getProcess();
		Part[] parts = process.getParts();
		Part part = null;
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].getName().equalsIgnoreCase(chosenPart)) {
				part = parts[i];
				break;
			}
		}
		if (part == null) {
			return;
		}
		Function[] fns = part.getFunctions();
		if (fns.length == 0) {
			return;
		}

		Arrays.sort(fns);

		for (int i = 0; i < fns.length; i++) {
			fFunctionField.add(fns[i].getName());
		}

	}

	private IDialogSettings getSettings() {
		// Returns null both when the wizard has no dialog settings and when this page's section
		// doesn't exist yet.
		IDialogSettings ds = getDialogSettings();
		if (ds == null)
			return null;
		return ds.getSection(PAGE_NAME);
	}

	protected String getExecutableLabel() {

		// For iSeries and the generic case a deferred breakpoint gets the plain label and a
		// non-deferred one the Optional variant; for the DebugTool and zPICL engines it is the
		// reverse.
		if (PDTDebugUtils.isiSeriesEngine(fDebugTarget)) {
			if (isDeferred())
				return PICLLabels.EntryBPWizard_page1_executable_400;
			return PICLLabels.EntryBPWizard_page1_executableOptional_400;
		} else if (PDTDebugUtils.isDebugToolEngine(fDebugTarget)
				|| PDTDebugUtils.iszPICLEngine(fDebugTarget)) {
			if (isDeferred())
				return PICLLabels.EntryBPWizard_page1_executableOptional_debugTool;
			return PICLLabels.EntryBPWizard_page1_executable_debugTool;
		}
		if (isDeferred()) {
			return PICLLabels.EntryBPWizard_page1_executable;
		}

		return PICLLabels.EntryBPWizard_page1_executableOptional;
	}

	protected String getObjectLabel() {
		if (PDTDebugUtils.isiSeriesEngine(fDebugTarget))
			return PICLLabels.EntryBPWizard_page1_object_400;
		else if (PDTDebugUtils.isDebugToolEngine(fDebugTarget)
				|| PDTDebugUtils.iszPICLEngine(fDebugTarget))
			return PICLLabels.EntryBPWizard_page1_object_debugTool;

		return PICLLabels.EntryBPWizard_page1_object;
	}

	protected void checkIfComplete() {
		// Clears any error on each call, so a message set by checkFunction disappears on the next
		// edit. Example: function "main" with an empty executable is complete only while not
		// deferred.
		setErrorMessage(null);
		if (getFunctionName().equals("")) { //$NON-NLS-1$
			setPageComplete(false);
		} else if (isDeferred() && getExecutableName().equals("")) { //$NON-NLS-1$
			setPageComplete(false);
		} else {
			setPageComplete(true);
		}
	}

	/**
	 * Resolves the entries to a single Function stored for getFunction. On failure it returns
	 * false, sets an error message and focuses the offending field. Deferred breakpoints skip all
	 * lookup and only record the typed name.
	 */
	boolean checkFunction() {
		setErrorMessage(null);
		String functionName = getFunctionName();

		// no need to check that the function is an entry point for deferred
		// breakpoints
		if (isDeferred()) {
			fSelectedFunctionName = functionName;
			return true;
		}

		// Get the associated part name and module name
		String module = getExecutableName();
		String part = getObjectName();

		// A part must match both the object and the executable text exactly and case-sensitively;
		// when one does, the search is limited to its id.
		Part[] parts = ((DebuggeeProcess) fDebugTarget.getProcess()).getParts();
		Part matchingPart = null;

		for (Part p : parts) {
			if (p.getName().equals(part) && p.getModule().getName().equals(module)) {
				matchingPart = p;
				break;
			}
		}

		Function[] fns = null;
		// If we could not find a match for the part and module, pass null for
		// part and get all functions matching the name.
		// We will check if the function matches the selected part below
		if (matchingPart == null) {
			fns = ((DebuggeeProcess) fDebugTarget.getProcess()).getFunctions(		
					functionName, fCaseButton.getSelection());
		} else {
			fns = ((DebuggeeProcess) fDebugTarget.getProcess()).getFunctions(
					functionName, matchingPart.getId(), fCaseButton.getSelection());
		}

		// keep only functions whose part matches the part in fObjectField

		Vector<Function> functions = new Vector<Function>();

		if (fns != null) {
			for (int n = 0; n < fns.length; ++n) {
				try {
					// An empty object name accepts every function found. An exception skips that
					// candidate, and the scan goes on.
					if (fns[n].getViewFile().getPart().getName().equals(
							getObjectName())
							|| getObjectName().equals("")) //$NON-NLS-1$
					{
						functions.add(fns[n]);
					}
				} catch (Exception e) {
					continue;
				}
			}
		}

		// check executable exists
		if (getExecutableName().length() > 0
				&& !verifyExecutable(getExecutableName())) {
			// The executable and object checks come before the empty-candidates check. So when
			// both the executable name and the function are wrong, the error and focus go to the
			// executable field.
			fExecutableField.setFocus();
			setErrorMessage(PICLMessages.picl_engine_request_breakpoint_entry_function_not_found);
			return false;
		}

		// check object exists
		if (getObjectName().length() > 0 && !verifyObject(getObjectName())) {
			fObjectField.setFocus();
			setErrorMessage(PICLMessages.picl_engine_request_breakpoint_entry_function_not_found);
			return false;
		}

		// make sure function exists in selected part
		if (functions.size() == 0) {
			// we do not have that function name so reassign focus to functions
			fFunctionField.setFocus();
			setErrorMessage(PICLMessages.picl_engine_request_breakpoint_entry_function_not_found);
			return false;
		}

		// Exactly one candidate is taken directly; two or more open the overload chooser.
		if (functions.size() == 1) {
			fSelectedFunction = functions.firstElement();
			return true;
		}
		// function is overloaded - ask the user
		Function[] fnArray = new Function[functions.size()];
		Iterator<Function> fnIter = functions.iterator();
		int i = 0;
		while (fnIter.hasNext()) {
			fnArray[i++] = fnIter.next();
		}
		OverloadedDialog overload = new OverloadedDialog(getShell(), fnArray);
		overload.setBlockOnOpen(true);
		// open blocks until the chooser closes; a null choice returns false and leaves
		// fSelectedFunction as it was.
		overload.open();
		Function rtnFn = overload.getChoice();

		if (rtnFn != null) {
			// update fields to match user's selection
			fFunctionField.setText(rtnFn.getName());
			fObjectField.setText(rtnFn.getViewFile().getPart().getName());
			fSelectedFunction = rtnFn;
			return true;
		}

		return false;
	}

	public String getUserLabel() {
		return fUserLabelField.getText().trim();
	}
}
