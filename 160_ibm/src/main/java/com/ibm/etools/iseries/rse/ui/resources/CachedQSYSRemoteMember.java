package com.ibm.etools.iseries.rse.ui.resources;

import com.ibm.etools.iseries.comm.interfaces.ISequentialFileReader;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.util.clprompter.ClSyntax;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.resources.QSYSRemoteMemberTransfer;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.widgets.Shell;

/** 
 * This common utility class provides basic services for managing the 
 * viewing and synchronization of source members on the host to parallel 
 * copies in local temp space. 
 */
public class CachedQSYSRemoteMember
{
	public static String copyright = "\u00a9 Copyright Example Vendor 2008."; //$NON-NLS-1$

	private IQSYSMember remoteMember       = null;
	/**
	 * Created once by getAccess and reused by download and the path getters, so they all share one
	 * download path and one transfer setup.
	 */
	private QSYSEditableRemoteSourceFileMember editableMbr = null;
	
	/**
	 * Applied to each transfer that download builds; the default is true.
	 */
	private boolean removeTrailingBlanks   = true;
	private Vector _recordFormat = null;
	private boolean _recordFormatSet = false;
	

	public CachedQSYSRemoteMember(IQSYSMember member)
	{
		remoteMember = member;
	}
	
	/** Retrieve a local temp file copy of the member.
	 *  <p>
	 *  Returns null if the local temp file does not exist. 
	 */
	public IFile getCachedCopy() throws SystemMessageException 
	{
		QSYSEditableRemoteSourceFileMember srcMember = getAccess();
		IFile localFile = srcMember.getLocalResource();
		if (!localFile.exists())
		{
			return null;
		}
		else
		{
			return localFile;
		}
	}
	
	
	/** 
	 * Retrieve a special access member for this member.
	 * <p>
	 * This member object provides content download capability,
	 * as well as methods to get the download path to this file.
	 * It is created once and reused.
	 */
	public QSYSEditableRemoteSourceFileMember getAccess() throws SystemMessageException
	{
		if (editableMbr == null)
		{
			editableMbr = new QSYSEditableRemoteSourceFileMember(remoteMember);
		}
		return editableMbr;
	}
	
	
	/** Retrieve an editable file contents line by line */ 
	public ISequentialFileReader getContentsLineByLine() throws Exception
	{		
		// Builds a new member object with the extra true flag instead of reusing the one from
		// getAccess.
		QSYSEditableRemoteSourceFileMember mbr =
			new QSYSEditableRemoteSourceFileMember(remoteMember, true);
		return new QSYSSrcPhysicalFileMemberReader(mbr);
	}
	
	/** Retrieve an editable file contents line by line */ 
	public ISequentialFileReader getContentsLineByLine(boolean transientDownload, boolean bidiVisual) throws Exception
	{
		// Either flag selects the transient reader; only bidiVisual is passed on to it.
		if (bidiVisual || transientDownload)
			return new QSYSSrcPhysicalFileMemberTransientReader(remoteMember, bidiVisual);
		else
			return getContentsLineByLine();
	}

	/**
	 * Get absolute path to the downloaded file pathname
	 */
	public String getDownloadPath()
	{	
		try
		{
			QSYSEditableRemoteSourceFileMember mbr;
			mbr = getAccess();
			return mbr.getDownloadPath();
	
		}  catch (SystemMessageException e)
		{
			IBMiRSEPlugin.logError("CachedQSYSRemoteMember.getDownloadPath " + e, e); //$NON-NLS-1$
		}
		return null;
	}
	/**
	 * Get an eclipse editor resource for this member
	 */
	public IFile getLocalResource()
	{
		try
		{
			QSYSEditableRemoteSourceFileMember mbr;
			mbr = getAccess();
			return mbr.getLocalResource();
	
		}  catch (SystemMessageException e)
		{
			IBMiRSEPlugin.logError("CachedQSYSRemoteMember.getLocalResource " + e, e); //$NON-NLS-1$
		}
		return null;

	}
	/**
	 * On failure this logs and returns an empty string, while getDownloadPath and getLocalResource
	 * return null.
	 */
	public String getRemotePath()
	{
		try
		{
			QSYSEditableRemoteSourceFileMember mbr;
			mbr = getAccess();
			return mbr.getRemotePath();
	
		}  catch (SystemMessageException e)
		{
			IBMiRSEPlugin.logError("CachedQSYSRemoteMember.getRemotePath " + e, e); //$NON-NLS-1$
		}
		return "";		
	}
	
