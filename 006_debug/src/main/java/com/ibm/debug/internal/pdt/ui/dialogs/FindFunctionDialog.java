package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.EngineSuppliedViewEditorInput;
import com.ibm.debug.internal.pdt.PDTModelPresentation;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLFile;
import com.ibm.debug.internal.pdt.PICLFunction;
import com.ibm.debug.pdt.internal.core.PICLModule;
import com.ibm.debug.internal.pdt.PICLPart;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.internal.pdt.ui.editor.DebuggerEditor;
import com.ibm.lpex.alef.LpexAbstractTextEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * A dialog that is used by the debugger to search for known functions. The current source file is searched
 * first; if the function is not found there, all modules of the debug target are searched.
 */
public class FindFunctionDialog extends StatusDialog
{
    private Combo                          expressionInput;
    private Button                         caseSensitiveButton;
    private Button                         debugInfoButton;
    private DebuggerEditor                 fEditor;

    /**
     * History is static, so every instance of this dialog shares it and it survives between
     * openings. It is separate from the find text history. The newest entry is at index 0, and the
     * list never holds more than MAX_HISTORY entries.
     */
    private static final int               MAX_HISTORY  = 5;
    private static ArrayList               exprHistory  = new ArrayList(MAX_HISTORY);

    /**
     * Constructor takes the active debugger editor.
     * 
     * @param debuggerEditor DebuggerEditor
     */
    public FindFunctionDialog(DebuggerEditor debuggerEditor)
    {
        // The dialog is parented to the active workbench shell, not to the editor's own shell.
        super(PICLDebugPlugin.getActiveWorkbenchShell());
        fEditor = debuggerEditor;
    }

    /*
     * @see Dialog#createDialogArea(Composite)
     */
    protected Control createDialogArea(Composite parent)
    {
        // Create a composite with standard margins and spacing
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        GridData data = new GridData();
        data.grabExcessVerticalSpace = true;
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        data.verticalAlignment = GridData.CENTER;
        data.widthHint = 350;
        composite.setLayout(layout);
        composite.setLayoutData(data);

        // The label text, title and help are set below only when the editor input is an
        // EngineSuppliedViewEditorInput. For any other input the label stays blank and no title is
        // set.
        Label outerlabel = new Label(composite, SWT.NONE);

        expressionInput = new Combo(composite, SWT.BORDER);
        GridData expdata = new GridData(GridData.FILL_HORIZONTAL);
        expdata.horizontalSpan = 2;
        expressionInput.setLayoutData(expdata);

        caseSensitiveButton = new Button(composite, SWT.CHECK);
        caseSensitiveButton.setText(PICLUtils.getResourceString("FindTextDialog.case")); //$NON-NLS-1$
        GridData caseData = new GridData(GridData.FILL_HORIZONTAL);
        caseData.horizontalSpan = 2;
        caseSensitiveButton.setLayoutData(caseData);
        
        debugInfoButton = new Button(composite, SWT.CHECK);
        debugInfoButton.setText(PICLUtils.getResourceString("FindFunctionDialog.debuginfo")); //$NON-NLS-1$
        // Checked by default, so the wider search skips parts with no debug info unless the user
        // clears this box.
        debugInfoButton.setSelection(true); // default set to true
        GridData debugInfoData = new GridData(GridData.FILL_HORIZONTAL);
        debugInfoData.horizontalSpan = 2;
        debugInfoButton.setLayoutData(debugInfoData);
        
        // Entries come out newest first because addExpressionHistory always inserts at index 0.
        // Null entries are skipped.
        for (int i = 0; i < exprHistory.size(); i++)
        {
            if (exprHistory.get(i) != null)
            {
                expressionInput.add( (String) exprHistory.get(i));
            }
        }

        String selectedText = null;
        // The editor must also be an LpexAbstractTextEditor, or this cast throws.
        ITextSelection selection = (ITextSelection) ( (LpexAbstractTextEditor) fEditor).getSelectionProvider().getSelection();
        if (selection != null && selection.getText() != null)
        {
            // truncating to first row of selected text
            selectedText = selection.getText().trim();
            // Only the first line of a multi-line selection is kept; for example, "foo\nbar"
            // becomes "foo". After trim the text cannot start with a newline, so a match at index
            // 0 cannot happen.
            if (selectedText != null && ! selectedText.equals("") && selectedText.indexOf('\n') > 0) { //$NON-NLS-1$
            selectedText = selectedText.substring(0, selectedText.indexOf('\n'));
            }
        }

        // An empty or all-blank selection leaves "" here. That is non-null, so it still replaces
        // the combo text.
        if (selectedText != null)
        {
            expressionInput.setText(selectedText);
        }

        expressionInput.setFocus();

        IEditorInput input = fEditor.getEditorInput();
        if (input instanceof EngineSuppliedViewEditorInput)
        {
            boolean isISeries = ((EngineSuppliedViewEditorInput)input).getPICLDebugTarget().isiSeries();

            if (isISeries)
            {
                setTitle(PICLUtils.getResourceString("FindFunctionDialog.title4")); //$NON-NLS-1$
                outerlabel.setText(PICLUtils.getResourceString("FindFunctionDialog.text4")); //$NON-NLS-1$
                // Help is attached to the workbench shell, not to this dialog's shell.
                WorkbenchHelp.setHelp(PICLDebugPlugin.getActiveWorkbenchShell(), PICLUtils.getHelpResourceString("find_procedure_dialog"));
            }
            else
            {
                setTitle(PICLUtils.getResourceString("FindFunctionDialog.title1")); //$NON-NLS-1$
                outerlabel.setText(PICLUtils.getResourceString("FindFunctionDialog.text1")); //$NON-NLS-1$
                WorkbenchHelp.setHelp(PICLDebugPlugin.getActiveWorkbenchShell(), PICLUtils.getHelpResourceString("find_function_dialog"));
            }
        }
        return composite;
    }

