package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.core.model.Representation;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/**
 * One item of the representation submenu of the variables and monitors views: shows the values
 * of the selected variables in the given representation. The first ten items get the digits 0 to
 * 9 as mnemonics.
 */
public class ChangeRepresentationAction extends Action
{
	private Object[] fVariables;
	private Representation fRepresentation;

	/**
	 * @param variables the selected variables (ExprNodeBase; others are skipped)
	 * @param representation the representation to show them in
	 * @param mnemonicIndex the position of the item in the submenu
	 */
	public ChangeRepresentationAction(Object[] variables, Representation representation, int mnemonicIndex)
	{
		super(mnemonicIndex >= 0 && mnemonicIndex < 10 ? "&" + mnemonicIndex + " " + representation.getName() //$NON-NLS-1$ //$NON-NLS-2$
				: representation.getName(), IAction.AS_CHECK_BOX);
		fVariables = variables;
		fRepresentation = representation;
		setId("com.ibm.debug.pdt.internal.ui.actions.ChangeRepresentationAction"); //$NON-NLS-1$
	}

	public void run()
	{
		if (fVariables == null)
			return;
		for (int i = 0; i < fVariables.length; i++)
		{
			if (!(fVariables[i] instanceof ExprNodeBase))
				continue;
			ExprNodeBase var = (ExprNodeBase) fVariables[i];
			// A variable already shown in this representation needs no request.
			if (fRepresentation.equals(var.getCurrentRepresentation()))
				continue;
			try
			{
				var.setRepresentation(fRepresentation);
			}
			catch (EngineRequestException e)
			{
				PICLUtils.logError(e);
			}
		}
	}
}
