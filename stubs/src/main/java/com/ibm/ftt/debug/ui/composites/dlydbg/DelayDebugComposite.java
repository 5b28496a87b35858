// Stand-in for the z/OS tools' DelayDebugComposite (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites.dlydbg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

/**
 * A table of load module / program pairs to debug, edited in place. Its last row is the default
 * add item: typing into it adds a pair. A Remove button deletes the selected pairs. Made for a
 * launch tab, it also has a delay debug check box above the table and keeps its settings in the
 * launch configuration: the check box in {@link #DELAY_DEBUG}, the pairs in
 * {@link #LM_PGM_PREFIX}{@code <n>} as {@code MODULE,PROGRAM} (at most {@link #MAX_PAIRS}).
 */
public class DelayDebugComposite extends Composite {

	/** One pair of generic values: every load module, every program. */
	public static final List<ILoadModulePair> GENERIC = Collections
			.<ILoadModulePair> singletonList(new DebugItem("*", "*")); //$NON-NLS-1$ //$NON-NLS-2$

	/** Launch attribute: whether delay debug is chosen. */
	public static final String DELAY_DEBUG = "com.ibm.ftt.debug.delayDebug"; //$NON-NLS-1$
	/** Launch attribute prefix of the pairs, followed by their index. */
	public static final String LM_PGM_PREFIX = "com.ibm.ftt.debug.lm_pgm_"; //$NON-NLS-1$
	/** The most pairs a launch configuration keeps. */
	public static final int MAX_PAIRS = 8;

	private final List<DebugItem> fItems = new ArrayList<DebugItem>();
	private Button fDelayDebug;
	private boolean fAllowEmpty = true;
	private final List<IDelayDebugEventListener> fListeners = new ArrayList<IDelayDebugEventListener>();
	private final TableViewer fViewer;
	private final Button fRemove;

