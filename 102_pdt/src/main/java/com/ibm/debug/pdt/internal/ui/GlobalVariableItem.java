/*
 * Presents a GlobalVariable as a checked-list entry labelled with the variable's name, starting
 * unchecked. Once the user's choices are set, process() turns a checked entry into an expression
 * monitor at the location where the debug target's stopping thread is paused.
 */
package com.ibm.debug.pdt.internal.ui;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.GlobalVariable;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.internal.pdt.ui.dialogs.ICheckedListItem;

import org.eclipse.swt.graphics.Image;

public class GlobalVariableItem implements ICheckedListItem {
	private GlobalVariable fGlobalVariable;
	private boolean fEnabled;
	private PDTDebugTarget fDebugTarget;
	
	public GlobalVariableItem(GlobalVariable globalVariable, PDTDebugTarget debugTarget) {
		fGlobalVariable = globalVariable;
		fEnabled = false;
		fDebugTarget = debugTarget;
	}

	public boolean isEnabled() {
		return fEnabled;
	}

	public String getLabel() {
		return fGlobalVariable.getName();
	}

	public void setEnabled(boolean state) {
		fEnabled = state;
	}

	public Image getImage() {
		return null;
	}
	
	public GlobalVariable getGlobalVariable() {
		return fGlobalVariable;
	}

	public void setDefaultEnabledState() {
		fEnabled = false;
	}
	
	/**
	 * Does nothing for an unchecked item. For a checked one it takes the target's stopping thread,
	 * reads that thread's current location, and monitors the variable's expression there. An
	 * EngineRequestException raised along the way goes to the caller.
	 */
	public void process() throws EngineRequestException
	{
	   if (isEnabled())  
	   {
	      DebuggeeThread t = fDebugTarget.getStoppingThread();
	      Location loc = t.getLocation();
	      t.monitorExpression(loc, fGlobalVariable.getExpression());
	   }
	}
	/**
	 * Sorts by variable name. Items of any other ICheckedListItem type compare as 0, the same rule
	 * GeneralStringItem uses.
	 */
	public int compareTo(ICheckedListItem o) {
		if (o instanceof GlobalVariableItem) {
			return fGlobalVariable.getName().compareTo(((GlobalVariableItem) o).getGlobalVariable().getName());
		}
		else
			return 0;
	}

}
