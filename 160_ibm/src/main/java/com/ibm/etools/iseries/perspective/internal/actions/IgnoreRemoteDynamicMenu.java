/*
 * Builds the context-menu entries for the ignore/reconcile choice each time the menu is filled. It
 * looks at the project of the first selected element. Only when that project's remote project
 * manager reports the local project type does it contribute exactly one entry: the Ignore action
 * if every selected item can be ignored, otherwise the Reconcile action if every item can be
 * reconciled, otherwise a disabled Ignore action. The two action instances are created once and
 * reused, and the current selection is pushed into them before each check.
 */
package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.systems.projects.core.model.IRemoteProjectManager;
import com.ibm.etools.systems.projects.core.model.RemoteProjectManagerManager;
import com.ibm.etools.systems.projects.ui.ProjectsUIPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;

/**
 * Dynamic submenu that provides all the Remote Project Ignore/Reconcile menus. 
 */
public class IgnoreRemoteDynamicMenu extends CompoundContributionItem {

	/**
	 * Created lazily by updateActions and kept for the life of this item, so the shell passed on
	 * the first call stays with them.
	 */
	private IgnoreReconcilingRemoteAction _ignoreAction, _removeIgnoreAction;

	private void updateActions(Shell shell) {
		if (_ignoreAction == null) {
			ImageDescriptor ignoreImage = ProjectsUIPlugin.getDefault().getImageDescriptor("icons/full/elcl16/ignore_resource_act.gif"); //$NON-NLS-1$
			_ignoreAction = new IgnoreReconcilingRemoteAction(Messages.IgnoreReconcileRemote, Messages.IgnoreReconcileRemote_tooltip, ignoreImage,shell,true);
		}
		if (_removeIgnoreAction == null) {
			ImageDescriptor ignoreImage = ProjectsUIPlugin.getDefault().getImageDescriptor("icons/full/elcl16/ignore_resource_act.gif"); //$NON-NLS-1$
			_removeIgnoreAction = new IgnoreReconcilingRemoteAction(Messages.ReconcileRemote, Messages.ReconcileRemote_tooltip, ignoreImage,shell,false);
		}
	}

	@Override
	protected IContributionItem[] getContributionItems() {
		List<IContributionItem> contributionList = new ArrayList<IContributionItem>();
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		ISelection selection = window.getSelectionService().getSelection();
		Shell shell = window.getShell();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection)selection;
			// Only the first element decides the project and its manager; the other elements are
			// checked later by isAvailable.
			IResource first = ProjectsUIPlugin.adaptToResource(sel.getFirstElement());
			if (first != null) {
				IProject project = first.getProject();
				IRemoteProjectManager mgr = RemoteProjectManagerManager.getInstance().getRemoteProjectManagerFor(project);
				if (mgr != null) {
					boolean localProject = mgr.getProjectType(project).equals(IRemoteProjectManager.PROJECT_TYPE_LOCAL);
					updateActions(shell);
					if (localProject) {
						// Both actions receive the selection before availability is tested, so
						// whichever one is contributed runs on these elements.
						_ignoreAction.setSelection(sel);
						_removeIgnoreAction.setSelection(sel);
						if (_ignoreAction.isAvailable(sel)) {
							ActionContributionItem ignoreContribution = new ActionContributionItem(_ignoreAction);
							contributionList.add(ignoreContribution);
						}
						else if (_removeIgnoreAction.isAvailable(sel)) {
							ActionContributionItem removeIgnoreContribution = new ActionContributionItem(_removeIgnoreAction);
							contributionList.add(removeIgnoreContribution);
						}
						else {
							// When neither mode fits the whole selection, for example a mix of
							// ignored and unignored files, a disabled Ignore entry is still
							// listed.
							_ignoreAction.setEnabled(false);
							ActionContributionItem contribution = new ActionContributionItem(_ignoreAction);
							contributionList.add(contribution);
						}
					}
				}
			}
		}
		// The array is empty for a non-structured selection, a first element that is not a
		// resource, a project without a manager, or a non-local project.
		return contributionList.toArray(new IContributionItem[contributionList.size()]);
	}

}
