package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.rse.ui.resources.QSYSEditableRemoteSourceFileMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.cache.CacheManager;
import com.ibm.etools.iseries.subsystems.qsys.util.ISeriesProjectUtil;
import com.ibm.etools.iseries.subsystems.qsys.util.ISeriesRemoteObjectPath;
import com.ibm.etools.systems.editor.SystemTextEditor;
import com.ibm.etools.systems.editor.SystemTextEditorProfileDefault;
import com.ibm.lpex.core.LpexView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Class that will retrieve source information from the ISeriesHost.
 */
public class RSEOpenGet implements ICODECommIntegrationConstants
{
	public static final String copyright = "(c) Copyright Example Corporation 2002, 2003.";

	private ISeriesRemoteObjectPath _filename;
	private boolean _includePrefixArea;
	private int _errorCode = 0;

	private String[] _fileContents;
	private boolean _fromProject;
	private int _recordLength;

	// this will only be set if _fromProject is true (i.e. member is in an EDT project)
	private IFile _file;

	// this will only be set if _fromProject is false (i.e. member is on remote host)
	private IQSYSMember _member;

	/**
	 * @param filename   remote filename (containing ()s) to open/get
	 * @param options	open option flags; bit 0x400 excludes the prefix area
	 */
	public RSEOpenGet(String filename, long options)
	{
		_filename = new ISeriesRemoteObjectPath(filename);
		// Bit 0x400 is 1024, so the masked value is either 0 or 1024. For example, options 0x401
		// masks to 1024, so the prefix area is excluded; options 0x001 masks to 0, so it is
		// included.
		_includePrefixArea = ((options & 0x400L) != 1024L);
	}

	/**
	 * Determines whether or not to include the prefix area
	 * @return	true if the prefix area should be included in the member open/get
	 */
	public boolean getIncludePrefixArea()
	{
		return _includePrefixArea;
	}

	/**
	 * Load the project member (may not even be in an EDT project).  If not then will get remote member instead.
	 */
	public void loadProjectMember(IProject project) throws SystemMessageException, IOException
	{
		try
		{
			// A null result means the member is not in this project, and it is then loaded from
			// the host instead.
			IFile member = ISeriesProjectUtil.findMemberInISeriesProject(project, _filename.getLibraryName(), _filename.getObjectName(), _filename.getMemberName(), true);
			if (member!=null)
			{
				_fromProject = true;
				_file = member;

				IEditorPart editor = findMemberInEditor(member);
				// -1 means unknown. Only an explicit 0 below forces the prefix area on.
				int seqNumExists = -1;
				if (editor!=null && editor instanceof SystemTextEditor)
				{
					LpexView lpexview = ((SystemTextEditor)editor).getLpexView();
					// LPEX elements are numbered from 1, which is why the loop reads element i+1.
					int elements = lpexview.elements();
					List<String> contents = new ArrayList<String>();
					for (int i = 0; i < elements; i++)
						if (!lpexview.show(i+1)) 
							contents.add(lpexview.elementFullText(i+1));  // ignore show (non-document) lines
					_fileContents = contents.toArray(new String[contents.size()]);
					seqNumExists = hasSequenceNumbers(_fileContents);
				}
				else
				{
					_fileContents = readIFile(member);
					seqNumExists = SystemTextEditorProfileDefault.fileHasSequenceNumbers(member);
				}		
								
				// The record length is taken from the project file in both branches, whether the
				// contents came from the editor or from disk.
				_recordLength = ISeriesProjectUtil.getFileRecordLength(member);

				// this forces the prefix area to include if there were not row/column numbers
				// this ensures the file row/column for memory and local file are identical
				if (seqNumExists==0)
					_includePrefixArea = true;				
			}
			else
			{
				IBMiConnection connection = ISeriesProjectUtil.getISeriesConnection(project);
 				loadRemoteMember(connection); 
			}
		}
		catch (CoreException e)
		{
			// Only CoreException is turned into an error code here. SystemMessageException and
			// IOException propagate to the caller.
			IBMiEditPlugin.logError("OpenGet.getProjectFile:  CoreException finding member " + _filename.getFullName() + " in project " + project.getName(), e);
			_errorCode = -300;
		}
		return;
	}

