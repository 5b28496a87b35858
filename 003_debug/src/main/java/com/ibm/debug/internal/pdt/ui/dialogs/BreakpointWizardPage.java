/*
 * Base for breakpoint wizard pages that fill combo boxes with the debuggee's modules and, for a
 * chosen module, with that module's parts. Both fill methods share one module array, fetched from
 * the target's process the first time either runs. fillObjects also leaves the parts it lists in
 * fParts for subclasses to use.
 */
package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.Part;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Combo;

public abstract class BreakpointWizardPage extends WizardPage
{
	protected PICLDebugTarget fDebugTarget = null;

	boolean fEditing = false;	
	
	private Module[] fModules;
	
	protected Part[] fParts;	
	
	protected BreakpointWizardPage(String pageName, String Title, ImageDescriptor titleImage, PICLDebugTarget tgt, boolean edit) 
	{
		super(pageName, Title, titleImage);

		fDebugTarget = tgt;

		fEditing = edit;		
	}

	/**
	 * Sorts the cached modules and puts their labels into the combo. A null field only loads and
	 * sorts the cache. The filter argument takes effect only on the first call that fills
	 * fModules, because later calls reuse the cached array.
	 */
	protected void fillExecutables(Combo field, boolean filter) 
	{
		if (fModules == null) {
			fModules = ((DebuggeeProcess) fDebugTarget.getProcess()).getModules(filter);
		}

		if (fModules.length == 0) {
			if (field != null) {
				field.setItems(new String[0]);
			}

			return;
		}

		Arrays.sort(fModules);

		if (field != null) {
			String[] returnList = new String[fModules.length];

			for (int j = 0; j < returnList.length; j++) {
				returnList[j] = fModules[j].getLabel(false);
			}

			field.setItems(returnList);
		}
	}
	
	/**
	 * Finds the module whose name matches chosenModule, ignoring case, then lists its parts. When
	 * filter is true, parts without debug info are dropped. If no module matches, the combo is
	 * emptied and fParts keeps its old value. If the module has no parts, fParts becomes that
	 * empty array.
	 */
	protected void fillObjects(Combo field, boolean filter, String chosenModule ) 
	{
		if (fModules == null) {
			fModules = ((DebuggeeProcess) fDebugTarget.getProcess()).getModules(filter);
		}

		Module module = null;
		
		for (int i = 0; i < fModules.length; i++) {
			Module mod = fModules[i];
			if ( mod.getName().equalsIgnoreCase(chosenModule) ){
				module = mod;
				break;
			}

		}

		if ( module == null ){
			if ( field != null ){
				field.removeAll();
			}

			return;	
		}
		
		fParts = module.getParts();
					
		if (fParts.length == 0) {
			if (field != null) {
				field.removeAll();
			}

			return;
		}

		// Sorting before filtering keeps the parts that survive in sorted order.
		Arrays.sort(fParts);

		if (filter) {
			ArrayList<Part> tempParts = new ArrayList<Part>(fParts.length);

			for (int i = 0; i < fParts.length; i++) {
				if (fParts[i].hasDebugInfo()) {
					tempParts.add(fParts[i]);
				}
			}

			fParts = tempParts.toArray(new Part[tempParts.size()]);
		}

		if (field != null) {
			String[] returnList = new String[fParts.length];

			for (int j = 0; j < returnList.length; j++) {
				returnList[j] = fParts[j].getLabel(false);
			}

			field.setItems(returnList);
		}
	}	
}
