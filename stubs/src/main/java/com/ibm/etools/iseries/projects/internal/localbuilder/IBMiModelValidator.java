// Stand-in for the IBM i Projects local builder's IBMiModelValidator (outside code, not on any registry): marks the resources of an iSeries project whose names cannot be system names (source file folders, member files NAME.TYPE) with problem markers. The project is taken as an adaptable that adapts to its IProject.
package com.ibm.etools.iseries.projects.internal.localbuilder;

import java.util.Locale;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;

import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;

public class IBMiModelValidator {

	public static final String MARKER_TYPE = "com.ibm.etools.iseries.projects.modelproblem"; //$NON-NLS-1$

	public static void validateISeriesProject(IAdaptable project) {
		IProject iProject = project.getAdapter(IProject.class);
		if (iProject == null || !iProject.isOpen()) return;
		try {
			iProject.deleteMarkers(MARKER_TYPE, false, IResource.DEPTH_INFINITE);
			for (IResource r : iProject.members()) {
				if (!(r instanceof IFolder) || r.getName().startsWith(".")) continue; //$NON-NLS-1$
				IFolder folder = (IFolder) r;
				if (!isSystemName(IBMiProjectResourceNameUtil.unEscapeFileName(folder.getName()))) {
					mark(folder, "Not a valid source file name: " + folder.getName()); //$NON-NLS-1$
					continue;
				}
				for (IResource m : folder.members()) {
					if (!(m instanceof IFile) || m.getName().startsWith(".")) continue; //$NON-NLS-1$
					String name = m.getName();
					int dot = name.indexOf('.');
					String member = IBMiProjectResourceNameUtil.unEscapeFileName(dot < 0 ? name : name.substring(0, dot));
					String type = dot < 0 ? null : name.substring(dot + 1);
					if (!isSystemName(member) || (type != null && type.length() > 0 && !isSystemName(type))) {
						mark(m, "Not a valid member name and type: " + name); //$NON-NLS-1$
					}
				}
			}
		} catch (CoreException e) {
			// a project that cannot be read gets no markers
		}
	}

	/** 1 to 10 characters: a letter, $, # or @, then letters, digits, $, #, @, _ or period. */
	static boolean isSystemName(String name) {
		if (name == null || name.length() == 0 || name.length() > 10) return false;
		String n = name.toUpperCase(Locale.ROOT);
		for (int i = 0; i < n.length(); i++) {
			char c = n.charAt(i);
			boolean first = (c >= 'A' && c <= 'Z') || c == '$' || c == '#' || c == '@';
			if (!(first || (i > 0 && ((c >= '0' && c <= '9') || c == '_' || c == '.')))) return false;
		}
		return true;
	}

	private static void mark(IResource resource, String message) throws CoreException {
		IMarker marker = resource.createMarker(MARKER_TYPE);
		marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
		marker.setAttribute(IMarker.MESSAGE, message);
	}
}
