/*
 * Feeds the parse controller's current RPGModel into the outline tree through a private content
 * provider, and moves the LPEX cursor to match the selection. The input is set once in
 * createControl and replaced by update, which the parse job calls as an IModelListener. Update
 * posts the replacement to the display thread. Any input that is not an RPGModel gives an empty
 * tree.
 */
package com.ibm.etools.iseries.edit.views;

import com.ibm.etools.iseries.rpgle.DataStructure;
import com.ibm.etools.iseries.rpgle.Procedure;
import com.ibm.etools.iseries.rpgle.RPGModel;
import com.ibm.etools.iseries.rpgle.SymbolReference;
import com.ibm.etools.iseries.rpgle.parser.RPGParseController;
import com.ibm.etools.iseries.rpgle.ui.IModelListener;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

/**
 * The outline of ILE RPG source from the live model: the global declarations, the subprocedures
 * with their local declarations and subroutines, and the main subroutines; data structures show
 * their subfields. Selecting an element moves the editor's cursor to its line. The page is
 * refreshed each time the parse job has a new model.
 */
public class ISeriesEditorRPGLEOutlinePage extends ContentOutlinePage implements IModelListener
{
	/**
	 * May be null; a selection then moves no cursor.
	 */
	private final LpexView _view;
	private final RPGParseController _parseController;
	/**
	 * Labels the elements that are not a SymbolReference; when it is null, their toString text is
	 * shown instead.
	 */
	private final ILabelProvider _labelProvider;

	public ISeriesEditorRPGLEOutlinePage(LpexView view, RPGParseController parseController, ILabelProvider labelProvider)
	{
		_view = view;
		_parseController = parseController;
		_labelProvider = labelProvider;
	}

	@Override
	public void createControl(Composite parent)
	{
		// Must run first, because the tree viewer that getTreeViewer returns is created by the
		// superclass here.
		super.createControl(parent);
		TreeViewer viewer = getTreeViewer();
		viewer.setContentProvider(new ModelContentProvider());
		viewer.setLabelProvider(new LabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				if (element instanceof SymbolReference)
				{
					String name = ((SymbolReference)element).getName();
					// A symbol whose name is empty is shown as *N rather than as a blank row.
					return name.isEmpty() ? "*N" : name; //$NON-NLS-1$
				}
				return _labelProvider != null ? _labelProvider.getText(element) : String.valueOf(element);
			}
		});
		// A null controller gives a null input, which getElements turns into an empty tree.
		viewer.setInput(_parseController != null ? _parseController.getCurrentAst() : null);
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event)
	{
		// Keeps the page's own selection listeners informed before the cursor moves.
		super.selectionChanged(event);
		Object element = ((IStructuredSelection)event.getSelection()).getFirstElement();
		if (element instanceof SymbolReference && _view != null)
		{
			int line = ((SymbolReference)element).getCursorElement();
			int column = ((SymbolReference)element).getCursorPosition();
			// A line of 0 or less means there is no source position, so nothing happens; a column
			// below 1 is raised to 1, so column 0 jumps to column 1.
			if (line > 0)
				_view.jump(_view.elementOfLine(line), Math.max(1, column));
		}
	}

	public void beginParse()
	{
		// the page keeps showing the previous model until the new one is ready
	}

	public void update(IProgressMonitor monitor, boolean interimParse)
	{
		// Called from the parse job, so here the control is only read, and the viewer is touched
		// only on the display thread.
		final Control control = getControl();
		if (control == null || control.isDisposed())
			return;
		control.getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				// Checked again because the page can be disposed between posting the runnable and
				// running it.
				if (!control.isDisposed() && _parseController != null)
					getTreeViewer().setInput(_parseController.getCurrentAst());
			}
		});
	}

	private static class ModelContentProvider implements ITreeContentProvider
	{
		public Object[] getElements(Object input)
		{
			if (!(input instanceof RPGModel))
				return new Object[0];
			RPGModel model = (RPGModel)input;
			// Top-level order is the global declarations, then the procedures, then the main
			// subroutines.
			List<Object> result = new ArrayList<Object>(model.getGlobalData().getDeclarations());
			result.addAll(model.getProcedures());
			result.addAll(model.getSubroutines());
			return result.toArray();
		}

		public Object[] getChildren(Object element)
		{
			if (element instanceof Procedure)
			{
				List<Object> result = new ArrayList<Object>(((Procedure)element).getLocalData().getDeclarations());
				result.addAll(((Procedure)element).getSubroutines());
				return result.toArray();
			}
			if (element instanceof DataStructure)
				return ((DataStructure)element).getSubfields().toArray();
			return new Object[0];
		}

		public Object getParent(Object element)
		{
			// No parent is tracked, so the viewer cannot walk up from an element to its container.
			return null;
		}

		public boolean hasChildren(Object element)
		{
			// Builds the whole child list just to answer, so the cost grows with the size of a
			// procedure's declarations.
			return getChildren(element).length > 0;
		}

		public void dispose()
		{
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
		}
	}
}
