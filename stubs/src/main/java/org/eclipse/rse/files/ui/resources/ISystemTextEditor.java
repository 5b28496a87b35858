// Stand-in for the Remote System Explorer's ISystemTextEditor (outside code, not on any registry): only the members this program calls.
package org.eclipse.rse.files.ui.resources;

/**
 * A text editor of remote files that can be positioned on a line.
 */
public interface ISystemTextEditor
{
	/** Moves the cursor to the line (1-based) and shows it. */
	public void gotoLine(int line);
}
