/*
 * Rebuilds the editor's menu, tool bar and global action handlers (cut, copy, paste, delete,
 * print, undo, redo, select all, find, bookmark, add task) each time the active page changes,
 * choosing the contents by whether the page is a SystemTextEditor, an SdDesignPage or a
 * PreviewPage. setActivePage empties both managers, refills them for the page kind, and then, for
 * all three kinds, takes undo and redo from the embedded source editor. setActiveEditor registers
 * this object with the editor's selection provider, so that selectionChanged strips the create
 * child and create sibling actions from their menus. menuAboutToShow adds fresh submenus built
 * from the same two action collections. activeEditorPart is shared state: it is both the guard in
 * setActivePage and the part given to every generated create action.
 */
package com.ibm.etools.iseries.dds.tui.editor;

import com.ibm.etools.iseries.dds.tui.design.SdDesignPage;
import com.ibm.etools.iseries.dds.tui.preview.PreviewPage;
import com.ibm.etools.systems.editor.SystemTextEditor;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.emf.edit.ui.action.CreateChildAction;
import org.eclipse.emf.edit.ui.action.CreateSiblingAction;
import org.eclipse.emf.edit.ui.action.EditingDomainActionBarContributor;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.ide.IDEActionFactory;
import org.eclipse.ui.texteditor.ITextEditor;

public class DesignerActionBarContributor extends EditingDomainActionBarContributor implements ISelectionChangedListener
{
	public static final String copyright =
	"(c) Copyright IBM Corporation 2005, 2009.";

	/**
	 * IAction objects shown in the create child submenu; depopulateManager matches them with
	 * contains, and null makes both populating and depopulating do nothing.
	 */
	protected Collection createChildActions = null;
	
	protected Collection createSiblingActions = null;
	
	/**
	 * Assigned by both setActiveEditor and setActivePage; because setActivePage skips a part equal
	 * to this one, calling setActivePage(p) right after setActiveEditor(p) leaves the bars
	 * untouched.
	 */
	protected IEditorPart activeEditorPart = null;

	/**
	 * Keeps track of the create child menu, so we can dynamically depopulate it.
	 */
	protected IMenuManager createChildMenuManager = null;

	/**
	 * Keeps track of the create sibling menu, so we can dynamically depopulate it.
	 */
	protected IMenuManager createSiblingMenuManager = null;
	/**
	 * The provider this object is currently registered with as a listener, kept so setActiveEditor
	 * can unregister before switching to the next editor.
	 */
	protected ISelectionProvider selectionProvider = null;
	
	/**
	 * Re-run by setActivePage after removeAll for the design and preview pages, so the base menu
	 * items come back on each page switch.
	 */
	public void contributeToMenu(IMenuManager menuManager) {
		super.contributeToMenu(menuManager);
	}

	/**
	 * Adds only two named separators, giving slots that other items can be inserted relative to;
	 * the design and preview pages call this after the tool bar is emptied.
	 */
	public void contributeToToolBar(IToolBarManager toolBarManager)
	{
		toolBarManager.add(new Separator("dom-settings"));
	    toolBarManager.add(new Separator("dom-additions"));
	}
	
	/**
	 * Removes every top-level item whose action is in the collection; a null collection is a
	 * no-op, and iterating the array snapshot from getItems keeps removals from shifting the loop.
	 */
	protected void depopulateManager(IContributionManager manager, Collection actions) {
		if (actions != null) {
			IContributionItem[] items = manager.getItems();
			for (int i = 0; i < items.length; i++) {
				// Look into SubContributionItems
				//
				IContributionItem contributionItem = items[i];
				// Wrappers may be nested, so keep unwrapping until a non-wrapper item is reached
				// before testing for an action.
				while (contributionItem instanceof SubContributionItem) {
					contributionItem = ((SubContributionItem)contributionItem).getInnerItem();
				}
	
				// Delete the ActionContributionItems with matching action.
				//
				if (contributionItem instanceof ActionContributionItem) {
					IAction action = ((ActionContributionItem)contributionItem).getAction();
					if (actions.contains(action)) {
						manager.remove(contributionItem);
					}
				}
			}
		}
	}
	
	/**
	 * Generates the create child actions.
	 */
	protected Collection generateCreateChildActions(Collection descriptors, ISelection selection) {
		// One CreateChildAction per descriptor, in iteration order, each bound to the current
		// activeEditorPart and the given selection; null descriptors give an empty list, never
		// null.
		Collection actions = new LinkedList();
		if (descriptors != null) {
			for (Iterator i = descriptors.iterator(); i.hasNext(); ) {
				actions.add(new CreateChildAction(activeEditorPart, selection, i.next()));
			}
		}
		return actions;
	}
	
	/**
	 * Generates the create sibling actions.
	 */
	protected Collection generateCreateSiblingActions(Collection descriptors, ISelection selection) {
		// Same shape as the child version: a null descriptor collection yields an empty list.
		Collection actions = new LinkedList();
		if (descriptors != null) {
			for (Iterator i = descriptors.iterator(); i.hasNext(); ) {
				actions.add(new CreateSiblingAction(activeEditorPart, selection, i.next()));
			}
		}
		return actions;
	}
	
