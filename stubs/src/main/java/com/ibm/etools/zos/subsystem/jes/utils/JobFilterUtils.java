// Stand-in for the z/OS job entry subsystem tools' JobFilterUtils (outside product, not on any registry): only the members this program calls.
package com.ibm.etools.zos.subsystem.jes.utils;

import java.io.File;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

import com.ibm.etools.zos.subsystem.jes.model.JESJob;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

/**
 * Shows jobs of the job entry subsystem. With no remote systems view in the stand-in, a job is
 * shown by opening what the stand-in system keeps of it (its JCL) in an editor.
 */
public class JobFilterUtils {

	/**
	 * Shows the job.
	 *
	 * @return whether the job was found and shown
	 */
	public boolean selectAndRevealJob(JESJob job, String jobId, boolean refresh) {
		ZOSSystemImage system = job == null ? null : ZOSSystemImage.find(job.getConnectionName());
		File file = system == null ? null : system.getJobFile(jobId);
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (file == null || window == null)
			return false;
		IWorkbenchPage page = window.getActivePage();
		try {
			IDE.openEditorOnFileStore(page, EFS.getLocalFileSystem().fromLocalFile(file));
			return true;
		} catch (PartInitException e) {
			return false;
		}
	}
}
