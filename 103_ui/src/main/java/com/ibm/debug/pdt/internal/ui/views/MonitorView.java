/*
 * Shows the monitored expressions of a debug target as a tree beside a read-only detail pane, both
 * held in one horizontal sash form that is the view's default control. Selections in the Debug
 * view switch the tree's input to the selected target's monitor parent. Selecting a single tree
 * element fills the detail pane from its IValueDetail. The view registers as a Debug view
 * selection listener while building its viewer and removes itself on dispose, and hides the detail
 * pane by maximizing the tree inside the sash.
 */
package com.ibm.debug.pdt.internal.ui.views;

import com.ibm.debug.pdt.internal.core.IValueDetail;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.actions.DisableVariableMonitorAction;
import com.ibm.debug.pdt.internal.ui.actions.RemoveAllMonitorsAction;
import com.ibm.debug.pdt.internal.ui.actions.RemoveVariableFromMonitorAction;
import com.ibm.debug.pdt.internal.ui.actions.ShowDetailPaneAction;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.ui.AbstractDebugView;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The Monitors view: the expressions monitored in the program selected in the Debug view, as a
 * tree, and beside it a pane with the details of the selected value. The detail pane can be
 * hidden.
 */
public class MonitorView extends AbstractDebugView implements ISelectionListener
{
	/** The id of the view */
	public static final String VIEW_ID = "com.ibm.debug.pdt.ui.MonitorView"; //$NON-NLS-1$

	/**
	 * Parent of both the tree and the detail pane; getDefaultControl returns it so the view shows
	 * both, and setShowAdditionalPane maximizes the tree within it.
	 */
	private SashForm fSashForm;
	private Text fDetailPane;
	private MonitorContentProvider fContentProvider;
	/**
	 * Last target handed to setDebugTarget; selectionChanged compares against it so that
	 * reselecting the same program does not reset the tree.
	 */
	private PDTDebugTarget fDebugTarget;
	private ShowDetailPaneAction fShowDetailPaneAction;

	@Override
	protected Viewer createViewer(Composite parent)
	{
		fSashForm = new SashForm(parent, SWT.HORIZONTAL);
		TreeViewer viewer = new TreeViewer(fSashForm, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		fContentProvider = new MonitorContentProvider();
		viewer.setContentProvider(fContentProvider);
		viewer.setLabelProvider(new LabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				// The checks run in this order, so an element matching more than one takes the
				// first label: a node named "x" with raw value "5" shows "x = 5", and with a null
				// value just "x".
				if (element instanceof ExprNodeBase)
				{
					// a monitored value shows by its name and value
					String value = ((ExprNodeBase) element).getRawValueString();
					String name = ((ExprNodeBase) element).getLabel();
					return value == null ? name : name + " = " + value; //$NON-NLS-1$
				}
				if (element instanceof PDTDebugElement)
					return ((PDTDebugElement) element).getLabel();
				if (element instanceof IVariable)
				{
					try
					{
						return ((IVariable) element).getName();
					}
					catch (DebugException e)
					{
						// A failed name lookup still yields a label, the exception's message,
						// instead of leaving the row blank.
						return e.getMessage();
					}
				}
				return super.getText(element);
			}
		});
		// With no comparator the tree keeps the order the content provider returns rather than
		// sorting the labels.
		viewer.setComparator(null);
		viewer.addSelectionChangedListener(event -> showDetails(event.getSelection()));

		// Created after the tree, so it sits to its right; the weights give the tree 70 and the
		// pane 30 parts of the width.
		fDetailPane = new Text(fSashForm, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY | SWT.BORDER);
		fSashForm.setWeights(new int[] { 70, 30 });

