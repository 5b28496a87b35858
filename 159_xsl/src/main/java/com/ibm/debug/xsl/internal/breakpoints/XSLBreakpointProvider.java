package com.ibm.debug.xsl.internal.breakpoints;

import com.ibm.debug.xsl.internal.core.GeneratedFileEditorInput;
import com.ibm.debug.xsl.internal.core.GeneratedFileStorage;
import com.ibm.debug.xsl.internal.core.StatusInfo;
import com.ibm.debug.xsl.internal.core.URLStorage;
import com.ibm.debug.xsl.internal.core.URLStorageEditorInput;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLThread;
import com.ibm.debug.xsl.internal.core.XSLUtils;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.wst.sse.ui.internal.provisional.extensions.ISourceEditingTextTools;
import org.eclipse.wst.sse.ui.internal.provisional.extensions.breakpoint.IBreakpointProvider;

/**
 * XSLBreakpointProvider
 */
public class XSLBreakpointProvider implements IBreakpointProvider
{
	private ISourceEditingTextTools fSourceTools = null;

	public XSLBreakpointProvider() { }

    /**
     * Creates and adds the breakpoint at the appropriate location.
     * 
     * @return the status of the operation
     */
	public IStatus addBreakpoint(IDocument idoc, IEditorInput input, int lineNumber, int charStart) 
	{
		StatusInfo status = new StatusInfo();
		
		// Don't add a breakpoint to a file with a VBS extension
		String ext = getFileExtension(input);
		if (ext != null && ext.equals("vbs"))
		{
			status.setInfo(XSLMessages.xsl_breakpoint_provider_invalid_location);
			return status;
		}

		if (!isValidLocation(idoc, ext, lineNumber))
		{
			status.setInfo(XSLMessages.xsl_breakpoint_provider_invalid_location);
			return status;
		}
		
		// Only the first matching input type runs. An input matching none of them falls through
		// and still gets OK status. In each branch, an existing breakpoint for the same name and
		// line is reused instead of creating another.
		if (input instanceof GeneratedFileEditorInput)
		{
			GeneratedFileStorage generatedFileStorage = (GeneratedFileStorage)((GeneratedFileEditorInput)input).getStorage();
			
			XSLBreakpoint breakpoint = XSLBreakpointUtils.findExistingBreakpoint(XSLUtils.getWorkspaceRoot(),generatedFileStorage.getURIName(),lineNumber);
			
			if (breakpoint == null)
			{
				// Only generated files pass a thread to the new breakpoint; the other input types
				// pass null.
				XSLThread thread = generatedFileStorage.getThread();
				breakpoint = new XSLLineBreakpoint(XSLUtils.getWorkspaceRoot(),thread,generatedFileStorage.getFullPath().toString(),generatedFileStorage.getURIName(),lineNumber,-1,-1,true);
			}
		}
		else
		if (input instanceof URLStorageEditorInput)
		{
			URLStorage urlStorage = (URLStorage)((URLStorageEditorInput)input).getStorage();
			
			XSLBreakpoint breakpoint = XSLBreakpointUtils.findExistingBreakpoint(XSLUtils.getWorkspaceRoot(),urlStorage.getURIName(),lineNumber);
			
			if (breakpoint == null)
			{
				breakpoint = new XSLLineBreakpoint(XSLUtils.getWorkspaceRoot(),null,urlStorage.getFullPath().toString(),urlStorage.getURIName(),lineNumber,-1,-1,true);
			}
		}
		else
		if (input instanceof IFileEditorInput)
		{
			IResource file = ((IFileEditorInput)input).getFile();
			if (file == null)
			{
				status.setError(XSLMessages.xsl_breakpoint_provider_error);				
				XSLUtils.logText("Breakpoint provider: IFileEditorInput.getFile() returned null.");
				return status;
			}
			
			IPath fullPath = file.getLocation();
			if (fullPath == null)
			{
				status.setError(XSLMessages.xsl_breakpoint_provider_error);				
				XSLUtils.logText("Breakpoint provider: IResource.getLocation() returned null.");
				return status;
			}
			
			String uriName = fullPath.toString();
			String uriNameNoPath = fullPath.lastSegment();			
			
			// The lookup key is the file name without folders, while the new breakpoint also
			// receives the full location.
			XSLBreakpoint breakpoint = XSLBreakpointUtils.findExistingBreakpoint(file,uriNameNoPath,lineNumber);
			
			if (breakpoint == null)
			{
				breakpoint = new XSLLineBreakpoint(file,null,uriName,uriNameNoPath,lineNumber,-1,-1,true);
			}
		}
		else
		if (input instanceof IStorageEditorInput)
		{
			try
			{
				IStorage storage = ((IStorageEditorInput)input).getStorage();
				IPath fullPath = storage.getFullPath();
				
				String uriName = fullPath.toString();
				String uriNameNoPath = fullPath.lastSegment();
				
				XSLBreakpoint breakpoint = XSLBreakpointUtils.findExistingBreakpoint(XSLUtils.getWorkspaceRoot(),uriNameNoPath,lineNumber);
				
				if (breakpoint == null)
				{
					breakpoint = new XSLLineBreakpoint(XSLUtils.getWorkspaceRoot(),null,uriName,uriNameNoPath,lineNumber,-1,-1,true);
				}
			}
			catch(CoreException x)
			{
				status.setError(XSLMessages.xsl_breakpoint_provider_error);				
				XSLUtils.logError(x);	
				return status;	
			}			
		}
		else
		if (input instanceof FileStoreEditorInput)
		{
			FileStoreEditorInput fsei = (FileStoreEditorInput)input;
			String uriName = fsei.getURI().toString();
			// A file URI is reduced to its decoded path, so "file:/C:/a.xsl" becomes "C:/a.xsl" and
			// "file:/home/a.xsl" becomes "/home/a.xsl". The result serves as both URI and name.
			if (uriName.startsWith("file:/"))
			{
				uriName = fsei.getURI().getPath();
				if (uriName.matches("/[A-Za-z]:.*")) uriName = uriName.substring(1);
			}
			
			XSLBreakpoint breakpoint = XSLBreakpointUtils.findExistingBreakpoint(XSLUtils.getWorkspaceRoot(),uriName,lineNumber);
				
			if (breakpoint == null)
			{
				breakpoint = new XSLLineBreakpoint(XSLUtils.getWorkspaceRoot(),null,uriName,uriName,lineNumber,-1,-1,true);
			}			
		}
		
		status.setOK();
		return status;
	}

