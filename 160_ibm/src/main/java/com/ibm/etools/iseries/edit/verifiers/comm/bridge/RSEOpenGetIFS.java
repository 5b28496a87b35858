package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.ISeriesEditorUtilities;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.cache.CacheManager;
import com.ibm.etools.systems.editor.SystemTextEditor;
import com.ibm.lpex.core.LpexView;

import java.io.IOException;
import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;

/**
 * Class that will retrieve IFS stream file contents from the ISeriesHost.
 */
public class RSEOpenGetIFS implements ICODECommIntegrationConstants
{
	public static final String copyright = "(c) Copyright Example Corporation 2002, 2003.";

	private int _errorCode = 0;
	private String[] _fileContents;
	private long modTimestamp;

	private IBMiConnection _connection;
	private IRemoteFile _file;	

	/**
	 * @param connection connection the file belongs to
	 * @param file       remote IFS file to open/get
	 */
	public RSEOpenGetIFS(IBMiConnection connection, IRemoteFile file)
	{
		_connection = connection;
		_file = file;
	}

	protected void loadRemoteSource() throws SystemMessageException, IOException, Exception 
	{
	  	// Prefer the unsaved contents of an open editor; otherwise download the file
	  	// and read the local copy.  Offline with no local copy means the cache is not available.

		SystemEditableRemoteFile editableRemoteFile = new SystemEditableRemoteFile(_file);
	  	// The timestamp is the remote file's last-modified time, even when the contents come from
	  	// an open editor.
	  	modTimestamp = _file.getLastModified();
	  	boolean offline = _connection.isOffline();
		IFile file = editableRemoteFile.getLocalResource();
	  	// Order of preference: an open editor's unsaved text, then a fresh download into the
	  	// existing local copy, then a first download when online.
	  	if (file!=null && file.exists())
		{
			// check for open editor, use unsaved contents if so
			IEditorPart editor = RSEOpenGet.findMemberInEditor(file);
			if (editor!=null && editor instanceof SystemTextEditor)
			{
				LpexView lpexview = ((SystemTextEditor)editor).getLpexView();
				// LPEX elements are numbered from 1, so line i is element i+1.
				int linecount = ISeriesEditorUtilities.getDocumentNumberOfLines(lpexview);				
				_fileContents = new String[linecount];
				for (int i = 0; i < linecount; i++)
					_fileContents[i] = lpexview.elementFullText(i+1);				
			}	
			else
			{
				// A failed download aborts with -300 rather than reading a local copy that may be
				// stale.
				if (!editableRemoteFile.download((Shell)null))
				{
					_errorCode =  -300;
					return;
				}
				
				try
				{
					_fileContents = RSEOpenGet.readIFile(file); // use local IFile contents					
				}
				catch (CoreException e)
				{
					IBMiEditPlugin.logError("RSEOpenGetIFS.loadRemoteSource:  CoreException reading IFILE " + file, e);
					_errorCode =  -300;
				}
			}	
		}
	  	else if (!offline)
        {
        	if (!editableRemoteFile.download((Shell)null))
			{
				_errorCode =  -300;
				return;
			}
            
            // The local resource is fetched again after the download, because the earlier lookup
            // gave no existing file.
            file = editableRemoteFile.getLocalResource();
            try
			{
				_fileContents = RSEOpenGet.readIFile(file);
			}
			catch (CoreException e)
			{
				IBMiEditPlugin.logError("RSEOpenGetIFS.loadRemoteSource:  CoreException reading IFILE " + file, e);
				_errorCode =  -300;
			}
        }
	  	else
        {
			// File does not exist in cache and we are offline
			CacheManager.cacheNotAvailable();
        }
	}

	/**
	 * Will only load the locally cached copy of the file.
	 */
	protected void loadCachedSource() throws SystemMessageException, IOException
	{    
	  	SystemEditableRemoteFile remoteEditableFile = new SystemEditableRemoteFile(_file);

	  	IFile file = remoteEditableFile.getLocalResource();
        // This path never downloads. A missing local copy gives 291.
        if (!file.exists())    	
			_errorCode =  291;
        else
        {
        	try
			{
				_fileContents = RSEOpenGet.readIFile(file); // use local IFile contents
				// Unlike loadRemoteSource, the timestamp here is the local file's time, not
				// the remote time.
				modTimestamp = file.getLocalTimeStamp();				
			}
			catch (CoreException e)
			{
				IBMiEditPlugin.logError("RSEOpenGetIFS.loadRemoteSource:  CoreException reading IFILE " + file, e);
				_errorCode =  -300;
			}        	
        }		
	}

	/**
	 * Write the file contents and file modification time to the JtoC stream
	 */
	protected ADEControlBlock write(JavaToCOutputStream out) throws IOException
	{
		// The write order is error code, control block, timestamp, then line count. Unlike
		// members, no record length follows. On error only the code is written.
		if (_errorCode == 0)
		{
			out.writeLong(_errorCode);
			ADEControlBlock cb = new ADEControlBlock(ADE_CB_IFS_FILE);			
			cb.setFileContents(_fileContents);
			cb.write(out);
			// write file timestamp  
			CommBridgeStaticHelpers.writeADE_DATETIME(out, new Date(modTimestamp));

			out.writeUnsignedLong(_fileContents.length);

			return cb;
		}
		else
		{
			out.writeLong(_errorCode);
			return null;
		}
	}

	static IRemoteFileSubSystem getIFSSubsystem(IBMiConnection connection)
	{
		// The subsystem is found by its configuration ID string and cast to the RSE file subsystem
		// type.
		return 
		    (IRemoteFileSubSystem) connection.getSubSystemByClass("com.ibm.etools.iseries.subsystems.ifs.files.ifs");
	}

}
