/*
 * Describes one spooled file as editor input: the connection, the job name, user and number, the
 * spooled file name and number, and a page count. SplfViewer takes its tab title from getName and
 * its tool tip from getFullName. SpoolImage and SpoolTextReader build a SpooledFile from the
 * fields and from getAS400.
 */
package com.ibm.etools.iseries.rse.ui.view.splf;

import com.ibm.as400.access.AS400;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class SplfViewerInput implements IEditorInput {

	/**
	 * Protected fields are visible to the whole package, so SpoolImage and SpoolTextReader read
	 * them directly rather than through getters.
	 */
	protected IBMiConnection connection;
	protected String splfName;
	protected String jobName;
	protected String jobUser;
	protected String jobNumber;
	protected int splfNumber;
	protected int totalPages;
	
	/**
	 * total is the page count. The six-argument constructor passes 0, and the image view's page bar
	 * then offers only page 1.
	 */
	public SplfViewerInput(IBMiConnection conn, String name, int number, String jobName, String jobUser, String jobNbr, int total)
	{
		this.connection = conn;
		this.splfName = name;
		this.splfNumber = number;
		this.jobName  = jobName;
		this.jobUser  = jobUser;
		this.jobNumber = jobNbr;
		this.totalPages = total;
	}
	public SplfViewerInput(IBMiConnection conn, String name, int number, String jobName, String jobUser, String jobNbr)
	{
		this (conn, name, number, jobName, jobUser, jobNbr, 0);
	}
	public boolean exists() {  return false;  }
	
	public ImageDescriptor getImageDescriptor() 
	{ 
		return IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_SPLF_OBJ_ID);
	}
	public String getName()
	{
		return this.splfName;
	}
	public IPersistableElement getPersistable()
	{
		return null;
	}
	public String getToolTipText()
	{
		return getFullName();
	}
	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter) {return null;}

	/**
	 * Return the qualified name of the file
	 * @return  Job-Name/Job-User/Job-Number/File-Name/File-Number
	 */
	public String getFullName() {
		// For job J1, user U1, number 123456, file QSYSPRT and file number 2, this gives
		// J1/U1/123456/QSYSPRT/2.
		return this.jobName+"/"+this.jobUser+"/"+this.jobNumber+"/"+this.splfName+"/"+this.splfNumber;
	}
	/**
	 * Retrieve the AS400 object of the connection.
	 */
	public AS400 getAS400() 
	throws SystemMessageException {
		return this.connection.getAS400ToolboxObject();
	}
	public int		getTotalPages() { return totalPages; }
	/**
	 * SpoolImageView reads the count only in setTarget, so a later change leaves an existing page
	 * bar unchanged.
	 */
	public void		setTotalPages(int n) { totalPages = n; }



}
