package com.ibm.debug.common.sourcelocation;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;

/**
 * Each source location needs to implement this interface.
 * In the common debugger, a Source Locator has an array
 * of source locations.
 */
public interface ISourceLocation {

	/**
	 * A string from getMemento is what initializeFrom and
	 * ISourceLocationFactory.createSourceLocation take back, so the memento formats must match.
	 * findSourceElements returns an array because one class name can have several source files. It
	 * may throw CoreException when translating the name fails.
	 */
	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2003, 2004. All rights reserved."; //$NON-NLS-1$
	
	/**
	 * Returns an array of objects that are source elements for a
	 * name. An array is used as a particular name may have several
	 * source files associated with it.
	 * <p>
	 * Supported source elements include: <code>String</code>,
	 * <code>File</code>, or <code>java source element
	 * </code>. A source locator should only
	 * return elements supported by an intended editor.
	 * </p>
	 *
	 * @param name fully qualified name of a class
	 * @param includeArchives whether to search in archives as well as directories
	 * @return an array of source elements
	 * @exception CoreException if an error occurs translation the given name
	 */
	public Object[] findSourceElements(String name, boolean includeArchives) throws CoreException;
	
	/**
	 * Returns a memento representing this source location.
	 *
	 * @return a memento representing this source location
	 */
	public String getMemento() throws CoreException;
	
	/**
	 * Initialize this source location from the given memento.
	 *
	 * @param memento a memento representing on <code>ISourceLocation</code>
	 */
	public void initializeFrom(String memento) throws CoreException;
	
	/**
	 * Returns the name of the source location.
	 *
	 * @return name the symbolic name that is to be displayed in the UI.
	 */
	public String getName();

	/**
	 * Returns the id of the source location.
	 *
	 * @return the id of the source location.
	 */
	public String getID();

	/**
	 * Returns an image that represents the image for this location.
	 * 
	 * @return an SWT image
	 */
	public Image getImage();
	
}
