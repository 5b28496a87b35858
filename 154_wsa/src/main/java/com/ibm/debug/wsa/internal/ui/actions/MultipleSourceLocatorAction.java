/*
 * Lets the user choose which source element is shown for a selected stack frame when the source
 * locator has several candidates. selectionChanged stores the selected frame, its launch's source
 * locator and the selection, and run needs those fields: it reads the frame's class and source
 * name, asks the locator for candidates, and opens a dialog on the UI thread. A confirmed choice
 * is cached in the locator, a content-change debug event is fired for the frame, and the launch
 * view's selection is reset so the source is looked up again.
 */
package com.ibm.debug.wsa.internal.ui.actions;

import com.ibm.debug.wsa.internal.core.IWSAJspStackFrame;
import com.ibm.debug.wsa.internal.core.WSADebugElement;
import com.ibm.debug.wsa.internal.core.WSAJavaBaseStackFrame;
import com.ibm.debug.wsa.internal.core.WSAJavaStackFrame;
import com.ibm.debug.wsa.internal.core.WSAJavascriptStackFrame;
import com.ibm.debug.wsa.internal.core.WSASourceLocator;
import com.ibm.debug.wsa.internal.core.WSAStackFrame;
import com.ibm.debug.wsa.internal.core.WSAUtils;
import com.ibm.debug.wsa.internal.ui.dialogs.WSAMultipleSourceDialog;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.internal.ui.views.launch.LaunchView;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jdt.debug.core.IJavaClassType;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * The delegate class for when the user selects the "Multiple Source Locator..." action in the
 * launch view.
 */
public class MultipleSourceLocatorAction implements IViewActionDelegate
{
    // The prefix of the nls properties for action messages
    private static final String PREFIX = "wsa_multiple_source_locator_action";

    // The var in the _jspService method that stores the JSP source name
    private static final String JSP_SOURCE_VAR = "_jspx_debug_jspSourceLocation";

    // The WSA source locator
    private WSASourceLocator fWSASourceLocator;

    // The selected WSA stack frame
    private WSAStackFrame fWSAStackFrame;

    // The selected source element
    private Object fSourceElement;

    // The selection
    private ISelection fSelection;

    // The view part
    private IViewPart fView;

    // The viewer we are working on
    private Viewer fViewer;

    // The launch view associated with this action
    private IDebugView fLaunchView;
    
    public void init(IViewPart part)
    {
        // Any part that is not a debug view leaves fLaunchView unset, so run later skips the
        // reselection step.
        if (part == null || !(part instanceof IDebugView))
            return;
        fLaunchView = (IDebugView)part;
    }

    public void run(IAction action)
    {
        // Both fields are set only by selectionChanged when a supported stack frame is selected;
        // otherwise the action does nothing.
        if (fWSAStackFrame == null || fWSASourceLocator == null)
            return;

        String sourceName = null;
        IJavaClassType javaClass = null;

        try
        {
            // JSP frames supply their generated class and source name; plain Java frames supply
            // their declaring type.
            if (fWSAStackFrame instanceof IWSAJspStackFrame) {
                IWSAJspStackFrame jspStackFrame = (IWSAJspStackFrame)fWSAStackFrame;
                javaClass = jspStackFrame.getJavaClass();
                sourceName = jspStackFrame.getSourceName();
            } else if (fWSAStackFrame instanceof WSAJavaStackFrame) {
                WSAJavaBaseStackFrame javaStackFrame = (WSAJavaStackFrame)fWSAStackFrame;
                javaClass = javaStackFrame.getDeclaringType();
                sourceName = javaStackFrame.getSourceName();
            }

            // Any other frame, such as a JavaScript frame accepted by selectionChanged, leaves
            // javaClass null and ends here without a dialog.
            if (javaClass == null)
                return;

            Object[] elements = fWSASourceLocator.getSourceElementList(fWSAStackFrame);

            final Shell shell = WSAUtils.getActiveWorkbenchShell();

            // Bring up the multiple source locator dialog
            final WSAMultipleSourceDialog dialog =
                new WSAMultipleSourceDialog(shell, sourceName, elements, fWSAStackFrame,
                fWSASourceLocator.getWSAJavaSourceLocator(), fWSASourceLocator);

            // The dialog's outcome is passed back through fSourceElement: the chosen element on
            // OK, null on cancel, so the caching below is skipped.
            final Runnable openDialog = new Runnable()
            {
                int result;
                public void run()
                {
                    result = dialog.open();
                    if (result == Window.OK)
                    {
                        fSourceElement = dialog.getSelection();
                        fWSASourceLocator.setDoNotAskAgain(dialog.getDoNotAskAgain());
                    }
                    else
                        fSourceElement = null;
                }
            };

            // syncExec blocks until the runnable finishes, so fSourceElement already holds the
            // dialog result when it is read on the next line.
            shell.getDisplay().syncExec(openDialog);

            if (fSourceElement != null)
            {
                // The choice is stored under both the source name and the class, so later lookups
                // for this frame can reuse it.
                fWSASourceLocator.cacheSourceElement(sourceName, javaClass, fSourceElement);

                // A CHANGE event with CONTENT detail on the frame tells debug event listeners that
                // this frame's content has changed.
                DebugEvent event =
                new DebugEvent(fWSAStackFrame, DebugEvent.CHANGE, DebugEvent.CONTENT);
                DebugEvent[] events = { event };
                DebugPlugin.getDefault().fireDebugEventSet(events);

                // Clearing the selection and then restoring the saved one makes the viewer report
                // a new selection, so the source for the frame is looked up again.
                if (fLaunchView instanceof ISelectionChangedListener) {
                    ((LaunchView)fLaunchView).getViewer().setSelection(StructuredSelection.EMPTY);
                    ((LaunchView)fLaunchView).getViewer().setSelection(fSelection, true);
                }
            }
        }
        catch (CoreException e)
        {
            // Exceptions from reading the frame or the locator are only logged, and the dialog is
            // not shown.
            DebugPlugin.log(e);
        }
    }

    public void selectionChanged(IAction action, ISelection selection)
    {
        Object element = null;

        if (selection instanceof IStructuredSelection)
        {
            element = ((IStructuredSelection)selection).getFirstElement();

            // A selected process is replaced by its launch so that the launch's source locator can
            // be picked up.
            if (element instanceof IProcess)
                element = ((IProcess)element).getLaunch();

            if (element instanceof ILaunch)
            {
                ISourceLocator sourceLocator = ((ILaunch)element).getSourceLocator();
                if (sourceLocator instanceof WSASourceLocator)
                    fWSASourceLocator = (WSASourceLocator)sourceLocator;

                // The element becomes the launch's debug target, and the type check below decides
                // whether anything is kept.
                element = ((ILaunch)element).getDebugTarget();
            }
        }

        // Every element that is not one of these two frame types clears both fields, so run
        // returns at once.
        if (!(element instanceof WSAJavaBaseStackFrame) && 
                !(element instanceof WSAJavascriptStackFrame)) {
            fWSAStackFrame = null;
            fWSASourceLocator = null;
        } else {
            fSelection = selection;
            fWSAStackFrame = (WSAStackFrame)element;
            IDebugElement debugTarget = ((WSADebugElement)fWSAStackFrame).getDebugTarget();
            // For a frame, the locator is always taken from the frame's own launch, replacing any
            // locator set above.
            fWSASourceLocator = (WSASourceLocator)debugTarget.getLaunch().getSourceLocator();
        }
    }
}
