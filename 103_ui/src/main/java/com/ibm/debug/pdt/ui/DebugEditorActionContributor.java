package com.ibm.debug.pdt.ui;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.actions.AddEditorWatchBreakpointAction;
import com.ibm.debug.pdt.internal.ui.actions.AddSnippetToMonitorAction;
import com.ibm.debug.pdt.internal.ui.actions.ChangeTextFileAction;
import com.ibm.debug.pdt.internal.ui.actions.DateBreakpointAction;
import com.ibm.debug.pdt.internal.ui.actions.EditorBreakpointAction;
import com.ibm.debug.pdt.internal.ui.actions.EditorEditBreakpointAction;
import com.ibm.debug.pdt.internal.ui.actions.FilePrintAction;
import com.ibm.debug.pdt.internal.ui.actions.FindNextAction;
import com.ibm.debug.pdt.internal.ui.actions.FindTextAction;
import com.ibm.debug.pdt.internal.ui.actions.HeapCheckAction;
import com.ibm.debug.pdt.internal.ui.actions.LocalSearchPathAction;
import com.ibm.debug.pdt.internal.ui.actions.MonitorExpressionAction;
import com.ibm.debug.pdt.internal.ui.actions.RunJumpToLocationBaseAction;
import com.ibm.debug.pdt.internal.ui.actions.ShowFileFilterActionDelegate;
import com.ibm.debug.pdt.internal.ui.actions.ShowStoppingThreadActionDelegate;
import com.ibm.debug.pdt.internal.ui.actions.SpecialBreakpointActionDelegate;
import com.ibm.debug.pdt.internal.ui.actions.SwitchDefaultViewAction;
import com.ibm.debug.pdt.internal.ui.actions.SwitchViewAction;
import com.ibm.debug.pdt.internal.ui.editor.DebuggerEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * Builds the debugger's actions for a text editor that shows a debug view file, and adds them to
 * the editor's context menu and to its vertical ruler's context menu.
 * <p>
 * The editors choose the actions with a mask: a bit set made of this class's constants below, one
 * bit per editor action. The ruler actions (breakpoints, run and jump to a line) take the low bits.
 * An action is added when its bit is set and it applies to the line and the debug session; actions
 * that depend on the current debug target or on the view file are built each time the menu shows.
 */
public class DebugEditorActionContributor
{
	/** Add or remove the line breakpoint of the line. */
	public static final int ADD_REMOVE_BREAKPOINT = 1 << 0;
	/** Enable or disable the breakpoint of the line. */
	public static final int ENABLE_DISABLE_BREAKPOINT = 1 << 1;
	/** Edit the breakpoint of the line. */
	public static final int EDIT_BREAKPOINT = 1 << 2;
	/** Run to the line. */
	public static final int RUN_TO_LOCATION = 1 << 3;
	/** Jump to the line. */
	public static final int JUMP_TO_LOCATION = 1 << 4;
	/** Print the view file (the debugger editor registers it as its print action). */
	public static final int PRINT = 1 << 5;
	/** Add a watch breakpoint. */
	public static final int ADD_WATCH_BREAKPOINT = 1 << 6;
	/** Monitor the selected expression. */
	public static final int MONITOR_SELECTION = 1 << 7;
	/** Monitor an expression typed in a dialog. */
	public static final int MONITOR_EXPRESSION = 1 << 8;
	/** Find text in the view (the debugger editor binds it to the find command). */
	public static final int FIND_TEXT = 1 << 9;
	/** Change the text file of the view. */
	public static final int CHANGE_TEXT_FILE = 1 << 10;
	/** Show another view of the part (submenu). */
	public static final int SHOW_VIEW = 1 << 11;
	/** Find the next occurrence (the debugger editor binds it to the find next command). */
	public static final int FIND_NEXT = 1 << 12;
	/** Choose the view shown first (submenu). */
	public static final int DEFAULT_VIEW = 1 << 13;
	/** Show the stopping thread in the Debug view. */
	public static final int SHOW_STOPPING_THREAD = 1 << 14;
	/** Change the local source search path. */
	public static final int LOCAL_SEARCH_PATH = 1 << 15;
	/** Stop at date breakpoints. */
	public static final int DATE_BREAKPOINTS = 1 << 16;
	/** Stop at all function entries. */
	public static final int STOP_AT_ALL_ENTRIES = 1 << 17;
	/** Check the heap. */
	public static final int HEAP_CHECK = 1 << 18;
	/** Filter the files of the Modules view. */
	public static final int SHOW_FILE_FILTER = 1 << 19;

	private ITextEditor fRulerEditor;
	private ITextEditor fEditor;

	// ruler actions
	private EditorBreakpointAction fRulerAddRemoveAction;
	private EditorBreakpointAction fRulerEnableDisableAction;
	private EditorEditBreakpointAction fRulerEditAction;
	private RunJumpToLocationBaseAction fRulerRunToAction;
	private RunJumpToLocationBaseAction fRulerJumpToAction;
	private AddEditorWatchBreakpointAction fRulerWatchAction;