	/**
	 * Read an IFile into a String[].  Release the resource when done.
	 */
	protected static String[] readIFile(IFile file) throws CoreException, IOException
    {
		InputStreamReader stream;
		String charset = file.getCharset();
		InputStream contentStream = file.getContents();
		try 
		{
			// The file's own charset is used so that the lines decode the same way the workbench
			// shows them.
			stream = new InputStreamReader(contentStream, charset);
		}
		catch (UnsupportedEncodingException e)
		{
			contentStream.close();
			IBMiEditPlugin.logWarning("OpenGet.readIFile:  unknown encoding for IFile " + file + " = " + file.getCharset());
			// This fallback opens the contents a second time, with UTF-8.
			stream = new InputStreamReader(file.getContents(), "UTF-8");
		}
		BufferedReader in = new BufferedReader(stream);
		try
		{
			List<String> lines = new ArrayList<String>();
			// readLine strips the line terminators, and a trailing newline does not add an empty last
			// element.
			String line = in.readLine();
			while(line!=null) 
			{
				lines.add(line);
				line = in.readLine();
			}
			return lines.toArray(new String[lines.size()]);
		}
		finally
		{
			in.close();
		}
    }
	
    /**
     * Find a given IFile in an open editor.
     * Return null if not open.
     * @param member IFile to find
     */
    protected static IEditorPart findMemberInEditor(IFile member) 
    {
    	IWorkbench workbench = IBMiEditPlugin.getDefault().getWorkbench();
    	IWorkbenchWindow windows[] = workbench.getWorkbenchWindows();
    	
    	for (int i = 0; i < windows.length; i++) 
    	{
    		IWorkbenchPage[] pages = windows[i].getPages();
    		for (int x = 0; x < pages.length; x++) 
    		{
    			IEditorReference[] editorRefs = pages[x].getEditorReferences();
           		for (int refsIdx = 0; refsIdx < editorRefs.length; refsIdx++) 
           		{
    				// Passing false does not restore editors that were never instantiated. Such
    				// files are read from disk by the caller instead.
    				IEditorPart editor = editorRefs[refsIdx].getEditor(false);
    				if (editor!=null)					
    				{
    					IEditorInput editorInput = editor.getEditorInput();
    					// Only file-based inputs can match. The first matching editor in any
    					// window or page wins.
    					if (editorInput instanceof FileEditorInput && ((FileEditorInput)editorInput).getFile().equals(member))
    						return editor;
    				}
    			}

            }
    	}
        return null;
    }
    

	/**
	 * Load the remote member, preferring the contents of an open editor, then the local cached copy,
	 * and downloading it from the host when online.
	 */
	public void loadRemoteMember(IBMiConnection connection) throws SystemMessageException, IOException
	{
		_fromProject = false;
		try
		{
			// A null member leaves error code 295 and no contents. The write then sends only that
			// code.
			_member = connection.getMember(_filename.getLibraryName(), _filename.getObjectName(), _filename.getMemberName(), null);			
			if (_member==null)
			{
				_errorCode = 295;
				return;
			}
				
			QSYSEditableRemoteSourceFileMember editMember = new QSYSEditableRemoteSourceFileMember(_member, true);
			
			// first check for the local (cached) version of the file in an IFILE
			IFile file = editMember.getLocalResource();
			if (file != null && file.exists())
			{
				// check for open editor, use unsaved contents if so
				IEditorPart editor = findMemberInEditor(file);
				if (editor!=null && editor instanceof SystemTextEditor)
				{
					LpexView lpexview = ((SystemTextEditor)editor).getLpexView();
					int elements = lpexview.elements();
					List<String> contents = new ArrayList<String>();
					for (int i = 0; i < elements; i++)
						if (!lpexview.show(i+1)) 
							contents.add(lpexview.elementFullText(i+1));  // ignore show (non-document) lines
					_fileContents = contents.toArray(new String[contents.size()]);
 				}
 				else
 				{
					// use cached IFile contents
					// download new version of file if not in offline mode and check cache not set to always on  
					if (!connection.isOffline() && !connection.getCacheManager().isCheckCacheFirst())
					{
						editMember.download((IProgressMonitor)null);
					}
					try
					{
						_fileContents = readIFile(file);
					}
					catch (CoreException e)
					{
						IBMiEditPlugin.logError("OpenGet.openRemoteMember:  CoreException reading IFILE " + file, e);
						_errorCode = -300;
						return;
					}
				}
				// This assumes the member's parent is a database file. A failing cast is caught
				// below and becomes -300.
				_recordLength = ((IQSYSDatabaseFile)_member.getParent()).getRecordFormat(null).getLength();
				return;
			}

			if (!connection.isOffline()) // user wants online access							
			{
				editMember.download((IProgressMonitor)null);
				file = editMember.getLocalResource();
				try
				{
					_fileContents = readIFile(file);
				}
				catch (CoreException e)
				{
					IBMiEditPlugin.logError("OpenGet.openRemoteMember:  CoreException reading IFILE " + file, e);
					_errorCode = -300;
					return;
				}
				_recordLength = ((IQSYSDatabaseFile)_member.getParent()).getRecordFormat(null).getLength();
				return;			
			}
			// user wants offline, but no choice
			
			CacheManager.cacheNotAvailable();
			return;

		} 
		catch (SystemMessageException e)
		{
			// Messages whose ID starts with EVFC3020 are passed to the caller. Every other failure
			// is logged and reported as -300.
			if (e.getSystemMessage().getFullMessageID().startsWith("EVFC3020"))
				throw e;
			IBMiEditPlugin.logError("OpenGet.openRemoteMember:  Exception downloading file " + _filename.getFullName(), e);
			_errorCode = -300;
		} catch (Exception e)
		{
			IBMiEditPlugin.logError("OpenGet.openRemoteMember:  Exception downloading file " + _filename.getFullName(), e);
			_errorCode = -300;
		}
		return;
	}

