/*
 * Builds TPF project source locations either from a project picked in a browse dialog or from a
 * saved memento. Each location carries the ID given through setLocationID. The ID and the name are
 * plain fields that the caller sets after construction, so a location created before setLocationID
 * carries a null ID.
 */
package com.ibm.debug.sourcelocation.tpfproject;

import com.ibm.debug.common.sourcelocation.ISourceLocation;
import com.ibm.debug.common.sourcelocation.ISourceLocationFactory;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowseDialog;
import com.ibm.tpf.core.model.TPFProject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * A factory for building a source location given the name of a TPF project
 */
public class TPFProjectSourceLocationFactory implements ISourceLocationFactory
{  
  private String locationTypeName;
  private String locationTypeID;
  private Image locationImage;

  /**
   * Constructor
   */
  public TPFProjectSourceLocationFactory() {  
  }

  public ISourceLocation[] showDialog(Shell shell) 
  {
	  // The array always has one slot, so a cancelled dialog returns a one-element array that
	  // holds null, not an empty array.
	  ISourceLocation[] loc = new ISourceLocation[1];
	  TPFNavigatorBrowseDialog dialog = new TPFNavigatorBrowseDialog(shell);
	  dialog.setSelectionType(1);
	
	  if (dialog.open() == Window.OK) 
	  {
		TPFProject selection = dialog.getSelectedProject();
		
		loc[0] = createSourceLocation(selection);  
	  }
	  return loc;
  }

  public ISourceLocation createSourceLocation(TPFProject project) 
  {
    return new TPFProjectSourceLocation(project, locationTypeID);
  }
  
  public ISourceLocation createSourceLocation(String memento) 
  {
	 // Only a CoreException makes this null, while parse errors caught inside initializeFrom still
	 // return a location that has no project.
	 ISourceLocation sourceLocation = new TPFProjectSourceLocation(locationTypeID);
	 try {
		 sourceLocation.initializeFrom(memento);
	 } catch (CoreException ce) {
		 return null;
	 }
	 return sourceLocation;
  }
  
  public String getLocationID() 
  {
    return locationTypeID;
  }
  
  public Image getLocationImage() 
  {
    return null;
  }
  
  public String getLocationName() 
  {
    return locationTypeName;
  }
 
  public void setLocationID(String id) 
  {
	   locationTypeID = id;
  }
  
  public void setLocationName(String name) 
  {
    locationTypeName = name;
  }

}
