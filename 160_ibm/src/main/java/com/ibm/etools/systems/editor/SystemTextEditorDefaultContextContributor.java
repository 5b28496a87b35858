/*
 * Adds the system editor's menus, tool-bar buttons and popup entry to a text editor, and removes
 * them again. contributeToMenu builds the Source menu after the Edit menu, then the Compile menu
 * after Source (skipped when Source is absent), then a find-date item under Edit. cleanupMenu
 * removes those items and drops the cached menu managers, so the next contribution builds new
 * ones. Tool-bar actions go into a single compile group, and refreshActions registers the editor's
 * actions with one Lpex view.
 */
package com.ibm.etools.systems.editor;

import com.ibm.etools.systems.editor.actions.CompileAction;
import com.ibm.etools.systems.editor.actions.CompileMenuManager;
import com.ibm.etools.systems.editor.actions.ErrorAction;
import com.ibm.etools.systems.editor.actions.NavigateErrorAnnotationAction;
import com.ibm.etools.systems.editor.actions.RefreshAction;
import com.ibm.etools.systems.editor.actions.ShowDateAreaInEditorAction;
import com.ibm.etools.systems.editor.actions.SourceMenuManager;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.SubContributionManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.internal.EditorMenuManager;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextEditorAction;

public class SystemTextEditorDefaultContextContributor implements ISystemTextEditorContextContributor
{
	public static final String Copyright = "© Copyright Example Corporation 2002, 2008.";
	/**
	 * Cached menu managers, reused across contributions until cleanupMenu sets both to null.
	 */
	IMenuManager _menuCompile = null;
	IMenuManager _menuSource = null;

	@Override
	public void cleanupMenu(ITextEditor editor, IMenuManager menuManager)
	{
		SystemEditorPlugin.logInfo("SystemTextEditorDefaultContextContributor.cleanupMenu() begin");

		  try
		{
		  menuManager.remove("action.source.menu");

		// The compile menu's wrapped manager is fetched before the item is removed, because it can
		// no longer be found afterwards; it is disposed only when it is a CompileMenuManager.
		IContributionItem compMenu = menuManager.find("action.compile");
		  IContributionManager compMenuMgr = null;
		  if (compMenu instanceof EditorMenuManager) {
		    compMenuMgr = ((EditorMenuManager)compMenu).getParent();
		  }
		  menuManager.remove("action.compile");
			SystemEditorPlugin.logInfo("SysTextEditDftCtxtContribr.cleanupMenu() compMenuMgr "+(compMenuMgr instanceof CompileMenuManager));
			if (compMenuMgr instanceof CompileMenuManager) {
			   ((CompileMenuManager)compMenuMgr).dispose();
			}

			IMenuManager mEdit = menuManager.findMenuUsingPath("edit");
			if (mEdit != null)
			{
			 mEdit = mEdit.findMenuUsingPath("lpex_findOther");
             if (mEdit != null)
                  mEdit.remove("FindDateAction_");
			}

		  // Any IllegalArgumentException from the removals or the update is ignored, and the
		  // caches are still cleared below.
		  menuManager.update(true);
		}
		catch (IllegalArgumentException ex)
		{
		}
		_menuSource = null;
		_menuCompile = null;
	}

	@Override
	public void cleanupPopupMenu(ITextEditor editor, IMenuManager menuManager)
	{
	}

	@Override
	public void cleanupToolBar(ITextEditor editor, IToolBarManager toolBarManager)
	{
		if (toolBarManager.find("action.nextError") != null)
			toolBarManager.remove("action.nextError");

		if (toolBarManager.find("action.previousError") != null)
			toolBarManager.remove("action.previousError");

		// The compile action is cleaned up and unregistered from the editor before its item leaves
		// the tool bar, so a later contributeToToolBar finds no action and creates a new one.
		if (toolBarManager.find("action.compile_key") != null)
		{
			CompileAction cAction = (CompileAction)((ActionContributionItem)toolBarManager.find("action.compile_key")).getAction();
			cAction.cleanup();
			editor.setAction("action.compile_key", null);
			toolBarManager.remove("action.compile_key");
		}

		toolBarManager.update(true);
	}

	@Override
	public void contributeToMenu(ITextEditor editor, IMenuManager menuManager)
	{
		// Order matters: createCompileMenu places its menu after the Source menu and does nothing
		// when that menu is missing.
		createSourceMenu(editor, menuManager);
		createCompileMenu(editor,menuManager);
		addFindDateAction(editor, menuManager);
	}

