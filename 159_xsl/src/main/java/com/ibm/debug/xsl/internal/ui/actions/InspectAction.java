package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xsl.internal.core.XSLDebugElement;
import com.ibm.debug.xsl.internal.core.XSLExpression;
import com.ibm.debug.xsl.internal.core.XSLStackFrame;
import com.ibm.debug.xsl.internal.core.XSLThread;
import com.ibm.debug.xsl.internal.core.XSLUtils;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IExpressionManager;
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
 * This class implements an action to inspect a selected expression in the source editor.
 */
public class InspectAction extends Action implements IExtendedEditorAction, ISelfValidateEditAction
{
	private IExtendedSimpleEditor fEditor = null;

	/**
	 * @see IExtendedEditorAction#isVisible()
	 */
	public boolean isVisible() 
	{
		// Visibility needs only an editor and an XSL thread context; selection and suspension are
		// checked in update().
		boolean visible = false;
		
		if (fEditor != null && getContext() != null)
		{
			visible = true;
		}
		
		return visible;
	}
	
	/**
	 * @see IExtendedEditorAction#setActiveExtendedEditor(IExtendedSimpleEditor)
	 */
	public void setActiveExtendedEditor(IExtendedSimpleEditor targetEditor)
	{
		fEditor = targetEditor;
	}
	
	/**
	 * @see ISelfValidateEditAction#update()
	 */
	public void update()
	{
		// Check to see if text is selected and the debugger is suspended
		boolean enabled = false;
		// Enabled only when there is non-empty selected text and the current debug context
		// resolves to a suspended XSL thread.
		if (getSelectedText() != null)
		{
			XSLThread thread = getContext();
			if (thread != null && thread.isSuspended())
			{
				enabled = true;
			}
		}
		setEnabled(enabled);
	}

	/**
	 * @see Action#run()
	 */
	public void run()
	{
		// Add the expression to the Expressions View
		String text = getSelectedText();
		// Checks again at run time, because the selection and thread state may have changed since
		// update().
		if (text == null)
		{
			return;
		}

		// Check the context
		XSLThread thread = getContext();
		if (thread != null && thread.isSuspended())
		{
			XSLExpression expression = new XSLExpression(text, thread.getXSLDebugTarget());
			
			IExpressionManager expressionManager = DebugPlugin.getDefault().getExpressionManager();
			
			// Open Expressions view and evaluate expression
			expressionManager.addExpression(expression);
			showExpressionsView();
			expression.evaluateExpression(thread);
		}
	}
	
	private void showExpressionsView()
	{
		// In order to prevent duplicate Expression Views from being created, search for existing views first
		IWorkbenchPage page = XSLUtils.getActivePage();
		IViewPart part = page.findView("org.eclipse.debug.ui.ExpressionView");
		if (part == null)
		{
			// No view exists -- create new and make active
			try 
			{
				page.showView("org.eclipse.debug.ui.ExpressionView");
			} 
			catch (PartInitException e) 
			{
				// A failure to open the view is only logged; run() still goes on to evaluate the
				// expression.
				XSLUtils.logError(e);
			}
		}
		else
		{
			// View exists -- find it and make active
			page.bringToTop(part);
		}		
	}
	
	/**
	 * Resolves the debug context to an XSL thread: a thread is returned directly, and a stack
	 * frame gives its owning thread. No context or any other element gives null.
	 */
	private XSLThread getContext() 
	{
		IAdaptable adaptable = DebugUITools.getDebugContext();
		if (adaptable == null) 
		{
			return null;
		}
		
		XSLDebugElement xslElement = adaptable.getAdapter(XSLDebugElement.class);
		
		// Determine if this is a thread or a stack frame and extract the appropriate information
		if (xslElement instanceof XSLThread)
		{
			return (XSLThread) xslElement;
		}
		else if (xslElement instanceof XSLStackFrame)
		{
			return ((XSLStackFrame) xslElement).getXSLThread();
		}
		
		return null;
	}

	private String getSelectedText()
	{
		if (fEditor == null)
		{
			return null;
		}
		
		// x is treated as the start offset and y as the end: x=10, y=15 reads 5 characters from
		// offset 10. An empty or reversed range yields null.
		Point point = fEditor.getSelectionRange();
		if (point == null)
		{
			return null;
		}
		
		IDocument document = fEditor.getDocument();
		if (document == null)
		{
			return null;
		}
		
		String text = null;
		try
		{
			if(point.y > point.x)
			{
				text = document.get(point.x, point.y - point.x);
			}
		}
		catch(BadLocationException e)
		{
			// An invalid range is logged and gives null, like no selection.
			XSLUtils.logError(e);
		}

		// Turns an empty string into null so callers test only for null.
		if (text != null && text.length() <= 0)
		{
			text = null;
		}
		
		return text;
	}
}
