package com.ibm.debug.pdt.ui;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.texteditor.MarkerAnnotation;

/**
 * The annotation of a breakpoint marker in the debugger's editors. It remembers the name of the
 * file of the editor it was made for, so the annotations of the debugger can be told apart from
 * the other marker annotations of the same resource.
 */
public class DebuggerMarkerAnnotation extends MarkerAnnotation
{
	private String fFilename;

	/**
	 * @param marker the breakpoint marker
	 * @param filename the name of the editor input the annotation is shown in, or null
	 */
	public DebuggerMarkerAnnotation(IMarker marker, String filename)
	{
		super(marker);
		fFilename = filename;
	}

	/**
	 * @return the name of the editor input the annotation is shown in, or null
	 */
	public String getFilename()
	{
		return fFilename;
	}
}
