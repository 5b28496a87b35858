package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.pdt.internal.core.PICLModule;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.View;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.PDTDebugUtils;
import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelectionProvider;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

public class LineBPWizardPage extends BreakpointWizardPage implements ISettingsWriter
{

	/**
	 * This member is assigned if a line breakpoint is actually chosen for editing. It will have the
	 * new values assigned to it.
	 */
	LineBreakpoint fExistingBP = null;
	/** fExecutableField is the field on the dialog holding the executable name. * */
	Combo fExecutableField = null;
	private Label fExecutableLabel = null;
	/** fObjectField is the field on the dialog holding the object name. * */
	Combo fObjectField = null;
	private Label fObjectLabel = null;
	/** fFileField is the field on the dialog holding the file name. * */
	Combo fFileField = null;
	Label fFileLabel = null;
	/** fLineNumberField is the field on the dialog holding the line number. * */
	Text fLineNumberField = null;
	private Label fLineNumberLabel = null;

	/**
	 * Null unless deferred breakpoints are supported and the checkbox was created; isDeferred()
	 * allows for this.
	 */
	private Button fDeferButton;

	/**
	 * fChosenPart will be set if the user provides a valid object, or chooses an object from the
	 * list of parts available in the program.
	 */
	private Part fChosenPart = null;

	/**
	 * Only created when more than one view supports line breakpoints; every use checks for null
	 * first.
	 */
	private HashMap<ViewInformation, Button> fViewButtons = null;
	ViewInformation fChosenView = null;

	private static final String PAGE_NAME = "LineBPWizard.page1"; //$NON-NLS-1$
	private static final String EXECUTABLE = "executable"; //$NON-NLS-1$
	private static final String OBJECT = "object"; //$NON-NLS-1$
	private static final String FILE = "file"; //$NON-NLS-1$
	private static final String DEFER = "defer"; //$NON-NLS-1$
	private static final String LINE = "line"; //$NON-NLS-1$
	private static final String VIEW = "view"; //$NON-NLS-1$

	private boolean fSupportsDeferred = false;

	protected LineBPWizardPage(String pageName, String title, ImageDescriptor titleImage,
			PICLDebugTarget tgt, LineBreakpoint editBreakpoint)
	{
		// A non-null breakpoint puts the base page into edit mode.
		super(pageName, title, titleImage, tgt, editBreakpoint != null);
		fExistingBP = editBreakpoint;

		setDescription(PICLMessages.LineBPWizard_page1_description);
		// Deferred support is read once here, and the controls built in createControl depend on
		// it.
		fSupportsDeferred = tgt.supportsDeferredBreakpoints();
	}

	/**
	 * Create the control and controls for the wizard dialog.
	 * 
	 * @param parent
	 *            the parent Composite to use as a container for the new Composite
	 */
	@Override
	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		setControl(composite);

		// Row 0: DeferredBreakpoint button (if supported)
		if (fSupportsDeferred)
		{
			// The checkbox is created only for a new breakpoint or one that is not a source line
			// breakpoint, so fDeferButton can stay null.
			if ((fExistingBP == null) || (!fExistingBP.isSourceLineBreakpoint()))
			{
				fDeferButton = new Button(composite, SWT.CHECK);
				fDeferButton.setText(PICLMessages.LineBPWizard_page1_deferLabel);
				fDeferButton.addSelectionListener(new SelectionListener() {
					public void widgetDefaultSelected(SelectionEvent e) {}

					public void widgetSelected(SelectionEvent e)
					{
						// The file label switches between required (deferred) and optional (not
						// deferred).
						fFileLabel.setText(getFileLabel());

						// If we are switching between deferred and non deferred,
						// get rid of any selections left and the contents.
						String temp = fExecutableField.getText();
						// The typed text is saved and put back around removeAll(). Only the
						// dropdown list built for the previous mode is discarded, not what the
						// user entered.
						fExecutableField.removeAll();
						fExecutableField.setText(temp);
						temp = fObjectField.getText();
						fObjectField.removeAll();
						fObjectField.setText(temp);
						temp = fFileField.getText();
						fFileField.removeAll();
						fFileField.setText(temp);

						checkIfComplete();
					}
				});
			}
		}

