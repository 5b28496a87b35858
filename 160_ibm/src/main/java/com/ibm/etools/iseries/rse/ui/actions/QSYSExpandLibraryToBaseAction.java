package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.internal.objects.ui.SystemViewQSYSRemoteObjectAdapter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.internal.ui.actions.SystemSeparatorAction;
import org.eclipse.rse.internal.ui.actions.SystemViewExpandToAllAction;
import org.eclipse.rse.internal.ui.actions.SystemViewExpandToBaseAction;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.swt.widgets.Shell;

/**
 * Base for the "expand to" actions that list a library's contents restricted to one group of
 * object types; each subclass supplies the OBJTYPE type/attribute value.
 */
public class QSYSExpandLibraryToBaseAction
       extends SystemViewExpandToBaseAction
{
    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved.";

    private String typeAttrString;

    /**
     * One shared set of action instances for every menu, so per-menu state such as the checked
     * flag carries over between uses.
     */
    private static SystemViewExpandToBaseAction[] allExpandToActions;
	
	/**
	* Constructor.
	* @param label Name of the action
	* @param tooltip Tooltip to appear when cursor hovers over the widget
	* @param image Image shown for the action
	* @param shell Parent shell
	* @param typeAttrFilters Object type/attribute filter used in the generated filter string
	*/	
	public QSYSExpandLibraryToBaseAction(String label, String tooltip, ImageDescriptor image, Shell shell, String typeAttrFilters)
	{
		super(label, tooltip, image, shell);
	    typeAttrString = typeAttrFilters;
	}
	
    /**
     * Return the filter string appropriate for what this action was designed for
     */
    protected String getFilterString(Object selectedObject)
    {
		SystemViewQSYSRemoteObjectAdapter adapter = new SystemViewQSYSRemoteObjectAdapter();
		return adapter.getName(selectedObject) + "/* OBJTYPE(" + typeAttrString + ")";
    }
    
    /**
     * Static utility method to instantiate all the expand-to actions, for use by  a 
     *  menu when shown for a single selected relevant remote object
     */
    public static SystemViewExpandToBaseAction[]getExpandToActions(Shell shell)
    {
    	// Built only on the first call; later calls return the same instances, still holding the
    	// shell passed the first time.
    	if (allExpandToActions == null)
    	{
    		// Array order is the order the entries appear in the menu.
    		allExpandToActions = new SystemViewExpandToBaseAction[12];
    		allExpandToActions[0] = new QSYSExpandLibraryToAllFilesAction(shell);
    		allExpandToActions[1] = new QSYSExpandLibraryToSrcFilesAction(shell);
    		allExpandToActions[2] = new QSYSExpandLibraryToDtaFilesAction(shell);
    		allExpandToActions[3] = new QSYSExpandLibraryToDeviceFilesAction(shell);
    		allExpandToActions[4] = new QSYSExpandLibraryToMsgFilesAction(shell);
    		allExpandToActions[5] = new QSYSExpandLibraryToSaveFilesAction(shell);
    		allExpandToActions[6] = new QSYSExpandLibraryToDDMFilesAction(shell);
    		allExpandToActions[7] = new QSYSExpandLibraryToPgmsAction(shell);
    		allExpandToActions[8] = new QSYSExpandLibraryToModulesAction(shell);
    		allExpandToActions[9] = new QSYSExpandLibraryToBndDirsAction(shell);
    		allExpandToActions[10] = new QSYSExpandLibraryToDataQueuesAction(shell);
    		allExpandToActions[11] = new QSYSExpandLibraryToDataAreasAction(shell);
    	}
    	return allExpandToActions;
    }

    /**
     * Static utility method to add the expand-to actions with a separator, for use
     *  by a menu when shown for a single selected relevant remote object
     */
    public static void addExpandToActions(SystemMenuManager menu, Shell shell)
    {
    	SystemViewExpandToBaseAction[] allExpandToActions = getExpandToActions(shell);
    	for (int idx=0; idx<allExpandToActions.length; idx++)
    	{
    		// The instances are shared, so a checked state left from an earlier menu is cleared
    		// first.
    		allExpandToActions[idx].setChecked(false); // reset if necessary, to avoid problems with shared actions
    		menu.add("group.expandto", allExpandToActions[idx]);
    	}
		// The separator and the expand-to-all action always come after all twelve type actions.
		menu.appendToGroup("group.expandto", new SystemSeparatorAction());    
		menu.add("group.expandto", new SystemViewExpandToAllAction(shell));
    }

    public String getTypeAttrString()	
    	{ return typeAttrString; }

}