    /*
     * Searches the given file for the given function name, respecting the user toggled case sensitivity setting.
     * 
     * @return Location the Location of the found function and null if not found
     */
    public Location getFunctionLocation(String name, ViewFile vFile, boolean checkCase)
    {
        Location loc = null;
        Vector funcs = null;
        try
        {
            funcs = vFile.getFunctions();
            if (funcs == null)
            {
                return null;
            }
            // Every entry is checked with no early exit, so if several functions match, the
            // location of the last one in the vector is returned.
            for (int i = 0; i < funcs.size(); i++)
            {
                if (funcs.get(i) != null)
                {
                    Function currentFunction = (Function) funcs.get(i);
                    if (caseSensitiveButton.getSelection())
                    { // case sensitive
                        // A function matches on either its raw name or its demangled name.
                        if (name.equals(currentFunction.name()) || name.equals(currentFunction.getDemangledName()))
                        {
                            loc = currentFunction.getLocation();
                        }
                    }
                    else
                    { // not case sensitive
                        if (name.equalsIgnoreCase(currentFunction.name()) || name.equalsIgnoreCase(currentFunction.getDemangledName()))
                        {
                            loc = currentFunction.getLocation();
                        }
                    }
                }
            } // end for
        }
        catch (Exception ex)
        {
            // Any failure while reading the functions is logged and reported as not found.
            PICLUtils.logError(ex);
            return null;
        }

        return loc;
    }
    /**
     * Searches all of the modules, parts, and src files associated with this debug target to
     * see if it contains a function entry point with the given name.
     * 
     * @param entryPointName the function name to look for
     * @param textCaseSensitive whether the name comparison is case sensitive
     * @param debugFileOnly whether parts without debug info are skipped
     * @return PICLFunction the matching function (or null if not found).
     */
    public PICLFunction searchAllModulesForFunction(String entryPointName, boolean textCaseSensitive, boolean debugFileOnly)
    {
        PICLFunction        pfun           = null;
        PICLModule          picModule      = null;
        PICLFile            picFile        = null;
        PICLPart            picPart        = null;
        Iterator            modulesIter    = null;
        List                modulesList    = null;
        List                filesList      = null;
        List                partsList      = null;
        List                functionsList  = null;
        
        
        // get the module list...
        IEditorInput input = fEditor.getEditorInput();
        if (input instanceof EngineSuppliedViewEditorInput)
        {
        	EngineSuppliedViewEditorInput espInput = (EngineSuppliedViewEditorInput) input;
            try
            {
                PDTDebugElement moduleParent = espInput.getPICLDebugTarget().getModuleParent();
                moduleParent.getChildren(); // instruct descendant elements to refresh if needed
                modulesList = moduleParent.getChildrenAsList();
                // The iterator is created inside the try, so a failure while fetching modules
                // returns null before any searching starts.
                modulesIter = modulesList.iterator();
                
            }
            catch (Exception ex )
            {
                PICLUtils.logError(ex);
                return null;
            }
        }
        else
        {
            // Only an engine-supplied view has a debug target to search; any other input gives
            // null.
            PICLUtils.logText("DebuggerEditor: trying to use debug Find Text dialog on a non-EngineSuppliedView"); //$NON-NLS-1$
            return null;
        }
        
        try
        {
            // The walk goes module, part, file, function and returns the first match.
            // getFunctionLocation, by contrast, keeps the last match.
            while (modulesIter.hasNext())
            {
                picModule = (PICLModule) modulesIter.next();
                
                // As with the module parent, getChildren runs before getChildrenAsList so the list
                // reflects refreshed children. Parts and files below follow the same order.
                picModule.getChildren();
                partsList = picModule.getChildrenAsList();
                Iterator partsIter = partsList.iterator();
                
                while (partsIter.hasNext())
                {
                    picPart = (PICLPart) partsIter.next();
                    // check to see if we should include files without debug info
                    if (debugFileOnly && !picPart.getPart().hasDebugInfo())
                    {
                    	continue;	
                    }

                    picPart.getChildren();
                    filesList = picPart.getChildrenAsList();
                    Iterator filesIter = filesList.iterator();
                    
                    while (filesIter.hasNext())
                    {
                        picFile = (PICLFile) filesIter.next();
                        // populate the children elements if needed
                        picFile.getChildren();
                        functionsList = picFile.getChildrenAsList();
                        Iterator functionsIter = functionsList.iterator();
                                            
                        while (functionsIter.hasNext())
                        {
                            // The match rule is the same as in getFunctionLocation: raw or
                            // demangled name.
                            pfun = (PICLFunction) functionsIter.next();
                            if (textCaseSensitive) 
                            {
                                if (entryPointName.equals(pfun.getFunction().name()) || entryPointName.equals(pfun.getFunction().getDemangledName()))
                                {
                                    return pfun;
                                }
                            }
                            else if (entryPointName.equalsIgnoreCase(pfun.getFunction().name()) || entryPointName.equalsIgnoreCase(pfun.getFunction().getDemangledName()))
                            {
                                return pfun;
                            }
                        } // while functions
                    } // while files
                } // while parts
            } // while modules
        }
        catch (Exception ex)
        {
            // Any exception, including a failed cast, ends the whole search. The remaining modules
            // are not visited and null is returned.
            PICLUtils.logError(ex);
        }

        return null;
    }
    
