/*
 * Represents a stored coverage result, named by an IFileStore, as a CoverageLaunch. The id,
 * display name, time stamp and Java project list are derived from the store and cached in fields
 * on first use. For a directory-backed result, the displayed name is read from and written to a
 * sibling properties file, whose path is the store path plus PROPERTY_EXTENSION. Project names
 * come from the subclass through getProjectNames and are resolved to Java projects that exist in
 * the workspace. Renaming either rewrites that properties file (directory) or moves the store to a
 * new file name.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.core.CoverageCore;
import com.ibm.rational.llc.internal.core.util.FileStoreUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class AbstractJavaCCResultLaunch extends CoverageLaunch {
	protected static final String PROPERTY_EXTENSION = ".coverageLaunchProperties";
	protected static final IJavaProject[] EMPTY = new IJavaProject[0];
	private IFileStore fProperties;

	private String fId;
	protected IFileStore fStore;
	protected String fName;
	private long fStamp = -1;
	private IJavaProject[] fProjects;
	public AbstractJavaCCResultLaunch(IFileStore store) {
		this.fStore = store;
	}

	/**
	 * Launches are ordered by time stamp, oldest first. The long difference is mapped to -1, 0 or
	 * 1 instead of being cast to int, so a wide gap cannot overflow into the wrong sign.
	 */
	public int compareTo(CoverageLaunch other) {
		long delta = getTimeStamp() - other.getTimeStamp();
		if (delta > 0)
			return 1;
		else if (delta < 0)
			return -1;
		else
			return 0;
	}

	/**
	 * If fetching the store's info throws a CoreException, the store is reported as not existing.
	 */
	public boolean exists(IProgressMonitor monitor) {
		try {
			return fStore.fetchInfo(EFS.NONE, monitor).exists();
		} catch (CoreException ce) {
			return false;
		}
	}

	public String getBackingStore() {
		return URIUtil.toPath(fStore.toURI()).toOSString();
	}


	/**
	 * The id is the store's file name without its last extension, cached after the first call. For
	 * example, "run1.xml" gives "run1". A name like ".cov" stays whole, because its only dot is at
	 * index 0, which the test excludes.
	 */
	public String getId() {
		if (fId == null) {
			String name = fStore.getName();
			int index = name.lastIndexOf('.');
			if (index > 0) {
				fId = name.substring(0, index);
			} else
				fId = name;
		}

		return fId;
	}

	/**
	 * Builds the properties file store from the store path plus the extension and caches it in
	 * fProperties. On a CoreException it prints the trace, returns null and leaves fProperties
	 * unchanged.
	 */
	private IFileStore setLaunchPropertyFile() {
		try {
			fProperties = FileStoreUtilities.toFileStore(FileStoreUtilities.toPath(fStore) + PROPERTY_EXTENSION);
		    return fProperties;
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the path string from fStore.toString() rather than FileStoreUtilities.toPath. Nothing
	 * is created or cached here.
	 */
	public String getLaunchPropertyFilePath() {
		return fStore.toString()+PROPERTY_EXTENSION;
	}

	public String getName() {
		if (fName == null) {
			// check if the result is directory, which means the result is legacy result:
			if (new File(fStore.toString()).isDirectory()) {   // TODO find eclipse API to do that
				// check if there is name set inside the property file and init field from there
				if ((fProperties != null && fProperties.fetchInfo().exists()) || setLaunchPropertyFile().fetchInfo().exists()) {
					// By this point the condition has either found an existing cached fProperties
					// or has just set fProperties through setLaunchPropertyFile, so this read uses
					// the properties file for this store.
					String tempName = FileStoreUtilities.getDisplayedName(fProperties);
					if (tempName != null) {
						fName = tempName;
						return tempName;
					}
				}
				// This fallback is not cached in fName, so later calls look at the properties file
				// again and pick up a name set afterwards.
				return fStore.getName();
			}
			fName = FileStoreUtilities.getName(fStore, '-');
			// Everything from the last underscore on is cut off. For example, "myRun_123" becomes
			// "myRun"; a name with no underscore is kept as it is.
			int idx = fName.lastIndexOf('_');
			if (idx > -1)
				fName = fName.substring(0, idx);
		}

		return fName;
	}

	/**
	 * A null name array is not cached, so the next call asks getProjectNames again. An empty
	 * resolved array is cached, but EMPTY is returned for it. The result is a clone, so callers
	 * cannot change the cached array.
	 */
	public IJavaProject[] getProjects() {
		if (fProjects == null) {
			String[] projectNames = getProjectNames();
			if (projectNames == null)
				return EMPTY;

			fProjects = convertProjectNamesToProjects(projectNames);
			if (fProjects.length == 0)
				return EMPTY;
		}
		return fProjects.clone();
	}

	protected abstract String[] getProjectNames();

	/**
	 * Clearing the cache first forces getProjects to resolve the names again against the current
	 * workspace.
	 */
	protected void refreshProjects() {
		fProjects = null;
		getProjects();
	}

	/**
	 * Names whose workspace project is not an existing Java project are dropped, so the result can
	 * be shorter than the input or empty.
	 */
	protected IJavaProject[] convertProjectNamesToProjects(String[] projectNames) {
		List<IJavaProject> projects = new ArrayList<IJavaProject>();
		for (String projectName : projectNames) {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			if (project != null) {
				IJavaProject jProject = JavaCore.create(project);
				if (jProject.exists())
					projects.add(JavaCore.create(project));
			}
		}

		return projects.toArray(new IJavaProject[projects.size()]);
	}

	/**
	 * Collects the distinct "project" attribute values of every lineLevelCoverageClass element in
	 * the XML file. Returns null for a directory, for a file with no such attribute, and after a
	 * logged read or parse failure.
	 */
	protected String[] getProjectsFromResultFile(String file) {
		if (new File(file).isDirectory())
			return null;

		Set<String> projects = new HashSet<String>();
		InputStream coverageDataStream = null;
		try {
			coverageDataStream = new FileInputStream(new File(file));
			// keep external entities and DTDs out of the parse
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			Document doc = docBuilder.parse(coverageDataStream);
			NodeList nodes = doc.getElementsByTagName("lineLevelCoverageClass");
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				NamedNodeMap attr = node.getAttributes();
				Node project = attr.getNamedItem("project");
				if (project != null)
					projects.add(project.getNodeValue());
			}


			}
		catch (IOException e) {
			JavaCCResultsPlugin.log(e);
		}
		catch (ParserConfigurationException e) {
			JavaCCResultsPlugin.log(e);
		}
		catch (SAXException e) {
			JavaCCResultsPlugin.log(e);
		}
		finally {
			// The stream is closed whether or not parsing succeeded. A failure while closing is
			// ignored.
			if (coverageDataStream != null) {
				try {
					coverageDataStream.close();
				}
				catch (IOException e) {
					// ignore
				}
			}
		}
		// An empty set becomes null, not an empty array, matching the directory case; callers test
		// for null.
		return projects.size() == 0 ? null : projects.toArray(new String[projects.size()]);
	}

	/**
	 * When the provider returns -1, the current time is returned but not cached. The provider is
	 * then asked again on the next call, and the value can differ from call to call.
	 */
	public long getTimeStamp() {
		if (fStamp < 0) {
			long timeStamp = CoverageCore.getCoverageService().getProvider().getDataFileTimeStamp(fStore);
			if (timeStamp == -1)
				return System.currentTimeMillis();
			else
				fStamp = timeStamp;
		}
		return fStamp;
	}
	public boolean isInternal() {
		return false;
	}

	/**
	 * Lets callers adapt this launch to its backing IFileStore; other adapter types go to the
	 * superclass.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter.equals(IFileStore.class))
			return fStore;

		return super.getAdapter(adapter);
	}


	@Override
	public String getDisplayedName() {
		return getName();
	}

	/**
	 * Creates the properties XML if it is missing, then sets fName before writing the file. A
	 * CoreException is printed, not rethrown, so fName can already hold the new name when the
	 * write fails.
	 */
	@Override
	public void setDisplayedName(String newName) {
		try {
			setLaunchPropertyFile();

			if (!	fProperties.fetchInfo(EFS.NONE, null /*monitor*/).exists())
				FileStoreUtilities.createPropertyXML(FileStoreUtilities.toPath(fProperties));

			fName = newName;
			FileStoreUtilities.setDisplayedName(fProperties, newName);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the parent of the store as a string, or "" when there is no store or it does not
	 * exist.
	 */
	@Override
	public String getArtifactsStoreLocation() {
		if ((fStore != null ) && fStore.fetchInfo().exists())
			return fStore.getParent().toString();
		else
			return "";
	}

	/**
	 * Returns null on success and an error message otherwise. A directory result only changes its
	 * displayed name. A file result keeps whatever follows the current name in its file name. For
	 * example, if getName() is "myRun" for the file "myRun_123.xml", renaming to "newRun" moves it
	 * to "newRun_123.xml".
	 */
	public String rename(String newResultName) {
		if (new File(fStore.toString()).isDirectory()) {
			setDisplayedName(newResultName);
			return null;
		}
		String parentPath = FileStoreUtilities.toPath(fStore.getParent());

		if ((parentPath  != null) && exists( new NullProgressMonitor()))
				try {
					int len = getName().length();
					String remaining = fStore.getName().substring(len);
					IFileStore newFile = FileStoreUtilities.toFileStore(parentPath+File.separator+newResultName+remaining);

					// The rename is refused rather than overwriting an existing file.
					if (newFile.fetchInfo().exists())
					return NLS.bind(CCResultViewMessages.CRRDG9311, getName());

				fStore.move(newFile,EFS.NONE, new NullProgressMonitor());
				// fStore must point at the moved file before fName is cleared, so the next
				// getName() derives the name from the new file.
				fStore = newFile;

				fName= null;
			} catch (CoreException e) {
				return e.getMessage();
			}
		else
			return NLS.bind(CCResultViewMessages.CRRDG9311, getName());

		return null;
	}

}