	private void addFindDateAction(ITextEditor editor, IMenuManager menuManager)
	{
		 IMenuManager mEdit = menuManager.findMenuUsingPath("edit");
		 if (mEdit != null)
		 {
		 	mEdit = mEdit.findMenuUsingPath("lpex_findOther");
		 	if (mEdit != null)
		 	{
		     // Removing the item first keeps repeated contributions from stacking duplicate items.
		     mEdit.remove("FindDateAction_");
		     mEdit.updateAll(true);

	        TextEditorAction actionFindDate = SystemEditorUtilities.getBaseEditorAction(editor, "FindDateAction_");
		     // The item is added to the parent of the sub-manager, which is the underlying menu;
		     // if the found menu is not a SubContributionManager or has no parent, nothing is
		     // added.
		     if (mEdit instanceof SubContributionManager) {
		       IContributionManager cmenu = ((SubContributionManager)mEdit).getParent();
			     if (cmenu != null) {
			       ActionContributionItem findDateItem = new ActionContributionItem(actionFindDate);
			       cmenu.add(findDateItem);
			     }
		     }
		     mEdit.updateAll(true);
		    }
		 }
	}

	private void createSourceMenu(ITextEditor editor, IMenuManager menuManager)
	{
		IMenuManager mEdit = menuManager.findMenuUsingPath("edit");
		if (mEdit != null)
		{
			try
			{
				// The old Source item is removed before it is inserted again, so only one copy
				// sits after Edit; a failed removal is ignored.
				menuManager.remove("action.source.menu");
				menuManager.update(true);
			} catch (IllegalArgumentException ex)
			{
			}
			if (_menuSource == null)
			{
				TextEditorAction actionSource = SystemEditorUtilities.getBaseEditorAction(editor, "action.source");
				// The menu label is taken from the text of the shared source action.
				_menuSource = new SourceMenuManager(actionSource.getText(), "action.source.menu", editor);
			}
			menuManager.insertAfter("edit", _menuSource);
			menuManager.update(true);
		}
	}

	public void createCompileMenu(ITextEditor editor, IMenuManager menuManager)
	{
   		IMenuManager mSource = menuManager.findMenuUsingPath("action.source.menu");
   		if (mSource != null) {
   			try
   			{
   				menuManager.remove("action.compile");
   				menuManager.update(true);
   			} catch (IllegalArgumentException ex)
   			{
   			}
   			if (_menuCompile == null)
   			{
   				TextEditorAction actionCompile = SystemEditorUtilities.getBaseEditorAction(editor, "action.compile");
   				String compileStr = actionCompile.getText();
   				// The label comes from the compile action, whose first ampersand
   				// getBaseEditorAction strips when it creates the action.
   				_menuCompile = new CompileMenuManager(compileStr, "action.compile", editor);

   			}
			menuManager.insertAfter("action.source.menu", _menuCompile);
			menuManager.updateAll(true);
   		 }
	}

	@Override
	public void contributeToPopupMenu(ITextEditor editor, IMenuManager menuManager)
	{
	    if (editor instanceof SystemTextEditor) {
	        // Only a SystemTextEditor gets the date-area entry. The action is created when the
	        // active view has none, and it is added to the source popup after a separator only if
	        // it is available for that view, with its check mark set from isOn.
	        LpexView view = ((LpexTextEditor)editor).getActiveLpexView();
			ShowDateAreaInEditorAction showDateAreaAction = (ShowDateAreaInEditorAction)view.action("datearea");
			if (showDateAreaAction == null)
			{
				showDateAreaAction = new ShowDateAreaInEditorAction((SystemTextEditor)editor);
			}

			if (showDateAreaAction.available(view))
			{
				showDateAreaAction.setChecked(showDateAreaAction.isOn());
				IMenuManager popup = menuManager.findMenuUsingPath("popup.sourceMenu");
				popup.add(new Separator("DateSeperator"));
				 popup.add(showDateAreaAction);
			}
		}

	}

