/*
 * Editor action that adds the selected source text to the monitors. It is enabled only when the
 * text selection holds at least one non-whitespace character.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Action delegate to invoke the Add Expression to Monitor Action
 */
public class MonitorExpressionEditorActionDelegate extends AbstractEditorActionDelegate
{
	public void run(IAction action)
	{
		ITextEditor editor = getEditor();
		if (editor != null)
		{
			AddSnippetToMonitorAction addToMonitorAction = new AddSnippetToMonitorAction(getEditor());
			addToMonitorAction.run();
		}
	}
	
	public void selectionChanged(IAction action, ISelection selection)
	{
		boolean actionEnabled = false;
		if (selection instanceof TextSelection)
		{			
			String snippet = ((TextSelection)selection).getText(); 
			
			// Because of the trim, a selection of only spaces or newlines, such as "  \n", keeps
			// the action disabled.
			if (snippet != null && snippet.trim().length() > 0)
			{
				actionEnabled = true;				
			}
		}		
		
		action.setEnabled(actionEnabled);
	}
}
