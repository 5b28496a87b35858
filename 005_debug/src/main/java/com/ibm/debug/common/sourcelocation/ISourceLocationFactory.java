package com.ibm.debug.common.sourcelocation;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Each source location factory needs to implement this interface.
 */
public interface ISourceLocationFactory {
	
	/**
	 * showDialog returns null when the user creates nothing, so callers must check the result. The
	 * name and id have setters, so the values shown in the UI can be set from outside the factory.
	 */
	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2003, 2004. All rights reserved."; //$NON-NLS-1$
	
	/**
	 * Opens the Add Source Location dialog for this source location.
	 * 
	 * @param shell - parent shell to open dialog on.
	 * @return the source locations that the user created, or null.
	 */	
	public ISourceLocation[] showDialog(Shell shell);	
	
	/**
	 * Creates a source location based off of the memento.
	 */
	public ISourceLocation createSourceLocation(String memento);
	
	/**
	 * Returns an image that represents the image for this location.
	 * 
	 * @return an SWT image
	 */
	public Image getLocationImage();

	/**
	 * Returns the name of this location.
	 * 
	 * @return the symbolic name that is to be displayed in the UI.
	 */
	public String getLocationName();

	/**
	 * Sets the name of this location.
	 * 
	 * @param name the symbolic name that is to be displayed in the UI.
	 */
	public void setLocationName(String name);

	/**
	 * Returns the id of this location.
	 * 
	 * @return the id of this location.
	 */
	public String getLocationID();

	/**
	 * Sets the id of this location.
	 * 
	 * @param id the id name
	 */
	public void setLocationID(String id);
	
}
