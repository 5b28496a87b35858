package com.ibm.debug.pdt.internal.ui.hover;

import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.actions.variables.details.DetailPaneAssignValueAction;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Assigns the text of the hover's detail pane to the variable selected in the hover.
 */
@SuppressWarnings("restriction")
public class PDTHoverDetailPaneAssignValueAction extends Action
{
	private PDTInformationControl fInformationControl;
	private SourceViewer fSourceViewer;
	private IVariable fVariable;

	public PDTHoverDetailPaneAssignValueAction(PDTInformationControl informationControl, SourceViewer sourceViewer)
	{
		super("Assign Value"); //$NON-NLS-1$
		fInformationControl = informationControl;
		fSourceViewer = sourceViewer;
		setEnabled(false);
	}

	/**
	 * Takes the single selected variable whose value can be changed; any other selection disables
	 * the action.
	 */
	public void updateCurrentVariable(IStructuredSelection selection)
	{
		fVariable = null;
		if (selection != null && selection.size() == 1 && selection.getFirstElement() instanceof IVariable)
		{
			IVariable variable = (IVariable) selection.getFirstElement();
			if (variable.supportsValueModification())
			{
				fVariable = variable;
			}
		}
		setEnabled(fVariable != null);
	}

	public void run()
	{
		if (fVariable == null)
		{
			return;
		}
		DetailPaneAssignValueAction.assignValue(fSourceViewer.getControl().getShell(), fVariable,
				fSourceViewer.getDocument().get());
		fInformationControl.refresh();
	}
}
