/*
 * Handles a command by taking the active menu selection, letting a subclass fill the region,
 * transaction, program and user ID fields from it through the setters, then building a new DTCN
 * debug profile from those fields and opening it in the profile editor. The work runs only when
 * DebugLaunchUtils.isIDzAdvancedLicense(false) returns true; otherwise execute does nothing and
 * returns null. The fields start as empty strings, so any the subclass leaves unset reach the
 * profile as "".
 */
package com.ibm.debug.pdt.ui.profile.internal.editor.actions;

import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTCN;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileNameUtils;
import com.ibm.debug.pdt.ui.profile.internal.editor.ProfileEditorInput;
import com.ibm.ftt.debug.ui.DebugLaunchUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class AbstractCICSDebugProfileAction extends AbstractHandler {
		
	/**
	 * Written by selectionChanged and passed to setDebugProperties in execute.
	 */
	private ISelection selection;
	
	private String regionName  = "";
	private String transactionName = "";
	private String programName = "";
	private String userId = "";
	
	public static final String EMPTY = ""; 
	
	/**
	 * @param selection the current selection to read the debug properties from
	 */
	public abstract void setDebugProperties(ISelection selection);

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		// Routes the menu selection through selectionChanged so the field read two steps later
		// holds this event's selection.
		selectionChanged(null, HandlerUtil.getActiveMenuSelection(event));
		
		if (DebugLaunchUtils.isIDzAdvancedLicense(false)) {
			// The subclass is expected to call the setters here; the fields read below hold
			// whatever it set.
			setDebugProperties(selection);
			
			// The transaction name takes priority; when it is empty the program string is used as
			// is, so transaction "" and program "PGMA,PGMB" give the name "PGMA,PGMB".
			String profileName = transactionName.isEmpty() ? programName : transactionName;
			 
			// A name already in use is swapped for a generated one, so opening never clashes with
			// an existing profile.
			if (DebugProfileNameUtils.isNameInUse(profileName)) {
				profileName = DebugProfileNameUtils.generateNewName(profileName);
			}
			
			DebugProfileDTCN debugProfile = new DebugProfileDTCN(profileName);

			debugProfile.setRegion(regionName); 
			debugProfile.setTransaction(transactionName);
			
			addLoadModules(debugProfile);
        	
        	// Only the user ID filter is filled; the other four filter values are passed as null.
        	debugProfile.setAdditionalCICSFilters(new DebugProfileDTCN.AdditionalCICSFilters(userId, null,null,null,null));
        	
        	// Without an active window or page, no editor opens and no error is raised.
        	IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			
			if (window != null) {
				IWorkbenchPage activePage = window.getActivePage();
				
				if (activePage != null) {
					try {
						activePage.openEditor(new ProfileEditorInput(debugProfile), "com.ibm.debug.pdt.idz.launches.common.profile.editor.DebugProfileEditor");
					} catch (PartInitException e) {
						// Wraps the editor failure so the command framework receives it as an
						// ExecutionException.
						throw new ExecutionException(e.getMessage(), e);
					}
				}
			}
		}
		
		return null;
	}
	
	private void addLoadModules(DebugProfileDTCN debugProfile) {
		
		// The program field may list several modules separated by commas; "PGMA,PGMB" gives two
		// pairs, each with "*" as its second value. An empty program string still yields one pair,
		// because splitting "" returns a single empty element.
		String[] loadmod = programName.split(",");
		
		for (String l : loadmod) {
			debugProfile.addLoadModulePair(l, "*"); 
		}

	}
	
	public void setRegionName(String value) {
		this.regionName = value;
	}

	public void setTransactionName(String value) {
		this.transactionName = value;
	}

	public void setProgramName(String value) {
		this.programName = value;
	}

	public void setUserId(String value) {
		this.userId = value;
	}
}
