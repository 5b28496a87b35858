package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesProjectRoot;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeLibrary;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Action that toggles whether remote/non-project objects are shown in a project's libraries.
 *
 */
public class ShowRemoteObjectsAction extends ISeriesNavigatorLongOperationAction {
  static public final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved.";

  public ShowRemoteObjectsAction(ISeriesNavigator navigator) {
    super(navigator, IPStrings.Navigator_Actions_showRemoteObjects);
    // Starts unchecked. updateSelection later resets it from the first library of the selected
    // project.
    super.setChecked(false);  //default is 'false'
    setHelp("com.ibm.etools.iseries.projects.act07");    
  }

  /**
   * Applies the checked state to every native library of each selected project. Non-project
   * elements are skipped.
   */
  @Override
  protected void doRun(ISeriesNavigator navigator) {
	  
	  IStructuredSelection selection = navigator.getISeriesSelection();
	  Iterator i = selection.iterator();
	  while (i.hasNext()) {
		Object o = i.next();
		if (o instanceof AbstractISeriesProject) {
			AbstractISeriesProject project =(AbstractISeriesProject)o;
			// The project is synchronized before its native libraries are read.
			project.synchronize();
			Vector libraries = project.getNativeRoot().getNativeLibraries();
			for (int x = 0; x < libraries.size(); x++){
				
				AbstractISeriesNativeLibrary lib = (AbstractISeriesNativeLibrary)libraries.elementAt(x);
				
				// Set the include remote objects flag from the action's state
				if (isChecked()) {
					lib.setRemoteIncluded(true);
				} else {
					lib.setRemoteIncluded(false);
				}
				
				// Resynchronize this library
				lib.setIsSynchronized(false);
				lib.clearRemoteObjectsCache(); //make sure the remote object cache is clear before synchronize
				lib.synchronize();

			}
			// Viewers are refreshed once all libraries are resynchronized. The project is then
			// expanded one level so its libraries show.
			ISeriesProjectRoot.getInstance().getISeriesProjectViewerManager().refreshAllViewersAt(project,true);
			getISeriesNavigator().getTreeViewer().expandToLevel(project,1);
		}
	}
	  
  }

  /**
   * Determine the enabled/disable state of this action and the state of the remote objects toggle.
   * @param selection The selection to validate.
   * @return Whether the selection is valid and this can be enabled.
   **/
  @Override
  protected boolean updateSelection(IStructuredSelection selection) {
    boolean result = false;
    
    // There must be one selected object and it must be a project with
    // a connection and an associated library
    if (selection.size() == 1){
    	Object object = selection.getFirstElement();
    	if (object instanceof AbstractISeriesProject){
    		AbstractISeriesProject project = (AbstractISeriesProject)object;
        	IISeriesPropertiesModel propertiesModel = project.getPropertiesModel();
    		String connectionName = 
    				propertiesModel.getProperty("com.ibm.etools.iseries.perspective.connection-name");
    		// A connection name that is missing, empty or only whitespace leaves the action
    		// disabled. The same rule applies to the associated library name.
    		if (connectionName != null && connectionName.trim().length() > 0){
    			String associatedLibraryname = propertiesModel.getProperty("com.ibm.etools.iseries.perspective.associated-library-name");
    			if (associatedLibraryname != null && associatedLibraryname.trim().length() > 0){
    				result = true;
    				
    				// Take the toggle state from the first library object
    				if (!project.getIsSynchronized()){
    					// An unsynchronized project shows unchecked without its libraries being
    					// read.
    					setChecked(false);
    				} else {
	    				Vector libraries = project.getNativeRoot().getNativeLibraries();
	    				// A synchronized project is expected to have at least one native library
	    				// here. An empty vector makes elementAt(0) throw.
	    				AbstractISeriesNativeLibrary lib = (AbstractISeriesNativeLibrary)libraries.elementAt(0);
	    				setChecked(lib.getRemoteIncluded());
    				}
    			}
    		}
    	}
    }
     
    return result;
  }
}
