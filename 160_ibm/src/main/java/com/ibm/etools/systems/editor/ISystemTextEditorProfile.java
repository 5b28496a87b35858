package com.ibm.etools.systems.editor;

import com.ibm.lpex.core.LpexView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.text.source.IVerticalRuler;

/**
 * The behaviour of a system text editor that depends on the type of file edited (its profile
 * type, see IRemoteResourceProperties#getEditorProfileType). The profiles are found in the
 * SystemTextEditorProfileRegistry.
 */
public interface ISystemTextEditorProfile
{
	/** Sets up a new view of the editor, before its first "updateProfile". */
	public void initializeLpexView(SystemTextEditor editor, LpexView lpexView);

	/** Called each time the view's "updateProfile" command runs. */
	public void updateProfile(SystemTextEditor editor, LpexView lpexView);

	/** Called before the editor saves its document. */
	public void doSave(SystemTextEditor editor, IProgressMonitor progressMonitor);

	/** Returns false when the profile has done the save as itself, true for the editor's own. */
	public boolean performSaveAs(SystemTextEditor editor, IProgressMonitor progressMonitor);

	/** Adds the profile's items to the editor's context menu. */
	public void editorContextMenuAboutToShow(SystemTextEditor editor, IMenuManager menu);

	/** Returns the editor's title, or null for the editor's default title. */
	public String getTitle(SystemTextEditor editor);

	/** Returns the editor's title tool tip, or null for the editor's default. */
	public String getTitleToolTip(SystemTextEditor editor);

	/** Whether the file edited is a local one (not the copy of a remote file). */
	public boolean isLocal();

	/** Whether the editor's input object is included in the context menu. */
	public boolean isEditorInputIncludedInContextMenu();

	/** Attaches the markers of the edited file to the editor again. */
	public void resetMarkers(SystemTextEditor editor);

	/** Creates the actions of the vertical ruler that set and remove breakpoints. */
	public void createDebugRulerActions(SystemTextEditor editor, IVerticalRuler ruler);

	/** Creates the breakpoint actions of the editor's context menu. */
	public void createDebugMenuActions(SystemTextEditor editor);

	/** Returns the ruler action that adds or removes a breakpoint, or null. */
	public IAction getBreakpointRulerAction(SystemTextEditor editor);

	/** Adds the breakpoint actions to the editor's context menu (currentElement is 1-based). */
	public void addDebugEditorMenuActions(IMenuManager menu, boolean isDebuggable, int currentElement);

	/** Adds the breakpoint actions to the ruler's context menu (line is 1-based). */
	public void addDebugEditorRulerActions(IMenuManager menu, boolean isDebuggable, int line);

	/** Returns the element class mask of compile message lines, 0 when there is none. */
	public long getCompileMessageClassBitMask();
}
