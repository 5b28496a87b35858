package com.ibm.debug.pdt.tatt.internal.ui.mergeviewer.outline;

import com.ibm.debug.pdt.tatt.internal.ui.handlers.TattLinkOutlineToViewer;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

/**
 * Outline page of a TATT viewer. While it is linked with its editor, a selection made in the
 * outline is passed on to the editor.
 */
public class TattOutlinePage extends ContentOutlinePage
{
	private final IEditorPart fEditor;
	private boolean fLinkWithEditor;

	public TattOutlinePage(IEditorPart editor)
	{
		super();
		fEditor = editor;
		// Starts with the state of the link command
		fLinkWithEditor = TattLinkOutlineToViewer.getCurrentLinkState();
	}

	/**
	 * Sets whether the outline is linked with the editor
	 * @param linkWithEditor
	 */
	public void setLinkWithEditor(boolean linkWithEditor)
	{
		fLinkWithEditor = linkWithEditor;
	}

	/**
	 * @return whether the outline is linked with the editor
	 */
	public boolean isLinkWithEditor()
	{
		return fLinkWithEditor;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event)
	{
		super.selectionChanged(event);
		if( fLinkWithEditor && fEditor != null )
		{
			ISelectionProvider provider = fEditor.getSite().getSelectionProvider();
			if( provider != null )
			{
				provider.setSelection(event.getSelection());
			}
		}
	}
}
