package com.ibm.etools.iseries.remotebuild.actions;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileFilter;
import com.ibm.as400.access.SystemValue;
import com.ibm.as400.access.User;
import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProjectRoot;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.perspective.model.util.ISeriesProjectRSEUtil;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.io.IOException;
import java.sql.Time;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Action to delete build artifacts created by the remote builder.
 * The artifact folders are stored under the user's IFS home directory in .eclipse/RB,
 * match the Qnnnnnnnnn format (Q followed by nine digits) and were last modified
 * before the requested number of days (older than).
 */
public class ArtifactCleanupAction extends Action
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";  //$NON-NLS-1$
  private int age; //Older than specified number of days
  private int fileMax; //max number of files to delete
  private int fileCount; //number of files deleted
  private RBStatus status; //return status
    
 /**
   * Constructor
   * 
   * @param age older than days for delete
   * @param fileMax maximum number of files to delete
   */
  public ArtifactCleanupAction(int age, int fileMax)
  {
    this.age = age;
    this.fileMax = fileMax;
  }

  /**
   * Run the action
   */
  public void run()
  {
    // Status is only overwritten by failures after this, so it holds the last error seen, or OK.
    status = RBStatus.OK;
    fileCount = 0;
    cleanupWorkspace();
  }
  
  /**
   * Get status from build 
   * @return RBStatus
   */
  public RBStatus getStatus()
  {
    return status;
  }
  
  /**
   * Method to build list of connections for workspace projects and call
   * method to do the delete for each connection
   */
  private void cleanupWorkspace()
  {
    // The set keeps each connection once, so a system shared by several projects is cleaned only
    // once per run.
    Set connections = new HashSet();  //connections for distinct list
    AbstractISeriesProjectRoot root = ISeriesModelUtil.getISeriesProjectRoot();
    List objects = root.getProjects();
    Iterator projectIterator = objects.iterator();
    while (projectIterator.hasNext())
    {
      AbstractISeriesProject project = (AbstractISeriesProject)projectIterator.next();
      IBMiConnection connection = ISeriesProjectRSEUtil.getAssociatedConnection(project, false);
      if (connection != null && connection.isConnected())
      {
        connections.add(connection); //add unique   
      }
    }
    
    Iterator connectionIterator = connections.iterator();
    while (connectionIterator.hasNext())
    {
      IBMiConnection connection = (IBMiConnection)connectionIterator.next();
      cleanupConnection(connection);
    }
  }
	
	/**
	 * Cleanup a single connection (system)
	 * @param connection
	 */
	private void cleanupConnection(IBMiConnection connection)
	{
		// Checked again because the connection may have dropped since the workspace scan.
		if (!connection.isConnected()) return;
		
		AS400 system = getSystem(connection);
		if (system == null) return;

		String userID = connection.getUserID();
		String home = getHomeDirectory(system, userID);
		// Each helper that returns null has already logged the error and set status, so the return
		// here is silent.
		if (home == null) return;
		
		// Artifacts live under the user's IFS home directory, in .eclipse/RB.
		String rbPath = home + "/.eclipse/RB";
		long cutoffTime = getCutoffTime(system);
		
		IFSFile[] fileList = getFileList(system, rbPath, cutoffTime);
		// Null means the listing failed and status is already set; deleting stops for this system.
		if (fileList == null) return;
		deleteFiles(fileList);
	}
  
  /**
   * Return a system from a connection; return null if none available
   * @param connection
   * @return AS400 system or null
   */
  private AS400 getSystem(IBMiConnection connection)
  {
  	try
  	{
      return connection.getAS400ToolboxObject();
  	}
  	catch (SystemMessageException e)
    {
    	ProjectsPlugin.logInfo("ArtifactCleanup:getSystem " + e);
      status = new RBStatus(9998, IPBmessages.CODE_UNEXPECTED_EXCEPTION, IPBmessages.CODE_UNEXPECTED_EXCEPTION_DETAILS, e);
  		return null;
    }	
  }
 
  /**
   * Get the home directory of the user profile
   * @param system
   * @param userID
   * @return home directory or null
   */
  private String getHomeDirectory(AS400 system, String userID)
  {
  	try
  	{
  		User user = new User(system, userID);
	    return user.getHomeDirectory();
  	}
  	catch (Exception e)
    {
    	ProjectsPlugin.logInfo("ArtifactCleanup:getHomeDirectory " + e);
      status = new RBStatus(9998, IPBmessages.CODE_UNEXPECTED_EXCEPTION, IPBmessages.CODE_UNEXPECTED_EXCEPTION_DETAILS, e);
  		return null;
    }			
  }
  
  /**
   * Get the file list for RB folder that match names Qnnnnnnnnn
   * @param system
   * @return file list
   */
  private IFSFile[] getFileList(AS400 system, String path, long cutoffTime)
  {
  	IFSFile directory = new IFSFile(system, path);
    IFSFileFilter filter = new IFSFileFilter()  //Filter for names of Qnnnnnnnnn and cutoff date
    {
      public boolean accept(IFSFile file)
      {
      	boolean result = false;
      	String name = file.getName();
      	
      	// Only the first ten characters are checked, so a longer name that starts with Q and nine
      	// digits is also accepted.
      	if (name.length() < 10) return result;
      	
      	char[] chars = name.toCharArray();
      	if (chars[0] != 'Q') return result;
      	
      	for (int i = 1; i < 10; i++)
      	{
      		if (!Character.isDigit(chars[i]))
      			return result;
      	}
      	
      	try
      	{
      	  // Entries modified at or after the cutoff are kept; an entry whose time cannot be read
      	  // is never selected.
      	  if (file.lastModified() >= cutoffTime) return result;  //last modify too recent
      	}
      	catch(IOException e) {return result;}
      	
      	result = true;
      	return result;      	
      }  	  
    }; 	
    
    try
    {
      return directory.listFiles(filter);
    }
    catch(Exception e)
    {
    	ProjectsPlugin.logInfo("ArtifactCleanup:getFileList " + e);
      status = new RBStatus(9998, IPBmessages.CODE_UNEXPECTED_EXCEPTION, IPBmessages.CODE_UNEXPECTED_EXCEPTION_DETAILS, e);
    }
    return null;
  }
  
  /**
   * Get the cutoff time based on system current time
   * 
   * @param system
   * @return cutoff time in milliseconds
   */
  private long getCutoffTime(AS400 system)
  {
  	// The 24L forces long arithmetic, so large ages do not overflow int; for example, an age of 7
  	// gives 7 * 86,400,000 = 604,800,000 ms before now.
  	long interval = age * 24L * 60L * 60L * 1000L;
  	long now = getCurrentSystemTime(system);
  	return now - interval;
  }

  /**
   * Call system values QDATE and QTIME to get current system time
   * @param system 
   * @return current time as long in milliseconds, 0 on error
   */
  private long getCurrentSystemTime(AS400 system)
  {
  	SystemValue timeValue = new SystemValue(system, "QTIME");
  	SystemValue dateValue = new SystemValue(system, "QDATE");
  	Time time;
		try
		{
			time = (Time)(timeValue.getValue());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime((java.util.Date)(dateValue.getValue()));
			Calendar timeOfDay = Calendar.getInstance();
			timeOfDay.setTime(time);
			calendar.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
			calendar.set(Calendar.SECOND, timeOfDay.get(Calendar.SECOND));
			calendar.set(Calendar.MILLISECOND, timeOfDay.get(Calendar.MILLISECOND));
			return calendar.getTimeInMillis();
		}
		catch (Exception e)
		{
			ProjectsPlugin.logInfo("ArtifactCleanup:getCurrentSystemTime " + e);
			status = new RBStatus(9998, IPBmessages.CODE_UNEXPECTED_EXCEPTION, IPBmessages.CODE_UNEXPECTED_EXCEPTION_DETAILS, e);
			// Returning 0 makes the cutoff 0 minus the interval, a negative value, so the filter
			// rejects every entry with a non-negative modification time and nothing is deleted.
			return 0;
		}
  }
 
  /**
   * Delete the files from the cutoff file list
   * @param fileList
   */
  private void deleteFiles(IFSFile[] fileList)
  {   
    try	
    {
      // fileCount is reset only in run(), so fileMax caps the total across all connections in one
      // run, and a fileMax of zero or less deletes nothing. A folder counts as one entry whatever
      // it contains.
      for (int i = 0; i < fileList.length && fileCount < fileMax; i++)
      {
      	IFSFile file = fileList[i];
      	boolean deleted;
      	if (file.isFile())
      	{
      		deleted = file.delete();
      		if (deleted)
          ProjectsPlugin.logInfo(new RBStatus(1001, IPBmessages.CODE_IFS_FILE_DELETED, IPBmessages.CODE_IFS_FILE_DELETED_DETAILS, file.getPath(), file.getSystem().getSystemName()));
      	}
      	else
      	{
      	  deleted = deleteIFSDirectory(file);
      	  if (deleted)
          ProjectsPlugin.logInfo(new RBStatus(1001, IPBmessages.CODE_IFS_FOLDER_DELETED, IPBmessages.CODE_IFS_FOLDER_DELETED_DETAILS, file.getPath(), file.getSystem().getSystemName()));
      	}
      	if (deleted) fileCount++;
        // Pauses between top-level deletions. An interrupt only shortens the pause, and deletion
        // continues.
        sleep(100);
      }
    }
    catch(IOException e)
    {
    	ProjectsPlugin.logInfo("ArtifactCleanup:deleteFiles " + e);
      status = new RBStatus(9998, IPBmessages.CODE_UNEXPECTED_EXCEPTION, IPBmessages.CODE_UNEXPECTED_EXCEPTION_DETAILS, e);
    }
  }
  
  private void sleep(long milliseconds)
  {
  	try
  	{
  		Thread.sleep(milliseconds);
  	}
  	catch (InterruptedException e){}
  }
  
  /**
   * Method to delete a folder and all files in it.
   * 
   * @param ifsDirectory Directory reference to delete
   * @return true if successful, otherwise false
   */
	private boolean deleteIFSDirectory(IFSFile ifsDirectory)
	{
		boolean result = true;
    try
    {
     	ifsDirectory.setPatternMatching(1); 
      IFSFile[] list = ifsDirectory.listFiles();
      // The loop stops at the first child that fails to delete, but the folder itself is still
      // deleted after the loop. The return value reflects only the children.
      for (int i = 0; i < list.length && result; i++)
      {
      	if (list[i].isFile())
      	{
      		result = list[i].delete();
      	}
        else
        {
        	result = deleteIFSDirectory(list[i]);
        	if (!result) break; 
        }
      }
      ifsDirectory.delete();
      return result;
    }  
    catch (Exception e)
    {
      ProjectsPlugin.logInfo("ArtifactCleanup:deleteIFSDirectory " + e);
      status = new RBStatus(9998, IPBmessages.CODE_UNEXPECTED_EXCEPTION, IPBmessages.CODE_UNEXPECTED_EXCEPTION_DETAILS, e);
    }
   	
    return result;
	}

}
