// Stand-in for the Remote System Explorer's SystemViewPart (outside code, not on any registry): the explorer view
// (org.eclipse.rse.ui.view.systemView), holding its tree, which publishes its selection and takes the pop-up menu
// contributions for the selected objects, with New Connection in its tool bar and pop-up menu and Properties in its
// pop-up menu where a property page applies to the selection; and the splitting of
// the view's saved state strings.
package org.eclipse.rse.internal.ui.view;

import java.util.Vector;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.ui.actions.SystemNewConnectionAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.part.ViewPart;

public class SystemViewPart extends ViewPart {

	private SystemView systemView;

	/** Refreshes the tree when hosts are added or removed. */
	private final ISystemModelChangeListener modelListener = event -> {
		if (systemView != null) systemView.getControl().getDisplay().asyncExec(() -> {
			if (!systemView.getControl().isDisposed()) systemView.refresh();
		});
	};

	@Override
	public void createPartControl(Composite parent) {
		systemView = new SystemView(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		systemView.setInput(RSECorePlugin.getTheSystemRegistry());
		RSECorePlugin.getTheSystemRegistry().addSystemModelChangeListener(modelListener);
		getSite().setSelectionProvider(systemView);
		MenuManager menu = new MenuManager();
		menu.setRemoveAllWhenShown(true);
		SystemNewConnectionAction newConnection = new SystemNewConnectionAction(getSite().getShell(), false, systemView);
		getViewSite().getActionBars().getToolBarManager().add(newConnection);
		menu.addMenuListener(m -> {
			SystemView.createStandardGroups(m);
			m.appendToGroup("group.new", newConnection); //$NON-NLS-1$
			systemView.addAdapterActions(m);
			PropertyDialogAction properties = new PropertyDialogAction(getSite(), systemView);
			if (properties.isApplicableForSelection()) m.appendToGroup("group.properties", properties); //$NON-NLS-1$
		});
		systemView.getControl().setMenu(menu.createContextMenu(systemView.getControl()));
		getSite().registerContextMenu(menu, systemView);
	}

	public SystemView getSystemView() {
		return systemView;
	}

	@Override
	public void dispose() {
		RSECorePlugin.getTheSystemRegistry().removeSystemModelChangeListener(modelListener);
		super.dispose();
	}

	@Override
	public void setFocus() {
		if (systemView != null) systemView.getControl().setFocus();
	}

	/** The parts of the string between the separators, empty parts kept. */
	public static Vector<String> tokenize(String inputString, String delimiter) {
		Vector<String> v = new Vector<String>();
		if (inputString == null) return v;
		int start = 0;
		int at;
		while ((at = inputString.indexOf(delimiter, start)) >= 0) {
			v.add(inputString.substring(start, at));
			start = at + delimiter.length();
		}
		v.add(inputString.substring(start));
		return v;
	}
}
