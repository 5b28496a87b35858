package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.internal.pdt.PDTModelPresentation;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.pdt.internal.core.PICLModule;
import com.ibm.debug.pdt.internal.core.PICLModuleParent;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.View;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.internal.pdt.sourcelocator.PDTSourceNotFoundEditorInput;
import com.ibm.debug.internal.pdt.ui.editor.DebuggerEditor;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.debug.pdt.PDTDebugUtils;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 *  Dialog for PDT
*/
public class FindFunctionDialog extends StatusDialog {

	private Combo expressionInput;
	private Button caseSensitiveButton;
	private Button debugInfoButton;
	/** The first debug UI's (003) or the newer debug UI's (103) debugger editor */
	private LpexTextEditor	fEditor;

	/**
	 * The history is static, so all Find Function dialogs share it for the session. It holds at
	 * most MAX_HISTORY entries, with the most recent first.
	 */
	private static final int MAX_HISTORY		= 5;
    private static ArrayList<String> exprHistory		= new ArrayList<>(MAX_HISTORY);		// Store previous finds 

	/** The section of the plug-in's dialog settings that keeps this dialog's size and place */
	private String fSettingsSection;

	public FindFunctionDialog(LpexTextEditor editor)
	{
		super(CommonUtils.getShell());
		fSettingsSection = PICLDebugPlugin.getPluginID() + ".findFunctionDialog";//$NON-NLS-1$
		fEditor = editor;
	}

	/**
	 * The size and place of the dialog are kept in the plug-in's dialog settings.
	 */
	@Override
	protected org.eclipse.jface.dialogs.IDialogSettings getDialogBoundsSettings()
	{
		org.eclipse.jface.dialogs.IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
		org.eclipse.jface.dialogs.IDialogSettings section = settings.getSection(fSettingsSection);
		return section != null ? section : settings.addNewSection(fSettingsSection);
	}

