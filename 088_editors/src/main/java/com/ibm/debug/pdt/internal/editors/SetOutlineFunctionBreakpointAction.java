package com.ibm.debug.pdt.internal.editors;

import com.ibm.debug.pdt.core.breakpoints.PICLEntryBreakpoint;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.BreakpointListDialog;
import com.ibm.etools.cobol.application.model.cobol.impl.ProgramImpl;
import com.ibm.ftt.language.cobol.outline.CobElement;
import com.ibm.ftt.language.manager.impl.outline.MarkElement;

import java.util.ArrayList;

import org.eclipse.cdt.internal.core.model.Function;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;

/**
 * Action that toggles a function entry breakpoint for the one outline element selected: a C/C++
 * Function, a COBOL program element or a mark element.
 */
public class SetOutlineFunctionBreakpointAction extends Action
{
    private StructuredSelection fSelection;
    private ViewFile            fViewFile;
    private static final String MAIN_FUNCTION = "main"; //$NON-NLS-1$
    private static final String OPEN_BRACKET = "("; //$NON-NLS-1$
    private static final String CLOSE_BRACKET = ")"; //$NON-NLS-1$
    private static final String COMMA = ","; //$NON-NLS-1$
    
    /**
     * Constructor
     * 
     * @param selection
     *            StructuredSelection object.
     * @param viewFile
     *            ViewFile object.
     */
    public SetOutlineFunctionBreakpointAction(StructuredSelection selection, ViewFile viewFile)
    {
        super(PICLLabels.ToggleFunctionBreakpoint_label_entry);
        fSelection = selection;
        fViewFile = viewFile;
        setImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_ACTIVE_BREAKPOINT"));
        PlatformUI.getWorkbench().getHelpSystem().setHelp(this,
                PICLUtils.getHelpResourceString("add_function_breakpoint_action")); //$NON-NLS-1$
    }
    
    /**
     * Run this action. If user context menu on a function name, then set/unset enter breakpoint. If
     * there are multiple enter breakpoints set on the same function, then a dialog will appear
     * listing all breakpoints set on this function, user selected breakpoints will be unset.
     */
    public void run()
    {
        // Only a single selection is acted on; an empty or multi-element selection does nothing.
        if (fSelection.isEmpty() || fSelection.size() > 1)
        {
            return;
        }
        
        String functionName = getFunctionName(fSelection, fViewFile);
        
        // Other element types, or a COBOL element whose model is not a program, leave the name
        // null, so nothing happens.
        if (functionName == null || functionName.length() == 0)
        {
            return;
        }
        
        toggleBreakpoint(functionName);
    }
    
    /**
     * Returns the function name of the element selected in the outline: a C/C++ Function, a COBOL
     * program element or a mark element; null for other elements.
     * 
     * @param selection
     *            StructuredSelection object.
     * @param viewFile
     *            ViewFile object.
     * @return Function name, or null.
     */
    public static String getFunctionName(StructuredSelection selection, ViewFile viewFile)
    {
        Object selObj = selection.getFirstElement();
        String functionName = null;
        
        if (selObj instanceof Function)
        {
            functionName = ((Function)selObj).getElementName();
            
            // For C++ the parameter types are added to the name, so overloads such as foo(short)
            // and foo(long) get different names.
            if (viewFile.getView().getPart().getLanguage().isCPP())
            {
                String[] parameterTypes = ((Function)selObj).getParameterTypes();
                functionName = rebuildFunctionName(functionName, parameterTypes);
            }       
        }
        else if(selObj instanceof CobElement)
        {
            if(((CobElement)selObj).getModelObject() instanceof ProgramImpl)
            {
                functionName = ((ProgramImpl)((CobElement)selObj).getModelObject()).getName();
            }
        }
        
        else if(selObj instanceof MarkElement)
        {    
            MarkElement markElement = (MarkElement)selObj;
            functionName = markElement.getLabel(selObj);
            // Only the label text before the first colon is used, e.g. "PARA1: x" gives "PARA1". A
            // label with no colon is used whole.
            int colonIndex = functionName.indexOf(":");
            if (colonIndex != -1)
            {
                functionName = functionName.substring(0, colonIndex);
            }
        }
        return functionName;
    }
    
    /**
     * Toggle breakpoint.
     * 
     * @param functionName
     *            Function name.
     */
    private void toggleBreakpoint(String functionName)
    {
        PICLEntryBreakpoint[] entryBkps = getBreakpoints(functionName);

        try
        {
            // No breakpoint sets one, exactly one is removed, and more than one lets the user pick
            // which to remove.
            if (entryBkps.length == 0) // if no bkp exists for this function, then set a new bkp
            {
                // get function object for this function name
                com.ibm.debug.pdt.internal.core.model.Function matchedFunction = getFunction(functionName);
                
                // No function in this view file matches the name, so nothing is set and the user
                // gets no message.
                if (matchedFunction == null)
                {
                    return;
                }
                else
                {
                    matchedFunction.setBreakpoint(true, 1, 1,
                            0, null, null, 0, true, null);
                }
            }
            else if (entryBkps.length == 1)
            {
                entryBkps[0].delete();
            }
            else if (entryBkps.length > 1)
            {
                BreakpointListDialog dialog = showBreakpointListDialog(entryBkps);

                // A cancelled dialog leaves every breakpoint in place.
                if (dialog.getReturnCode() != Window.OK)
                {
                    return;
                }

                Object[] selectedBkp = dialog.getResult();

                if (selectedBkp != null) // user selected breakpoints to be unset, multiple or none
                {
                    for (int i = 0; i < selectedBkp.length; i++)
                    {
                        ((PICLEntryBreakpoint)selectedBkp[i]).delete();
                    }
                }
            }
        }
        catch (EngineRequestException e)
        {
            // Engine request failures are shown to the user; other core failures are only logged.
            PICLDebugPlugin.showMessageDialog(null, e.getMessage(), false);
        }
        catch (CoreException e)
        {
            PICLUtils.logError(e);
        }
        return;
    }
    
