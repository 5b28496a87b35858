package com.ibm.debug.wsa.internal.core;

import java.util.HashSet;
import java.util.LinkedHashSet;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.launching.sourcelookup.IJavaSourceLocation;
import org.eclipse.jdt.launching.sourcelookup.JavaSourceLocator;

/**
 * Java source locator which overrides the locator inherited from the JDT.  Source elements for a
 * Java stack frame are looked up by a path built from the package of the declaring type and the
 * simple name of the frame's source file.
 */
public class WSAJavaSourceLocator extends JavaSourceLocator {
	private static final String IBMCopyRight= "(C) Copyright Example Corp. 2002. All rights reserved."; //$NON-NLS-1$

	
	/**
	 * @see JavaSourceLocator(IJavaProject[], boolean)
	 */
	public WSAJavaSourceLocator(IJavaProject[] javaProjects, boolean includeRequiredProjects) throws CoreException {
		super(javaProjects, includeRequiredProjects);
	}
	/**
	 * @see JavaSourceLocator(IJavaSourceLocation[])
	 */
	public WSAJavaSourceLocator(IJavaSourceLocation[] sourceLocations) {
		super(sourceLocations);
	}
	/**
	 * @see JavaSourceLocator(IJavaProject)
	 */
	public WSAJavaSourceLocator(IJavaProject javaProject) throws CoreException {
		super(javaProject);
	}
	

	/**
	 * Returns null, never an empty array, when no location finds the path, when the frame is not a
	 * Java frame, or after a CoreException.
	 */
	public Object[] getSourceElements(IStackFrame stackFrame) { 
		if (stackFrame instanceof IJavaStackFrame) { 
			IJavaStackFrame frame= (IJavaStackFrame)stackFrame; 
			try { 
				String path= null; 
				String name= frame.getSourceName(); 
				if (name == null) { 
					// Without a source name, the declaring type name itself is the lookup path,
					// for example "p.q.Bar".
					path = frame.getDeclaringTypeName(); 
				} else { 
					// build a path to the item 
					int split= name.lastIndexOf('\\'); 
					// A '/' separator is looked for only when the name contains no backslash.
					if (split == -1) { 
						split= name.lastIndexOf('/'); 
					} 
					if (split >= 0) {
						name = name.substring(split + 1); 
					}
					
					String typeName= frame.getDeclaringTypeName(); 
					split = typeName.lastIndexOf('.'); 
					if (split >= 0) {
						// The trailing dot is kept so the file's base name can be appended
						// directly.
						path= typeName.substring(0, split + 1); 
					}
					else {
						path= "";//$NON-NLS-1$
					}
					// The file's base name replaces the type's simple name. For example, source
					// "src/a/Foo.java" in type "p.q.Bar$Inner" gives path "p.q.Foo". A name
					// without a dot adds nothing, leaving only the package prefix.
					split= name.lastIndexOf('.'); 
					if (split >= 0) {
						path+= name.substring(0, split); 
					}
				}
				IJavaSourceLocation[] sourceLocations = getSourceLocations();
				// The set merges equal elements found by several locations, and the returned
				// array keeps the order of the locations.
				HashSet elements = new LinkedHashSet(); 
				for (int i= 0; i < sourceLocations.length; i++) { 
					Object element= sourceLocations[i].findSourceElement(path); 
					if (element != null) { 
						elements.add(element); 
					} 
				} 
				if (elements.isEmpty()) { 
					return null; 
				} 
				return elements.toArray(new Object[elements.size()]); 
			} 
			catch (CoreException e) { 
				// errors with status code 100 are not logged
				if (e.getStatus().getCode() != 100) {
					WSAUtils.logError(e); 
				}
			} 
		} 
		return null; 
	} 

}
