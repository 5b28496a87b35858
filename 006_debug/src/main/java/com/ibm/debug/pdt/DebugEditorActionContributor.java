package com.ibm.debug.pdt;

import com.ibm.debug.internal.pdt.EngineSuppliedViewEditorInput;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.ui.actions.FilePrintAction;
import com.ibm.debug.internal.pdt.ui.actions.FindNextAction;
import com.ibm.debug.internal.pdt.ui.actions.FindTextAction;
import com.ibm.debug.internal.pdt.ui.actions.HeapCheckAction;
import com.ibm.debug.internal.pdt.ui.editor.DebuggerEditor;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Builds the actions of the debugger's first UI for its debugger editor, and adds them to the
 * editor's context menu and to its vertical ruler's context menu.
 * <p>
 * The editor chooses the actions with a mask: a bit set made of this class's constants below, one
 * bit per editor action, in the same places as in the debugger UI's own contributor
 * (com.ibm.debug.pdt.ui.DebugEditorActionContributor). Only the actions this UI has get a
 * constant: the breakpoint, run and jump actions of the ruler (bits 0 to 4 and 6 there) have no
 * counterpart here, so the ruler menu gets none of them. An action is added when its bit is set and
 * it applies to the view file and the debug session; the actions that depend on the current debug
 * target are built each time the menu shows.
 */
public class DebugEditorActionContributor
{
	/** Print the view file (the debugger editor registers it as its print action). */
	public static final int PRINT = 1 << 5;
	/** Find text in the view (the debugger editor binds it to the find command). */
	public static final int FIND_TEXT = 1 << 9;
	/** Find the next occurrence (the debugger editor binds it to the find next command). */
	public static final int FIND_NEXT = 1 << 12;
	/** Check the heap. */
	public static final int HEAP_CHECK = 1 << 18;

	private ITextEditor fEditor;

	private FilePrintAction fPrintAction;
	private FindTextAction fFindTextAction;
	private FindNextAction fFindNextAction;

	public DebugEditorActionContributor()
	{
	}

	/**
	 * Builds the actions of the ruler context menu of the editor. This UI has no ruler actions.
	 */
	public void createDebugRulerActions(ITextEditor editor, IVerticalRuler ruler)
	{
	}

	/**
	 * Builds the actions of the context menu of the editor.
	 */
	public void createDebugMenuActions(ITextEditor editor)
	{
		fEditor = editor;
		fPrintAction = new FilePrintAction(editor);
		if (editor instanceof DebuggerEditor)
		{
			fFindTextAction = new FindTextAction((DebuggerEditor) editor);
			fFindNextAction = new FindNextAction((DebuggerEditor) editor);
		}
	}

	/**
	 * Adds the chosen actions to the editor's context menu.
	 * 
	 * @param menu the context menu
	 * @param mask the actions to add, a set of this class's constants
	 */
	public void addDebugEditorMenuActions(IMenuManager menu, int mask)
	{
		if (fEditor == null)
			return;
		boolean engineView = fEditor.getEditorInput() instanceof EngineSuppliedViewEditorInput;
		if ((mask & PRINT) != 0 && fPrintAction != null)
		{
			fPrintAction.update();
			menu.add(fPrintAction);
		}
		if (engineView && (mask & FIND_TEXT) != 0 && fFindTextAction != null)
		{
			menu.add(fFindTextAction);
		}
		if (engineView && (mask & FIND_NEXT) != 0 && fFindNextAction != null)
		{
			fFindNextAction.update();
			menu.add(fFindNextAction);
		}
		PICLDebugTarget target = PICLDebugPlugin.getCurrentDebugTarget();
		if ((mask & HEAP_CHECK) != 0 && target != null && !target.isTerminated() && target.getProcess() != null
				&& target.getEngineSession() != null && target.getEngineSession().supportsStorageUsageCheck())
		{
			menu.add(new HeapCheckAction(null, target));
		}
	}

	/**
	 * Adds the chosen actions to the ruler's context menu. This UI has no ruler actions, so
	 * nothing is added.
	 * 
	 * @param menu the ruler context menu
	 * @param mask the actions to add, a set of this class's constants
	 */
	public void addDebugEditorRulerActions(IMenuManager menu, int mask)
	{
	}
}
