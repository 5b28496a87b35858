package com.ibm.etools.iseries.perspective.internal;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.util.ISeriesProjectRSEUtil;
import com.ibm.etools.iseries.projects.core.IBMiProperties;
import com.ibm.etools.iseries.projects.core.IIBMiPropertyKeyConstants;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.util.IRemoteSourceLocator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

public class RSESourceLocator implements IRemoteSourceLocator {

	public static final String Copyright = "Copyright (c) 2002, 2008 IBM Corporation. All Rights Reserved."; //$NON-NLS-1$		

	/**
	 * Get the connection which is associated with the specified project,
	 * or null if there is none.
	 */
	public IBMiConnection getAssociatedProjectConnection(IProject project) {
		
		// Projects that are not iSeries projects return null without any connection lookup.
		AbstractISeriesProject iSeriesProject = AbstractISeriesProject.findISeriesProject(project);
		
		if(iSeriesProject == null){
			return null;
		}

		IBMiConnection conn = ISeriesProjectRSEUtil.getAssociatedConnection(iSeriesProject, true);
		if (conn != null) {
			return conn;
		}
		return null;	
	}
	
	
	/**
	 * Reads the record length from the properties of the file's parent;
	 * returns 0 if it is not available.
	 */
	public int getRecordLength(IFile iresource) 
	{
		int result = 0;
		// Properties come from the parent container's IBMiProperties adapter, not from the file
		// itself.
		IBMiProperties properties = iresource.getParent().getAdapter(IBMiProperties.class);
		if (properties != null)
		{
		  try
		  {
            // A missing key passes null to parseInt, which throws; that and any non-numeric value
            // are swallowed, leaving 0.
            result = Integer.parseInt(properties.getProperty(IIBMiPropertyKeyConstants.KEY_RECORD_LENGTH));
		  }
		  catch (Exception e)
		  {}
		}
		return result;
	}
	

}
