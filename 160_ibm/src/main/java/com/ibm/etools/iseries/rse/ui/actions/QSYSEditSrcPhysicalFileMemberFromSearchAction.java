package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.resources.QSYSEditableRemoteSourceFileMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * A special version of QSYSEditSrcPhysicalFileMemberAction designed to be used with
 * search results. For this action we are given the member to open, and the
 * statement number of the search result. We open the member with an editor and then
 * position the cursor on the particular statement.
 *
 */
public class QSYSEditSrcPhysicalFileMemberFromSearchAction extends QSYSEditSrcPhysicalFileMemberAction	 
{
	public static final String Copyright =
		"(C) Copyright Sample Vendor 2002, 2008.  All Rights Reserved.";
   /**
    * Parallel to the selection: entry i belongs to the i-th selected element, counting elements
    * that are not members. Each entry must be a String.
    */
   private Object[] stmtLines;
   private boolean browseOnly;  
 
   /**
     * Constructor for this class. 
     */
    public QSYSEditSrcPhysicalFileMemberFromSearchAction(String text, String tooltip, ImageDescriptor image, Shell parent, Object[] stmtLines, boolean browseOnly)
    {
    	
    	super(text, tooltip, image, parent);
    	this.stmtLines = stmtLines;
		this.browseOnly = browseOnly;
    }
    
    /**
     * Method which actually performs this task.
     * This is overridden in this case because we have to pass a line number
     */
    @Override
    public void run()
    {       	    	
        Object element = getFirstSelection();
        // idx also advances past skipped elements so positions stay aligned. Fewer entries than
        // selections throws ArrayIndexOutOfBoundsException.
        int idx = 0;
        while(element != null)
        {
        	if(!(element instanceof IQSYSMember))
        	{
        		element = getNextSelection();
        		idx++;
        		continue;
        	}
        		
		    process((IQSYSMember) element, stmtLines[idx]);
		    element = getNextSelection();
		    idx++;
        }                
    }      
    
    /**
     * method process.
     * Opens the member at the given statement line, for browse or edit.
     */
    protected void process(IQSYSMember member, Object stmtLine)
    {    	
	    try
	    {	    	
	    	// For example, "42" opens at line 42. A non-String entry or non-numeric text throws an
	    	// exception that is not caught here.
	    	int gotoLine = Integer.parseInt((String)stmtLine);
	    	QSYSEditableRemoteSourceFileMember mbr = new QSYSEditableRemoteSourceFileMember(member);
			// browseOnly picks the open call with the extra true argument; otherwise the member
			// opens for editing.
			if(browseOnly)
			{
		        mbr.open(IBMiRSEPlugin.getActiveWorkbenchShell(), true,
		                         gotoLine,
                                 "com.ibm.etools.systems.editor");
	    	}
			else
			{
	    		mbr.open(IBMiRSEPlugin.getActiveWorkbenchShell(),
	    				 gotoLine,
	                     "com.ibm.etools.systems.editor");
			}
	    }
	    catch (SystemMessageException e)
	    {   	    
        	// An open failure is logged and shown for this member, and the remaining members are
        	// still processed.
        	IBMiRSEPlugin.logError("Error in process", e);	    	
		    SystemMessageDialog dialog = new SystemMessageDialog(IBMiRSEPlugin.getActiveWorkbenchShell(), e.getSystemMessage());
		    dialog.open();		    

	    }	            
    }         
}