	/**
	 * Write the member contents and member modification time to the JtoC stream
	 */
	protected ADEControlBlock write(JavaToCOutputStream out) throws IOException
	{
		// The write order is error code, control block, timestamp, line count, then record length.
		// On any error only the code is written and null is returned.
		if (_errorCode == 0)
		{
			out.writeLong(_errorCode);
			ADEControlBlock cb = new ADEControlBlock(ADE_CB_MEMBER);
			cb.setFileContents(_fileContents);
			cb.write(out);
			// write member timestamp
			if (_fromProject)
				CommBridgeStaticHelpers.writeADE_DATETIME(out, new Date (_file.getLocalTimeStamp()));
			else
				CommBridgeStaticHelpers.writeADE_DATETIME(out, _member.getDateModified());
			out.writeUnsignedLong(_fileContents.length);
			out.writeUnsignedLong(_recordLength);
			return cb;
		}
		else
		{
			out.writeLong(_errorCode);
			return null;
		}
	}

	/**
	 * @return 1 if yes, 0 if no.
	 */
	protected int hasSequenceNumbers(String[] fileContents)
	{
	    String strLine = null;    
	    int length = 0;
	    int iValue = 0;
	    
	    // test just the first 4 lines
	    int max = Math.min(fileContents.length, 4);
	    for (int i=0; i<max; i++)
	    {	     
	    	strLine = fileContents[i];	    	
	    	length = strLine.length();
	    	// The first six characters are the sequence-number field, so a shorter line rules it
	    	// out.
	    	if (length < 6)  // less than 6 characters - no valid sequence number
	    		return 0;
	    		
	    	// make sure that the character after the first 6 is whitespace or a digit,
	    	//   and that the first 6 characters form a valid, non-negative number
	    	
    		if (length > 6)
    		{
	    		char c = strLine.charAt(6);
    			if (Character.isWhitespace(c) || Character.isDigit(c))
    						;
    			else
    				return 0;  // character after position 6 is neither whitespace nor a digit
    		}
	    	
	    	// strip leading zeros
	    	strLine = strLine.substring(0,6); // first six char sequence field
	    	int iNonZeroIndex = 0;
	    	for (int j=0; j<6; j++)
	    	{
	    		if (strLine.charAt(j)!='0')
	    		{
	    			iNonZeroIndex = j;
	    			break;
	    		}
	    	}
	    	if (iNonZeroIndex > 0)
	    	{
	    		strLine = strLine.substring(iNonZeroIndex);
	    	}
	    	
	    	// Leading zeros are stripped because Integer.decode reads a leading 0 as octal, where
	    	// "000089" would fail. An all-zero field such as "000000" keeps index 0, and decode
	    	// returns 0, which is accepted.
	    	try
	    	{
				// allow 0 in sequence number even if not first line
	    		iValue = Integer.decode(strLine).intValue();
	    	}
	    	catch (NumberFormatException e)
	    	{
	    		return 0;
	    	}
     		// A sign in the field, as in "-00012", decodes as negative and is rejected here.
     		// Blanks in the field fail decode above.
     		if (iValue < 0)
    			return 0;		     		
	    }

		return 1;
	}

}