    /*
     * @see Dialog#okPressed()
     */
    protected void okPressed()
    {
        String expression = expressionInput.getText();
        // The expression is recorded before searching, so it enters history even when nothing is
        // found or the input is of the wrong type.
        addExpressionHistory(expression); // add to expression history
        IEditorInput input = fEditor.getEditorInput();
        EngineSuppliedViewEditorInput systv = null;
        boolean caseSensitiveSearch = caseSensitiveButton.getSelection();
        PICLFunction    pFunc = null;
        Location function_location = null;

        if (input instanceof EngineSuppliedViewEditorInput)
        {
            systv = (EngineSuppliedViewEditorInput) input;
            
            // check if the function is in the same view first
            function_location = getFunctionLocation(expression, systv.getViewFile(), caseSensitiveSearch);
       	
            if (function_location != null)
           	{
               	// if a function entry point found in current view then select it.
               	try
               	{
               		IMarker m = (IMarker) ResourcesPlugin.getWorkspace().getRoot().createMarker("com.ibm.debug.pdt.PICLLocationMarker"); //$NON-NLS-1$
               		m.setAttribute("isNotExecutionPointMarker", true); // true means this location is not an execution point
           			m.setAttribute(IMarker.LINE_NUMBER, function_location.lineNumber()); // hilite the entire line
               		fEditor.gotoMarker(m);
               	}
               	catch(Exception ex)
               	{
               		PICLUtils.logError(ex);
               	}			
           	}
       		else // otherwise search all of the modules/parts/files for matching function entry names
       		{ 
       			// This passes the checkbox state, the same value as caseSensitiveSearch.
       			pFunc = searchAllModulesForFunction(expression, caseSensitiveButton.getSelection(), debugInfoButton.getSelection());
       			if (pFunc != null)
       			{
           			// switch the editor to the input of the found function first
           			PDTModelPresentation pdtModel = new PDTModelPresentation();
           			// The marker carries only a line number, so the input must be switched before
           			// gotoMarker. Only then does that line refer to the found function's file.
           			IEditorInput realEditorInput = pdtModel.getEditorInput(pFunc);
           			((LpexAbstractTextEditor) fEditor).setInput(realEditorInput);
           			// found the function entry point so hilite it
           			try
           			{
           				// Once the location is read it is non-null, so the dialog closes below
           				// even if creating or showing the marker fails. If getLocation itself
           				// throws, the editor has already switched input, yet the not-found status
           				// is shown.
           				function_location = pFunc.getFunction().getLocation();
           				IMarker m = (IMarker) ResourcesPlugin.getWorkspace().getRoot().createMarker("com.ibm.debug.pdt.PICLLocationMarker"); //$NON-NLS-1$
           				m.setAttribute("isNotExecutionPointMarker", true); // true means this location is not an execution point
   						m.setAttribute(IMarker.LINE_NUMBER, function_location.lineNumber()); // hilite the entire line
           				fEditor.gotoMarker(m);
           			}
           			catch(Exception ex)
           			{
           				PICLUtils.logError(ex);
           			}
       			}
           	}
        }
        else
        {
            // programming error, something has gone wrong...
            PICLUtils.logText("DebuggerEditor: trying to use debug Find Text dialog on a non-EngineSuppliedView"); //$NON-NLS-1$
            return;
        }

        // A null location keeps the dialog open with an info status so the user can try another
        // name. The cast holds because other inputs returned above.
        if (function_location == null)
        {                   
            boolean isISeries = ((EngineSuppliedViewEditorInput)input).getPICLDebugTarget().isiSeries();

            if (isISeries)
            {
                String  msg = PICLUtils.getResourceString("FindFunctionDialog.error4"); //$NON-NLS-1$
                updateStatus(new Status(IStatus.INFO, PICLDebugPlugin.getPluginID(), 0, msg, null));
            }
            else
            {  
                String  msg = PICLUtils.getResourceString("FindFunctionDialog.error1"); //$NON-NLS-1$
                updateStatus(new Status(IStatus.INFO, PICLDebugPlugin.getPluginID(), 0, msg, null));
            }
        }  
        else
        {    	    	
        	// The dialog closes only when a location was found.
        	super.okPressed();
        }
    }

    /*
     * Add the given expression to the expression history buffer, and keep track of the size of the buffer.
     */
    public static void addExpressionHistory( String newExpression)
    {
        // contains and indexOf compare with equals. Matching is therefore case sensitive, and an
        // exact duplicate is moved rather than added again.
        if (!exprHistory.contains(newExpression))
        {
            // not in the history list, so add it...
            // but possibly remove the last item to maintain the max size of the history
            if (exprHistory.size() == MAX_HISTORY)
            {
                // The oldest entry is dropped before inserting, which keeps the size at
                // MAX_HISTORY. For example, adding f to [e,d,c,b,a] gives [f,e,d,c,b].
                exprHistory.remove(MAX_HISTORY-1);
            }
            
            exprHistory.add(0, newExpression); // add at the top of the list
        }
        else
        {
            // already in the list, bubble up to the top
            int position = exprHistory.indexOf(newExpression);
            // This is always true here because contains succeeded. For example, adding c to
            // [a,b,c] gives [c,a,b].
            if (position != -1)
            {
                exprHistory.remove(position);
                exprHistory.add(0, newExpression); // bubble up to the top
            }
        }
    }
}
