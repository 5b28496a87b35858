/*
 * Opens each selected member from a search result in an editor positioned at a given line, pairing
 * the selection's elements with the entries of stmtLines by position. run walks the selection in
 * order and hands each member with its entry to process, which parses the entry as a line number
 * and opens the member. A SystemMessageException from opening is logged and shown in a dialog.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.resources.QSYSEditableRemoteSourceFileMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;

public class QSYSBrowseSrcPhysicalFileMemberFromSearchAction extends QSYSBrowseSrcPhysicalFileMemberAction {
	
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved.";
	
	/**
	 * One line number per selected element, in selection order, stored as Objects that process
	 * casts to String.
	 */
	private Object[] stmtLines;
	
	/**
	 * Constructor for QSYSBrowseSrcPhysicalFileMemberFromSearchAction.
	 * @param stmtLines the line to go to for each selected member
	 */
	public QSYSBrowseSrcPhysicalFileMemberFromSearchAction(String text, String tooltip, ImageDescriptor image, Shell parent, Object[] stmtLines)
	  {
	    super(text, tooltip, image, parent);
	    this.stmtLines = stmtLines;
	  }
  
	  /**
	   * This is the method called to actually perform the work for the action.
	   */
	  public void run() 
	  {
	    Object element = getFirstSelection();
	    int idx = 0;
	    while (element != null)
	    {
	      if (element instanceof IQSYSMember)
	      {      
	        // The index matches the element's position in the whole selection, so a selection of
	        // member A, a folder and member B uses entries 0 and 2.
	        process((IQSYSMember)element, stmtLines[idx]);
	      }
	      element = getNextSelection();
	      // Advances for skipped non-member elements too, keeping later members aligned with their
	      // entries.
	      idx++;
	    }
	  }
	  
	  protected void process(IQSYSMember member, Object stmtLine)
	  {
	    try 
	    {
	      int gotoLine = Integer.parseInt((String)stmtLine);
	      QSYSEditableRemoteSourceFileMember mbr = new QSYSEditableRemoteSourceFileMember(member);
	      mbr.open(IBMiRSEPlugin.getActiveWorkbenchShell(), true, gotoLine);
	    }
	    catch (SystemMessageException e) 
	    {
	      IBMiRSEPlugin.logError("Error in process", e);
	      SystemMessageDialog dialog = new SystemMessageDialog(IBMiRSEPlugin.getActiveWorkbenchShell(), e.getSystemMessage());
	      dialog.open();
	    }
	  }

}
