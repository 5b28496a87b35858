/*
 * Loads the property model for a project, folder or file through the project's properties factory.
 * From the project-level properties it derives two values: the host name of the named connection,
 * and the associated library name. Both lookups pass resource.getProject() to getProperties, so
 * any resource inside a project yields its project's values. Each helper returns null when the
 * properties, the property or the connection is absent.
 */
package com.ibm.etools.iseries.projects.internal.snapshots;

import com.ibm.etools.iseries.perspective.model.IISeriesProjectPropertiesFactory;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.perspective.model.PropertiesFactoryFactory;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.util.NlsUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

/**
 * SnapshotUtil is the utility for snapshots.
 */
public class SnapshotUtil {
	
	/**
	 * Any other resource type, such as the workspace root, leaves the result null.
	 */
	public static IISeriesPropertiesModel getProperties(IResource resource) {
		IISeriesProjectPropertiesFactory factory = PropertiesFactoryFactory.getPropertiesFactory(resource.getProject());
		IISeriesPropertiesModel properties = null;
		if (resource instanceof IProject) {
			properties = factory.loadPropertyModel((IProject)resource, null);
		} else if (resource instanceof IFolder) {
			properties = factory.loadPropertyModel((IFolder)resource, null);
		} else if (resource instanceof IFile) {
			properties = factory.loadPropertyModel((IFile)resource, null);
		}
		return properties;
	}
		
	public static String getSystemName(IResource resource) {
		String result = null;
		// Reads the enclosing project's properties, so a folder or member yields the same host as
		// its project.
		IISeriesPropertiesModel properties = getProperties(resource.getProject());
		if (properties != null) { 
			String connectionName = properties.getProperty("com.ibm.etools.iseries.perspective.connection-name");
			if (connectionName != null) { 
				// A missing connection name or an unknown connection leaves the result null, not
				// an error.
				IBMiConnection connection = IBMiConnection.getConnection(connectionName);
				if (connection != null) { 
					result = connection.getHostName();
				}
			}
		}
		return result;
	}
		
	public static String getLibraryName(IResource resource) {
		String result = null;
		IISeriesPropertiesModel properties = getProperties(resource.getProject());
		if (properties != null) { 
			result = properties.getProperty("com.ibm.etools.iseries.perspective.associated-library-name");
			// quoted library names keep their case
			if (result != null && result.startsWith("\"") == false) { 
				result = NlsUtil.toUpperCase(result);
			}
		}
		return result;
	}
}