	/* (non-Javadoc)
	 * Method declared on Dialog.
	 */
	@Override
	protected Control createDialogArea(Composite ancestor)
	{
		// Create a composte
		Composite parent = new Composite(ancestor, SWT.NONE);
		GridLayout layout = new GridLayout();
		// There are two columns, and each control below spans both, so each control sits on its
		// own full-width row.
		layout.numColumns = 2;
		
		GridData spec = new GridData();
		spec.grabExcessVerticalSpace = false;
		spec.grabExcessHorizontalSpace = true;
		spec.horizontalAlignment = GridData.FILL;

		spec.verticalAlignment = GridData.CENTER;
		spec.widthHint = 350;

		parent.setLayout(layout);
		parent.setLayoutData(spec);

		// Create a label
		Label expressionInputLabel = new Label(parent, SWT.NONE);

		// Create a combo box
		expressionInput = new Combo(parent, SWT.BORDER);
		spec = new GridData(GridData.FILL_HORIZONTAL);
		spec.horizontalSpan = 2;
		expressionInput.setLayoutData(spec);

		// Create a check button
		caseSensitiveButton = new Button(parent, SWT.CHECK);
		caseSensitiveButton.setText(PICLMessages.FindTextDialog_case);
		spec = new GridData(GridData.FILL_HORIZONTAL);
		spec.horizontalSpan = 2;
		caseSensitiveButton.setLayoutData(spec);

		// Create a check button
		debugInfoButton = new Button(parent, SWT.CHECK);
		debugInfoButton.setText(PICLMessages.FindFunctionDialog_debuginfo);
		// This box is checked by default, so the wider search looks only in parts with debug
		// information. Its state is passed as debugInfoOnly to searchAllModulesForFunction.
		debugInfoButton.setSelection(true);
		spec = new GridData(GridData.FILL_HORIZONTAL);
		spec.horizontalSpan = 2;
		debugInfoButton.setLayoutData(spec);

		// Update the combo box with the searches in history
		for (int i = 0; i < exprHistory.size(); i++)
		{
			// prevent null pointer exception case
			if (exprHistory.get(i) != null)
				expressionInput.add(exprHistory.get(i));
		}

		// Set the text to the selected text from the editor
		String editorText = null;

		// Get the selected text from the editor
		ITextSelection textSelection =										
         		(ITextSelection) fEditor.getSelectionProvider().getSelection();
		// The input is seeded from the editor selection. The selection is trimmed and then cut at
		// the first line feed, so "foo\nbar" becomes "foo". After trimming, a line feed can't be
		// at index 0, so the "> 0" test catches every line feed. An empty selection still sets the
		// combo text to an empty string.
		if (textSelection != null && textSelection.getText() != null)
		{
			editorText = textSelection.getText().trim();

			if (editorText != null && !editorText.equals("")) //$NON-NLS-1$
			{
				// only take the first line
				if (editorText.indexOf(0xa) > 0)
				{
					editorText = editorText.substring(0, editorText.indexOf(0xa));
				}
			}
		}
		if (editorText != null)
		{
			expressionInput.setText(editorText);
		}
		expressionInput.setFocus();
		
		// set the title and label depending on what type of engine the dialog was invoked on
		IEditorInput input = fEditor.getEditorInput();
		// Title, label text and help context are set only for engine-supplied views. For any other
		// input the label stays blank and no title is set.
		if (getViewFile(input) != null)
		{
			IDebugTarget dbgtgt = getDebugTarget(input);

			// iSeries engines get the procedure wording and help topic. All other engines get the
			// function wording.
			if (PDTDebugUtils.isiSeriesEngine(dbgtgt))
			{
				setTitle(PICLMessages.FindFunctionDialog_title4);
				expressionInputLabel.setText(PICLMessages.FindFunctionDialog_text4);
				PlatformUI.getWorkbench().getHelpSystem().setHelp(CommonUtils.getShell(), PICLUtils.getHelpResourceString("find_procedure_dialog")); //$NON-NLS-1$ 
			}
			else
			{
				setTitle(PICLMessages.FindFunctionDialog_title1);
				expressionInputLabel.setText(PICLMessages.FindFunctionDialog_text1);
				PlatformUI.getWorkbench().getHelpSystem().setHelp(CommonUtils.getShell(), PICLUtils.getHelpResourceString("find_function_dialog"));	//$NON-NLS-1$ 
			}
		}

		return parent;
	}