		getSite().getPage().addSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW, this);
		// The viewer just built is passed in directly, so the initial target's monitors are loaded
		// before this method returns.
		setDebugTarget(PICLDebugPlugin.getCurrentPDTDebugTarget(), viewer);
		return viewer;
	}

	/**
	 * The view shows the monitors' tree and the detail pane together.
	 */
	@Override
	protected Control getDefaultControl()
	{
		return fSashForm;
	}

	@Override
	public void dispose()
	{
		getSite().getPage().removeSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW, this);
		super.dispose();
	}

	/**
	 * Follows the selection of the Debug view.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection)
	{
		PDTDebugTarget target = PICLDebugPlugin.getPDTDebugTarget(selection);
		// A null target, from a selection outside this debugger, leaves the current monitors
		// showing; an unchanged target skips the reset so the tree and the detail pane are not
		// cleared.
		if (target != null && target != fDebugTarget)
			setDebugTarget(target, getViewer());
	}

	private void setDebugTarget(PDTDebugTarget target, Viewer viewer)
	{
		fDebugTarget = target;
		// The target is still recorded when there is no viewer yet, but nothing is displayed.
		if (viewer == null)
			return;
		viewer.setInput(target == null ? null : target.getMonitorParent());
		// Clears the pane because the previously selected element belonged to the old input.
		fDetailPane.setText(""); //$NON-NLS-1$
	}

	/**
	 * Shows the details of the value of the one selected element in the detail pane.
	 */
	private void showDetails(ISelection selection)
	{
		String details = ""; //$NON-NLS-1$
		// An empty or multiple selection, or an element without details, leaves the pane empty; a
		// null detail string also becomes empty.
		if (selection instanceof IStructuredSelection && ((IStructuredSelection) selection).size() == 1)
		{
			Object element = ((IStructuredSelection) selection).getFirstElement();
			if (element instanceof IValueDetail)
			{
				String value = ((IValueDetail) element).getDetailsValue();
				details = value == null ? "" : value; //$NON-NLS-1$
			}
		}
		// The pane is written only while it exists and is not disposed.
		if (fDetailPane != null && !fDetailPane.isDisposed())
			fDetailPane.setText(details);
	}

	/**
	 * Shows or hides the detail pane beside the monitors.
	 */
	public void setShowAdditionalPane(boolean show)
	{
		if (fSashForm == null || fSashForm.isDisposed())
			return;
		// Passing null restores both controls; maximizing the tree's control hides the detail
		// pane.
		fSashForm.setMaximizedControl(show ? null : getViewer().getControl());
	}

	@Override
	protected void createActions()
	{
		Viewer viewer = getViewer();
		setAction("RemoveVariableFromMonitor", new RemoveVariableFromMonitorAction(viewer)); //$NON-NLS-1$
		setAction("DisableVariableMonitor", new DisableVariableMonitorAction(viewer)); //$NON-NLS-1$
		setAction("RemoveAllMonitors", new RemoveAllMonitorsAction(viewer)); //$NON-NLS-1$
		fShowDetailPaneAction = new ShowDetailPaneAction(this);
		fShowDetailPaneAction.setChecked(false);
	}

	@Override
	protected String getHelpContextId()
	{
		return PICLDebugPlugin.getPluginID() + ".monitor_view"; //$NON-NLS-1$
	}

	@Override
	protected void fillContextMenu(IMenuManager menu)
	{
		menu.add(getAction("RemoveVariableFromMonitor")); //$NON-NLS-1$
		menu.add(getAction("DisableVariableMonitor")); //$NON-NLS-1$
		menu.add(getAction("RemoveAllMonitors")); //$NON-NLS-1$
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	@Override
	protected void configureToolBar(IToolBarManager tbm)
	{
		IAction removeAll = getAction("RemoveAllMonitors"); //$NON-NLS-1$
		tbm.add(removeAll);
		// The detail pane toggle goes into the view's pull-down menu, not onto the toolbar.
		getViewSite().getActionBars().getMenuManager().add(fShowDetailPaneAction);
		setTitleToolTip(PICLLabels.MonitorView_label);
	}
}