	public void setSourceEditingTextTools(ISourceEditingTextTools util) 
	{
		fSourceTools = util;
	}
	
	/**
	 * Every input maps to the workspace root.
	 */
	public IResource getResource(IEditorInput input) 
	{
		return XSLUtils.getWorkspaceRoot();
	}

	/*
	 * Checks if a line number is valid location for a breakpoint.  
	 * Does this by grabbing the document text for the line and 
	 * analysing it a bit.
	 */
	private boolean isValidLocation(IDocument idoc, String fileExtension, int lineNumber)
	{
		// lineNumber is 1-based, so line n is read from the offset of zero-based line n-1.
		if (idoc == null || lineNumber < 0) return false;
		// A missing extension or a non-XSL one accepts every line.
		if (fileExtension == null || (!fileExtension.equals("xsl") && !fileExtension.equals("xslt"))) return true;  // we only care about XSL

		try
		{
			int lineStart = idoc.getLineOffset(lineNumber-1);
			// Ends one character before the next line starts. Example: with starts at offsets 40
			// and 60, 19 characters from 40 are read, and trim removes any leftover delimiter.
			int lineEnd = idoc.getLineOffset(lineNumber)-1;
			String line = idoc.get(lineStart,lineEnd-lineStart).trim();
			
			if (line.length() == 0) return false;   	// we don't want breakpoints on empty lines
			if (isCommentLine(line)) return false;		// we don't want breakpoints on comment lines
			if (isStylesheetLine(line)) return false;   // we don't want breakpoints on stylesheet declarations			
			if (isStylesheetEndLine(line)) return false;  // we don't want breakpoints on stylesheet declarations						
			if (isOutputLine(line)) return false;  		// we don't want breakpoints on output declarations
			if (isXMLDeclarationLine(line)) return false;   // we don't want breakpoints on xml declarations
			
			return true;
		}
		catch(BadLocationException x)
		{
			// An offset outside the document lands here and rejects the location.
			XSLUtils.logError(x);
		}
		
		return false;
	}

	/*
	 * Checks to see if the line is nothing but a comment
	 */
	private boolean isCommentLine(String line)
	{
		// The line must start with <!--, end with -->, and hold no other '<'. A comment followed
		// by markup on the same line therefore stays a valid location.
		if (line.startsWith("<!--"))
			if (line.indexOf('<',1) < 0)
				if (line.endsWith("-->"))
					return true;
		
		return false;
	}
	
	/*
	 * Checks to see if the line is a stylesheet declaration
	 */
	private boolean isStylesheetLine(String line)
	{
		// Only a start tag on one line with attributes matches. The trailing space excludes a bare
		// <xsl:stylesheet>, and the first line of a tag spanning lines does not end with '>'.
		if (line.startsWith("<xsl:stylesheet "))
			if (line.endsWith(">"))
				if (line.indexOf('<',1) == -1)
					return true;
		
		return false;
	}
	
	/*
	 * Checks to see if the line is an output declaration
	 */
	private boolean isOutputLine(String line)
	{
		// Same single-line rule as the stylesheet check.
		if (line.startsWith("<xsl:output "))
			if (line.endsWith(">"))
				if (line.indexOf('<',1) == -1)
					return true;
		
		return false;
	}	
	
	private boolean isStylesheetEndLine(String line)
	{
		// Exact match after trimming; anything else on the line keeps it valid.
		return line.equals("</xsl:stylesheet>");
	}
	
	/*
	 * Checks to see if the line is an xml declaration    <?xml version="1.0" encoding="UTF-8"?>
	 */
	private boolean isXMLDeclarationLine(String line)
	{
		if (line.startsWith("<?xml "))
			if (line.endsWith("?>"))
				if (line.indexOf('<',1) == -1)
					return true;
		
		return false;
	}

	/*
	 * Returns the file extension of the resource represented by the editor input
	 */
	private String getFileExtension(IEditorInput input)
	{
		IPath path= null;
		// Other input types, FileStoreEditorInput among them, give null, so every line is accepted
		// for them.
		if (input instanceof IFileEditorInput)
		{
			IFileEditorInput fileEditorInput= (IFileEditorInput) input;
			path= fileEditorInput.getFile().getFullPath();
		}
		else
		if (input instanceof IStorageEditorInput)
		{
			IStorageEditorInput storageEditorInput= (IStorageEditorInput) input;
			try
			{
				IStorage storage= storageEditorInput.getStorage();
				path= storage.getFullPath();
			}
			catch (CoreException x)
			{
				// A storage failure is logged and the extension stays null.
				XSLUtils.logError(x);
			}
		}
		
		return path != null ? path.getFileExtension() : null;
	}
}
