package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.MarkerAnnotation;

/**
 * Works on the breakpoint at a line of a text editor: the line of the last click in the vertical
 * ruler for a ruler action, else the line of the caret. As an add/remove action it removes the
 * breakpoint of the line, or sets a line breakpoint there in the program being debugged when the
 * line has none. As an enable/disable action it flips the enabled state of the line's breakpoint.
 */
public class EditorBreakpointAction extends Action
{
	protected ITextEditor fEditor;
	protected IVerticalRulerInfo fRulerInfo;
	private IBreakpoint fBreakpoint;
	protected boolean fIsRulerAction;
	private boolean fIsEnableDisable;

	/**
	 * @param editor the editor the action works in
	 * @param rulerInfo the vertical ruler of the editor, for a ruler action
	 * @param breakpoint the breakpoint to work on, or null to find the one at the line
	 * @param isRulerAction whether the line is the one last clicked in the ruler
	 * @param isEnableDisable true to enable or disable the breakpoint, false to add or remove one
	 */
	public EditorBreakpointAction(ITextEditor editor, IVerticalRulerInfo rulerInfo, IBreakpoint breakpoint,
			boolean isRulerAction, boolean isEnableDisable)
	{
		fEditor = editor;
		fRulerInfo = rulerInfo;
		fBreakpoint = breakpoint;
		fIsRulerAction = isRulerAction && rulerInfo != null;
		fIsEnableDisable = isEnableDisable;
	}

	/**
	 * @return whether the action can be offered: enable/disable needs a breakpoint at the line,
	 *         add/remove needs a breakpoint there or a debug session for the editor
	 */
	public boolean showAction()
	{
		if (fEditor == null)
			return false;
		if (getBreakpoint() != null)
			return true;
		return !fIsEnableDisable && getViewFile() != null;
	}

	public void run()
	{
		if (fEditor == null)
			return;
		IBreakpoint breakpoint = getBreakpoint();
		try
		{
			if (fIsEnableDisable)
			{
				if (breakpoint != null)
					breakpoint.setEnabled(!breakpoint.isEnabled());
			}
			else if (breakpoint != null)
			{
				DebugPlugin.getDefault().getBreakpointManager().removeBreakpoint(breakpoint, true);
			}
			else
			{
				addBreakpoint();
			}
		}
		catch (CoreException e)
		{
			PICLUtils.logError(e);
		}
		catch (EngineRequestException e)
		{
			PICLUtils.logError(e);
		}
	}

	/**
	 * Sets a line breakpoint at the line in the program the editor's view file belongs to.
	 */
	private void addBreakpoint() throws EngineRequestException
	{
		ViewFile viewFile = getViewFile();
		PDTDebugTarget target = PICLDebugPlugin.getPDTDebugTarget(viewFile);
		int line = getLine();
		if (viewFile == null || target == null || line < 0)
			return;
		// The editor's lines count from 0; the view file's count from 1 and may be shifted by the
		// editor input.
		int lineNumber = PICLUtils.getRealLineNumber(fEditor.getEditorInput(), line + 1);
		target.createLineBreakpoint(true, new Location(viewFile, lineNumber), null,
				new OptionalBreakpointData(target.getEngineSession()), null, null);
	}

	private ViewFile getViewFile()
	{
		return PICLUtils.getViewFile(fEditor.getEditorInput());
	}

	private IBreakpoint getBreakpoint()
	{
		return (fBreakpoint != null) ? fBreakpoint : findBreakpoint();
	}

	/**
	 * @return the 0-based line the action works on, or -1 if there is none
	 */
	protected int getLine()
	{
		if (fIsRulerAction)
			return fRulerInfo.getLineOfLastMouseButtonActivity();
		if (fEditor.getSelectionProvider() == null)
			return -1;
		ISelection selection = fEditor.getSelectionProvider().getSelection();
		if (selection instanceof ITextSelection)
			return ((ITextSelection) selection).getStartLine();
		return -1;
	}

	/**
	 * @return the first breakpoint whose marker annotation lies on the line, or null
	 */
	private IBreakpoint findBreakpoint()
	{
		for (IMarker marker : getMarkers())
		{
			IBreakpoint breakpoint = DebugPlugin.getDefault().getBreakpointManager().getBreakpoint(marker);
			if (breakpoint != null)
				return breakpoint;
		}
		return null;
	}

	/**
	 * @return the markers whose annotations lie on the line, in the annotation model's order
	 */
	protected List<IMarker> getMarkers()
	{
		List<IMarker> markers = new ArrayList<IMarker>();
		int line = getLine();
		if (line < 0)
			return markers;
		IDocumentProvider provider = fEditor.getDocumentProvider();
		if (provider == null)
			return markers;
		IAnnotationModel model = provider.getAnnotationModel(fEditor.getEditorInput());
		IDocument document = provider.getDocument(fEditor.getEditorInput());
		if (model == null || document == null)
			return markers;

		Iterator<?> iter = model.getAnnotationIterator();
		while (iter.hasNext())
		{
			Object annotation = iter.next();
			if (!(annotation instanceof MarkerAnnotation))
				continue;
			Position position = model.getPosition((MarkerAnnotation) annotation);
			if (position == null)
				continue;
			try
			{
				if (document.getLineOfOffset(position.getOffset()) != line)
					continue;
			}
			catch (BadLocationException e)
			{
				continue;
			}
			markers.add(((MarkerAnnotation) annotation).getMarker());
		}
		return markers;
	}
}