	/**
	 * @param listener told of changes (may be null)
	 * @param provider the launch's delay debug provider; unused by this table
	 * @param showOptions unused by this table
	 * @param cics whether the pairs are CICS load modules and compilation units
	 * @param visibleRows rows shown without scrolling
	 */
	public DelayDebugComposite(Composite parent, int style, IDelayDebugEventListener listener, Object provider,
			boolean showOptions, boolean cics, int visibleRows) {
		super(parent, style);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(this);
		fViewer = new TableViewer(this, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		Table table = fViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridDataFactory.fillDefaults().grab(true, true)
				.hint(SWT.DEFAULT, table.getItemHeight() * (visibleRows + 1) + table.getHeaderHeight()).applyTo(table);
		fViewer.setContentProvider(ArrayContentProvider.getInstance());
		addColumn("Load module", true); //$NON-NLS-1$
		addColumn(cics ? "Compilation unit" : "Program", false); //$NON-NLS-1$ //$NON-NLS-2$
		fRemove = new Button(this, SWT.PUSH);
		fRemove.setText("Remove"); //$NON-NLS-1$
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).applyTo(fRemove);
		fRemove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean removed = false;
				for (Object o : ((IStructuredSelection) fViewer.getSelection()).toList()) {
					if (!DebugItem.isDefaultAddItem((DebugItem) o))
						removed |= fItems.remove(o);
				}
				if (removed)
					changed();
			}
		});
		if (listener != null)
			addDelayDebugListener(listener);
		fItems.add(DebugItem.createAddItem());
		fViewer.setInput(fItems);
	}

	/**
	 * The composite of a launch tab: a delay debug check box above the table.
	 *
	 * @param listener told of changes and of the check box's selections (may be null)
	 * @param provider the connection of the launch; unused by this table
	 */
	public DelayDebugComposite(Composite parent, int style, IDelayDebugEventListener listener, Object provider) {
		this(parent, style, listener, provider, true, false, 4);
		fDelayDebug = new Button(this, SWT.CHECK);
		fDelayDebug.setText(com.ibm.ftt.debug.ui.Labels.DELAY_DEBUG);
		GridDataFactory.fillDefaults().span(2, 1).applyTo(fDelayDebug);
		fDelayDebug.moveAbove(null);
		fDelayDebug.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				for (IDelayDebugEventListener l : new ArrayList<IDelayDebugEventListener>(fListeners))
					l.widgetSelected(e);
			}
		});
	}

	/** Fills the check box and the pairs from the launch configuration. */
	public void init(ILaunchConfiguration configuration) throws CoreException {
		if (fDelayDebug != null)
			fDelayDebug.setSelection(configuration.getAttribute(DELAY_DEBUG, true));
		List<ILoadModulePair> pairs = new ArrayList<ILoadModulePair>();
		for (int i = 0; i < MAX_PAIRS; i++) {
			String value = configuration.getAttribute(LM_PGM_PREFIX + i, ""); //$NON-NLS-1$
			if (!value.isEmpty()) {
				int comma = value.indexOf(',');
				pairs.add(comma < 0 ? new DebugItem(value, "") //$NON-NLS-1$
						: new DebugItem(value.substring(0, comma), value.substring(comma + 1)));
			}
		}
		init(pairs);
	}

	/** Writes the check box and the pairs (the first {@link #MAX_PAIRS}) to the launch configuration. */
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(DELAY_DEBUG, isDelayDebugSelected());
		List<DebugItem> pairs = getPairs();
		for (int i = 0; i < MAX_PAIRS; i++) {
			if (i < pairs.size())
				configuration.setAttribute(LM_PGM_PREFIX + i, pairs.get(i).getModule() + ',' + pairs.get(i).getProgram());
			else
				configuration.removeAttribute(LM_PGM_PREFIX + i);
		}
	}

	/** @return whether delay debug is chosen; a table without check box always delays */
	public boolean isDelayDebugSelected() {
		return fDelayDebug == null || fDelayDebug.getSelection();
	}

	/** Sets whether delay debug may be chosen with no pair listed. */
	public void setAllowEmpty(boolean allowEmpty) {
		fAllowEmpty = allowEmpty;
	}

	/** @return what is wrong with the settings, or null when they are valid */
	public String getErrorMessage() {
		List<DebugItem> pairs = getPairs();
		if (isDelayDebugSelected() && !fAllowEmpty && pairs.isEmpty())
			return "Specify at least one load module and program to debug."; //$NON-NLS-1$
		for (DebugItem item : pairs) {
			if (item.getModule().trim().isEmpty() && item.getProgram().trim().isEmpty())
				return "Specify a load module or a program in each row."; //$NON-NLS-1$
		}
		return null;
	}

	private List<DebugItem> getPairs() {
		List<DebugItem> pairs = new ArrayList<DebugItem>();
		for (DebugItem item : fItems) {
			if (!DebugItem.isDefaultAddItem(item))
				pairs.add(item);
		}
		return pairs;
	}

	private void addColumn(String title, final boolean module) {
		TableViewerColumn column = new TableViewerColumn(fViewer, SWT.LEFT);
		column.getColumn().setText(title);
		column.getColumn().setWidth(150);
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				DebugItem item = (DebugItem) element;
				return module ? item.getModule() : item.getProgram();
			}
		});
		column.setEditingSupport(new EditingSupport(fViewer) {
			@Override
			protected CellEditor getCellEditor(Object element) {
				return new TextCellEditor(fViewer.getTable());
			}

			@Override
			protected boolean canEdit(Object element) {
				return true;
			}

			@Override
			protected Object getValue(Object element) {
				DebugItem item = (DebugItem) element;
				if (DebugItem.isDefaultAddItem(item))
					return ""; //$NON-NLS-1$
				return module ? item.getModule() : item.getProgram();
			}

			@Override
			protected void setValue(Object element, Object value) {
				String text = value == null ? "" : value.toString().trim(); //$NON-NLS-1$
				DebugItem item = (DebugItem) element;
				if (DebugItem.isDefaultAddItem(item)) {
					if (text.isEmpty())
						return;
					item = new DebugItem(module ? text : "", module ? "" : text); //$NON-NLS-1$ //$NON-NLS-2$
					fItems.add(fItems.size() - 1, item);
				} else if (module) {
					item.setModule(text);
				} else {
					item.setProgram(text);
				}
				changed();
			}
		});
	}

	/** Replaces the pairs with the given ones; elements that are not pairs are skipped. */
	public void init(List<?> pairs) {
		fItems.clear();
		if (pairs != null) {
			for (Object o : pairs) {
				if (o instanceof ILoadModulePair) {
					ILoadModulePair pair = (ILoadModulePair) o;
					fItems.add(new DebugItem(pair.getLoadModule(), pair.getCompilationUnit()));
				}
			}
		}
		fItems.add(DebugItem.createAddItem());
		fViewer.refresh();
	}

	/** @return the rows, the default add item last */
	public List<DebugItem> getDebugItems() {
		return new ArrayList<DebugItem>(fItems);
	}

	public Control getTableControl() {
		return fViewer.getTable();
	}

	public void addDelayDebugListener(IDelayDebugEventListener listener) {
		if (!fListeners.contains(listener))
			fListeners.add(listener);
	}

	public void removeDelayDebugListener(IDelayDebugEventListener listener) {
		fListeners.remove(listener);
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		fViewer.getTable().setToolTipText(text);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		fViewer.getTable().setEnabled(enabled);
		fRemove.setEnabled(enabled);
	}

	private void changed() {
		fViewer.refresh();
		for (IDelayDebugEventListener l : new ArrayList<IDelayDebugEventListener>(fListeners))
			l.delayDebugValuesUpdated();
	}
}