	public void init(IActionBars actionBars) {
		super.init(actionBars);
	}
	
	/**
	 * Builds both submenus anew on every show, after the base entries; the menu must already hold
	 * an item with id additions. Each insert goes just before that marker, so [X, additions]
	 * becomes [X, child, additions] and then [X, child, sibling, additions].
	 */
	public void menuAboutToShow(IMenuManager menuManager) {
		super.menuAboutToShow(menuManager);
		MenuManager submenuManager = null;
	
		submenuManager = new MenuManager("_UI_CreateChild_menu_item");
		populateManager(submenuManager, createChildActions, null);
		menuManager.insertBefore("additions", submenuManager);
	
		submenuManager = new MenuManager("_UI_CreateSibling_menu_item");
		populateManager(submenuManager, createSiblingActions, null);
		menuManager.insertBefore("additions", submenuManager);
	}
	
	/**
	 * With a null id each action is appended. Otherwise each action is inserted just before the
	 * marker, which also keeps the order: with A, B and marker M the result is [A, M] and then [A,
	 * B, M].
	 */
	protected void populateManager(IContributionManager manager, Collection actions , String contributionID)
	{
		if (actions != null) 
		{
			for (Iterator i = actions.iterator(); i.hasNext(); )
			{
				IAction action = (IAction)i.next();
				if(contributionID != null)
				{
					manager.insertBefore(contributionID, action);
				}
				else
				{
					manager.add(action);
				}
			}
		}
	}
	
	/**
	 * Only removes the create actions keyed on the current collections, and skips any menu manager
	 * that is still null.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		if (createChildMenuManager != null)
			depopulateManager(createChildMenuManager, createChildActions);
	
		if (createSiblingMenuManager != null)
			depopulateManager(createSiblingMenuManager, createSiblingActions);
	}
	
	/**
	 * A null part or the part already active does nothing. Otherwise both managers are emptied, so
	 * each page kind below must supply all of its own contents.
	 */
	public void setActivePage(IEditorPart part)
	{
		if (part != null && part != this.activeEditorPart)
		{
			this.activeEditorPart = part;
			
			IMenuManager menuManager = getActionBars().getMenuManager();
			
			if (menuManager != null)
			{
				menuManager.removeAll();
			}
			
			IToolBarManager toolBarManager = getActionBars().getToolBarManager();
			
			if (toolBarManager != null)
			{
				toolBarManager.removeAll();
			}
			
			// The text editor fills the menu and tool bar itself. Handlers are set only where the
			// editor returns an action, so a handler left by the previous page stays for any id it
			// lacks.
			if (part instanceof SystemTextEditor)
			{
				if (menuManager != null)
				{
					((SystemTextEditor)part).switchMenuBarContext(menuManager);
				}
				
				IActionBars actionBars = getActionBars();
				
				if (actionBars != null)
				{
					IAction action = ((SystemTextEditor)part).getAction(ActionFactory.CUT.getId());
									
					if (action != null)
					{
						actionBars.setGlobalActionHandler(ActionFactory.CUT.getId(), action);
					}
					
					action = ((SystemTextEditor)part).getAction(ActionFactory.COPY.getId());
	                
					if (action != null)
					{
						actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), action);
					}
					
					action = ((SystemTextEditor)part).getAction(ActionFactory.PASTE.getId());
	                
					if (action != null)
					{
						actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), action);
					}
					
					action = ((SystemTextEditor)part).getAction(ActionFactory.DELETE.getId());
	                