	/** 
	* Download this local cached copy of the source member.
	*/
	public boolean download(IProgressMonitor monitor, boolean leaveVisual, boolean force) throws Exception
	{
		// Same as the four-argument form with doRefresh true.
		return download(monitor, leaveVisual, force, true);
	}
	
    /** 
     * Download this local cached copy of the source member.
     */
     public boolean download(IProgressMonitor monitor, boolean leaveVisual, boolean force, boolean doRefresh) throws Exception
     {
              
 		QSYSEditableRemoteSourceFileMember mbr = getAccess();    	
     	// A new transfer is attached on every call, so changes to removeTrailingBlanks or the
     	// record format take effect on the next download.
     	QSYSRemoteMemberTransfer memberTransfer = new QSYSRemoteMemberTransfer(mbr.getMember(), mbr.getDownloadPath(), leaveVisual); 
 
     	memberTransfer.setRemoveTrailingBlanks(removeTrailingBlanks);
 		memberTransfer.setRecordFormat(_recordFormat);
     	mbr.setISeriesMemberTransfer(memberTransfer);
 		return mbr.download(monitor, force, doRefresh);

     }
     
    
    /**
     * Use this method to remove trailing blanks from the records of this
     * member when reading it.
     */
	public void setRemoveTrailingBlanks(boolean value)
	{
		removeTrailingBlanks = value;
	}
     
    /**
     * A null vector clears the record format for later downloads.
     */
    void setRecordFormat(Vector recordFormatPoints)
	{
		_recordFormat = recordFormatPoints;
		_recordFormatSet = true;
	}

	
	/**
	 * Perform a members refresh; refreshing its properties and resetting things as necessary
	 */
	public void refresh()
	{
		try
		{
			QSYSEditableRemoteSourceFileMember mbr;
			mbr = getAccess();
			mbr.refresh();
	
		}  catch (SystemMessageException e)
		{
			IBMiRSEPlugin.logError("CachedQSYSRemoteMember.refresh " + e, e); //$NON-NLS-1$
		}    		
	}
	
	/**
	 * createTempMember
	 * 
	 * This method creates a temporary source physical file member on the remote system.
	 * The source file will be created if necessary in the library specified. The contents
	 * specified will be used to create the source member.
	 *  
	 * @param shell - location to parent a dialog if necessary
	 * @param connection - the iSeries connection for this member
	 * @param libName - library name of the file associated with the member
	 * @param fileName - file name for the member
	 * @param mbrName - member name
	 * @param mbrType - member type
	 * @param contents - the contents of the source member
	 * 
	 * @return the temporary IQSYSMember. May be null if an error occurred
	 *  
	 * @throws SystemMessageException
	 */
	public static IQSYSMember createTempMember(Shell shell, IBMiConnection connection, String libName, String fileName, String mbrName, String mbrType, String[] contents)  throws SystemMessageException 	
	{
		// Order: look up the member; if it is absent, look up the file; if that is absent, get a
		// library and create the file; then add the member. An existing member is reused and its
		// contents replaced.
		IQSYSMember mbrObject = null;
		try 
		{
			// Any lookup failure is treated as "no member".
			mbrObject = connection.getMember(libName, fileName, mbrName, new NullProgressMonitor());
		} catch (Exception e)
    	{
    	   //Ignore no members throw exception from QSYS. We just won't have a member and one will have to be created
    	}
    	if (mbrObject == null)
    	{
			IQSYSFile fileObject = null;
			    	
	    	try 
		    {
	    		fileObject = (IQSYSFile)connection.getObject(libName, fileName,"*FILE", new NullProgressMonitor());				    	      		
	    	} catch (Exception e)
	    	{
	    		//Ignore no file objects, throw exception from QSYS. We just won't have a file and one will have to be created in next step
	    	}
	    	if (fileObject == null)
	    	{
	    		// A null library ends the method with null, before any remote object is created.
	    		IQSYSLibrary libObj = QSYSLibraryUtility.getRSETempLibrary(shell, connection, libName, null);
	    		if (libObj == null)
	    			return null;
	    		
	    		// The file is created in the library that was returned, which may differ from
	    		// libName.
	    		fileObject = createSourcePhysicalFile(connection, libObj.getName(), fileName,"*JOB",92,IBMiUIResources.RESID_NEWFILE_TEXT);   		
	    		if (fileObject == null)
	    			return null;
	    	}    
	    	
	    	if (fileObject == null)
	    		return null;
	    	//Now we should have a file. Let's create the member
	    	mbrObject = createSourceMember(connection,fileObject, mbrName, mbrType, IBMiUIResources.RESID_NEWMBR_TEXT);
    	}
    	if (mbrObject == null)
    		return null;

    	
    	//Now we should have a member. 
    	QSYSEditableRemoteSourceFileMember mbrEditableObj = new CachedQSYSRemoteMember(mbrObject).getAccess();
		
		try
		{
			mbrEditableObj.setContents(contents, true, new NullProgressMonitor());
		} catch (SystemMessageException exc)
		{
			throw exc;
		} catch (Exception exc)
		{
			SystemMessage msg = RSEUIPlugin.getPluginMessage("RSEG1003");
			msg.makeSubstitution(exc);
			throw new SystemMessageException(msg);
		}
		return mbrObject;
	}
	
