package com.ibm.debug.wsa.internal.breakpoints;

import com.ibm.debug.wsa.internal.core.WSAUtils;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.ILineBreakpoint;

public class WSALineBreakpoint extends WSABreakpoint implements ILineBreakpoint 
{

	/**
	 * Constructor.
	 */
	public WSALineBreakpoint() 
	{
	}

	/**
	 * Constructor for LineBreakpoint.
	 * @param resource
	 * @param className
	 * @param lineNumber
	 * @param charStart
	 * @param charEnd
	 * @throws DebugException
	 */
	public WSALineBreakpoint(IResource resource, String className, int lineNumber, int charStart, int charEnd) throws DebugException 
	{
		// Copied into finals so the workspace runnable below can read them.
		final int lineNum = lineNumber;
		final int cStart = charStart;
		final int cEnd = charEnd;
		final IResource res = resource;
		
			

		  String fName;
		  // With no class name, the stored file name is the project-relative path unchanged.
		  if (className == null)
		  {
			  fName = resource.getProjectRelativePath().toString();
		  }
		  else
		  { 
			  StringBuffer clName = new StringBuffer(className);
			  IPath path = resource.getProjectRelativePath();
			  path = path.removeFileExtension();  //get rid of the .jsp extension
			  String projPath = path.toString();
	
			  //compare the end of the classname with the end of the jsp file path
			  //this is to remove any extraneous org.apache... names that do not appear
			  //in the project path
			  int y = clName.length(), z = projPath.length();
			  // Walks the class name and the extension-less path back from their ends in step.
			  // Where both sit on a separator and the segments after them match, the '.' becomes
			  // '/'. For "web.index" and "web/index.jsp" the result is "web/index.jsp". y and z
			  // mark the end of the segment being compared.
			  for (int i = clName.length()-1, j = projPath.length()-1; ((i >= 0) && (j >= 0)); i--, j--)
			  {
				  if ((clName.charAt(i) == '.'))
				  {
					  //at a "." in clName, get substring
					  String sub1 = clName.substring(i+1,y);
					  if ((projPath.charAt(j) == '/'))
					  {
						  //at a "/" in file path, get substring
						  String sub2 = projPath.substring(j+1,z);
						  if (sub1.equals(sub2))
						  { 	//match: set "." to "/" in clName and move up to next values to check for
							  clName.setCharAt(i, '/');
							  y = i; z = j;
						  }
					  }
				  }
			  }
			  fName = clName.toString();
			  IPath filePath = new Path(fName);
			  // The extension added is always "jsp", whatever the resource's own extension was.
			  filePath = filePath.addFileExtension("jsp");
			  fName = filePath.toString();
		  }
		  final String fileName = fName;
	
	
	 
		// Creating and filling the marker runs as one workspace operation.
		IWorkspaceRunnable body = new IWorkspaceRunnable() 
		{
			public void run(IProgressMonitor monitor) throws CoreException
			{
				IPath fileLocation = new Path(fileName);  //fileName contains full path from project root
				 				
				IMarker marker = res.createMarker("com.ibm.debug.wsa.WSALineBreakpointMarker");  
			
				// Only the file's base name feeds the class filter.
				String className50X = WSABreakpointUtils.getClassFilePattern50X(fileLocation);
				WSAUtils.logText("Creating WSALineBreakpoint: file location = " + fileLocation + ", class name = " + className);
				// All attributes are written before the marker is attached and the breakpoint
				// registered.
				marker.setAttributes(new String[] {IBreakpoint.ID, IBreakpoint.ENABLED, 
													IMarker.LINE_NUMBER, IMarker.CHAR_START, 
													IMarker.CHAR_END, "com.ibm.debug.wsa.fileName", "com.ibm.debug.wsa.classFilter50X" }, 
										 new Object[] {getModelIdentifier(), new Boolean(true),
													 new Integer(lineNum), new Integer(cStart), 
													 new Integer(cEnd), fileName, className50X });
				
				setMarker(marker);
				registerBreakpoint();
			}
		};
		try
		{
			ResourcesPlugin.getWorkspace().run(body, null);
		}
		catch (CoreException e)
		{
			// Logged, then rethrown with the same status.
			WSAUtils.logError(e);
			throw new DebugException(e.getStatus());
		}
	}

	/**
	 * @see ILineBreakpoint#getLineNumber()
	 */
	public int getLineNumber() throws CoreException 
	{
		// The attribute must be present as an Integer; a missing one fails here.
		return ((Integer) getMarker().getAttribute(IMarker.LINE_NUMBER)).intValue();
	}

	/**
	 * @see ILineBreakpoint#getCharStart()
	 */
	public int getCharStart() throws CoreException 
	{
		return ((Integer) getMarker().getAttribute(IMarker.CHAR_START)).intValue();
	}

	/**
	 * @see ILineBreakpoint#getCharEnd()
	 */
	public int getCharEnd() throws CoreException 
	{
		return ((Integer) getMarker().getAttribute(IMarker.CHAR_END)).intValue();
	}
	
	public String getClassFilter50X() throws CoreException
	{
		return (String)getMarker().getAttribute("com.ibm.debug.wsa.classFilter50X");
	}
	
	public String getFileName() throws CoreException
	{
		return (String)getMarker().getAttribute("com.ibm.debug.wsa.fileName");
	}
}
