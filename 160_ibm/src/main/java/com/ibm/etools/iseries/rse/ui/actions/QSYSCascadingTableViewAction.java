package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.rse.ui.actions.SystemBaseSubMenuAction;
import org.eclipse.swt.widgets.Shell;

public class QSYSCascadingTableViewAction extends SystemBaseSubMenuAction implements IMenuListener{
	
	  public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; 
	  IAction[] actions;
	  
	  public QSYSCascadingTableViewAction(Shell shell, IAction[] actions) {
		  super(IBMiUIResources.ACTION_NFS_SHOWTABLEVIEW_LABEL, IBMiUIResources.ACTION_NFS_SHOWTABLEVIEW_TIP, shell);
		  // The submenu is built once but refilled from the same actions array every time it is
		  // shown.
		  setCreateMenuEachTime(false);
		  setPopulateMenuEachTime(true);
		  this.actions = actions;
	 }
  
	 public IMenuManager populateSubMenu(IMenuManager menu){
		 menu.addMenuListener(this);
		 // Clearing on show removes the dummy and the previous items before menuAboutToShow adds
		 // the actions, so entries never duplicate.
		 menu.setRemoveAllWhenShown(true);
		 
         // we must put a dummy action in for this sub-menu
         // to be populated and actually shown, since menuAboutToShow
         // never occurs unless there is at least one item in the menu manager to show.
         // Once our listener above runs, we will likely remove this dummy action
		 menu.add(new SystemBaseAction("dummy",null));
		 
		 return menu;
	 }

	  // fill the sub-menu with the table view actions
	 public void menuAboutToShow(IMenuManager ourSubMenu) {
		 // actions must not be null. An empty array leaves the submenu empty.
		 for (int i = 0; i < actions.length; i++)
			 ourSubMenu.add(actions[i]);
	 }
	 

}
