/*
 * Shows an evaluated expression in a hover. A tree of the expression's root node, with the
 * variables of each value below it, sits above a detail pane for the selected variable. setInput
 * takes the expression, fills the tree and selects the root, and the selection listener then shows
 * that root in the detail pane. PDTHoverDetailPaneAssignValueAction calls refresh after assigning
 * a value, so the tree shows the new values. dispose frees the detail pane and the model
 * presentation that labels the tree.
 */
package com.ibm.debug.pdt.internal.ui.hover;

import com.ibm.debug.pdt.internal.core.model.ExpressionBase;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.jface.text.AbstractInformationControl;
import org.eclipse.jface.text.IInformationControlExtension2;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Hover information control for an evaluated expression: the expression's variable tree above
 * the detail pane of the selected variable.
 */
public class PDTInformationControl extends AbstractInformationControl implements IInformationControlExtension2
{
	private TreeViewer fViewer;
	private PDTHoverDetailPane fDetailPane;
	private IDebugModelPresentation fPresentation;
	private ExpressionBase fExpression;

	public PDTInformationControl(Shell parentShell)
	{
		// The true makes the hover resizable. create() then builds the shell and calls
		// createContent.
		super(parentShell, true);
		create();
	}

	protected void createContent(Composite parent)
	{
		SashForm sash = new SashForm(parent, SWT.VERTICAL);
		// The presentation gives the tree its labels. It is owned here and freed in dispose.
		fPresentation = DebugUITools.newDebugModelPresentation();
		fViewer = new TreeViewer(sash, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
		fViewer.setContentProvider(new VariableContentProvider());
		fViewer.setLabelProvider(fPresentation);

		Composite detailComposite = new Composite(sash, SWT.NONE);
		detailComposite.setLayout(new FillLayout());
		IEditorPart editor = getActiveEditor();
		// The detail pane works through an editor site; without an active editor only the tree shows.
		if (editor != null)
		{
			fDetailPane = new PDTHoverDetailPane(this);
			// The pane needs its site before createControl builds its widgets.
			fDetailPane.init(editor.getEditorSite());
			fDetailPane.createControl(detailComposite);
			fViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event)
				{
					// The tree is SWT.SINGLE, so the selection holds at most one variable.
					fDetailPane.display((IStructuredSelection) event.getSelection());
				}
			});
		}
		// The tree gets two thirds of the height and the detail pane gets one third.
		sash.setWeights(new int[] { 2, 1 });
	}

	private IEditorPart getActiveEditor()
	{
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		return page == null ? null : page.getActiveEditor();
	}

	public void setInput(Object input)
	{
		// Any input that is not an ExpressionBase clears the tree, and hasContents then reports
		// nothing to show.
		fExpression = input instanceof ExpressionBase ? (ExpressionBase) input : null;
		fViewer.setInput(fExpression);
		if (fExpression != null && fExpression.getRootNode() != null)
		{
			// Selecting the root fires the listener above, so the detail pane shows the root as
			// soon as the hover opens.
			fViewer.setSelection(new StructuredSelection(fExpression.getRootNode()));
		}
	}

	public boolean hasContents()
	{
		// This is the same test getElements uses, so the hover reports contents only when the tree
		// has a row.
		return fExpression != null && fExpression.getRootNode() != null;
	}

	/**
	 * Shows the variables' values again, after one of them was assigned.
	 */
	public void refresh()
	{
		// Passing true also updates the labels of items already shown, so a changed value appears
		// without rebuilding the tree.
		fViewer.refresh(true);
	}

	public Point computeSizeHint()
	{
		// The size comes from fixed 400 by 250 pixel hints, whatever the content.
		return getShell().computeSize(400, 250, true);
	}

	public void setFocus()
	{
		super.setFocus();
		// Focus goes to the tree so the keyboard can move through the variables.
		fViewer.getTree().setFocus();
	}

	public void dispose()
	{
		// The pane exists only if an editor was active when the content was created.
		if (fDetailPane != null)
		{
			fDetailPane.dispose();
		}
		if (fPresentation != null)
		{
			fPresentation.dispose();
		}
		super.dispose();
	}

	/**
	 * The expression's root node, and below each variable the variables of its value.
	 */
	private static class VariableContentProvider implements ITreeContentProvider
	{
		public Object[] getElements(Object input)
		{
			if (input instanceof ExpressionBase && ((ExpressionBase) input).getRootNode() != null)
			{
				return new Object[] { ((ExpressionBase) input).getRootNode() };
			}
			// No root node means an empty tree.
			return new Object[0];
		}

		public Object[] getChildren(Object element)
		{
			try
			{
				if (element instanceof IVariable)
				{
					// Children are asked of the model each time: they are the variables of this
					// variable's current value.
					return ((IVariable) element).getValue().getVariables();
				}
			}
			catch (DebugException e)
			{
				// A failed lookup is logged, and the node shows no children.
				PICLUtils.logError(e);
			}
			return new Object[0];
		}

		public Object getParent(Object element)
		{
			// Parents are not tracked, so the viewer can only walk downward from the root.
			return null;
		}

		public boolean hasChildren(Object element)
		{
			try
			{
				// A variable whose value cannot be read is shown as a leaf.
				return element instanceof IVariable && ((IVariable) element).getValue().hasVariables();
			}
			catch (DebugException e)
			{
				return false;
			}
		}

		public void dispose()
		{
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
		}
	}
}
