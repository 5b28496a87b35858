package com.ibm.debug.pdt.tatt.internal.ui.mergeviewer.outline;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.ui.handlers.TattLinkOutlineToViewer;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders.TattNameLabelProvider;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

/**
 * Outline page of a TATT viewer: the tests of the editor's model (its ITattModel adapter) and the
 * files each test ran. While it is linked with its editor, a selection made in the outline is
 * passed on to the editor.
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
	public void createControl(Composite parent)
	{
		super.createControl(parent);
		getTreeViewer().setContentProvider(new ITreeContentProvider()
		{
			public Object[] getElements(Object input)
			{
				ITattModel model = (ITattModel)input;
				Object[] tests = new Object[model.getNumberOfTests()];
				for (int i = 0; i < tests.length; i++)
					tests[i] = model.getTest(i);
				return tests;
			}

			public Object[] getChildren(Object element)
			{
				return element instanceof ITattTest ? ((ITattTest)element).getFiles() : new Object[0];
			}

			public Object getParent(Object element)
			{
				return ((ITattModelItem)element).getParent();
			}

			public boolean hasChildren(Object element)
			{
				return element instanceof ITattTest && ((ITattTest)element).getNumberOfFiles() > 0;
			}
		});
		getTreeViewer().setLabelProvider(new TattNameLabelProvider());
		getTreeViewer().setInput(fEditor.getAdapter(ITattModel.class));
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
