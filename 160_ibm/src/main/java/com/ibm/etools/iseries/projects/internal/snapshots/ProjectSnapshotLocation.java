/*
 * Works out where on local disk a project's snapshot XML file lives, and opens streams on that
 * file. getFile builds the file name from the project's connection host name, its associated
 * library and, above 32, the auxiliary storage pool. It places that name in a "snapshots" folder
 * under the project's working location. The streams, exists and toString each recompute this path,
 * so they follow any change to the project's properties.
 */
package com.ibm.etools.iseries.projects.internal.snapshots;

import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * Simple class representing the location on the local disk where the snapshot
 * for a project can be found.
 *
 */
class ProjectSnapshotLocation
	implements SnapshotLocation {

	private IProject project;
    private int auxiliaryStoragePool = 0;

	public ProjectSnapshotLocation(IProject project, int auxiliaryStoragePool) {
		this.project = project;
        this.auxiliaryStoragePool = auxiliaryStoragePool;
	}

	public OutputStream getOutputStream() {
		File outFile = getFile();
		FileOutputStream out = null;
		// outFile is null when the connection name finds no connection; then, as on a
		// FileNotFoundException, the caller gets null rather than an exception.
		if (outFile != null) {
			try {
				out = new FileOutputStream(outFile);
			} catch (FileNotFoundException e) {
			}
		}
		return out;
	}

	public InputStream getInputStream() {
		FileInputStream inStream = null;
		File inFile = getFile();
		if (inFile != null) {
			try {
				inStream = new FileInputStream(inFile);
			} catch (FileNotFoundException e) {
			}
		}
		return inStream;
	}

	private File getFile() {

		File result = null;

		IISeriesPropertiesModel propertiesModel =
			SnapshotUtil.getProperties(project);

		String connectionName =
			propertiesModel.getProperty("com.ibm.etools.iseries.perspective.connection-name"); //$NON-NLS-1$

		// A null result here makes getFile return null, which every caller must handle.
		IBMiConnection connection = IBMiConnection.getConnection(connectionName);
		if (connection != null) {

			String systemName = connection.getHostName();
			String associatedLibraryName =
				propertiesModel.getProperty("com.ibm.etools.iseries.perspective.associated-library-name"); //$NON-NLS-1$
			

			// For host "SYS1" and library "A/B" the name is "sys1.library.A.B.xml", since the host
			// is lower-cased and slashes become dots.
			StringBuffer buf = new StringBuffer(100);
			buf.append(systemName.toLowerCase());
			buf.append(".library"); //$NON-NLS-1$
			buf.append('.');
			buf.append(associatedLibraryName.replace('/', '.'));

            // Pools 32 and below leave no mark in the name; pool 145 gives "00000145", cut to
            // "00145", so the name ends ".asp.00145.xml".
            if (auxiliaryStoragePool > 32) {
                buf.append(".asp"); //$NON-NLS-1$
                buf.append('.');
                String qualifier = "00000" + Integer.toString(auxiliaryStoragePool); //$NON-NLS-1$
                qualifier = qualifier.substring(qualifier.length()-5);
                buf.append(qualifier);
            }
            
			buf.append(".xml"); //$NON-NLS-1$

			String filename = buf.toString();

			File root = getSnapshotDirectory();
			result = new File(root, filename);
		}
		return result;
	}

	public boolean exists() {
		File file = getFile();
		if (file != null && file.exists() && file.isFile()) {
			return true;
		}
		return false;
	}


	private File getSnapshotDirectory() {
		IPath path =
		project.getWorkingLocation("com.ibm.etools.iseries.remotebuild"); //$NON-NLS-1$
		path = path.append("snapshots"); //$NON-NLS-1$
		File snapshotDirectory = new File(path.toString());
		// mkdir makes only the last folder and its result is ignored, so if it fails the output
		// stream opens as null.
		if (!snapshotDirectory.exists()) {
			snapshotDirectory.mkdir();
		} else if (!snapshotDirectory.isDirectory()) {
			// A plain file in the way is only logged; its path is still returned.
			ProjectsPlugin.logInternalError(null, "File found where snapshot root directory should be."); //$NON-NLS-1$
		}
		return snapshotDirectory;
	}
    
    public String toString() {
        // Prints "null" when no connection is found.
        return String.valueOf(getFile());
    }
}