	/**
	 * createTempMember   (Overloaded)
	 *
	 * This method creates a temporary source physical file member on the remote system,
	 * using the member type TXT.
	 * The source file will be created if necessary in the library specified. The contents
	 * specified will be used to create the source member.
	 *
	 * @param shell - location to parent a dialog if necessary
	 * @param connection - the iSeries connection for this member
	 * @param libName - library name of the file associated with the member
	 * @param fileName - file name for the member
	 * @param mbrName - member name
	 * @param contents - the contents of the source member
	 *
	 * @return the temporary IQSYSMember. May be null if an error occurred
	 *
	 * @throws SystemMessageException
	 */
	public static IQSYSMember createTempMember(Shell shell, IBMiConnection connection, String libName, String fileName, String mbrName, String[] contents)  throws SystemMessageException
	{
		// Same as the full form with member type TXT.
		return createTempMember(shell, connection, libName, fileName, mbrName, "TXT", contents);
	}
	
    
	private static IQSYSFile createSourcePhysicalFile(IBMiConnection connection, String libName, String name, String ccsid, int recLen, String text) throws SystemMessageException
	{
		 // For example, library MYLIB, file SRC and length 92 give "CRTSRCPF FILE(MYLIB/SRC)
		 // RCDLEN(92) CCSID(*JOB)", plus TEXT(...) when text is non-null. Names are inserted
		 // exactly as given.
		 String sCmdString = "CRTSRCPF FILE(" + libName + "/" + name + ") RCDLEN("+String.valueOf(recLen) +") CCSID(" +ccsid +")";
		 if (text != null)
		 	sCmdString = sCmdString +" TEXT("+ClSyntax.quote(25,text) + ")"; //$NON-NLS-1$
		 
		 IQSYSFile _file;
		 
		 try
		{
			// issue command
			connection.getCommandSubSystem().runCommand(sCmdString);
			_file = null;
		}
		catch (Exception e)
		{			
			// A command failure is thrown; a failed lookup afterwards returns null instead.
			throw new SystemMessageException(new SimpleSystemMessage("com.ibm.etools.iseries.rse.ui", 4,e.getLocalizedMessage()));		
		}
		try
		{
			_file = (IQSYSFile) connection.getObject(libName, name, "*FILE", new NullProgressMonitor());
		} 
		catch (Exception e) 
		{			
			_file = null;
		}//Ignore exceptions from QSYS; null is returned if the file cannot be retrieved
		        
        return _file;
    }   
	
	private static IQSYSMember createSourceMember(IBMiConnection connection, IQSYSFile file, String mbrName, String mbrType, String mbrText )  throws SystemMessageException
	{
		 // For example, "ADDPFM FILE(MYLIB/SRC) MBR(M1) SRCTYPE(TXT)", with TEXT(...) appended
		 // when mbrText is non-null.
		 String sCmdString = "ADDPFM FILE(" + file.getLibrary() + "/" + file.getName() + ") MBR(" + mbrName +") SRCTYPE(" + mbrType + ")";//$NON-NLS-3$
		 if (mbrText != null)
		 	sCmdString = sCmdString +" TEXT("+ClSyntax.quote(25,mbrText) + ")"; //$NON-NLS-1$
		 
		 IQSYSMember _member;
		 
		 try
		 {
			// issue command 
		 	connection.getCommandSubSystem().runCommand(sCmdString);
		 	_member = null;
		 }
		 catch (Exception e)
		 {
		 	throw new SystemMessageException(new SimpleSystemMessage("com.ibm.etools.iseries.rse.ui", 4,e.getLocalizedMessage()));
		 }
		 try
		{
			_member = connection.getMember(file.getLibrary(), file.getName(), mbrName, new NullProgressMonitor());	
		} 
		catch (Exception e) 
		{
			_member = null;		
		}//Ignore exceptions from QSYS; null is returned if the member cannot be retrieved
		return _member;
	}
     
     
}
