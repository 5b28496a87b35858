// Stand-in for the line-level coverage library's DefaultCoverageServiceLaunch (outside product, not on any registry): only the members this program calls.
// A launch kept in the launch store: its data file (or result folder), the projects listed in the {@code .selected}
// file beside it, and the displayed name kept in its {@code .coverageLaunchProperties} file.
package com.ibm.rational.llc.internal.core.launch;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.internal.core.util.FileStoreUtilities;

public class DefaultCoverageServiceLaunch extends CoverageLaunch {

	private static final String PROPERTY_EXTENSION = ".coverageLaunchProperties"; //$NON-NLS-1$

	private final IFileStore fStore;

	public DefaultCoverageServiceLaunch(IFileStore store) {
		fStore = store;
	}

	@Override
	public String getId() {
		return FileStoreUtilities.replaceExtension(fStore.getName(), ""); //$NON-NLS-1$
	}

	@Override
	public String getName() {
		return getId();
	}

	@Override
	public long getTimeStamp() {
		return new File(getBackingStore()).lastModified();
	}

	@Override
	public boolean isInternal() {
		return false;
	}

	@Override
	public String getBackingStore() {
		return URIUtil.toPath(fStore.toURI()).toOSString();
	}

	private IFileStore getPropertyStore() {
		return org.eclipse.core.filesystem.EFS.getLocalFileSystem().getStore(new org.eclipse.core.runtime.Path(getBackingStore() + PROPERTY_EXTENSION));
	}

	public boolean isDisplayedNameSet() {
		return FileStoreUtilities.getDisplayedName(getPropertyStore()) != null;
	}

	@Override
	public String getDisplayedName() {
		String name = FileStoreUtilities.getDisplayedName(getPropertyStore());
		return name != null ? name : getName();
	}

	@Override
	public void setDisplayedName(String displayedName) {
		FileStoreUtilities.setDisplayedName(getPropertyStore(), displayedName);
	}

	/** The projects named one a line in {@code <name>.selected} beside the data, that exist as Java projects. */
	@Override
	public IJavaProject[] getProjects() {
		File data = new File(getBackingStore());
		File selected = new File(data.getParentFile(), getId() + ".selected"); //$NON-NLS-1$
		List<IJavaProject> projects = new ArrayList<IJavaProject>();
		if (selected.isFile()) {
			try {
				for (String line : Files.readAllLines(selected.toPath())) {
					if (line.trim().isEmpty())
						continue;
					IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(line.trim());
					IJavaProject javaProject = JavaCore.create(project);
					if (javaProject != null && javaProject.exists())
						projects.add(javaProject);
				}
			} catch (IOException | IllegalStateException e) {
				// no list, or no workspace
			}
		}
		return projects.toArray(new IJavaProject[projects.size()]);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DefaultCoverageServiceLaunch && ((DefaultCoverageServiceLaunch) obj).getBackingStore().equals(getBackingStore());
	}

	@Override
	public int hashCode() {
		return getBackingStore().hashCode();
	}
}
