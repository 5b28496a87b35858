package com.ibm.debug.pdt.rsecommon;

import org.eclipse.debug.core.model.IVariable;
import org.eclipse.swt.widgets.Tree;

/**
 * Edits a variable in place, inside the tree that displays it.
 */
public interface IInlineVariableTreeEditor
{

	/**
	 * Edits the variable in place. Allows editing for variables that are shown in some form of tree display.
	 *
	 */
	public void editVariable(Tree tree, IVariable variable);

}
