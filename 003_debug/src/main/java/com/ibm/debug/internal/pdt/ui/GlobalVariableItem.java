package com.ibm.debug.internal.pdt.ui;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.ui.dialogs.ICheckedListItem;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.GlobalVariable;

import org.eclipse.swt.graphics.Image;

/**
 * A global variable of a debug target in the global list: when checked, process monitors it.
 */
public class GlobalVariableItem implements ICheckedListItem
{
	private GlobalVariable fGlobalVariable;
	private boolean fEnabled = false;
	private PICLDebugTarget fDebugTarget;

	public GlobalVariableItem(GlobalVariable globalVariable, PICLDebugTarget debugTarget)
	{
		fGlobalVariable = globalVariable;
		fDebugTarget = debugTarget;
	}

	public boolean isEnabled()
	{
		return fEnabled;
	}

	public String getLabel()
	{
		return fGlobalVariable.getName();
	}

	public void setEnabled(boolean state)
	{
		fEnabled = state;
	}

	public Image getImage()
	{
		return null;
	}

	public void setDefaultEnabledState()
	{
		fEnabled = false;
	}

	/**
	 * Monitors the variable's expression at the stopping thread's location if the item is checked.
	 */
	public void process() throws EngineRequestException
	{
		if (isEnabled())
		{
			DebuggeeThread thread = fDebugTarget.getStoppingThread();
			thread.monitorExpression(thread.getLocation(), fGlobalVariable.getExpression());
		}
	}

	public int compareTo(ICheckedListItem o)
	{
		if (o instanceof GlobalVariableItem)
			return fGlobalVariable.getName().compareTo(((GlobalVariableItem) o).fGlobalVariable.getName());
		return 0;
	}
}