					if (action != null)
					{
						actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), action);
					}
					
					action = ((SystemTextEditor)part).getAction(ActionFactory.PRINT.getId());
	                
					if (action != null)
					{
						actionBars.setGlobalActionHandler(ActionFactory.PRINT.getId(), action);
					}
					
					actionBars.updateActionBars();
				}
				
				if (toolBarManager != null)
				{
					((SystemTextEditor)part).switchToolBarContext(toolBarManager);
				}
			}
			else if (part instanceof SdDesignPage)
			{
				// Handlers come from the design page's GEF action registry, and the whole handler
				// block runs only when a menu manager exists.
				if (menuManager != null)
				{
					contributeToMenu(menuManager);
					
					IActionBars actionBars = getActionBars();
					ActionRegistry actionRegistry = ((SdDesignPage)part).findActionRegistry();
					
					if (actionBars != null && actionRegistry != null)
					{
						IAction action = actionRegistry.getAction(ActionFactory.CUT.getId());
						
						if (action != null)
						{
							actionBars.setGlobalActionHandler(ActionFactory.CUT.getId(), action);
						}
						
						action = actionRegistry.getAction(ActionFactory.COPY.getId());
						
						if (action != null)
						{
							actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), action);
						}
						
						action = actionRegistry.getAction(ActionFactory.PASTE.getId());
						
						if (action != null)
						{
							actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), action);
						}
						
						action = actionRegistry.getAction(ActionFactory.DELETE.getId());
						
						if (action != null)
						{
							actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), action);
						}
						
						action = actionRegistry.getAction(ActionFactory.PRINT.getId());
						
						if (action != null)
						{
							actionBars.setGlobalActionHandler(ActionFactory.PRINT.getId(), action);
						}
						
						actionBars.updateActionBars();
					}
					
					menuManager.update(true);					
				}
				
				if (toolBarManager != null)
				{
					contributeToToolBar(toolBarManager);
					toolBarManager.update(true);
				}
			}
			else if (part instanceof PreviewPage)
			{
				// clearGlobalActionHandlers drops every handler, so cut, copy, paste, delete and
				// print are unbound on the preview page; undo, redo and the rest are set again
				// below.
				if (menuManager != null)
				{
					contributeToMenu(menuManager);
					
					IActionBars actionBars = getActionBars();
					
					if (actionBars != null)
					{
						actionBars.clearGlobalActionHandlers();
						actionBars.updateActionBars();
					}
					
					menuManager.update(true);
				}
				
				if (toolBarManager != null)
				{
					contributeToToolBar(toolBarManager);
					toolBarManager.update(true);
				}
			}
			
			// Runs for every page kind. The design and preview branches cast getParent() to
			// SdEditor, so those pages must be hosted by one to avoid a ClassCastException.
			IActionBars actionBars = getActionBars();
			
			if (actionBars != null)
			{
				// Non-null only when the page is itself an ITextEditor; for other pages getAction
				// then yields null, which unbinds those handlers.
				ITextEditor editor = (part instanceof ITextEditor ? (ITextEditor)part : null);				
				SystemTextEditor editorSource = null;
				
				if (part instanceof SystemTextEditor)
				{
					editorSource = (SystemTextEditor)part;
				}
				else if (part instanceof SdDesignPage)
				{
					SdDesignPage designPage = (SdDesignPage)part;
					SdEditor editorDds = (SdEditor)designPage.getParent();
					editorSource = editorDds.getSystemTextEditor();
				}
				else if (part instanceof PreviewPage)
				{
					PreviewPage previewPage = (PreviewPage)part;
					SdEditor editorDds = (SdEditor)previewPage.getParent();
					editorSource = editorDds.getSystemTextEditor();
				}
				
				if (editorSource != null)
				{
					actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), getAction(editorSource, ActionFactory.UNDO.getId()));
					actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(), getAction(editorSource, ActionFactory.REDO.getId()));
				}
				
				// These come from the part only when it is an ITextEditor; otherwise each handler
				// is set to null. The design page keeps the DELETE handler registered above.
				if (!(part instanceof SdDesignPage))
				{
					actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), getAction(editor, ActionFactory.DELETE.getId()));
				}
				actionBars.setGlobalActionHandler(ActionFactory.SELECT_ALL.getId(), getAction(editor, ActionFactory.SELECT_ALL.getId()));
				actionBars.setGlobalActionHandler(ActionFactory.FIND.getId(), getAction(editor, ActionFactory.FIND.getId()));
				actionBars.setGlobalActionHandler(IDEActionFactory.BOOKMARK.getId(), getAction(editor, IDEActionFactory.BOOKMARK.getId()));
				actionBars.setGlobalActionHandler(IDEActionFactory.ADD_TASK.getId(), getAction(editor, IDEActionFactory.ADD_TASK.getId()));
				
				// Pushes the handler changes made above so that the menu and key bindings reflect
				// them.
				actionBars.updateActionBars();
			}
		}
	}
	
	/**
	 * Null-safe lookup: a null editor gives a null action, and setting a null handler clears that
	 * id.
	 */
	protected IAction getAction(ITextEditor editor, String actionID)
	{
		return (editor == null ? null : editor.getAction(actionID));
	}
	
	/**
	 * Calls super first, then unregisters from the old provider before taking the new one, so no
	 * stale provider keeps calling back. If the new provider already has a selection,
	 * selectionChanged runs at once. Setting activeEditorPart here means a following setActivePage
	 * with this same part is ignored.
	 */
	public void setActiveEditor(IEditorPart part)
	{
	    // Remove ourself as a SelectionChangedListener.
	    super.setActiveEditor(part);
	    activeEditorPart = part;
	    if (selectionProvider != null)
	      selectionProvider.removeSelectionChangedListener(this);
	
	    if (part == null) {
	      selectionProvider = null;
	    } else {
	      // Listen to the new ISelectionProvider.
	      selectionProvider = part.getSite().getSelectionProvider();
	      if (selectionProvider != null) {
	        selectionProvider.addSelectionChangedListener(this);
	        // Update the menus if we already have a selection.
	        if (selectionProvider.getSelection() != null)
	          selectionChanged(new SelectionChangedEvent(selectionProvider, selectionProvider.getSelection()));
	      }
	    }
	  }
}
