package com.ibm.etools.iseries.subsystems.qsys.resources;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Record;
import com.ibm.as400.access.SequentialFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.QSYSResources;
import com.ibm.etools.iseries.subsystems.qsys.api.CCSIDStaticHelpers;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContext;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.etools.iseries.util.ISeriesCodepageConverter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.rse.internal.files.ui.resources.SystemFileNameHelper;
import org.eclipse.swt.widgets.Shell;

/**
 * Class for dealing with local copies of source physical members. Copies are
 * downloaded from the host and stored under a given root directory.
 * They are treated as read-only.
 */
public class QSYSReadOnlySrcPhysicalFileMember
{

  // Copyright
  public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

  // Utility class for performing background progress bar downloads while
  // allowing cancellation.
  private class InternalDownloadMemberRunnable implements IRunnableWithProgress
  {

    /**
     * InterruptedException is passed through so the dialog treats it as a cancel. Any other
     * exception is wrapped.
     */
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
    {
      // -1 is IProgressMonitor.UNKNOWN: the record count is not known in advance.
      monitor.beginTask(QSYSResources.RESID_NFSEDIT_OPEN, -1);
      try
      {
        download(monitor);
        monitor.done();
      } catch (Exception e)
      {
        if (e instanceof InterruptedException)
          throw (InterruptedException) e;
        else
          throw new InvocationTargetException(e, e.getLocalizedMessage());
      }

    }

  }

  private IQSYSMember member;
  private String remotePath; //absolute remote path
  private IBMiConnection connection;
  private String root;
  private String localPath;

  private boolean stripPrefixOnDownload;

  /**
   * Encoding to use for temporary work files
   */
  private static final String UTF8_ENCODING = "UTF8"; //$NON-NLS-1$

  /**
   * Construct a new file proxy for the specified member
   * 
   * @param member
   *          The ISeriesResource to provide access to an on-disk file.
   * @param root
   *          A root directory to store the copy in.
   */
  public QSYSReadOnlySrcPhysicalFileMember(IQSYSMember member, String root)
  {
    this.member = member;
    // The IFS form of the member path, e.g. /QSYS.LIB/LIB1.LIB/SRC.FILE/MBR1.MBR.
    this.remotePath = "/QSYS.LIB/" + member.getLibrary() + ".LIB/" //$NON-NLS-1$ //$NON-NLS-2$
        + member.getFile() + ".FILE/" + member.getName() + ".MBR";//$NON-NLS-1$ //$NON-NLS-2$

    this.connection = IBMiConnection.getConnection(((IRemoteObjectContextProvider) member).getRemoteObjectContext()
        .getObjectSubsystem().getHost());
    this.root = root;

    // This must come after connection is set, because getDownloadPath uses its host name.
    localPath = getDownloadPath();

    stripPrefixOnDownload = false;

  }

  /**
   * Downloads the member in a background task with progress and cancel
   * 
   * @param shell
   *          The shell to use for a progress bar
   * 
   * @throws InterruptedException
   *           if the operation is canceled by the user
   * @throws InvocationTargetException
   *           if a downstream exception occurs.
   */
  public void download(Shell shell) throws Exception
  {
    if (shell != null)
    {
      InternalDownloadMemberRunnable downloadMemberRunnable = new InternalDownloadMemberRunnable();
      ProgressMonitorDialog pmd = new ProgressMonitorDialog(shell);
      // Runs in a forked thread with cancel enabled.
      pmd.run(true, true, downloadMemberRunnable);
    } else
    {
      // download without a progress monitor or cancel allowed.
      download((IProgressMonitor) null);
    }
  }

  /**
   * Bytes are compared with the ASCII blank, so the input must already be converted. The result is
   * at least 1; for "AB  " it is 2.
   */
  private int getIndexOfLastNonBlank(byte[] text)
  {
    int i;
    for (i = text.length - 1; i > 0; i--)
    {
      char b = (char) text[i];
      if (b != ' ')
      {
        return i + 1;
      }
    }
    return 1;
  }

