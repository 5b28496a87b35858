// Stand-in for the EGL development tools (outside code, not on any registry): EglarFileResource, only the members this program calls.
package com.ibm.etools.edt.internal.core.ide.eglar;

import org.eclipse.core.internal.resources.File;
import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

import com.ibm.etools.edt.common.internal.eglar.FileInEglar;

/**
 * A file inside an EGL archive seen as a workspace file of the project, under the archive's name.
 * It exists only where the workspace holds a file at that path.
 */
public class EglarFileResource extends File {
	private final FileInEglar fileInEglar;

	public EglarFileResource(FileInEglar fileInEglar, IProject project) {
		super(project.getFullPath().append(new org.eclipse.core.runtime.Path(fileInEglar.getEglarPath()).lastSegment()).append(fileInEglar.getEntryPath()), (Workspace) ResourcesPlugin.getWorkspace());
		this.fileInEglar = fileInEglar;
	}

	public FileInEglar getFileInEglar() {
		return fileInEglar;
	}
}
