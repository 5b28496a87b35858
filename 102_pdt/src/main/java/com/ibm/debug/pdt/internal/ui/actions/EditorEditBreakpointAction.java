package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;

import java.util.Iterator;

import org.eclipse.core.resources.IMarker;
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
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.MarkerAnnotation;

/**
 * Edits the breakpoint at a line of a text editor: the line of the last click in the vertical
 * ruler for a ruler action, else the line of the caret. The breakpoint is found through the
 * marker annotations of the editor and edited with the wizard that EditBreakpointAction opens
 * for it.
 */
public class EditorEditBreakpointAction extends Action
{
	private ITextEditor fEditor;
	private IVerticalRulerInfo fRulerInfo;
	private IBreakpoint fBreakpoint;
	private boolean fIsRulerAction;

	/**
	 * @param editor the editor the action works in
	 * @param rulerInfo the vertical ruler of the editor, for a ruler action
	 * @param breakpoint the breakpoint to edit, or null to find the one at the line
	 * @param isRulerAction whether the line is the one last clicked in the ruler
	 */
	public EditorEditBreakpointAction(ITextEditor editor, IVerticalRulerInfo rulerInfo,
			IBreakpoint breakpoint, boolean isRulerAction)
	{
		super(PICLLabels.EditBreakpointAction_label);
		fEditor = editor;
		fRulerInfo = rulerInfo;
		fBreakpoint = breakpoint;
		fIsRulerAction = isRulerAction && rulerInfo != null;
		setId("com.ibm.debug.pdt.internal.ui.actions.EditorEditBreakpointAction"); //$NON-NLS-1$
	}

	/**
	 * @return whether there is an editable breakpoint at the line, so the action is offered
	 */
	public boolean showAction()
	{
		EditBreakpointAction editAction = createEditAction();
		return editAction != null && editAction.isEnabled();
	}

	public void run()
	{
		EditBreakpointAction editAction = createEditAction();
		if (editAction != null && editAction.isEnabled())
			editAction.run();
	}

	private EditBreakpointAction createEditAction()
	{
		IBreakpoint breakpoint = (fBreakpoint != null) ? fBreakpoint : findBreakpoint();
		if (breakpoint == null)
			return null;
		EditBreakpointAction editAction = new EditBreakpointAction(false);
		ISelection selection = new StructuredSelection(breakpoint);
		editAction.updateEnabledState(selection);
		return editAction;
	}

	/**
	 * @return the 0-based line the action works on, or -1 if there is none
	 */
	private int getLine()
	{
		if (fIsRulerAction)
			return fRulerInfo.getLineOfLastMouseButtonActivity();
		if (fEditor == null || fEditor.getSelectionProvider() == null)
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
		if (fEditor == null)
			return null;
		int line = getLine();
		if (line < 0)
			return null;
		IDocumentProvider provider = fEditor.getDocumentProvider();
		if (provider == null)
			return null;
		IAnnotationModel model = provider.getAnnotationModel(fEditor.getEditorInput());
		IDocument document = provider.getDocument(fEditor.getEditorInput());
		if (model == null || document == null)
			return null;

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
			IMarker marker = ((MarkerAnnotation) annotation).getMarker();
			IBreakpoint breakpoint = DebugPlugin.getDefault().getBreakpointManager().getBreakpoint(marker);
			if (breakpoint != null)
				return breakpoint;
		}
		return null;
	}
}