	// editor context menu actions
	private EditorBreakpointAction fAddRemoveAction;
	private EditorBreakpointAction fEnableDisableAction;
	private EditorEditBreakpointAction fEditAction;
	private RunJumpToLocationBaseAction fRunToAction;
	private RunJumpToLocationBaseAction fJumpToAction;
	private FilePrintAction fPrintAction;
	private AddEditorWatchBreakpointAction fWatchAction;
	private AddSnippetToMonitorAction fMonitorSelectionAction;
	private FindTextAction fFindTextAction;
	private FindNextAction fFindNextAction;
	private ChangeTextFileAction fChangeTextFileAction;
	private IAction fShowStoppingThreadAction;
	private IAction fShowFileFilterAction;

	public DebugEditorActionContributor()
	{
	}

	/**
	 * Builds the actions of the ruler context menu of the editor.
	 */
	public void createDebugRulerActions(ITextEditor editor, IVerticalRuler ruler)
	{
		fRulerEditor = editor;
		IVerticalRulerInfo rulerInfo = ruler;
		fRulerAddRemoveAction = new EditorBreakpointAction(editor, rulerInfo, null, true, false);
		fRulerAddRemoveAction.setText(PICLLabels.EditorBreakpointAction_addRemove_label);
		// the editor's ruler double-click adds or removes a breakpoint
		editor.setAction("BreakpointRulerAction", fRulerAddRemoveAction); //$NON-NLS-1$
		fRulerEnableDisableAction = new EditorBreakpointAction(editor, rulerInfo, null, true, true);
		fRulerEnableDisableAction.setText(PICLLabels.EditorBreakpointAction_enableDisable_label);
		fRulerEditAction = new EditorEditBreakpointAction(editor, rulerInfo, null, true);
		fRulerRunToAction = new RunJumpToLocationBaseAction(editor, rulerInfo, true, false);
		fRulerJumpToAction = new RunJumpToLocationBaseAction(editor, rulerInfo, true, true);
		fRulerWatchAction = new AddEditorWatchBreakpointAction();
	}

	/**
	 * Builds the actions of the editor's context menu.
	 */
	public void createDebugMenuActions(ITextEditor editor)
	{
		fEditor = editor;
		fAddRemoveAction = new EditorBreakpointAction(editor, null, null, false, false);
		fAddRemoveAction.setText(PICLLabels.EditorBreakpointAction_addRemove_label);
		fEnableDisableAction = new EditorBreakpointAction(editor, null, null, false, true);
		fEnableDisableAction.setText(PICLLabels.EditorBreakpointAction_enableDisable_label);
		fEditAction = new EditorEditBreakpointAction(editor, null, null, false);
		fRunToAction = new RunJumpToLocationBaseAction(editor, null, false, false);
		fJumpToAction = new RunJumpToLocationBaseAction(editor, null, false, true);
		fPrintAction = new FilePrintAction(editor);
		fWatchAction = new AddEditorWatchBreakpointAction();
		fMonitorSelectionAction = new AddSnippetToMonitorAction(editor);
		if (editor instanceof DebuggerEditor)
		{
			fFindTextAction = new FindTextAction((DebuggerEditor) editor);
			fFindNextAction = new FindNextAction((DebuggerEditor) editor);
		}
		fChangeTextFileAction = new ChangeTextFileAction(null, editor);
		fShowStoppingThreadAction = new DelegateAction(new ShowStoppingThreadActionDelegate(), editor,
				PICLLabels.ShowStoppingThreadAction_label);
		fShowFileFilterAction = new DelegateAction(new ShowFileFilterActionDelegate(), editor,
				PICLLabels.FileFilterDialog_title);
	}

	/**
	 * Adds the actions whose bits are set in mask to the ruler context menu.
	 */
	public void addDebugEditorRulerActions(IMenuManager menu, int mask)
	{
		if (fRulerEditor == null)
			return;
		if ((mask & ADD_REMOVE_BREAKPOINT) != 0 && fRulerAddRemoveAction.showAction())
			menu.add(fRulerAddRemoveAction);
		if ((mask & ENABLE_DISABLE_BREAKPOINT) != 0 && fRulerEnableDisableAction.showAction())
			menu.add(fRulerEnableDisableAction);
		if ((mask & EDIT_BREAKPOINT) != 0 && fRulerEditAction.showAction())
			menu.add(fRulerEditAction);
		if ((mask & ADD_WATCH_BREAKPOINT) != 0 && isTargetAlive())
			menu.add(fRulerWatchAction);
		if ((mask & (RUN_TO_LOCATION | JUMP_TO_LOCATION)) != 0)
			menu.add(new Separator());
		if ((mask & RUN_TO_LOCATION) != 0)
			addUpdated(menu, fRulerRunToAction);
		if ((mask & JUMP_TO_LOCATION) != 0)
			addUpdated(menu, fRulerJumpToAction);
	}