    /**
     * Gets the function object for the given function name.
     * 
     * @param name
     *            Function name.
     * @return Function object for that name.
     */
    private com.ibm.debug.pdt.internal.core.model.Function getFunction(String name)
    {
        return getFunction(name, fViewFile);
    }
    
    /**
     * Gets the function object of the view file for the given function name.
     * 
     * @param name
     *            Function name.
     * @param viewFile
     *            ViewFile object.
     * @return Function object for that name, or null.
     */
    public static com.ibm.debug.pdt.internal.core.model.Function getFunction(String name, ViewFile viewFile)
    {
        com.ibm.debug.pdt.internal.core.model.Function[] functions = viewFile.getFunctions();

        for (int i = 0; i < functions.length; i++)
        {
            // Case-insensitive, like the match in getBreakpoints, so both lookups agree on a name.
            // The first match wins.
            if (functions[i].getName().compareToIgnoreCase(name) == 0)
            {
                return functions[i];
            }
        }

        return null;
    }
    
    /**
     * Returns all entry breakpoints with given function name.
     * 
     * @param functionName
     *            Function name.
     * @return All entry breakpoints with given function name.
     */
    private PICLEntryBreakpoint[] getBreakpoints(String functionName)
    {
        // Assumes the view file's debug target is a PICLDebugTarget.
        IBreakpoint[] bkps = ((PICLDebugTarget)fViewFile.getDebugTarget()).getBreakpointManager().getBreakpoints();        
        ArrayList<PICLEntryBreakpoint> bkpList = new ArrayList<PICLEntryBreakpoint>();
        PICLEntryBreakpoint bkp = null;
        for (int i = 0; i < bkps.length; i++)
        {
            if (bkps[i] instanceof PICLEntryBreakpoint)
            {
                bkp = (PICLEntryBreakpoint)bkps[i];
                if (bkp.getFunctionName().compareToIgnoreCase(functionName) == 0)
                {
                    bkpList.add(bkp);
                }
            }
        }

        return bkpList.toArray(new PICLEntryBreakpoint[bkpList.size()]);
    }
    
    /**
     * Shows a dialog for user to select breakpoints to be removed from the list.
     * 
     * @param bkps
     *            Breakpoint list to be displayed in the dialog.
     * @return Dialog object.
     */
    private BreakpointListDialog showBreakpointListDialog(Object[] bkps)
    {
        final BreakpointListDialog dialog = new BreakpointListDialog(PICLUtils.getShell());
        // syncExec runs the runnable on the UI thread and waits until it has finished. The caller
        // then reads the return code and result after open() has returned.
        PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable()
        {
            public void run()
            {
                dialog.setInput(bkps);
                dialog.open();
            }
        });
        return dialog;
    }
    
    /**
     * Rebuild the name of the function such that the parameter types are available. This method is
     * only used for C++ programs. For example: foo -> foo() foo, short -> foo(short) foo, long ->
     * foo(long) foo, short, long -> foo(short,long)
     * 
     * @param functionName
     *            Function name try to be parsed
     * @param parameterTypes
     *            Parameter types array
     * @return Rebuilt function name
     */
    private static String rebuildFunctionName(String functionName, String[] parameterTypes)
    {
        if (functionName == null)
        {
            return null;   
        }
                
        // Only the exact, case-sensitive name "main" keeps its bare form, without parentheses.
        if (functionName.compareTo(MAIN_FUNCTION) == 0)
        {
            // If the function is main, then needn't to rebuild
            return functionName;
        }
        
        // e.g. "foo" with {"short", "long"} gives "foo(short,long)". With null or no types it
        // gives "foo()".
        StringBuffer name = new StringBuffer(functionName);
        name.append(OPEN_BRACKET);
        
        if (parameterTypes == null || parameterTypes.length == 0)
        {
            name.append(CLOSE_BRACKET);
            return name.toString();
        }
                            
        for (int i = 0; i < parameterTypes.length; i++)
        {
            name.append(parameterTypes[i]);
            // A comma goes only between types, with no spaces and no trailing comma.
            if (i < parameterTypes.length - 1)
            {
                name.append(COMMA);
            }
        }
        
        name.append(CLOSE_BRACKET);

        return name.toString();
    }

}
