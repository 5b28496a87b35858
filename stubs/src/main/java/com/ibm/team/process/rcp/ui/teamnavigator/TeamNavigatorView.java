// Stand-in for the team client's team navigator view (outside product, not on any registry): a plain tree of the
// domains that plug-ins register at com.ibm.team.process.rcp.ui.teamNavigatorDomains (<domain class="..."/>). Each
// domain's top-level elements and what lies below them show through that domain's own content and label providers;
// the pop-up menu takes the object contributions for the selected elements, and opening an element (double-click,
// Enter) lets its domain open it. The tree is refreshed when a background job ends (a domain's searches run as jobs).
package com.ibm.team.process.rcp.ui.teamnavigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ITreePathContentProvider;
import org.eclipse.jface.viewers.ITreePathLabelProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerLabel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.ViewPart;

public class TeamNavigatorView extends ViewPart {

	public static final String DOMAINS = "com.ibm.team.process.rcp.ui.teamNavigatorDomains"; //$NON-NLS-1$

	private final List<Domain> fDomains = new ArrayList<Domain>();
	private TreeViewer fViewer;
	private final AtomicBoolean fRefreshPending = new AtomicBoolean();

	private final IJobChangeListener fJobListener = new JobChangeAdapter() {
		public void done(IJobChangeEvent event) {
			if (fViewer == null || !fRefreshPending.compareAndSet(false, true)) {
				return;
			}
			fViewer.getControl().getDisplay().asyncExec(() -> {
				fRefreshPending.set(false);
				if (!fViewer.getControl().isDisposed()) {
					fViewer.refresh();
				}
			});
		}
	};

	@Override
	public void createPartControl(Composite parent) {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(DOMAINS)) {
			try {
				fDomains.add((Domain) element.createExecutableExtension("class")); //$NON-NLS-1$
			} catch (CoreException e) {
				Platform.getLog(TeamNavigatorView.class).log(e.getStatus());
			}
		}
		fViewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		fViewer.setContentProvider(new DomainsContentProvider());
		fViewer.setLabelProvider(new DomainsLabelProvider());
		fViewer.setInput(fDomains);
		fViewer.addOpenListener(event -> open((ITreeSelection) event.getSelection()));
		getSite().setSelectionProvider(fViewer);

		MenuManager menu = new MenuManager();
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(m -> m.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS)));
		fViewer.getControl().setMenu(menu.createContextMenu(fViewer.getControl()));
		getSite().registerContextMenu(menu, fViewer);
		Job.getJobManager().addJobChangeListener(fJobListener);
	}

	/** The domain whose top-level element the element is, or null. */
	private Domain domainOf(Object topLevelElement) {
		for (Domain domain : fDomains) {
			if (domain.contains(topLevelElement)) {
				return domain;
			}
		}
		return null;
	}

	/** Lets the domain of the selection open it; what the domain does not handle is expanded or collapsed. */
	private void open(ITreeSelection selection) {
		if (selection.isEmpty()) {
			return;
		}
		TreePath path = selection.getPaths()[0];
		Domain domain = domainOf(path.getFirstSegment());
		if (domain != null && !domain.open(getSite(), selection)) {
			fViewer.setExpandedState(path, !fViewer.getExpandedState(path));
		}
	}

	@Override
	public void setFocus() {
		fViewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		Job.getJobManager().removeJobChangeListener(fJobListener);
		super.dispose();
	}

	/** The domains' top-level elements, and below them what each domain's content provider gives. */
	private class DomainsContentProvider implements ITreePathContentProvider {
		public Object[] getElements(Object input) {
			List<Object> elements = new ArrayList<Object>();
			for (Domain domain : fDomains) {
				elements.addAll(Arrays.asList(domain.getContentProvider().getElements(domain)));
			}
			return elements.toArray();
		}

		public Object[] getChildren(TreePath parentPath) {
			Domain domain = domainOf(parentPath.getFirstSegment());
			return domain == null ? new Object[0] : domain.getContentProvider().getChildren(parentPath);
		}

		public boolean hasChildren(TreePath path) {
			Domain domain = domainOf(path.getFirstSegment());
			return domain != null && domain.getContentProvider().hasChildren(path);
		}

		public TreePath[] getParents(Object element) {
			return new TreePath[0];
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}
	}

	/** Each element's label as its domain's label provider gives it. */
	private class DomainsLabelProvider extends LabelProvider implements ITreePathLabelProvider {
		public void updateLabel(ViewerLabel label, TreePath elementPath) {
			Domain domain = domainOf(elementPath.getFirstSegment());
			if (domain != null) {
				domain.getLabelProvider().updateLabel(label, elementPath);
			}
		}
	}
}
