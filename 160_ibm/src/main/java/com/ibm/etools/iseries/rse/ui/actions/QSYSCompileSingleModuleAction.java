/*
 * Builds a cascading submenu for one selected module with two compile entries, chosen by the
 * create flag given at construction: create program and create service program when true, update
 * program and update service program when false. Each entry is a QSYSCompileModuleAction fixed to
 * one mode, which when run takes its own first selection, prompts the matching command and runs it
 * on that module's connection.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.services.qsys.api.IQSYSModule;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.ui.actions.SystemBaseSubMenuAction;
import org.eclipse.swt.widgets.Shell;

/**
 * This class creates a cascading menu that shows the actions for creating
 * or updating a program or service program from a module.
 */
public class QSYSCompileSingleModuleAction extends SystemBaseSubMenuAction
{
	public static final String Copyright =
		"(C) Copyright Sample Vendor 2002, 2008.  All Rights Reserved.";
    /**
     * Object the submenu was built for; populateSubMenu casts it to IQSYSModule.
     */
    private Object element;
    /**
     * True adds the create pair of entries, false the update pair.
     */
    private boolean create;
    
    public QSYSCompileSingleModuleAction(String label, String tooltip, ImageDescriptor image, Shell parent, Object element, boolean create)
    {
        super(label, tooltip, image, parent);
        this.element = element;
        this.create = create;
        // Limits the submenu to a single selected object, like the compile actions it adds.
        allowOnMultipleSelection(false);
    }
    
    /**
     * @see org.eclipse.rse.ui.actions.SystemBaseSubMenuAction#populateSubMenu(IMenuManager)
     */
    public IMenuManager populateSubMenu(IMenuManager menu)
    {
    	IQSYSModule element = (IQSYSModule)this.element;

        if(create)
        {
                // Image and shell are null; each child works from its own first selection, not
                // from this submenu's element.
                menu.add(new QSYSCompileModuleAction(IBMiUIResources.RESID_ACTION_NFS_MODULE_CREATE_PROGRAM_LABEL, 
                                                                                IBMiUIResources.RESID_ACTION_NFS_MODULE_CREATE_PROGRAM_TOOLTIP, 
                                                                                null, null, QSYSCompileModuleAction.CREATE_PGM));
                menu.add(new QSYSCompileModuleAction(IBMiUIResources.RESID_ACTION_NFS_MODULE_CREATE_SERVICEPROGRAM_LABEL, 
                                                                                IBMiUIResources.RESID_ACTION_NFS_MODULE_CREATE_SERVICEPROGRAM_TOOLTIP, 
                                                                                null, null, QSYSCompileModuleAction.CREATE_SRVPGM));
        }
        else
        {
                // For module LIB/MOD, UPDATE_PGM prompts UPDPGM PGM(LIB/MOD) MODULE(LIB/MOD),
                // naming the program after the module.
                menu.add(new QSYSCompileModuleAction(IBMiUIResources.RESID_ACTION_NFS_MODULE_UPDATE_PROGRAM_LABEL, 
                                                                                IBMiUIResources.RESID_ACTION_NFS_MODULE_UPDATE_PROGRAM_TOOLTIP, 
                                                                                null, null, QSYSCompileModuleAction.UPDATE_PGM));
                menu.add(new QSYSCompileModuleAction(IBMiUIResources.RESID_ACTION_NFS_MODULE_UPDATE_SERVICEPROGRAM_LABEL, 
                                                                                IBMiUIResources.RESID_ACTION_NFS_MODULE_UPDATE_SERVICEPROGRAM_TOOLTIP, 
                                                                                null, null, QSYSCompileModuleAction.UPDATE_SRVPGM));
        }

        return menu;
    }
			
	
}
