// Stand-in for the data tools' data project ProjectHelper (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.project.dev.plsql.folders.PLSQLPackagesFolder;
import com.ibm.datatools.project.dev.plsql.nodes.PLSQLPackageNode;
import com.ibm.db.models.oracle.OraclePackage;

/**
 * The data development projects of the workspace: a project is one when its project settings
 * (node {@value #NODE}) name a connection profile (key {@value #KEY_PROFILE}); the routines are
 * model files in the project.
 */
public class ProjectHelper {

	static final String NODE = "com.ibm.datatools.project.dev"; //$NON-NLS-1$
	static final String KEY_PROFILE = "connectionProfile"; //$NON-NLS-1$
	static final String KEY_CURRENT_PATH = "currentPath"; //$NON-NLS-1$

	/** @return the workspace project of that name, or null when there is none */
	public static IProject findProject(String name) {
		if (name == null || name.length() == 0)
			return null;
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		return project.exists() ? project : null;
	}

	/** @return the project whose file holds the object's model, or null */
	public static IProject getProject(EObject object) {
		if (object == null || object.eResource() == null)
			return null;
		URI uri = object.eResource().getURI();
		if (uri == null || !uri.isPlatformResource() || uri.segmentCount() < 2)
			return null;
		return findProject(URI.decode(uri.segment(1)));
	}

	private static String getSetting(IProject project, String key) {
		if (project == null)
			return null;
		return new ProjectScope(project).getNode(NODE).get(key, null);
	}

	/** @return the connection profile the project works with, or null */
	public static IConnectionProfile getConnectionProfile(IProject project) {
		String name = getSetting(project, KEY_PROFILE);
		return name == null ? null : ProfileManager.getInstance().getProfileByName(name);
	}

	/** @return the connection information of the project's profile, connecting it if need be */
	public static ConnectionInfo getConnectionInfo(IProject project) {
		IConnectionProfile profile = getConnectionProfile(project);
		return profile == null ? null : ConnectionProfileUtility.getConnectionInfo(profile, true);
	}

	/** @return the SQL path the project's routines run with, or null */
	public static String getCurrentPath(IProject project) {
		return getSetting(project, KEY_CURRENT_PATH);
	}

	/** @return the open data development projects of the workspace */
	public static List<IProject> getDataProjects() {
		List<IProject> result = new ArrayList<IProject>();
		for (IProject p : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (p.isOpen() && getSetting(p, KEY_PROFILE) != null)
				result.add(p);
		}
		return result;
	}

	/** @return the explorer node of the project (the project itself) */
	public static Object getProjectNode(IProject project) {
		return project;
	}

	/**
	 * @param projectNode a project node from {@link #getProjectNode}
	 * @param folderType the folder whose children are asked for; {@link PLSQLPackagesFolder} gives
	 *            a {@link PLSQLPackageNode} for each PL/SQL package the project's files hold
	 * @return the children of that folder of the project
	 */
	@SuppressWarnings("rawtypes")
	public static List getChildren(Object projectNode, Class folderType) {
		List<Object> result = new ArrayList<Object>();
		if (!(projectNode instanceof IProject) || folderType != PLSQLPackagesFolder.class)
			return result;
		for (IFile file : files((IProject) projectNode)) {
			try {
				URI uri = URI.createPlatformResourceURI(file.getFullPath().toString(), true);
				Resource resource = new ResourceSetImpl().getResource(uri, true);
				for (EObject o : resource.getContents()) {
					if (o instanceof OraclePackage)
						result.add(new PLSQLPackageNode((OraclePackage) o));
				}
			} catch (RuntimeException e) {
				// not a model file
			}
		}
		return result;
	}

	private static List<IFile> files(IProject project) {
		final List<IFile> files = new ArrayList<IFile>();
		try {
			project.accept(resource -> {
				if (resource.getType() == IResource.FILE)
					files.add((IFile) resource);
				return true;
			});
		} catch (CoreException e) {
			// a closed project has no files
		}
		return files;
	}
}
