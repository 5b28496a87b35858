package com.ibm.etools.systems.editor.cobol;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * Chooses the parser of a COBOL source: the one set on the file, else the one set on its
 * project (persistent property COBOL_PARSER_PROPERTY, a parser name of the editor's parser
 * associations), else none, so that the editor's own association stays.
 */
public class CobolParserManager
{
	public static final QualifiedName COBOL_PARSER_PROPERTY =
		new QualifiedName("com.ibm.etools.systems.editor", "cobolParser"); //$NON-NLS-1$ //$NON-NLS-2$

	/** Returns the parser name for the file, or null when neither it nor its project sets one. */
	public static String getParserName(IProject project, IFile file)
	{
		String name = parserOf(file);
		if (name == null)
			name = parserOf(project);
		return name;
	}

	private static String parserOf(IResource resource)
	{
		if (resource == null || !resource.exists())
			return null;
		try
		{
			String name = resource.getPersistentProperty(COBOL_PARSER_PROPERTY);
			return (name != null && name.trim().length() > 0)? name.trim() : null;
		}
		catch (CoreException e)
		{
			return null;
		}
	}
}