		// Row 1: Program/executable name
		fExecutableLabel = new Label(composite, SWT.LEFT);
		fExecutableLabel.setText(getExecutableLabel());
		fExecutableField = new Combo(composite, SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		fExecutableField.setLayoutData(gd);
		fExecutableField.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e)
			{
				checkIfComplete();
			}
		});

		fExecutableField.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {}

			public void focusGained(FocusEvent e)
			{
				// The lists are refilled from the target only when not deferred. The user's text
				// is restored after the refill.
				if (!isDeferred())
				{
					String currentText = fExecutableField.getText();
					fillExecutables(fExecutableField, true);
					fExecutableField.setText(currentText);
				}
			}
		});

		// Row 2: Object browse controls
		fObjectLabel = new Label(composite, SWT.LEFT);
		fObjectLabel.setText(getObjectLabel());
		fObjectField = new Combo(composite, SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		fObjectField.setLayoutData(gd);

		fObjectField.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e)
			{
				checkIfComplete();
			}
		});

		// Add a focus listener to refresh the parts list.
		fObjectField.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {}

			public void focusGained(FocusEvent e)
			{
				if (!isDeferred())
				{
					String currentText = fObjectField.getText();
					// The object list depends on the executable currently typed.
					fillObjects(fObjectField, true, fExecutableField.getText());
					fObjectField.setText(currentText);
				}
			}
		});

		// Only add the view buttons if we got more than 1 view that is line breakpoint
		// capable
		DebugEngine de = fDebugTarget.getDebugEngine();
		ViewInformation vi[] = de.getSupportedViews();
		int numViewsLineBkpCapable = 0;
		for (int i = 0; i < vi.length; i++)
		{
			if (vi[i].isLineBreakpointCapable())
			{
				numViewsLineBkpCapable++;
				// After the loop this holds the last line-breakpoint-capable view. When there is
				// exactly one, it becomes the chosen view with no radio buttons shown.
				fChosenView = vi[i];
			}
		}
		// If more than 1 view, add the group box
		if (numViewsLineBkpCapable > 1)
		{
			fViewButtons = new HashMap<ViewInformation, Button>();
			Group fileGrp = new Group(composite, SWT.NONE);
			fileGrp.setText(PICLMessages.LineBPWizard_page1_views);
			fileGrp.setLayout(new GridLayout());

			for (int i = 0; i < vi.length; i++)
			{
				if (vi[i].isLineBreakpointCapable())
				{
					final ViewInformation viewInfo = vi[i];
					Button b = new Button(fileGrp, SWT.RADIO);
					fViewButtons.put(viewInfo, b);
					b.setText(viewInfo.getName());

					// Add a SelectionListener for the return selection
					b.addSelectionListener(new SelectionListener() {
						// The instance initializer copies the loop's ViewInformation into the
						// listener, so each radio button keeps the view it was created for.
						private ViewInformation buttonViewInfo;
						{
							buttonViewInfo = viewInfo;
						}

						public void widgetSelected(SelectionEvent e)
						{
							fChosenView = buttonViewInfo;

							// The file list belongs to the previously chosen view, so it is
							// cleared before being rebuilt for the new one.
							fFileField.removeAll();

							// If we are editing an existing breakpoint, need to init the controls
							// better.
							if (fExistingBP != null)
							{
								if (!fExistingBP.isDeferred())
								{
									Location loc = null;

									loc = fExistingBP.getLocationWithinView(fChosenView);
									if (loc != null)
									{
										fillFiles(fFileField, fObjectField.getText(), fChosenView);
										// init controls from BP here
										fFileField.setText(loc.getViewFile().getBaseFileName());
										String text = String.valueOf(loc.getLineNumber());
										if (text != null)
											fLineNumberField.setText(text);
									}
								}
								else
								{
									// Check for a deferred breakpoint.
									String text = fExistingBP.getFileName();
									if (text == null)
										fFileField.setText(""); //$NON-NLS-1$
									else
										fFileField.setText(text);

									int lineNumber = 0;
									ViewInformation tmpVi = fExistingBP.getViewInformation();
									lineNumber = fExistingBP.getDeferredBreakpointLineNumber(tmpVi);

									// Only a positive line number is shown; anything else leaves
									// the field blank.
									if (lineNumber > 0)
										fLineNumberField.setText(String.valueOf(lineNumber));
									else
										fLineNumberField.setText(""); //$NON-NLS-1$
								}
							}
							else
							{
								fillFiles(fFileField, fObjectField.getText(), fChosenView);
								// A single candidate file is filled in automatically.
								if (fFileField.getItemCount() == 1)
									fFileField.setText(fFileField.getItem(0));
							}
						}

						public void widgetDefaultSelected(SelectionEvent e)
						{}
					});
				}
			}
		}

		// Row 3: File name
		fFileLabel = new Label(composite, SWT.LEFT);
		fFileLabel.setText(getFileLabel());
		fFileField = new Combo(composite, SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		fFileField.setLayoutData(gd);

		fFileField.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e)
			{
				checkIfComplete();
			}
		});

		// Add a focus listener to refresh the file list.
		fFileField.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {}

			public void focusGained(FocusEvent e)
			{
				if (!isDeferred())
				{
					// Use our current user text in case the file isn't in the list
					String currentText = fFileField.getText();
					// fillFiles() clears the combo, so the typed name is put back even if it is
					// not in the new list.
					fillFiles(fFileField, fObjectField.getText(), fChosenView);
					fFileField.setText(currentText);
				}
			}
		});

		// Row 4: Line or statement number
		fLineNumberLabel = new Label(composite, SWT.LEFT);
		fLineNumberLabel.setText(getLineOrStatementLabel());
		fLineNumberField = new Text(composite, SWT.SINGLE | SWT.BORDER);
		gd = new GridData();
		gd.widthHint = 100;
		fLineNumberField.setLayoutData(gd);

		fLineNumberField.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e)
			{
				checkIfComplete();
			}
		});

		// Initialize the page to produce proper results
		initializePage();

		// Perform the complete check to disable the OK until we are complete with a true set of
		// results
		checkIfComplete();

		// The help context follows the same statement-or-line choice as the field label.
		if (fDebugTarget != null && fDebugTarget.supportsStatementBreakpoints())
		{
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, //
					PICLUtils.getHelpResourceString("statement_bp_wizard")); //$NON-NLS-1$
		}
		else
		{
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, //
					PICLUtils.getHelpResourceString("line_bp_wizard")); //$NON-NLS-1$
		}
		Dialog.applyDialogFont(composite);
	}

	/**
	 * Returns the raw field text only when the target uses statement breakpoints, otherwise null.
	 */
	public String getStatementNumber()
	{
		if (fDebugTarget != null && fDebugTarget.supportsStatementBreakpoints())
		{
			return fLineNumberField.getText();
		}
		return null;
	}

	/**
	 * @return a line number or a converted statement number
	 */
	public int getLineNumber()
	{
		int errorRC = -1;
		// On 390 the error value is 3FFFFFFF instead of -1.
		if (fDebugTarget.is390())
		{
			// Both failure paths below return this same errorRC: no resolvable view file in
			// statement mode, and non-numeric text in line mode.
			errorRC = Integer.parseInt("3FFFFFFF",16);  //$NON-NLS-1$
		}

		if (fDebugTarget != null && fDebugTarget.supportsStatementBreakpoints())
		{
			ViewFile viewFile = getViewFileField();
			if (viewFile == null)
				return errorRC;
			// In statement mode the field holds a statement number. The line number it maps to is
			// returned as is, without substituting errorRC.
			return viewFile.getLineNumberFromCache(fLineNumberField.getText());
		}

		try
		{
			return Integer.parseInt(fLineNumberField.getText());
		}
		catch (NumberFormatException e)
		{
			return errorRC;
		}
	}

	public String getExecutableName()
	{
		return fExecutableField.getText();
	}

	public String getObjectName()
	{
		return fObjectField.getText();
	}

	public String getFileName()
	{
		return fFileField.getText();
	}

	/**
	 * @return the ViewFile corresponding to the chosen Module, Part and file name (if any, or first
	 *         in list) in the wizard's widgets, or null if no match.
	 */
	public ViewFile getViewFileField()
	{
		// A deferred entry is not resolved against loaded modules, so there is never a view file
		// for it.
		if (isDeferred())
			return null;

		// make sure user provided a module name
		String chosenExecutable = fExecutableField.getText();

		PICLModule chosenExecutableObj = null;
		if ((chosenExecutable == null) || (chosenExecutable.equals(""))) //$NON-NLS-1$
			return null;

		// check if user provided choice is valid
		PDTDebugElement[] children = fDebugTarget.getModuleParent().getChildrenNoExpand();
		if ((children == null) || (children.length == 0))
			return null;

		// find the module (executable) that user was chosen from dropdown list
		for (int i = 0; i < children.length; i++)
		{
			// Module name (executable)
			if (children[i] != null)
			{
				// The loop does not stop at the first match, so if several modules share the name,
				// the last one is used.
				if (((PICLModule) children[i]).getModule().getName().equals(chosenExecutable))
				{
					chosenExecutableObj = (PICLModule) children[i];
				}
			}
		}
		if (chosenExecutableObj == null)
			return null; // didn't find the executable in the list

		// make sure user provided object name
		String chosenObject = fObjectField.getText();

		Part chosenObjectObj = null;
		if ((chosenObject == null) || (chosenObject.equals(""))) //$NON-NLS-1$
			return null;

		// check if user provided choice is valid
		Part[] parts = chosenExecutableObj.getModule().getParts();
		if ((parts == null) || (parts.length == 0))
			return null;

		// get all objects belonging to executable
		for (int i = 0; i < parts.length; i++)
		{
			if (parts[i] != null)
			{
				// As with modules, the last part with a matching name wins.
				if (parts[i].getName().equals(chosenObject))
				{
					chosenObjectObj = parts[i];
				}
			}
		}
		if (chosenObjectObj == null)
			return null; // didn't find the object in the list

		// if user not specified a file, then their "chosen" file is the first in list for the
		// object they provided
		String chosenFile = fFileField.getText();
		ViewFile chosenFileObj = null;

		// ==============================================================================
		// populate the list of files which the debugger sees as available for breakpoints
		// ==============================================================================
		ArrayList<ViewFile> lineBPAbleFiles = new ArrayList<ViewFile>();

		Part part = chosenObjectObj;
		ViewInformation viewInfo = fChosenView;
		try
		{
			// getView() can give null for some part types, which raises a NullPointerException
			// here. The catch then leaves the list empty, so the method returns null.
			ViewFile[] viewFiles = part.getView(viewInfo).getViewFiles();

			for (int i = 0; i < viewFiles.length; i++)
			{
				lineBPAbleFiles.add(viewFiles[i]);
			}
		}
		// Not all object types support this function, e.g. dll's.
		catch (NullPointerException e)
		{}

		if (lineBPAbleFiles.isEmpty())
			return null;

		// now figure out which file name user provided
		Iterator<ViewFile> filesIter = lineBPAbleFiles.iterator();
		ViewFile file = null;

		// A blank file field does not block resolution; the first non-null file of the part's view
		// is used instead.
		if (chosenFile.equals(""))
		{
			// if user didn't provide file name, chose first file in the list for the object they
			// provided
			while (filesIter.hasNext())
			{
				file = filesIter.next();
				if (file != null)
				{
					chosenFileObj = file;
					break;
				}
			}
		}
		else
		{
			// check if user provide file name is valid for object
			while (filesIter.hasNext())
			{
				file = filesIter.next();
				if (file != null)
				{
					// The typed name is compared with the base file name of each view file.
					if (file.getBaseFileName().equals(chosenFile))
					{
						chosenFileObj = file;
						break;
					}
				}
			}

		}

		return chosenFileObj;
	}

	/**
	 * @return whether the user selected the deferred breakpoint checkbox
	 */
	public boolean isDeferred()
	{
		// False when deferred breakpoints are unsupported or the checkbox was not created.
		if (fSupportsDeferred && fDeferButton != null)
			return fDeferButton.getSelection();
		return false;
	}

	/**
	 * Initialize the values of the page based on the passed values
	 */
	private void initializePage()
	{
		// Set initial page completeness to false
		setPageComplete(false);

		// If we are a new breakpoint, set the text fields to the default
		// values, else set the text fields to the BPs values
		if (fExistingBP == null)
		{

			// New line BP, each field blank or default value
			// =======================================
			// check if editor was opened on a file, if so, initialize initialValue for it
			int lineNumber = getInitialLineNumber();
			String lineOrStmtNumber = ""; //$NON-NLS-1$
			ViewFile vf = getViewFile();

			if (lineNumber > 0)
				lineOrStmtNumber = String.valueOf(lineNumber);

			if (vf != null)
			{ // valid source or opened in editor
				// The view comes from the editor's or stopped thread's file, overriding the
				// default chosen in createControl.
				fChosenView = vf.getView().getViewInformation();
				if (fViewButtons != null && fViewButtons.get(fChosenView) != null)
				{
					fViewButtons.get(fChosenView).setSelection(true);
				}
				try
				{ // just incase somethings wrong with the objects
					String moduleName = vf.getView().getPart().getModule().getName();
					String partName = vf.getView().getPart().getName();
					String fileName = vf.getBaseFileName();

					if (moduleName != null)
					{
						fExecutableField.setText(moduleName);
					}
					if (partName != null)
					{
						fObjectField.setText(partName);
					}
					// The file name is filled in only if that view supports line breakpoints.
					if (vf.getView().isLineBreakpointCapable())
					{
						if (fileName != null)
						{
							fFileField.setText(fileName);
						}
					}

					// now get the statement number for the line, if the target supports it
					if (fDebugTarget.supportsStatementBreakpoints())
					{
						// When the target uses statement breakpoints, a non-blank statement number
						// replaces the line number.
						String stmtNumber = PICLUtils.getStatementNumberFromLine(vf, lineNumber);
						if (stmtNumber != null && !stmtNumber.trim().equals("")) //$NON-NLS-1$
							lineOrStmtNumber = stmtNumber.trim();
					}
				}
				catch (Exception e)
				{
					// if anything goes wrong in getting names, just log
					// it as the user can always fill the fields out themselves
					PICLUtils.logError(e);
				}
				fLineNumberField.setText(lineOrStmtNumber);
			}
			else
			{ // not a valid view file use default values from dialog settings
				// With no file from an editor or a stopped thread, the values saved by
				// writeSettings() are reused.
				if (getSettings() != null)
				{
					String text = getSettings().get(EXECUTABLE);
					if (text != null)
						fExecutableField.setText(text);
					text = getSettings().get(OBJECT);
					if (text != null)
						fObjectField.setText(text);
					text = getSettings().get(FILE);
					if (text != null)
						fFileField.setText(text);
					text = getSettings().get(LINE);
					if (text != null)
						fLineNumberField.setText(text);

					// update the views radio buttons and field
					text = getSettings().get(VIEW);
					if (text != null)
					{
						// set the chosen view
						DebugEngine de = fDebugTarget.getDebugEngine();
						ViewInformation vi[] = de.getSupportedViews();
						// The view is stored by name, so it is matched back by name among the
						// capable views.
						for (int i = 0; i < vi.length; i++)
							if (vi[i].isLineBreakpointCapable())
							{
								if (vi[i].getName().equals(text))
								{
									if (fViewButtons != null)
									{
										fViewButtons.get(vi[i]).setSelection(true);
									}
									fChosenView = vi[i];
								}
							}
					}
				}
			}

		}
		else
		{
			// figure if we came from deferred or not.
			if (fDeferButton != null)
				fDeferButton.setSelection(fExistingBP.isDeferred());
			// Deferred and source line breakpoints are filled from their stored names rather than
			// from a resolved Part.
			if (fExistingBP.isDeferred() || fExistingBP.isSourceLineBreakpoint())
			{
				String lineOrStmtNumber = ""; //$NON-NLS-1$

				// get module name
				String text = fExistingBP.getModuleName();
				if (text == null)
					fExecutableField.setText(""); //$NON-NLS-1$ // just in case...
				else
					fExecutableField.setText(text);

				// get part name
				text = fExistingBP.getPartName();
				if (text == null)
					fObjectField.setText(""); //$NON-NLS-1$ // just in case
				else
					fObjectField.setText(text);

				// get file name
				text = fExistingBP.getFileName();
				if (text == null)
					fFileField.setText(""); //$NON-NLS-1$
				else
					fFileField.setText(text);

				// Disable module and part fields for source line breakpoints, the
				// user should neither have to enter nor change these fields.
				if (fExistingBP.isSourceLineBreakpoint())
				{
					// These values come from the breakpoint itself and are not editable here.
					fExecutableField.setEnabled(false);
					fObjectField.setEnabled(false);
				}

				// get the line number info from the BP
				int lineNumber = 0;
				fChosenView = fExistingBP.getViewInformation();
				lineNumber = fExistingBP.getDeferredBreakpointLineNumber(fChosenView);
				if (lineNumber > 0)
					lineOrStmtNumber = String.valueOf(lineNumber);

				// A non-blank statement number takes precedence over the line number.
				String statementNum = fExistingBP.getStatementNumber();
				if (statementNum != null && !statementNum.trim().equals("")) //$NON-NLS-1$
				{
					lineOrStmtNumber = statementNum;
				}

				if (fViewButtons != null)
				{
					fViewButtons.get(fChosenView).setSelection(true);
				}
				fLineNumberField.setText(lineOrStmtNumber);
			}
			else
			{
				// Initialize from an existing breakpoint.
				String lineOrStmtNumber = ""; //$NON-NLS-1$
				fExecutableField.setText(fExistingBP.getPart().getModule().getName());
				fObjectField.setText(fExistingBP.getPart().getName());

				// check whether we have a view file match
				ViewFile vf = getViewFile();
				// The view of the current editor or stopped location takes precedence over the
				// view saved with the breakpoint.
				if (vf != null) // valid source or opened in editor
				{
					// use engine supplied view information
					fChosenView = vf.getView().getViewInformation();
				}
				else
				{
					// use old saved view information
					fChosenView = fExistingBP.getViewInformation();
				}
				if (fViewButtons != null && fViewButtons.get(fChosenView) != null)
				{
					fViewButtons.get(fChosenView).setSelection(true);
				}

				Location loc = fExistingBP.getLocationWithinView(fChosenView);
				if (loc != null)
				{
					fFileField.setText(loc.getViewFile().getBaseFileName());

					if (loc.getLineNumber() > 0)
						lineOrStmtNumber = String.valueOf(loc.getLineNumber());
				}

				// As above, a stored statement number overrides the line from the location.
				String statementNum = fExistingBP.getStatementNumber();
				if (statementNum != null && !statementNum.trim().equals("")) //$NON-NLS-1$
				{
					lineOrStmtNumber = statementNum;
				}

				fLineNumberField.setText(lineOrStmtNumber);
			}
		}
	}

	/**
	 * Get the current ViewFile.
	 * 
	 * @return the ViewFile corresponding to current editor, or the one that was stopped on
	 */
	private ViewFile getViewFile()
	{
		ITextEditor editor = PICLDebugPlugin.getActiveTextEditor();

		if (editor == null)
		{
			DebuggeeThread stoppingThread = fDebugTarget.getStoppingThread();
			if (stoppingThread == null)
				return null;
			// The location is taken in the stopped thread's own view.
			return stoppingThread.getLocation().getViewFile();
		}
		else
			return fDebugTarget.getViewFile(editor.getEditorInput());
	}

	/**
	 * Write our settings to the dialogSettings in case we are re-opened in this runtime
	 */
	public void writeSettings()
	{
		IDialogSettings settings = getSettings();
		// The section is created when missing and then read back through getSettings().
		if (settings == null)
			getDialogSettings().addNewSection(PAGE_NAME);

		settings = getSettings();
		settings.put(EXECUTABLE, fExecutableField.getText());
		settings.put(OBJECT, fObjectField.getText());
		settings.put(FILE, fFileField.getText());
		settings.put(LINE, fLineNumberField.getText());
		// The view is saved by name; initializePage() matches it back by name.
		settings.put(VIEW, fChosenView.getName());
		if (fDeferButton != null)
			settings.put(DEFER, fDeferButton.getSelection());
	}

	/**
	 * Get the dialog settings specific to this page from the Page's dialogSettings
	 */
	private IDialogSettings getSettings()
	{
		IDialogSettings ds = getDialogSettings();
		// Null when the wizard has no dialog settings; callers check for it.
		if (ds == null)
			return null;
		return ds.getSection(PAGE_NAME);
	}

	private String getObjectLabel()
	{
		if (PDTDebugUtils.isiSeriesEngine(fDebugTarget))
			return PICLMessages.LineBPWizard_page1_object_400;
		else if (PDTDebugUtils.isDebugToolEngine(fDebugTarget))
			return PICLMessages.LineBPWizard_page1_object_debugTool;
		else
			return PICLMessages.LineBPWizard_page1_object;
	}

	private String getExecutableLabel()
	{
		if (PDTDebugUtils.isiSeriesEngine(fDebugTarget))
			return PICLMessages.LineBPWizard_page1_executable_400;
		else if (PDTDebugUtils.isDebugToolEngine(fDebugTarget))
			return PICLMessages.LineBPWizard_page1_executable_debugTool;
		else
			return PICLMessages.LineBPWizard_page1_executable;
	}

	protected String getFileLabel()
	{
		// In deferred mode the file cannot be looked up, so it is labelled as required.
		if (isDeferred())
			return PICLMessages.LineBPWizard_page1_sourceLabel;
		else
			return PICLMessages.LineBPWizard_page1_optionalSourceLabel;
	}

	private String getLineOrStatementLabel()
	{
		if (fDebugTarget != null && fDebugTarget.supportsStatementBreakpoints())
		{
			// The statement label is used only when not deferred.
			if (!isDeferred())
			{
				return PICLMessages.LineBPWizard_page1_lineLabel2;
			}
			return PICLMessages.LineBPWizard_page1_lineLabel;
		}
		else
		{
			return PICLMessages.LineBPWizard_page1_lineLabel;
		}
	}

	/**
	 * Checks if the page is complete or not.
	 * <p>
	 * The executable, object and line fields must not be empty. For a deferred breakpoint the file
	 * field must be filled too; otherwise the entries must resolve to a view file.
	 */
	void checkIfComplete()
	{
		// Any earlier error message is cleared before completeness is recomputed.
		setErrorMessage(null);

		// A source line breakpoint being edited needs only the line field, because its module and
		// part fields are disabled.
		if ((fExistingBP != null) && (fExistingBP.isSourceLineBreakpoint())
				&& (!fLineNumberField.getText().equals(""))) //$NON-NLS-1$
		{
			// Source Line Breakpoint.
			setPageComplete(true);
		}

		else if (isDeferred() && !fExecutableField.getText().equals("") && //$NON-NLS-1$
				!fObjectField.getText().equals("") && !fFileField.getText().equals("") &&//$NON-NLS-1$ //$NON-NLS-2$
				!fLineNumberField.getText().equals("")) //$NON-NLS-1$
		{
			// Programmatic breakpoint, no need to check for view file
			setPageComplete(true);
		}
		// We're complete if all 3 fields are filled out AND the user-supplied
		// values correspond to entries in their respective parts.
		else if (!isDeferred() && !fExecutableField.getText().equals("") && //$NON-NLS-1$
				!fObjectField.getText().equals("") && !fLineNumberField.getText().equals("") && getViewFileField() != null) //$NON-NLS-1$ //$NON-NLS-2$
		{
			// In non-deferred mode the file field may be blank, but the entries must still resolve
			// to a view file through getViewFileField().
			setPageComplete(true);
		}
		else
		// Some required field wasn't filled out
		{
			setPageComplete(false);
		}
	}

	protected void fillFiles(Combo field, String chosenObject, ViewInformation chosenView)
	{
		// The list is cleared first, so every early return below leaves the combo empty.
		field.removeAll();

		// get the actual part object
		fChosenPart = getChosenPart(chosenObject);
		if (fChosenPart == null)
			return;

		// get the right view (i.e. ibm-ti, assembly, etc.)
		ViewInformation viewInfo = chosenView;
		View view = fChosenPart.getView(viewInfo);
		if (view == null)
			return;

		// get the view files
		ViewFile[] viewFiles = view.getViewFiles();
		if (viewFiles.length == 0)
			return;

		// build the string names
		ArrayList<String> viewFileNames = new ArrayList<String>();
		for (int i = 0; i < viewFiles.length; i++)
		{
			if (viewFiles[i] != null)
				viewFileNames.add(viewFiles[i].getBaseFileName());
		}

		// The names are sorted before display, and duplicate base names are kept.
		Collections.sort(viewFileNames);

		// put them in the combo list
		Iterator<String> namesIter = viewFileNames.iterator();
		String viewFileName = null;
		while (namesIter.hasNext())
		{
			viewFileName = namesIter.next();
			field.add(viewFileName);
		}
	}

	private Part getChosenPart(String chosenObject)
	{
		if (fParts == null)
		{
			// fParts is loaded on demand for the current executable text with no combo to fill,
			// and it is checked again because it may still be null afterwards.
			fillObjects(null, true, fExecutableField.getText());
			if (fParts == null)
				return null;
		}

		for (int i = 0; i < fParts.length; i++)
		{
			if (fParts[i] != null)
			{
				// The first part whose name equals the object text is returned.
				if (fParts[i].getName().equals(chosenObject))
					return fParts[i];
			}
		}

		return null;
	}

	private int getInitialLineNumber()
	{
		ITextEditor editor = PICLDebugPlugin.getActiveTextEditor();

		if (editor == null)
		{
			DebuggeeThread stoppingThread = fDebugTarget.getStoppingThread();
			if (stoppingThread == null)
				return -1;
			// Without an active editor, the line where the thread stopped is the initial value.
			return stoppingThread.getLocation().getLineNumber();
		}

		int lineNumber = -1;

		// set the initial value for line or statement number
		if (editor instanceof LpexAbstractTextEditor)
		{
			LpexView lpexView = ((LpexAbstractTextEditor) editor).getLpexView();
			// The LPEX view reports the line of its current element.
			if (lpexView != null)
				lineNumber = lpexView.lineOfElement(lpexView.currentElement());
		}
		else
		{
			IDocumentProvider docProvider = editor.getDocumentProvider();
			if (docProvider != null)
			{
				ISelectionProvider selProvider = editor.getSelectionProvider();
				if (selProvider != null)
				{
					ITextSelection selection = (ITextSelection) selProvider.getSelection();
					// getStartLine() is zero-based, so 1 is added: the first line of the document
					// is start line 0 and becomes line 1.
					if (selection != null)
						lineNumber = selection.getStartLine() + 1;
				}
			}
		}

		if (editor.getEditorInput() instanceof EngineSuppliedViewEditorInput)
		{
			EngineSuppliedViewEditorInput esvInput = (EngineSuppliedViewEditorInput) editor.getEditorInput();
			// The editor shows only part of the view, so its line is shifted to the view line. For
			// example, editor line 5 in a buffer starting at view line 101 gives 5 + 101 - 1 =
			// 105.
			lineNumber += esvInput.getBufferStartLine() - 1;
		}

		return lineNumber;
	}

}
