/*
 * Builds a standalone preferences dialog that holds only the memory map preference page, creating
 * a fresh page, node and manager each time the action runs. The view handed to init is stored in a
 * field.
 */
package com.ibm.debug.memorymap.actions;

import com.ibm.debug.internal.common.CommonUtils;
import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.memorymap.dialogs.MemoryMapPreferencepage;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * <p>
 * This <code>Action</code> displays the <code>Preferences</code> dialog.
 * </p>
 */
public class MemoryMapPreferencesAction extends ActionDelegate implements IViewActionDelegate
{
	/**
	 * Reference to the Memory Map View.
	 */
	IViewPart fRenderingView;
	
	public void run(IAction action)
	{
		IPreferencePage page = new MemoryMapPreferencepage(MemoryMapLabels.MemoryMapPreferences_3);
	    
		// The id string keys this node in the manager, and as the only root node it is the one
		// page the dialog lists.
		final IPreferenceNode node = new PreferenceNode("com.ibm.debug.memorymap.memoryMapLocationPreferencePage", page); //$NON-NLS-1$
		
		PreferenceManager prefManager = new PreferenceManager();
		prefManager.addToRoot(node);
	
		final PreferenceDialog dialog = new PreferenceDialog(CommonUtils.getShell(), prefManager);	

		// The busy cursor shows on the workbench display while the dialog is being created and
		// opened.
		BusyIndicator.showWhile(MemoryMapPlugin.getInstance().getWorkbench().getDisplay(), new Runnable() 
		{
			public void run()
			{
				dialog.create();
				// create has to come first, because the dialog's message area exists only once its
				// controls are built.
				dialog.setMessage(node.getLabelText());		
				dialog.open();	
			}
		});
	}
	
	public void init(IViewPart view)
	{
		fRenderingView = view;
	}

}
