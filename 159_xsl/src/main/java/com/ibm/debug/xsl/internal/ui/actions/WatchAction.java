package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xsl.internal.core.XSLUtils;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IExpressionManager;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IWatchExpression;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.wst.sse.ui.internal.IExtendedEditorAction;
import org.eclipse.wst.sse.ui.internal.IExtendedSimpleEditor;
import org.eclipse.wst.sse.ui.internal.provisional.extensions.ISelfValidateEditAction;

/**
 * Watch selected expression action.
 */

public class WatchAction extends Action
    implements IExtendedEditorAction, ISelfValidateEditAction
{
    // Extended simple editor.
    private IExtendedSimpleEditor fEditor = null;

    /**
     * Editor context enable check. Validates if the editor is valid and is debuggable.
     */
    public boolean isVisible()
    {
        // Check whether the supplied editor is valid.
        boolean visible = false;
        // The action is shown only while an editor is set and the current debug context has a
        // target that is neither terminated nor disconnected.
        if(fEditor != null)
        {                       
            // Check whether the supplied editor is debuggable.
            IDebugElement element = getContext();
            if(element != null)
            {
                IDebugTarget debugTarget = element.getDebugTarget();
                if(debugTarget != null && !debugTarget.isTerminated() && !debugTarget.isDisconnected())
                {
                    visible = true;
                }
            }            
        }

        // All checks against the supplied editor have passed.
        return visible;
    }

    /**
     * Set active extended editor.
     */
    public void setActiveExtendedEditor(IExtendedSimpleEditor targetEditor)
    {
        // Save.
        fEditor = targetEditor;
    }
    
	/**
	 * Updates the action state.
     */
	public void update()
    {
        // Get selected text.
        boolean enabled = false;
        String selectedText = getSelectedText();
        // Enabled only when there is a non-empty selection; getSelectedText returns null for an
        // empty, reversed or invalid range.
        if(selectedText != null)
        {
            enabled = true;
        }

        // Setup enabled state.
        setEnabled(enabled);
    }

    /**
     * Run action.
     */
    public void run()
    {
        // Get selected text.
        String selectedText = getSelectedText();
        // run reads the selection again instead of trusting the enabled state from the last
        // update.
        if(selectedText == null)
            return;

        // Create watch expression.
        IWatchExpression expression = DebugPlugin.getDefault().getExpressionManager().newWatchExpression(selectedText);

        // Add watch expression and display view.
        IExpressionManager expressionManager = DebugPlugin.getDefault().getExpressionManager();
        // The expression is added before any context is attached; with no debug context it stays
        // in the manager without one.
        expressionManager.addExpression(expression);                
        IDebugElement context = getContext();
        if(context != null)
            expression.setExpressionContext(context);
        showExpressionsView();
    }

    /**
     * Show the expression view.
     */
    private void showExpressionsView()
    {
        // Get the active workbench page.
        IWorkbenchPage page = XSLUtils.getActivePage();

        // Show expressions view.
        IViewPart part = page.findView("org.eclipse.debug.ui.ExpressionView");
        // An open expressions view is reused; a new one is opened only when none is found. A
        // failure to open is logged, not thrown, so the watch expression stays added.
        if(part == null)
        {
            try
            {
                page.showView("org.eclipse.debug.ui.ExpressionView");
            }
            catch(PartInitException e)
            {
				XSLUtils.logError(e);
            }
        }
        else
        {
            page.bringToTop(part);
        }

    }

    /**
     * Return debug context object.
     */
    private IDebugElement getContext()
    {
        // Get debug context object.
        IAdaptable adaptable = DebugUITools.getDebugContext();
        if(adaptable == null)
            return null;    

        // Get / adapt debug element.
        IDebugElement element = null;
        // A debug element is used as is, and a launch gives its debug target, which may be null;
        // any other context gives no element.
        if(adaptable instanceof IDebugElement)
        {
            return (IDebugElement)adaptable;
        }
        else if(adaptable instanceof ILaunch)
        {
            element = ((ILaunch)adaptable).getDebugTarget();
            return element;
        }

        // Unable to determine debug element.
        return null;
    }

 

    /**
     * Return the selected text, if any.
     */
    private String getSelectedText()
    {
        // Get editor.
        if(fEditor == null)
            return null;

        // Get selection range.
        Point range = fEditor.getSelectionRange();
        if(range == null)
            return null;

        // Get document.
        IDocument document = fEditor.getDocument();
        if(document == null)
            return null;

        // Copy selected text.
        String selectedText = null;
        try
        {
            // The Point is read here as a start offset (x) and an end offset (y): x=10, y=15
            // copies 5 characters. If y is not greater than x, nothing is copied.
            if(range.y > range.x)
                selectedText = document.get(range.x, range.y - range.x);
        }
        catch(BadLocationException e)
        {
            // A range outside the document is logged and treated as no selection.
            XSLUtils.logError(e);
        }
        
        // Return.
        if(selectedText == null || selectedText.length() <= 0)
        {
            // Callers get null for no selection, never an empty string.
            selectedText = null;
        }
        return selectedText;
    }
}