  /**
   * Download the member off the server. If the monitor is canceled the current
   * download is stopped and the partial local copy is deleted.
   * 
   * @param monitor
   *          The progress monitor to check for cancellation
   * 
   * @throws Exception
   *           if the downlaod completes exceptionally in the background.
   */
  protected void download(IProgressMonitor monitor) throws Exception
  {

    FileOutputStream stream = null;
    BufferedOutputStream bufStream = null;
    boolean isCanceled = false;

    if (!connection.isConnected())
    {
      connection.connect();
    }
    AS400 iseries = connection.getAS400ToolboxObject();
    IRemoteObjectContext context = ((IRemoteObjectContextProvider) member).getRemoteObjectContext();
    int ccsid = context.getObjectSubsystem().getEditingCCSID(member);

    SequentialFile seqFile = new SequentialFile(iseries, remotePath);
    // Reads the record format from the system before the file is opened.
    seqFile.setRecordFormat();
    // open read-only
    seqFile.open(0, 4740, 3);
    ISeriesCodepageConverter converter = new ISeriesCodepageConverter(ccsid,
        connection.getAS400ToolboxObject());

    File file = new File(localPath);
    if (!file.exists())
    {
      // Parent directories are created only when the file is missing. An existing file is
      // overwritten.
      File parentDir = file.getParentFile();
      parentDir.mkdirs();
    }
    boolean completed = false;
    try
    {
    stream = new FileOutputStream(file);

    bufStream = new BufferedOutputStream(stream);
    String lineSeparator = System.getProperty("line.separator"); //$NON-NLS-1$
    byte[] separatorBytes = lineSeparator.getBytes(UTF8_ENCODING);

    Record record = seqFile.readNext();
    // 3 identifies a mixed CCSID
    boolean mixedCCSID = CCSIDStaticHelpers.checkCCSID(ccsid) == 3;
    List<byte[]> sourcelines = new ArrayList<byte[]>();
    
    while (record != null)
    {
      byte[] recordBytes = record.getContents();
      // Mixed-CCSID records are held back because blanking and the user's answer need all lines
      // before anything is written.
      if(mixedCCSID) {
      	sourcelines.add(recordBytes);
      }
      else {
      	byte[] convBytes = converter.convHostBytesToClientBytes(ccsid, recordBytes, UTF8_ENCODING);
      
      	int endOfLine = getIndexOfLastNonBlank(convBytes);
            	
      	if (stripPrefixOnDownload)
      	{
      		bufStream.write(convBytes, 12, endOfLine - 12);
      	}
      	else

      	{
      		bufStream.write(convBytes, 0, endOfLine);
      	}
      	bufStream.write(separatorBytes);
      }
      
      // Cancel is checked after the next read, so the record just read is not written.
      record = seqFile.readNext();

      // check for cancel
      if (monitor != null && monitor.isCanceled())
      {
        isCanceled = true;
        break;
      }

    }
    
    // In case of mixed CCSID replace all adjacent SO/SI and SI/SO pairs
    if(mixedCCSID && !isCanceled) {
    	QSYSMixedCCSIDHandler mixedCCSIDHandler = new QSYSMixedCCSIDHandler();    	
    	// The result is either the blanked copies or the original lines, depending on the user's
    	// answer.
    	sourcelines = mixedCCSIDHandler.replaceAdjacentSOSIWithBlanks(member, sourcelines, true);
	    for(int i=0; i<sourcelines.size(); i++) {
	    	byte[] recordBytes = sourcelines.get(i);
	    		    	    	
	    	byte[] convBytes = converter.convHostBytesToClientBytes(ccsid, recordBytes, UTF8_ENCODING);
	      
	    	int endOfLine = getIndexOfLastNonBlank(convBytes);
	            	
	    	if (stripPrefixOnDownload)
	    	{
	    		bufStream.write(convBytes, 12, endOfLine - 12);
	    	}
	    	else
	
	    	{
	    		bufStream.write(convBytes, 0, endOfLine);
	    	}
	    	bufStream.write(separatorBytes);
	
	      // check for cancel
	      if (monitor != null && monitor.isCanceled())
	      {
	        isCanceled = true;
	        break;
	      }
	
	    }    	
    }

    // The stream is closed before delete() runs on a cancelled download.
    if (bufStream != null)
      bufStream.close();
    completed = true;
    } finally
    {
    if (!completed)
    {
      try
      {
        if (stream != null)
          stream.close();
      } catch (Exception e)
      {
      }
      delete();
    }

    // ahh they canceled us so undo the download
    if (isCanceled)
    {
      delete();
    }
    if (seqFile != null)
    {
      seqFile.close();
    }
    }
    if (isCanceled)
      throw new InterruptedException();
  }

  /**
   * Get the local resource for this member
   */
  public File getLocalResource()
  {
    return new File(localPath);
  }

  /**
   * Delete the the local on disk copy and any parent directories
   * up to the root directory that are empty.
   */
  public void delete()
  {

    // Removes the file, then each parent up to but not including root. It stops at the first
    // directory that cannot be deleted, such as a non-empty one.
    IPath rootPath = new Path(root).removeTrailingSeparator();
    String rootLocation = rootPath.makeAbsolute().toOSString();

    String resourceLocation = getLocalResource().getAbsolutePath();
    File tempFile = new File(resourceLocation);
    boolean deleteResult = tempFile.delete();
    if (!deleteResult)
      return;

    while (resourceLocation.startsWith(rootLocation))
    {
      tempFile = tempFile.getParentFile();
      resourceLocation = tempFile.getAbsolutePath();
      if (resourceLocation.equals(rootLocation))
        break;
      deleteResult = tempFile.delete();
      if (!deleteResult)
        break;
    }
  }

  /**
   * Return the file to the local resource.
   */
  private String getDownloadPath()
  {
    IPath path = new Path(root);

    path = path.append('/' + connection.getHostName());

    // The last '.' starts the ".MBR" suffix, which is replaced by the member type. Type CLP gives
    // MBR1.CLP, and a blank type keeps MBR.
    int index = remotePath.lastIndexOf('.');

    String type = null;

    if (member.getType().equalsIgnoreCase("")) //$NON-NLS-1$
    {
      type = "MBR"; //$NON-NLS-1$
    } else
    {
      type = member.getType();
    }

    IPath remote = new Path(remotePath.substring(0, index) + "." + type); //$NON-NLS-1$

    // Local path is root, then host name, then the escaped remote path.
    return path.makeAbsolute().toOSString() + SystemFileNameHelper.getEscapedPath(remote.toOSString());
  }
  
  /**
   * Control whether the prefix is stripped when downloading
   */
  protected void setStripPrefixOnDownload(boolean stripPrefix)
  {
    this.stripPrefixOnDownload = stripPrefix;
  }

}
