package com.ibm.debug.sourcelocation.rse;

import com.ibm.debug.common.sourcelocation.ISourceLocation;
import com.ibm.debug.common.sourcelocation.ISourceLocationFactory;
import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Builds RSESourceLocation objects tagged with this factory's location id. Call setLocationID
 * before creating any locations, because each location keeps the id it was given at creation.
 */
public class RSESourceLocationFactory implements ISourceLocationFactory
{
	// name of this objects type
	private String locationTypeName;

	// id of this objects type
	private String locationTypeID;

	// image of this objects type
	private Image locationImage;

	/**
	 * Constructor for RSESourceLocationFactory.
	 */
	public RSESourceLocationFactory()
	{
		super();
	}

	/**
	 * Construct an RSE source location, by launching a dialog
	 * @param shell The parent shell
	 * @return An array holding the constructed Source Location, or an empty slot if the dialog was cancelled
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocationFactory#showDialog(Shell)
	 */
	public ISourceLocation[] showDialog(Shell shell)
	{
		// The array always has length one; its slot stays null when the dialog is cancelled.
		ISourceLocation[] loc = new ISourceLocation[1];
		BrowseValidator validator;

		validator = new BrowseValidator(3);
		BrowseRSEDialog dialog = new BrowseRSEDialog(shell, validator);
		
		if (dialog.open() == Window.OK)
		{
			ConnectionPath selection = dialog.getConnectionPath();
			loc[0] = createSourceLocation(selection);
		}

		return loc;
	}

	/**
	 * Create an RSE source location from path
	 * @param filePath The remote connection path
	 * @return ISourceLocation
	 */
	public ISourceLocation createSourceLocation(ConnectionPath filePath)
	{
		// If setLocationID has not been called, the new location gets a null id, and its
		// getMemento then cannot create its root element.
		return new RSESourceLocation(filePath, this.locationTypeID);
	}

	/**
	 * Create an RSE source location from a memento
	 * @return ISourceLocation
	 */
	public ISourceLocation createSourceLocation(String memento)
	{
		// initializeFrom absorbs parse errors, so a malformed memento still returns a location,
		// one whose path was never set. Null comes back only on CoreException.
		ISourceLocation sourceLocation =
			new RSESourceLocation(this.locationTypeID);
		try
		{
			sourceLocation.initializeFrom(memento);
			return sourceLocation;
		}
		catch (CoreException ce)
		{
			return null;
		}
	}

	/**
	 * getLocationID
	 * @return String
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocationFactory#getLocationID()
	 */
	public String getLocationID()
	{
		return locationTypeID;
	}

	/**
	 * getLocationImage
	 * @return Image
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocationFactory#getLocationImage()
	 */
	public Image getLocationImage()
	{
		return null;
	}

	/**
	 * getLocationName
	 * @return String
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocationFactory#getLocationName()
	 */
	public String getLocationName()
	{
		return locationTypeName;
	}

	/**
	 * setLocationID
	 * @param locationID
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocationFactory#setLocationID(String)
	 */
	public void setLocationID(String locationID)
	{
		this.locationTypeID = locationID;
	}

	/**
	 * setLocationName
	 * @param locationName
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocationFactory#setLocationName(String)
	 */
	public void setLocationName(String locationName)
	{
		this.locationTypeName = locationName;
	}

}
