/*
 * Lets the user pick one existing remote member, downloads it to a local copy, then runs an LPEX
 * compare command in the current view against that copy. The command gains sequence-number columns
 * when a scan of the copy finds them, and always names UTF-8 as the encoding. Failures other than
 * interruption are shown in a message dialog.
 */
package com.ibm.etools.iseries.rse.ui.resources;

import com.ibm.etools.iseries.rse.ui.dialogs.SelectQSYSDialog;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.systems.editor.SystemTextEditorProfileDefault;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexView;

import java.io.FileInputStream;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.RemoteFileIOException;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * This action will initiate a compare with a remote member, then
 * perform the compare operations in the current LPEX view.
 */
public class QSYSRemoteCompareAction implements LpexAction
{
	public static final String Copyright = "(C) Copyright Acme Software 2003  All Rights Reserved.";

	public void doAction(LpexView lpexView)
	{
		Shell shell = RSEUIPlugin.getActiveWorkbenchShell();
		SelectQSYSDialog	compareDialog = new SelectQSYSDialog(shell,
														 LpexResources.message("fileDialog.compare"),
														 16384,
														 true);	// also require that it exists
		
		compareDialog.setMultipleSelectionMode(false);															 
		
		int openResult = compareDialog.open();
		  
		// Any result other than CANCEL continues, so the dialog's output object is then cast and
		// used as the chosen member.
		if (openResult == Dialog.CANCEL) {
			return; // cancelled
		}
			
		IQSYSMember remoteMember = ((IQSYSMember)compareDialog.getOutputObject());
		
		QSYSEditorCompareActionSrcPhysicalFileMember compareMember = new QSYSEditorCompareActionSrcPhysicalFileMember(remoteMember);
		try {
		  compareMember.download(shell);
		  
		    String localPath = compareMember.getLocalResource().getAbsolutePath();		
		    
		    //Open the local mirror file
			java.io.FileInputStream stream = new FileInputStream(localPath);
		    // scan for seq nums
			int hasSequenceNumbers;
			// The stream is closed in finally so the file handle is released even if the scan
			// throws; the outer catch then reports the error.
			try {
				hasSequenceNumbers = SystemTextEditorProfileDefault.hasSequenceNumbers(stream);
			} finally {
				stream.close();
			}
		    
		    // build command string
		    StringBuffer commandString = new StringBuffer("compare ");
		    // ** SEQUENCE NUMBERS **

		    if (hasSequenceNumbers == 1)
		    {
              // Only a scan result of 1 adds the sequence-number setting; any other result adds
              // nothing here.
              commandString = commandString.append("sequenceNumbers 1 6 7 6 ");
		    }
		  
	      	commandString = commandString.append("encoding UTF-8 ");
		    // The path is quoted so the compare command reads the whole path as one parameter; it
		    // is the same local copy that was scanned.
		    commandString = commandString.append(
		                      LpexStringTokenizer.addQuotes(
			                  compareMember.getLocalResource().getAbsolutePath()));
		         
		    // issue verb
		    lpexView.doDefaultCommand(commandString.toString());
		} 
		catch(Exception e) 
		{
			
			// Interruption is dropped silently; message exceptions show their own message;
			// anything else is wrapped so it can be shown as a remote file I/O message.
			if (e instanceof InterruptedException){
				// do nothing
			}else if (e instanceof SystemMessageException){
				SystemMessageDialog msgDlg = new SystemMessageDialog(shell, ((SystemMessageException)e).getSystemMessage());
				msgDlg.open();		
			}else{
				RemoteFileIOException exc = new RemoteFileIOException(e);
				SystemMessageDialog msgDlg = new SystemMessageDialog(shell, exc.getSystemMessage());
				msgDlg.open();
			}

		}
		
		
	}
	public boolean available(LpexView lpexView)
	{
		return true;
	}
}