	/**
	 * get the location by searching the passed in viewFile for the functionName
	 * @param functionName
	 * @param viewFile
	 * @param caseSensitive
	 * @return
	 */
	public Location getFunctionLocation(String functionName, ViewFile viewFile, boolean caseSensitive)
	{
		Location functionLocation = null;
		Function[] functions = null;
		
		try
		{
			functions = viewFile.getFunctions();
			if (functions == null)
			{
				return null;
			}
			// The loop doesn't stop at a match. When several functions match, the last one in the
			// array supplies the location. Null entries are skipped. A null array, or any
			// exception (which is logged), yields null.
			for (int i = 0; i < functions.length; i++)
			{
				if (functions[i] != null)
				{
					Function function = functions[i];
					// Matching follows the case check box state at the time of the call.
					if (caseSensitiveButton.getSelection())
					{
						if (functionName.equals(function.getName()))
						{
							functionLocation = function.getLocation();
						}
					}
					else
					{
						if (functionName.equalsIgnoreCase(function.getName()))
						{
							functionLocation = function.getLocation();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			PICLUtils.logError(e);
			return null;
		}
		
		return functionLocation;
	}

	/**
	 * find the function in all the modules of the debug target
	 * @param functionName
	 * @param caseSensitive
	 * @param debugInfoOnly
	 * @return
	 */
	public Function searchAllModulesForFunction(String functionName, boolean caseSensitive, boolean debugInfoOnly)
	{
		// Rotate through all modules to find the function
		IEditorInput input = fEditor.getEditorInput();
		// Only engine-supplied views carry a debug target. Other inputs return null, and the log
		// entry is written only when PICLDebugPlugin.fPDT is set.
		if (getViewFile(input) == null)
		{
			if (PICLDebugPlugin.fPDT) 
			{
				PICLUtils.logString(this, "DebuggerEditor: trying to use debug Find Text dialog on a non-EngineSuppliedView");
			}
			return null;
		}
		
		try
		{
			IDebugTarget dbgtgt = getDebugTarget(input);
			PICLModuleParent moduleParent = dbgtgt instanceof PICLDebugTarget ? ((PICLDebugTarget) dbgtgt).getModuleParent()
					: ((com.ibm.debug.pdt.internal.core.PDTDebugTarget) dbgtgt).getModuleParent();
			
			// Iterate through all modules
			PDTDebugElement[] modules = moduleParent.getChildren();
			// The search order is module, then part, then file, then function. The first match
			// wins, unlike the single-file search, where the last match wins.
			for (int i = 0; i < modules.length; i++)
			{
				PICLModule module = (PICLModule)modules[i];
				
				// Iterate through all parts
				Part[] parts = module.getModule().getParts();
				for (int j = 0; j < parts.length; j++)
				{
					Part part = parts[j];
					
					// With debugInfoOnly set, parts whose hasDebugInfo() is false are skipped
					// entirely, including all their files.
					if (debugInfoOnly)
					{
						if (part.hasDebugInfo() == false)
						{
							continue;
						}
					}
					
					// Iterate through all files of the part's current view
					View view = part.getCurrentView();
					ViewFile[] files = view == null ? new ViewFile[0] : view.getViewFiles();
					for (int k = 0; k < files.length; k++)
					{
						ViewFile file = files[k];
						Function[] functions = file.getFunctions();
						if (functions == null)
						{
							continue;
						}
						
						for (int m = 0; m < functions.length; m++)
						{
							if (caseSensitive)
							{
								if (functionName.equals(functions[m].getName()))
								{
									return functions[m];
								}
							}
							else
							{
								if (functionName.equalsIgnoreCase(functions[m].getName()))
								{
									return functions[m];
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any failure aborts the whole search and returns null after logging. An example is a
			// child of an unexpected type.
			PICLUtils.logError(e);
		}
		
		return null;
	}
	
	/**
	 * Open a source not found editor on the input passed in
	 * @param SNFInput source not found editor input
	 * @param editorID
	 */
	private void openSourceNotFoundEditor(PDTSourceNotFoundEditorInput SNFInput, String editorID)
	{
		IWorkbenchWindow dwindow = fEditor.getEditorSite().getWorkbenchWindow();
		// Without a window or an active page the editor can't be opened, so the request is dropped
		// silently.
		if (dwindow == null)
		{
			// sourceNotFound dialog needs an ui context
			return;
		}
		IWorkbenchPage page = dwindow.getActivePage();
		if (page == null)
		{
			return;
		}
		
		try
		{
			page.openEditor(SNFInput, editorID);
		}
		catch (Exception e)
		{
			// Open failures are only logged. The caller closes the dialog either way.
			PICLUtils.logError(e);
		}
	}
	
	// Pressed on OK button
	@Override
	protected void okPressed()
	{
		// Get search expression
		String expression = expressionInput.getText();
		
		// Add to combo box
		addExpressionHistory(expression);
		
		Location functionLocation = null;
		
		// Get viewfile source
		IEditorInput input = fEditor.getEditorInput();
		// The expression is added to history before this check, so it is kept even when the input
		// is rejected or nothing is found. Returning here leaves the dialog open with no status
		// message.
		ViewFile viewFile = getViewFile(input);
		if (viewFile == null)
		{
			if (PICLDebugPlugin.fPDT) 
			{
				PICLUtils.logString(this, "DebuggerEditor: trying to use debug Find Text dialog on a non-EngineSuppliedView");
			}
			return;
		}
		
		// Get the function location for the current editor page
		functionLocation = getFunctionLocation(expression, viewFile, caseSensitiveButton.getSelection());

		// If the function was not found, then look for it in all the other modules
		if (functionLocation == null)
		{
			// The wider search runs only when the current file has no match. Case and debug-info
			// options come from the check boxes.
			Function function = searchAllModulesForFunction(expression, caseSensitiveButton.getSelection(), debugInfoButton.getSelection());
			if (function != null)
			{
				try
				{
					org.eclipse.debug.ui.ISourcePresentation mp = fEditor instanceof DebuggerEditor ? new PDTModelPresentation()
							: new com.ibm.debug.pdt.internal.ui.PDTModelPresentation();
			    	IEditorInput newEditorInput = mp.getEditorInput(function);
					
			    	// If a function's source can't be located, the source-not-found editor opens
			    	// instead. The dialog then closes without moving to a line.
			    	if  (newEditorInput instanceof PDTSourceNotFoundEditorInput)
					{
						openSourceNotFoundEditor((PDTSourceNotFoundEditorInput) newEditorInput, mp.getEditorId(newEditorInput, null));
						super.okPressed();
						return;
					}
			    	// The input is switched before gotoLine so that the line number refers to the
			    	// file defining the function. If anything here throws, functionLocation stays
			    	// null and the not-found status is shown.
			    	fEditor.setInput(newEditorInput);
					functionLocation = function.getLocation();
				}
				catch (Exception e)
				{
					PICLUtils.logError(e);
				}
			}
		}
		
		// If we didnt find the function then error
		if (functionLocation == null)
		{
			// The dialog stays open with an INFO status so the search can be edited and retried.
			// The message wording follows the engine type, as the title does.
			IDebugTarget dbgtgt = getDebugTarget(input);

			if (PDTDebugUtils.isiSeriesEngine(dbgtgt))
			{
				updateStatus(new Status(IStatus.INFO, PICLDebugPlugin.getPluginID(), 0, PICLMessages.FindFunctionDialog_error4, null));
			}
			else
			{
				updateStatus(new Status(IStatus.INFO, PICLDebugPlugin.getPluginID(), 0, PICLMessages.FindFunctionDialog_error1, null));
			}
			return;
		}

		// If we found it then goto the line of the function
		if (fEditor instanceof DebuggerEditor)
			((DebuggerEditor) fEditor).gotoLine(functionLocation.getLineNumber(), false);
		else
			((com.ibm.debug.pdt.internal.ui.editor.DebuggerEditor) fEditor).gotoLine(functionLocation.getLineNumber(), false);

		// The dialog closes only after a successful jump or a source-not-found open.
		super.okPressed();
	}

	/** The view file of an engine supplied view of the first or the newer debug UI, else null */
	private static ViewFile getViewFile(IEditorInput input)
	{
		if (input instanceof EngineSuppliedViewEditorInput)
			return ((EngineSuppliedViewEditorInput) input).getViewFile();
		if (input instanceof com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput)
			return ((com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput) input).getViewFile();
		return null;
	}

	private static IDebugTarget getDebugTarget(IEditorInput input)
	{
		if (input instanceof EngineSuppliedViewEditorInput)
			return ((EngineSuppliedViewEditorInput) input).getPICLDebugTarget();
		return ((com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput) input).getPICLDebugTarget();
	}

	// Methods for adding a new expression with wrap around
	public static void addExpressionHistory(String expression)
	{
		// An entry already present moves to the front instead of being duplicated. A new entry
		// goes in at the front, after the oldest (last) entry is dropped when the list is full.
		// For example, [e,d,c,b,a] plus "f" gives [f,e,d,c,b], and re-adding "c" then gives
		// [c,f,e,d,b]. Empty strings are recorded like any other.
		if (!exprHistory.contains(expression))
		{
			if (exprHistory.size() == MAX_HISTORY)
			{
				exprHistory.remove(MAX_HISTORY - 1);
			}

			exprHistory.add(0, expression);
		}
		else
		{
			int idx = exprHistory.indexOf(expression);

			if (idx != -1)
			{
				exprHistory.remove(idx);
				exprHistory.add(0, expression);
			}
		}
	}
}
