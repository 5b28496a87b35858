// Stand-in for the Remote System Explorer's SystemView (outside code, not on any registry): the explorer's tree of the
// registry's hosts, their subsystems, the subsystems' filters with the objects their strings resolve to, and what the
// element adapters of the objects give as children; a double-click goes to the element's adapter; the standard
// groups of its pop-up menus, and the actions that the selection's adapter (a filter's: its subsystem's) adds there.
package org.eclipse.rse.internal.ui.view;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.rse.ui.view.SystemAdapterHelpers;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class SystemView extends TreeViewer {

	/** The groups of the explorer's pop-up menus, in menu order. */
	public static final String[] STANDARD_GROUPS = { "group.new", "group.goto", "group.expandto", "group.openwith", //-NLS-1$ //-NLS-2$ //-NLS-3$ //-NLS-4$
			"group.browsewith", "group.open", "group.show", "group.build", "group.change", "group.reorganize", //-NLS-1$ //-NLS-2$ //-NLS-3$ //-NLS-4$ //-NLS-5$ //-NLS-6$
			"group.reorder", "group.generate", "group.search", "group.connection", "group.staticother", //-NLS-1$ //-NLS-2$ //-NLS-3$ //-NLS-4$ //-NLS-5$
			"group.adapters", "group.importexport", "group.remoteservers", "group.team", "additions", "group.properties" }; //-NLS-1$ //-NLS-2$ //-NLS-3$ //-NLS-4$ //-NLS-5$ //-NLS-6$

	public SystemView(Composite parent, int style) {
		super(parent, style);
		final LocalResourceManager images = new LocalResourceManager(JFaceResources.getResources(), getControl());
		setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return ((ISystemRegistry) input).getHosts();
			}

			public Object[] getChildren(Object element) {
				if (element instanceof IHost) return ((IHost) element).getSubSystems();
				List<Object> children = new ArrayList<Object>();
				if (element instanceof ISubSystem) {
					ISubSystem subSystem = (ISubSystem) element;
					children.addAll(Arrays.asList(subSystem.getFilterPoolReferenceManager().getSystemFilterReferences(subSystem)));
				}
				if (element instanceof ISystemFilterReference && ((ISystemFilterReference) element).getSubSystem() instanceof SubSystem) {
					SubSystem subSystem = (SubSystem) ((ISystemFilterReference) element).getSubSystem();
					for (String filterString : ((ISystemFilterReference) element).getReferencedFilter().getFilterStrings()) {
						try {
							children.addAll(Arrays.asList(subSystem.resolveFilterString(filterString, new NullProgressMonitor())));
						} catch (Exception e) {
							// A filter string that fails to resolve shows here as a plain string
							// child, the string followed by the exception's message; the
							// explorer's own view shows such failures as message objects.
							children.add(filterString + ": " + e.getMessage()); //$NON-NLS-1$
						}
					}
				}
				ISystemViewElementAdapter adapter = SystemAdapterHelpers.getViewAdapter(element);
				if (adapter != null) children.addAll(Arrays.asList(adapter.getChildren((IAdaptable) element, new NullProgressMonitor())));
				return children.toArray();
			}

			public Object getParent(Object element) {
				// Only a subsystem gets a parent here, its host, and every other element gives
				// null, whereas the Remote System Explorer's own view asks the element's view
				// adapter for its parent.
				return element instanceof ISubSystem ? ((ISubSystem) element).getHost() : null;
			}

			public boolean hasChildren(Object element) {
				if (element instanceof IHost || element instanceof ISubSystem || element instanceof ISystemFilterReference) return true;
				ISystemViewElementAdapter adapter = SystemAdapterHelpers.getViewAdapter(element);
				return adapter != null && adapter.hasChildren((IAdaptable) element);
			}
		});
		setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				ISystemViewElementAdapter adapter = SystemAdapterHelpers.getViewAdapter(element);
				String text = adapter == null ? null : adapter.getText(element);
				if (text != null) return text;
				if (element instanceof IHost) return ((IHost) element).getAliasName();
				if (element instanceof ISystemFilterReference) return ((ISystemFilterReference) element).getName();
				return element instanceof ISubSystem ? ((ISubSystem) element).getName() : String.valueOf(element);
			}

			public Image getImage(Object element) {
				ISystemViewElementAdapter adapter = SystemAdapterHelpers.getViewAdapter(element);
				ImageDescriptor image = adapter == null ? null : adapter.getImageDescriptor(element);
				try {
					return image == null ? null : images.create(image);
				} catch (RuntimeException e) {
					return null;
				}
			}
		});
		addDoubleClickListener(event -> {
			Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
			ISystemViewElementAdapter adapter = SystemAdapterHelpers.getViewAdapter(element);
			if (element == null || (adapter != null && adapter.handleDoubleClick(element))) return;
			if (isExpandable(element)) setExpandedState(element, !getExpandedState(element));
		});
	}

	/**
	 * Adds the actions that the view adapter of the selected objects gives (for filters, the adapter of their
	 * subsystem), each told the selection.
	 */
	public void addAdapterActions(IMenuManager menu) {
		IStructuredSelection selection = getStructuredSelection();
		ISystemViewElementAdapter adapter = null;
		for (Object element : selection.toList()) {
			Object owner = element instanceof ISystemFilterReference ? ((ISystemFilterReference) element).getSubSystem() : element;
			ISystemViewElementAdapter a = SystemAdapterHelpers.getViewAdapter(owner);
			if (a == null || (adapter != null && a != adapter)) return;
			adapter = a;
		}
		if (adapter == null) return;
		adapter.addActions(new SystemMenuManager(menu), selection, getControl().getShell(), "group.adapters"); //$NON-NLS-1$
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof ActionContributionItem && ((ActionContributionItem) item).getAction() instanceof SystemBaseAction)
				((SystemBaseAction) ((ActionContributionItem) item).getAction()).setSelection(selection);
		}
	}

	public static void createStandardGroups(IMenuManager menu) {
		if (!menu.isEmpty()) return;
		for (String group : STANDARD_GROUPS)
			menu.add("additions".equals(group) ? new GroupMarker(group) : new Separator(group)); //-NLS-1$
	}
}