	/**
	 * Adds the actions whose bits are set in mask to the editor's context menu.
	 */
	public void addDebugEditorMenuActions(IMenuManager menu, int mask)
	{
		if (fEditor == null)
			return;
		PDTDebugTarget target = PICLDebugPlugin.getCurrentPDTDebugTarget();
		boolean alive = target != null && !target.isTerminated();

		// breakpoints
		if ((mask & ADD_REMOVE_BREAKPOINT) != 0 && fAddRemoveAction.showAction())
			menu.add(fAddRemoveAction);
		if ((mask & ENABLE_DISABLE_BREAKPOINT) != 0 && fEnableDisableAction.showAction())
			menu.add(fEnableDisableAction);
		if ((mask & EDIT_BREAKPOINT) != 0 && fEditAction.showAction())
			menu.add(fEditAction);
		if ((mask & ADD_WATCH_BREAKPOINT) != 0 && alive)
			menu.add(fWatchAction);
		if (alive && (mask & DATE_BREAKPOINTS) != 0 && target.supportsDateBreakpoints())
			menu.add(new DateBreakpointAction(null, target));
		if (alive && (mask & STOP_AT_ALL_ENTRIES) != 0 && target.supportsEntryAutoSet())
			menu.add(new SpecialBreakpointActionDelegate(target, target.isAcceptingRequests()));

		// run and jump
		menu.add(new Separator());
		if ((mask & RUN_TO_LOCATION) != 0)
			addUpdated(menu, fRunToAction);
		if ((mask & JUMP_TO_LOCATION) != 0)
			addUpdated(menu, fJumpToAction);
		if ((mask & SHOW_STOPPING_THREAD) != 0 && alive)
			menu.add(fShowStoppingThreadAction);

		// monitors
		menu.add(new Separator());
		if ((mask & MONITOR_SELECTION) != 0)
			addUpdated(menu, fMonitorSelectionAction);
		if ((mask & MONITOR_EXPRESSION) != 0 && alive)
		{
			IWorkbenchWindow window = fEditor.getSite() != null ? fEditor.getSite().getWorkbenchWindow()
					: PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (window != null)
				menu.add(new MonitorExpressionAction(false, window));
		}

		// views and files
		menu.add(new Separator());
		ViewFile viewFile = PICLUtils.getViewFile(fEditor.getEditorInput());
		if (viewFile != null && viewFile.getDebugEngine() != null)
		{
			ViewInformation[] views = viewFile.getDebugEngine().getSupportedViews();
			if ((mask & SHOW_VIEW) != 0 && views != null && views.length > 0)
			{
				MenuManager showViewMenu = new MenuManager(PICLLabels.DebugViewMenuListener_showView3);
				for (int i = 0; i < views.length; i++)
					showViewMenu.add(new SwitchViewAction(views[i], viewFile, fEditor, alive));
				menu.add(showViewMenu);
			}
			if ((mask & DEFAULT_VIEW) != 0 && views != null && views.length > 0)
			{
				MenuManager defaultViewMenu = new MenuManager(PICLLabels.DebugViewMenuListener_preferredView);
				for (int i = 0; i < views.length; i++)
					defaultViewMenu.add(new SwitchDefaultViewAction(views[i], viewFile, fEditor, alive,
							viewFile.getDebugEngine(), i));
				menu.add(defaultViewMenu);
			}
		}
		if ((mask & CHANGE_TEXT_FILE) != 0)
			addUpdated(menu, fChangeTextFileAction);
		if ((mask & LOCAL_SEARCH_PATH) != 0 && alive)
			menu.add(new LocalSearchPathAction(null, target));
		if ((mask & SHOW_FILE_FILTER) != 0 && alive)
			menu.add(fShowFileFilterAction);
		if ((mask & HEAP_CHECK) != 0 && alive)
			menu.add(new HeapCheckAction(null, target));

		// find and print
		if ((mask & FIND_TEXT) != 0 && fFindTextAction != null)
			menu.add(fFindTextAction);
		if ((mask & FIND_NEXT) != 0 && fFindNextAction != null)
			addUpdated(menu, fFindNextAction);
		if ((mask & PRINT) != 0)
			addUpdated(menu, fPrintAction);
	}

	private boolean isTargetAlive()
	{
		PDTDebugTarget target = PICLDebugPlugin.getCurrentPDTDebugTarget();
		return target != null && !target.isTerminated();
	}

	private static void addUpdated(IMenuManager menu, IAction action)
	{
		if (action instanceof IUpdate)
			((IUpdate) action).update();
		menu.add(action);
	}

	/**
	 * Runs an editor action delegate of the debugger as a menu action of the editor.
	 */
	private static class DelegateAction extends Action
	{
		private final IEditorActionDelegate fDelegate;
		private final ITextEditor fTextEditor;

		DelegateAction(IEditorActionDelegate delegate, ITextEditor editor, String text)
		{
			super(text);
			fDelegate = delegate;
			fTextEditor = editor;
		}

		public void run()
		{
			fDelegate.setActiveEditor(this, fTextEditor);
			if (fDelegate instanceof IWorkbenchWindowActionDelegate && fTextEditor.getSite() != null)
				((IWorkbenchWindowActionDelegate) fDelegate).init(fTextEditor.getSite().getWorkbenchWindow());
			fDelegate.run(this);
		}
	}
}
