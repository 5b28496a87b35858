package com.ibm.etools.iseries.perspective.internal.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;

/**
 * An action, usable as a workbench window action delegate (menus, toolbar),
 * that opens the wizard made by createWizard in a wizard dialog.  A new-wizard
 * is given the workbench and the current selection first.
 */
public abstract class AbstractOpenWizardWindowActionDelegate extends Action implements IWorkbenchWindowActionDelegate
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private IWorkbenchWindow window;
	private IStructuredSelection selection = StructuredSelection.EMPTY;

	/**
	 * @return a new instance of the wizard to open
	 */
	protected abstract Wizard createWizard();

	public void init(IWorkbenchWindow aWindow)
	{
		window = aWindow;
	}

	public void dispose()
	{
		window = null;
	}

	public void selectionChanged(IAction action, ISelection aSelection)
	{
		selection = aSelection instanceof IStructuredSelection ? (IStructuredSelection) aSelection : StructuredSelection.EMPTY;
	}

	public void run(IAction action)
	{
		run();
	}

	/**
	 * Open the wizard and wait until it is closed.
	 */
	public void run()
	{
		Wizard wizard = createWizard();
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow activeWindow = window != null ? window : workbench.getActiveWorkbenchWindow();
		IStructuredSelection initialSelection = selection;
		if (initialSelection.isEmpty() && activeWindow != null)
		{
			ISelection current = activeWindow.getSelectionService().getSelection();
			if (current instanceof IStructuredSelection)
			{
				initialSelection = (IStructuredSelection) current;
			}
		}
		if (wizard instanceof INewWizard)
		{
			((INewWizard) wizard).init(workbench, initialSelection);
		}
		Shell shell = activeWindow != null ? activeWindow.getShell() : DialogUtil.getActiveShell();
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.create();
		dialog.open();
	}
}
