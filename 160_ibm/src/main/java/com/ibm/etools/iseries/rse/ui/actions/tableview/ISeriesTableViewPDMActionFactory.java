/*
 * Maps each kind of resource to the ordered list of option numbers offered for it, and builds a
 * configured option action for a given number. The resource tests run in a fixed order, with a
 * general object list as the fallback. The builder gives each option its label and tooltip, and an
 * image for some, then constructs the action, which carries out the option when it runs.
 */
package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.ResourceTypeUtil;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableViewer;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class ISeriesTableViewPDMActionFactory
{
    public static final String Copyright = "(C) Copyright IBM Corp. 2008.  All Rights Reserved."; //$NON-NLS-1$

    // Define here explicitly the actions for each resource type
    public static final int[] PDMOPTS_DATA_MEMBER = new int[] {
        3,
        4,
        7,
        9,
        11,
        25
    };
    
    /**
     * Source members get the only lists with option 2 (edit), 5 (browse) and 55 (merge), because
     * the action's branches for those options only act on source members.
     */
    public static final int[] PDMOPTS_SOURCE_MEMBER = new int[] {
        2,
        3,
        4,
        5,
        7,
        9,
        11,
        25,
        55
    };
    
    /**
     * Files offer 102 in place of 2, so in the action they go through the change-object path, not
     * the member-open path. They also get 12 (show members) and 15 (copy file).
     */
    public static final int[] PDMOPTS_PF_FILE = new int[] {
        102,
        3,
        4,
        7,
        9,
        10,
        11,
        12,
        15,
        25
    };
    
    /**
     * Libraries get neither option 11 nor 15, which matches the action ignoring libraries for move
     * and copying only member files.
     */
    public static final int[] PDMOPTS_LIBRARY = new int[] {
        102,
        3,
        4,
        7,
        9,
        10,
        12,
        25
    };

    public static final int[] PDMOPTS_OBJECT = new int[] {
        102,
        3,
        4,
        7,
        9,
        10,
        11
    };
    
    /**
     * The order of the tests matters: member tests come before file tests, and file tests come
     * before the library test. Anything that matches none of them gets the general object list;
     * for example, a source physical file gets the ten PF-file options.
     */
    public static int[] getPdmActionSetforResourceType(IQSYSResource resource)
    {
        
        if( ResourceTypeUtil.isSrcMember(resource))
            return PDMOPTS_SOURCE_MEMBER;

        if( ResourceTypeUtil.isDataMember(resource))
            return PDMOPTS_DATA_MEMBER;

        if( ResourceTypeUtil.isSourceFile(resource) || ResourceTypeUtil.isPFDataFile(resource))
            return PDMOPTS_PF_FILE;
        
        if( ResourceTypeUtil.isLibrary(resource))
            return PDMOPTS_LIBRARY;
        
        return PDMOPTS_OBJECT;
        		
    }
    
	/**
	 * Returns null for any number without a case, for example 6, so callers must check the result.
	 * Only options 3, 4, 7, 11 and 25 get an image; the rest keep a null image descriptor.
	 */
	public static  ISeriesTableViewPDMAction makePDMAction(
	        int iPdmOpt, Shell parent, ObjectTableViewer viewer)
	{
		
		ImageDescriptor image = null;
		String text;
		String tooltip;
		
		switch (iPdmOpt) {
        	case 102:
	    		text = IBMiUIResources.ACTION_NFS_PDMCHANGE_LABEL;
	    		tooltip = IBMiUIResources.ACTION_NFS_PDMCHANGE_TOOLTIP;
        		break;
	        case 2:
	    		text = IBMiUIResources.ACTION_NFS_PDMEDIT_LABEL;
	    		tooltip = IBMiUIResources.ACTION_NFS_PDMEDIT_TOOLTIP;
	    		break;
	    	case 3:	    		
	    		text = IBMiUIResources.ACTION_NFS_PDMCOPYTO_LABEL;
	    		tooltip = IBMiUIResources.ACTION_NFS_PDMCOPYTO_TOOLTIP;
	    		// The copy and delete images come from the workbench's shared images, while
	    		// rename, move and search take theirs from the RSE UI plugin by key.
	    		image = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_COPY);
	    		break;
	        case 5:
	    		text = IBMiUIResources.ACTION_NFS_PDMBROWSE_LABEL;
	    		tooltip = IBMiUIResources.ACTION_NFS_PDMBROWSE_TOOLTIP;
	    		break;
	    	case 7:
	    		text = IBMiUIResources.ACTION_NFS_PDMRENAME_LABEL;
	    		tooltip = IBMiUIResources.ACTION_NFS_PDMRENAME_TOOLTIP;
	    		image = RSEUIPlugin.getDefault().getImageDescriptor("org.eclipse.rse.ui.renameIcon"); //$NON-NLS-1$
	    		break;
	    	case 9:	    		
	    		text = IBMiUIResources.ACTION_NFS_PDMSAVE_LABEL;
	    		tooltip = IBMiUIResources.ACTION_NFS_PDMSAVE_TOOLTIP;
	    		break;
	    	case 10:	    		
	    		text = IBMiUIResources.ACTION_NFS_PDMRESTORE_LABEL;
	    		tooltip = IBMiUIResources.ACTION_NFS_PDMRESTORE_TOOLTIP;
	    		break;
	    	case 11:	    		
	    		text = IBMiUIResources.ACTION_NFS_PDMMOVE_LABEL;
	    		tooltip = IBMiUIResources.ACTION_NFS_PDMMOVE_TOOLTIP;
	    		image = RSEUIPlugin.getDefault().getImageDescriptor("org.eclipse.rse.ui.moveIcon"); //$NON-NLS-1$
	    		break;
	    	case 12:	    		
	    		text = IBMiUIResources.ACTION_NFS_PDMWW_LABEL;
	    		tooltip = IBMiUIResources.ACTION_NFS_PDMWW_TOOLTIP;
	    		break;
	    	case 15:	    		
	    		text = IBMiUIResources.ACTION_NFS_PDMCOPYFILE_LABEL;
	    		tooltip = IBMiUIResources.ACTION_NFS_PDMCOPYFILE_TOOLTIP;
	    		break;
	    	case 25:
	    		text = IBMiUIResources.ACTION_NFS_PDMFINDSTR_LABEL;
	    		tooltip = IBMiUIResources.ACTION_NFS_PDMFINDSTR_TOOLTIP;
	    		image = RSEUIPlugin.getDefault().getImageDescriptor("org.eclipse.rse.ui.system_searchIcon"); //$NON-NLS-1$
	    		break;
	    	case 55:
	    		text = IBMiUIResources.ACTION_NFS_PDMMERGE_LABEL;
	    		tooltip = IBMiUIResources.ACTION_NFS_PDMMERGE_TOOLTIP;
	    		break;
	    	case 4:	    		
	        		text = IBMiUIResources.ACTION_NFS_PDMDELETE_LABEL;
	        		tooltip = IBMiUIResources.ACTION_NFS_PDMDELETE_TOOLTIP;
	        		image = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_DELETE);
	        		break;
	        default :
	        		return null;
		}
		
		// The option number is passed through unchanged, and the action's constructor then
		// restricts option 12 to a single selection.
		return new ISeriesTableViewPDMAction(parent, viewer, text, tooltip, image, iPdmOpt);
	}
}
