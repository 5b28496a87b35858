package com.ibm.etools.systems.editor;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Contributes the menus, tool bar items and save handling of a language (its parser) to a
 * system text editor, and removes them again.
 */
public interface ISystemTextEditorContextContributor
{
	public void contributeToMenu(ITextEditor editor, IMenuManager menuManager);

	public void contributeToPopupMenu(ITextEditor editor, IMenuManager menuManager);

	public void contributeToToolBar(ITextEditor editor, IToolBarManager toolBarManager);

	public void cleanupMenu(ITextEditor editor, IMenuManager menuManager);

	public void cleanupPopupMenu(ITextEditor editor, IMenuManager menuManager);

	public void cleanupToolBar(ITextEditor editor, IToolBarManager toolBarManager);

	/** Called before the editor saves its source. */
	public void saving(ITextEditor editor);

	/** Called after the editor saved its source. */
	public void finishedSaving(ITextEditor editor);
}