	@Override
	public void contributeToToolBar(ITextEditor editor, IToolBarManager toolBarManager)
	{
		IActionBars actionBars = editor.getEditorSite().getActionBars();

		// direction argument: 1 = next, 0 = previous
		NavigateErrorAnnotationAction actionNextErrorAnnotation = (NavigateErrorAnnotationAction)editor.getAction("action.id.nextErrorAnnotation");
		if (actionNextErrorAnnotation == null)
		{
			// Each navigation action is installed as the global next or previous annotation
			// handler only when the editor returns no action under its id.
			actionNextErrorAnnotation = new NavigateErrorAnnotationAction(editor, NavigateErrorAnnotationAction.NEXT_ERROR_ANNOTATION);
			actionBars.setGlobalActionHandler("org.eclipse.ui.edit.text.gotoNextAnnotation", actionNextErrorAnnotation);
		}

		NavigateErrorAnnotationAction actionPrevioiusErrorAnnotation = (NavigateErrorAnnotationAction)editor.getAction("action.id.previousErrorAnnotation");
		if (actionPrevioiusErrorAnnotation == null)
		{
			actionPrevioiusErrorAnnotation = new NavigateErrorAnnotationAction(editor, NavigateErrorAnnotationAction.PREV_ERROR_ANNOTATION);
			actionBars.setGlobalActionHandler("org.eclipse.ui.edit.text.gotoPreviousAnnotation", actionPrevioiusErrorAnnotation);
		}

		ErrorAction actionNextError = (ErrorAction)editor.getAction("action.nextError");
		if (actionNextError == null)
		{
			// The error actions are registered on the editor so that cleanupToolBar and
			// refreshActions find these same instances.
			actionNextError = new ErrorAction(editor, ErrorAction.NEXT_ERROR);
			editor.setAction("action.nextError", actionNextError);
		}

		ErrorAction actionPrevError = (ErrorAction)editor.getAction("action.previousError");
		if (actionPrevError == null)
		{
			actionPrevError = new ErrorAction(editor, ErrorAction.PREV_ERROR);
			editor.setAction("action.previousError", actionPrevError);
		}

		CompileAction actionCompile = null;
		StructuredSelection selection = null;
		// The compile button is created only when a compile selection exists; a SystemTextEditor
		// supplies the selection itself, and for any other editor CompileMenuManager derives it.
		if (editor instanceof SystemTextEditor)
		 selection = ((SystemTextEditor)editor).getCompileSelectionObject();
		else {
		  selection = CompileMenuManager.getCompileSelectionObject(editor);
		}
		if (selection != null)
		{
			actionCompile = (CompileAction)editor.getAction("action.compile_key");
			if (actionCompile == null)
			{
				actionCompile = new CompileAction(editor);
				editor.setAction("action.compile_key", actionCompile);
			}
		}

		//ITEMS ARE ONLY ADDED TO THE TOOL BAR WITH APPENDTOGROUP
		if (toolBarManager.find("group.compile") == null)
			toolBarManager.add(new GroupMarker("group.compile"));

		// Each item is appended only when it is absent, so repeated calls don't add duplicate
		// buttons.
		if (toolBarManager.find("action.nextError") == null)
			toolBarManager.appendToGroup("group.compile", actionNextError);

		if (toolBarManager.find("action.previousError") == null)
			toolBarManager.appendToGroup("group.compile", actionPrevError);

		if (actionCompile != null && toolBarManager.find("action.compile_key") == null)
			toolBarManager.appendToGroup("group.compile", actionCompile);

		// The availability check runs on the action held by the tool-bar item, which may be an
		// instance added by an earlier call rather than actionCompile.
		if (actionCompile != null)
			((CompileAction)((ActionContributionItem)toolBarManager.find("action.compile_key")).getAction()).available(null);
		toolBarManager.update(true);
	}

	@Override
	public void saving(ITextEditor editor)
	{
		if (editor instanceof LpexTextEditor)
		{
			// Before saving, runs the resequenceOnSave action of the first view.
			LpexView view = ((LpexTextEditor)editor).getFirstLpexView();
			view.doAction(view.actionId("resequenceOnSave"));
		}
	}

	@Override
	public void finishedSaving(ITextEditor editor)
	{
	}

	public void refreshActions(ITextEditor editor, LpexView view)
	{
		// Each block registers an action with the view only when the view lacks the named action,
		// reusing the instance registered on the editor or creating a new one.
		if (view.action("refreshEditorView") == null)
		{
			RefreshAction refreshAction = (RefreshAction)editor.getAction("action.refresh");
			if (refreshAction == null)
				refreshAction = new RefreshAction(editor);
			refreshAction.registerView(view);
		}

		if (view.action("nextError") == null)
		{
			ErrorAction errorAction = (ErrorAction)editor.getAction("action.nextError");
			if (errorAction == null)
				errorAction = new ErrorAction(editor, ErrorAction.NEXT_ERROR);
			errorAction.registerView(view);
		}

		if (view.action("previousError") == null)
		{
			ErrorAction errorAction = (ErrorAction)editor.getAction("action.previousError");
			if (errorAction == null)
				errorAction = new ErrorAction(editor, ErrorAction.PREV_ERROR);
			errorAction.registerView(view);
		}

		// The compile action is registered whenever a compile selection exists, with no check for
		// an existing view action.
		if (CompileMenuManager.getCompileSelectionObject(editor) != null )
		{
			CompileAction actionCompile = (CompileAction)editor.getAction("action.compile_key");
			if (actionCompile == null)
				actionCompile = new CompileAction(editor);
          actionCompile.registerView(view);
        }

		// These blocks test the same view action names as the error-action blocks above.
		if (view.action("nextError") == null)
		{
			NavigateErrorAnnotationAction actionNextErrorAnnotation = (NavigateErrorAnnotationAction)editor.getAction("action.id.nextErrorAnnotation");
			if (actionNextErrorAnnotation == null)
				actionNextErrorAnnotation = new NavigateErrorAnnotationAction(editor, NavigateErrorAnnotationAction.NEXT_ERROR_ANNOTATION);
			actionNextErrorAnnotation.registerView(view);
		}

		if (view.action("previousError") == null)
		{
			NavigateErrorAnnotationAction actionPrevioiusErrorAnnotation = (NavigateErrorAnnotationAction)editor.getAction("action.id.previousErrorAnnotation");
			if (actionPrevioiusErrorAnnotation == null)
				actionPrevioiusErrorAnnotation = new NavigateErrorAnnotationAction(editor, NavigateErrorAnnotationAction.PREV_ERROR_ANNOTATION);
			actionPrevioiusErrorAnnotation.registerView(view);
		}
	}
}
