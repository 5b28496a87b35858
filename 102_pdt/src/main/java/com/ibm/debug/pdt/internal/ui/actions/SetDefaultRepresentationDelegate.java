package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.core.model.ExpressionBase;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.Representation;
import com.ibm.debug.pdt.internal.core.model.Type;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.debug.ui.AbstractDebugView;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Fills the Change Representation submenu for the selected variables. run() makes the current
 * representation of one element the default for its type.
 */
public class SetDefaultRepresentationDelegate implements IObjectActionDelegate
{
	private IMenuManager fMenuManager = null;
	private ExprNodeBase fCurrentElement;

	public SetDefaultRepresentationDelegate()
	{
		super();
	}
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
		// Reset first, so a part without the submenu leaves this null. The first context menu that
		// holds the submenu path wins.
		fMenuManager = null;
		if ( targetPart instanceof AbstractDebugView )
		{			
			AbstractDebugView adv = (AbstractDebugView)targetPart;
			//get the context menu manager from the view and find the ChangeRepresentation submenu
			//It will be referenced later during the update of the enable state if the change 
			//representations action	
			List<IMenuManager> managers= adv.getContextMenuManagers();
			if ( managers != null && !managers.isEmpty() )
			{
				Iterator<IMenuManager> iter = managers.iterator();
				while( iter.hasNext() && fMenuManager == null )
				{
					fMenuManager = iter.next().findMenuUsingPath("com.ibm.debug.pdt.ui.actions.ChangeRepresentation.menu");
				}
			}
		}		
	}

	/**
	 * fCurrentElement is assigned only where selectionChanged enables the action: a single element
	 * with a non-zero language id. A language id of 0 does nothing.
	 */
	public void run(IAction action)
	{
		//get the type and language and get the type to set the representation on
		int languageID = fCurrentElement.getLanguageID();
		int typeIndex = fCurrentElement.getTypeIndex();
		if (languageID != 0)
		{
			PDTDebugTarget dt = (PDTDebugTarget)fCurrentElement.getDebugTarget();
			Language lang = dt.getDebugEngine().getLanguageInfo(languageID);
			if (lang == null)
				return;
			
			Type type = lang.getType(typeIndex);
			if (type != null)
			{
				try
				{
					type.setDefaultRepresentation(fCurrentElement.getCurrentRepresentation());
				}
				catch(EngineRequestException e)
				{
					// An engine refusal is shown in a message dialog, and the default stays
					// unchanged.
					PICLDebugPlugin.showMessageDialog(null, e.getMessage(), true);
				}
			}
		}
	}

	/**
	 * Compares by identity, so rep must be the same instance the variable returns, not an equal
	 * copy.
	 */
	private boolean variableSupportsRepresentation(ExprNodeBase var, Representation rep)
	{
		boolean isSupported = false;
		Representation[] varReps = var.getRepresentations();
		for(int i = 0; i < varReps.length; i++)
		{
			if (varReps[i] == rep)
			{
				isSupported = true;
				break;
			}
		}
		return isSupported;
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		// Disabled first, so every early return below leaves the action disabled.
		action.setEnabled(false);

		if (!(selection instanceof IStructuredSelection))
			return;

		IStructuredSelection selectedVar = (IStructuredSelection) selection;
		if (selectedVar.isEmpty())
			return;

		// Variables can have a different number of representations, depending on the engine involved.
		// Need to determine if all the variables selected support all the representations.  Build
		// a list of all the representations supported by all variables selected.  HashSet used
		// because of the contains method
		Vector<Object> allVars = new Vector<>(25);
		HashSet<Representation> commonReps = new HashSet<>(10);

		// A single selection offers exactly that variable's own representations.
		if (selectedVar.size() == 1)
		{
			Object sel = selectedVar.getFirstElement();
			if (!(sel instanceof ExprNodeBase))
				return;

			// Need to check if this representation is enabled for this root element.
			// For the case of variable selection in the watch view, only elements we can
			// query children for should have a menu item
			ExprNodeBase var = (ExprNodeBase) sel;
			ExpressionBase expr = var.getExpression();
			if (expr.isDeferred() || !expr.isEnabled())
				return;

			Representation[] currentReps = var.getRepresentations();
			if (currentReps.length == 0)
				return;

			for (int i = 0; i < currentReps.length; i++)
				commonReps.add(currentReps[i]);

			allVars.add(var);

			// Should not have a submenu with only the default representation
			if (currentReps.length > 1)
			{
				int languageID = expr.getRootNode().getLanguageID();

				//
				// Verify the engine supports a type (CPP, COBOL)
				//
				if (languageID != 0)
				{
					// The only place the action is enabled. A multi-selection still gets submenu
					// items, but the action stays disabled.
					action.setEnabled(true);
					fCurrentElement = var;
				}
			}
		}
		else
		{
			// For a multi-selection, candidates come from the first element's engine only. Any
			// element that is not an ExprNodeBase, or is disabled or deferred, aborts with nothing
			// added.
			Representation[] allRepresentations = null;

			Iterator<?> selectionIter = selectedVar.iterator();
			while (selectionIter.hasNext())
			{
				Object sel = selectionIter.next();
				if (!(sel instanceof ExprNodeBase))
					return;

				ExprNodeBase var = (ExprNodeBase) sel;

				// Need to check if this representation is "enabled" for this root element.
				// For the case of variable selection in the watch view, only elements we can
				// query children for should have a menu item
				if (!var.getExpression().isEnabled() || var.getExpression().isDeferred())
					return;

				// Add the variable to the list of all variables
				allVars.add(sel);

				// Get all representations
				if (allRepresentations == null)
				{
					allRepresentations = var.getDebugEngine().getRepresentations();
					if (allRepresentations.length <= 0)
						return;
				}

			}

			// Should never get here, but if an empty variable is selected, there would be no representations
			if (allRepresentations == null)
				return;

			// Now, determine which of the representations are common to all the elements selected, to
			// avoid the possibility of changing the representation on part of the selected set, which
			// would mess up the column display stuff in the watch view.
			for (int i = 0; i < allRepresentations.length; i++)
			{
				//need to know if this rep should be added
				boolean supportedByAllVars = true;
				// A representation is kept only if every selected variable supports it. The cost
				// is representations × variables × each variable's list length.
				for (int j = 0; j < allVars.size(); j++)
				{
					if (!variableSupportsRepresentation((ExprNodeBase) allVars.elementAt(j), allRepresentations[i]))
					{
						supportedByAllVars = false;
						break;
					}
				}
				if (supportedByAllVars)
					commonReps.add(allRepresentations[i]);
			}
		}

		//iterate and add the menu items
		int mnemonicIndex = 0;
		// HashSet order is unspecified, so item order and mnemonic indexes need not follow the
		// engine's order.
		Iterator<Representation> commonRepIter = commonReps.iterator();
		while (commonRepIter.hasNext())
		{
			Representation commonRep = commonRepIter.next();
			ChangeRepresentationAction repAction = new ChangeRepresentationAction(allVars.toArray(), commonRep, mnemonicIndex);
			// A check mark appears only for a single selection, on its current representation.
			if (allVars.size() == 1) //the check is only done if a single default rep is being displayed
			{
				ExprNodeBase var = (ExprNodeBase) allVars.get(0);
				if (var.getCurrentRepresentation().equals(commonRep))
					repAction.setChecked(true);
			}
			// Each item goes before the "changeRepresentation" entry, in iteration order.
			if (fMenuManager != null)
				fMenuManager.insertBefore("changeRepresentation", repAction);
			mnemonicIndex++;
		}		
	}

}
