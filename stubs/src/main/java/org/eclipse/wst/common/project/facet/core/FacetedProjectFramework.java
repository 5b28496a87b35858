// Stand-in for the Web Tools faceted project framework (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.common.project.facet.core;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Tells which facets a project has, from the facet file the project keeps in its settings
 * folder (installed elements with facet and version attributes).
 */
public class FacetedProjectFramework {
	private static final String FACETS_FILE = ".settings/org.eclipse.wst.common.project.facet.core.xml"; //$NON-NLS-1$

	/**
	 * Returns whether the project has the facet in the given version (any version when the
	 * version is null).
	 */
	public static boolean hasProjectFacet(IProject project, String facetId, String version) throws CoreException {
		if (project == null || !project.isAccessible())
			return false;
		IFile file = project.getFile(FACETS_FILE);
		if (!file.exists())
			return false;
		try (InputStream in = file.getContents()) {
			NodeList installed = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
				.getElementsByTagName("installed"); //$NON-NLS-1$
			for (int i = 0; i < installed.getLength(); i++) {
				Element element = (Element) installed.item(i);
				if (facetId.equals(element.getAttribute("facet")) //$NON-NLS-1$
					&& (version == null || version.equals(element.getAttribute("version")))) //$NON-NLS-1$
					return true;
			}
		} catch (CoreException e) {
			throw e;
		} catch (Exception e) {
			return false;
		}
		return false;
	}
}
