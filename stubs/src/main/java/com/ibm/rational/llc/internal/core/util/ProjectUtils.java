// Stand-in for the line-level coverage library's ProjectUtils (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.core.util;

import org.eclipse.jdt.core.IJavaElement;

public final class ProjectUtils {

	private ProjectUtils() {
	}

	/** The element names joined by ", ": {@code "app, lib"}; "" for none. */
	public static String getProjectListAsString(IJavaElement[] projects) {
		StringBuilder list = new StringBuilder();
		if (projects != null) {
			for (IJavaElement project : projects) {
				if (project == null)
					continue;
				if (list.length() > 0)
					list.append(", "); //$NON-NLS-1$
				list.append(project.getElementName());
			}
		}
		return list.toString();
	}
}
