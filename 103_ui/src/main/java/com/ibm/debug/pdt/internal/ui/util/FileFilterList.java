package com.ibm.debug.pdt.internal.ui.util;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.util.FileListItem;
import com.ibm.debug.pdt.internal.ui.dialogs.FileFilterDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * FileFilterList has a FilterText that implements a quick type-match search over the source files of
 * the program, matched on the base name or the full name as the dialog chooses
 */
public class FileFilterList
{

	/**
	 * Starts as an empty list, so filtering before setElements() yields an empty table rather than
	 * failing.
	 */
	List<FileListItem> fAllElements = Collections.emptyList();
	private ArrayList<FileListItem> fFilteredElements = new ArrayList<FileListItem>();
	private boolean fIgnoreCase;
	private String fRememberedMatchText = ""; //$NON-NLS-1$
	private FileFilterDialog fParentPage;
	private FileListItem fSelectedItem;
	protected boolean fInitialPopulationDone = false;
	private Table fTable;
	private Text fText;
	private TableViewer fTableViewer;
	
	public FileFilterList(FileFilterDialog parent, boolean ignoreCase)
	{
		this.fParentPage = parent;
		this.fIgnoreCase = ignoreCase;
	}

	public void addWidgets(Composite parent)
	{
		// this method must be called in the following order since it
		// defines the Tab order.
		createText(parent);
		createList(parent);
	}
	
		
	private void createList(Composite parent)
	{
		// Create the table to show files
		fTable = new Table(parent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		GridData tgd = new GridData(SWT.FILL, SWT.FILL, true, true);
		tgd.heightHint = 240;
		fTable.setLayoutData(tgd);
		fTable.setHeaderVisible(true);
		TableLayout tableLayout = new TableLayout();
		tableLayout.addColumnData(new ColumnWeightData(60, true));
		tableLayout.addColumnData(new ColumnWeightData(40, true));
		fTable.setLayout(tableLayout);
		TableColumn col = new TableColumn(fTable, SWT.LEFT);
		col.setResizable(true);
		col.setText(PICLLabels.FileFilterDialog_filterBaseButton);
		col = new TableColumn(fTable, SWT.LEFT);
		col.setResizable(true);
		col.setText(PICLLabels.FileFilterDialog_filterFullButton);
		
		fTableViewer = new TableViewer(fTable);
		fTableViewer.setContentProvider(new ArrayContentProvider());
		fTableViewer.setInput(fFilteredElements);

		fTable.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e)
			{
			}
		}); 

		
		// react to selecting an item in the list
		fTable.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e)
			{

			}

			public void widgetSelected(SelectionEvent e)
			{
				if (e.item instanceof TableItem)
				{
					fSelectedItem = (FileListItem) e.item.getData();

				}
			}
		});

		fTable.addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent e)
			{
				fParentPage.processDialog();
			}

			public void mouseDown(MouseEvent e)
			{
			}

			public void mouseUp(MouseEvent e)
			{
			}
		});
	}

	private void createText(Composite parent)
	{
		// Create the text box
		fText = new Text(parent, SWT.BORDER);
		fText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		fText.addListener(SWT.Modify, new Listener() {

			public void handleEvent(Event event)
			{
				filter(false);
			}

		});
	}

	public void initializeFiles()
	{
		FileListItem i = new FileListItem(
				PICLLabels.EntrySelectBPWizard_page1_wait_loading, null, -1);
		// Shows a single "loading" entry until the real list arrives.
		setElements(new FileListItem[] { i });
		// Refiltering is forced because the text may already be empty, and then the
		// Modify-triggered filter would skip.
		setFilter("", true); //$NON-NLS-1$
		forceSelection();
	}

	/**
	 * Filter the contents of the list based on the current filter contents. For
	 * each element, this method checks if the full name matches the filter
	 * contents. An element is visible if its full name matches the filter
	 * contents. If forceUpdate is false, the filtering is skipped if the text
	 * filter contents have not changed since the last call to this method.
	 */
	public void filter(boolean forceUpdate)
	{
		String filterText = getFilter();
		// Without forceUpdate, a repeated Modify with identical text does not rebuild the list.
		if (forceUpdate || !filterText.equals(fRememberedMatchText))
		{
			fFilteredElements.clear();
			fRememberedMatchText = filterText;

			// convert from filter text to regex
			filterText = filterText.replaceAll("\\*", ".*"); //$NON-NLS-1$ //$NON-NLS-2$
			filterText = filterText.replaceAll("\\?", "."); //$NON-NLS-1$ //$NON-NLS-2$

			filterText = filterText.replaceAll("\\(", "\\\\("); //$NON-NLS-1$ //$NON-NLS-2$
			filterText = filterText.replaceAll("\\)", "\\\\)"); //$NON-NLS-1$ //$NON-NLS-2$
			String regex = filterText + ".*"; //$NON-NLS-1$

			// ignore case setting
			Pattern pattern = null;
			// Other regex metacharacters pass through unchanged. If the result does not compile,
			// pattern stays null and the list, already cleared, stays empty.
			try
			{
				if (fIgnoreCase)
				{
					pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
				}
				else
				{
					pattern = Pattern.compile(regex);
				}

			}
			catch (RuntimeException e)
			{
			}

			// only update if legal regular expression
			if (pattern != null)
			{
				String label = null;
				Matcher matcher = null;
				Iterator<FileListItem> iter = fAllElements.iterator();
				while (iter.hasNext())
				{
					FileListItem item = iter.next();
					label = fParentPage.filterOnBaseName() ? item.getBaseName() : item.getFullName();
					matcher = pattern.matcher(label);
					// matches() must cover the whole full name; the trailing ".*" is what makes
					// this a prefix match.
					if (matcher.matches())
					{
						fFilteredElements.add(item);
					}
				}
			}
			updateListWidget();
			fParentPage.updateListCount(fTable.getItemCount());
			fTable.setSelection(0);
		}
	}

	public String getFilter()
	{
		return fText.getText();
	}

	public void selectFilterText()
	{
		fText.selectAll();
	}

	public void setElements(FileListItem[] items)
	{
		// Arrays.asList wraps the caller's array. This call does not refilter, so callers use
		// filter(true) or setFilter(..., true) to show the new elements.
		fAllElements = Arrays.asList(items);
	}

	public void setEnabled(boolean enable)
	{
		fText.setEnabled(enable);
		fTable.setEnabled(enable);
	}

	public void setFilter(String pattern, boolean refilter)
	{
		// setText fires Modify, which already filters when the text changed. With refilter set,
		// the list is also rebuilt when the text is unchanged.
		fText.setText(pattern);

		// call our filter method based on the state
		if (refilter)
			filter(true);
	}

	public boolean setFocus()
	{
		return fText.setFocus();
	}

	public void setFont(Font font)
	{
		fText.setFont(font);
		fTable.setFont(font);
	}

	void updateListWidget()
	{
		if ((fTable == null) || (fTable.isDisposed()))
			return;
		fTable.setRedraw(false);
		int tableCount = fTable.getItemCount();
		int itemsCount = fFilteredElements.size();
		
		// Existing TableItems are reused, and only the difference is added or removed, to avoid
		// recreating rows on every keystroke.
		if (itemsCount == 0)
		{
			fTable.removeAll();
		}
		else
		{
			if (tableCount > itemsCount)
			{
				// only call removeAll if the difference between tableCount
				// and itemsCount indicates a major change
				if ((tableCount - itemsCount) > 5000)
				{
					fTable.removeAll();
					int numToAdd = itemsCount;
					for (int i = 0; i < numToAdd; ++i)
					{
						new TableItem(fTable, SWT.NONE);
					}
				}
				else
				{
					fTable.remove(itemsCount, tableCount - 1);
				}
			}
			else if (tableCount < itemsCount)
			{
				int numToAdd = itemsCount - tableCount;
				for (int i = 0; i < numToAdd; ++i)
				{
					new TableItem(fTable, SWT.NONE);
				}

			}

			// After the adjustment, the item count equals fFilteredElements.size(), so the
			// iterator never runs out.
			TableItem[] tableItems = fTable.getItems();
			Iterator<FileListItem> iter = fFilteredElements.iterator();
			for (int i = 0; i < tableItems.length; i++)
			{
				FileListItem item = iter.next();
				TableItem tblItem = tableItems[i];
				tblItem.setData(item);
				tblItem.setText(item.getBaseName());
				tblItem.setText(1, item.getFullName());
			}
		}
		// The first row is always the selected file after each update.
		forceSelection();
		fTable.setRedraw(true);
	}

	public void restoreDefaults()
	{
		updateListWidget();
	}

	public void setIgnoreCase(boolean ignore)
	{
		// synchronize the case sensitivity field
		fIgnoreCase = ignore;

		// table update task
		filter(true);
	}
	
	public void setFilterEntryEnabled(boolean enable)
	{
		fText.setFocus();
		fText.setEnabled(enable);
	}
	

	public void forceSelection()
	{
		if (fTable.getItemCount() > 0)
		{
			fSelectedItem = (FileListItem) fTable.getItem(0).getData();
		}
		else
		{
			fSelectedItem = null;
		}
	}

	/**
	 * @return the selected file, null if none is selected or the list only tells that the files
	 *         are loading
	 */
	public FileListItem getSelectedItem()
	{
		if (fSelectedItem == null || fSelectedItem.getPartId() < 0)
			return null;
		return fSelectedItem;
	}

	public void cleanup()
	{
		if (fTable != null)
		{
			fTable.clearAll();
		}

		if (fAllElements != null)
		{
			// After cleanup, filter() must not run until setElements() is called again.
			fAllElements = null;
		}
		
		if (fFilteredElements != null)
		{
			fFilteredElements.clear();
		}
	}
}
