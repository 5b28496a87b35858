/*
 * Shows the debug profiles of one connection as a filterable checkbox tree in which at most one
 * profile stays checked. The content provider starts with the combo's connection text and is
 * updated when that combo changes, after which the tree is refreshed and a lone profile is checked
 * automatically. Check events go through checkStateChanged, which replaces the checked set with
 * the newly checked item, so getProfile and getMessage can read the single choice.
 */
package com.ibm.debug.pdt.ui.profile.internal.view;

import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileRoot;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public class DebugProfileCheckboxFilteredTree extends FilteredTree implements ModifyListener, ICheckStateListener
{

	/**
	 * Assigned by doCreateTreeViewer while the FilteredTree constructor runs, before this class's
	 * field initializers; giving this field an initializer would overwrite the viewer once super
	 * returns.
	 */
	CheckboxTreeViewer fTreeViewer;
	private ConnectionDebugProfileContentProvider fContentProvider;

	// guards against re-entrant handling of check state changes
	private boolean fHandlingChange;

	public DebugProfileCheckboxFilteredTree(Composite parent, CCombo combo, boolean cics, boolean imsIso)
	{
		super(parent, SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER, new PatternFilter(), true, false);

		GridLayoutFactory.fillDefaults().margins(0, 0).applyTo(this);
		combo.addModifyListener(this);

		TreeColumnLayout layout = new TreeColumnLayout(false);
		TreeViewer viewer = getViewer();

		// The viewer-wide label provider joins the texts of the visible columns, giving the
		// PatternFilter one string per profile to match; the columns below get their own providers
		// for display.
		viewer.setLabelProvider(new FilterLabelProvider(fTreeViewer));

		Tree tree = viewer.getTree();
		tree.getParent().setLayout(layout);
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		viewer.setComparator(new DebugProfileTableComparator());

		TreeViewerColumn nameColumn = new TreeViewerColumn(fTreeViewer, SWT.NONE, 0);
		layout.setColumnData(nameColumn.getColumn(), new ColumnWeightData(40, 200, true));
		nameColumn.getColumn().setText(ProfileLabels.profile_table_column_name);
		nameColumn.getColumn().setMoveable(false);

		// profile name column
		CellLabelProvider labelProvider = new DebugProfileLabelProvider(0, this);
		nameColumn.setLabelProvider(labelProvider);

		// The comparator set above falls back to the name column's provider when no column has
		// been chosen for sorting.
		DebugProfileTableComparator c = (DebugProfileTableComparator)fTreeViewer.getComparator();
		c.setDefaultLabelProvider(labelProvider);

		TreeViewerColumn locationColumn = new TreeViewerColumn(fTreeViewer, SWT.NONE, 1);
		layout.setColumnData(locationColumn.getColumn(), new ColumnWeightData(60, 300, true));
		locationColumn.getColumn().setText(ProfileLabels.profile_table_column_location);
		locationColumn.getColumn().setMoveable(false);

		// profile location column
		labelProvider = new DecoratingStyledCellLabelProvider(new DebugProfileLabelProvider(3, this),
															  new DebugProfileLocationDecorator(),
															  null);

		locationColumn.setLabelProvider(labelProvider);

		// Ten placeholder rows give the height of ten items; that height plus the header becomes
		// the height hint of the grandparent's GridData, and the count goes back to zero before
		// the real input is set.
		tree.setItemCount(10); // to calculate perferred tree height
		Point size = tree.computeSize(SWT.DEFAULT, SWT.DEFAULT);

		Object data = parent.getParent().getLayoutData();
		if (data instanceof GridData)
		{
			((GridData)data).heightHint = size.y + tree.getHeaderHeight();
			((GridData)data).grabExcessVerticalSpace = true;
		}
		tree.setItemCount(0); // reset again

		// The initial connection is whatever the combo shows now; later edits arrive through
		// modifyText.
		fContentProvider = new ConnectionDebugProfileContentProvider(combo.getText(), cics, imsIso);
		fTreeViewer.setContentProvider(fContentProvider);
		fTreeViewer.setInput(DebugProfileRoot.getInstance());

		new DebugProfileViewToolTipSupport(fTreeViewer, false);
		// Registered so that checkStateChanged can keep at most one profile checked.
		fTreeViewer.addCheckStateListener(this);
		fTreeViewer.refresh(true);
	}

	public void addCheckStateListener(ICheckStateListener listener)
	{
		if (fTreeViewer != null)
		{
			fTreeViewer.addCheckStateListener(listener);
		}
	}

	@Override
	protected TreeViewer doCreateTreeViewer(Composite parent, int style)
	{
		fTreeViewer = new CheckboxTreeViewer(parent, style);
		return fTreeViewer;
	}

	@Override
	/**
	 * ModifyListener - for connection Combo
	 */
	public void modifyText(ModifyEvent event)
	{
		if (event.getSource() instanceof Combo)
		{
			setConnection(((Combo)event.getSource()).getText());
		}
		else if (event.getSource() instanceof CCombo)
		{
			setConnection(((CCombo)event.getSource()).getText());
		}
	}
	
	public void setConnection(String connection)
	{		
		fContentProvider.setConection(connection);
		fTreeViewer.refresh(true);

		// With exactly one profile for the new connection, that profile is checked so a choice
		// exists without user action.
		if (this.getTreeChildrenCount() == 1)
		{
			fTreeViewer.setCheckedElements(fContentProvider.getElements(DebugProfileRoot.getInstance()));
		}
	}
	
	public String getMessage()
	{
		// Returns a message when the connection has no profiles or none is checked, and null when
		// a profile is chosen.
		if (this.getTreeChildrenCount() == 0)
		{
			return ProfileMessages.CRRDG9184;		
		}
		else if (fTreeViewer.getCheckedElements().length == 0)
		{
			return ProfileMessages.CRRDG9185;
		}
		
		return null;
	}
	
	private int getTreeChildrenCount()
	{
		// Counts the profiles the content provider gives for the connection, so the filter text
		// does not change the count.
		return (fContentProvider == null) ? 0 : fContentProvider.getElements(DebugProfileRoot.getInstance()).length;
	}
	
	public void checkStateChanged(CheckStateChangedEvent event)
	{
		if (fHandlingChange)
		{
			return;
		}
		
		fHandlingChange = true;

		Object checkedItem = event.getElement();
		boolean isChecked = event.getChecked();
		
		// Checking an item replaces the whole checked set with it, so the tree acts as a single
		// choice; unchecking leaves nothing checked. The flag stops check events raised during
		// this update from being handled again.
		if (isChecked)
		{
			fTreeViewer.setCheckedElements(new Object[] { checkedItem });
		}

		fHandlingChange = false;
	}
	
	public DebugProfile getProfile()
	{
		Object[] items = fTreeViewer.getCheckedElements();
		
		// Null unless exactly one element is checked and it is a DebugProfile.
		if (items.length != 1)
		{
			return null;
		}
		else if (items[0] instanceof DebugProfile)
		{
			return (DebugProfile)items[0];
		}
		else
		{
			return null;
		}
	}
	
}
