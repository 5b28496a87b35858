package com.ibm.debug.pdt.internal.ui.views;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.actions.RemoveProgramAction;
import com.ibm.debug.pdt.internal.ui.actions.ShowFileFilterAction;
import com.ibm.debug.pdt.internal.ui.util.IHelpIDConstants;

import org.eclipse.debug.ui.AbstractDebugView;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The Modules view: the modules of the program selected in the Debug view and, under each, its
 * parts. The view follows the selection of the Debug view; without a program of this debugger it
 * shows a message instead.
 */
public class ModulesView extends AbstractDebugView implements ISelectionListener
{
	/** The id of the view */
	public static final String VIEW_ID = "com.ibm.debug.pdt.ui.ModulesView"; //$NON-NLS-1$

	/** The message shown while there is no program to list the modules of */
	public static final String MODULES_NOT_AVAILABLE = "Modules are not available for the current selection."; //$NON-NLS-1$

	/** true while the view shows a message instead of the modules */
	public boolean showMsg = true;

	private ModulesContentProvider fContentProvider;
	private PDTDebugTarget fDebugTarget;
	private ShowFileFilterAction fShowFileFilterAction;
	private RemoveProgramAction fRemoveProgramAction;

	@Override
	protected Viewer createViewer(Composite parent)
	{
		TreeViewer viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		fContentProvider = new ModulesContentProvider(this);
		viewer.setContentProvider(fContentProvider);
		viewer.setLabelProvider(new LabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				if (element instanceof PDTDebugElement)
					return ((PDTDebugElement) element).getLabel();
				return super.getText(element);
			}
		});
		viewer.setComparator(new ViewerComparator());
		getSite().getPage().addSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW, this);
		return viewer;
	}

	/**
	 * Lists the modules of the current program once the viewer and the message page are there.
	 */
	@Override
	public void createPartControl(Composite parent)
	{
		super.createPartControl(parent);
		setDebugTarget(PICLDebugPlugin.getCurrentPDTDebugTarget());
	}

	@Override
	public void dispose()
	{
		getSite().getPage().removeSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW, this);
		if (fContentProvider != null)
			fContentProvider.dispose();
		super.dispose();
	}

	/**
	 * Follows the selection of the Debug view.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection)
	{
		setDebugTarget(PICLDebugPlugin.getPDTDebugTarget(selection));
	}

	/**
	 * Lists the modules of the target; a target that is gone or null shows the message.
	 */
	private void setDebugTarget(PDTDebugTarget target)
	{
		if (target == fDebugTarget && !showMsg)
			return;
		fDebugTarget = target;
		Viewer viewer = getViewer();
		if (viewer == null)
			return;
		if (target == null || target.isTerminated() || target.getModuleParent() == null)
		{
			viewer.setInput(null);
			showMessage(MODULES_NOT_AVAILABLE);
			showMsg = true;
		}
		else
		{
			viewer.setInput(target.getModuleParent());
			showViewer();
			showMsg = false;
		}
		if (fShowFileFilterAction != null)
			fShowFileFilterAction.update();
	}

	/**
	 * @return the program whose modules are listed, null if none
	 */
	public PDTDebugTarget getDebugTarget()
	{
		return showMsg ? null : fDebugTarget;
	}

	@Override
	protected void createActions()
	{
		fShowFileFilterAction = new ShowFileFilterAction(this);
		fRemoveProgramAction = new RemoveProgramAction((TreeViewer) getViewer());
	}

	@Override
	protected String getHelpContextId()
	{
		return PICLUtils.getHelpResourceString(IHelpIDConstants.MODULESVIEW);
	}

	@Override
	protected void fillContextMenu(IMenuManager menu)
	{
		menu.add(fShowFileFilterAction);
		// Removing a program is offered where the engine announces it
		PDTDebugTarget target = getDebugTarget();
		if (target != null && target.getEngineSession() != null && target.getEngineSession().supportsModuleRemove())
			menu.add(fRemoveProgramAction);
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	@Override
	protected void configureToolBar(IToolBarManager tbm)
	{
		tbm.add(fShowFileFilterAction);
	}
}
