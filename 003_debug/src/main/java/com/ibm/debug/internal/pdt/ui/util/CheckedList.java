/*
 * Shows a filterable, checkable list of ICheckedListItem objects as a text field above a check-box
 * table. setElements stores and sorts the full item set. filter turns the typed wildcard text into
 * a regex and copies the matching items into the filtered list, and updateListWidget rebuilds the
 * table rows from that list. A row's check mark mirrors its item's enabled state, and clicks write
 * back through setEnabled, so check marks survive refiltering. In mutually exclusive mode,
 * checking one item disables all the others.
 */
package com.ibm.debug.internal.pdt.ui.util;

import com.ibm.debug.internal.pdt.ui.dialogs.ICheckedListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class CheckedList extends Composite {

  /**
   * Holds the full, sorted item set. It stays empty until setElements, so filtering before then
   * always gives an empty table. Package access lets the anonymous selection listener walk it.
   */
  List<ICheckedListItem> fAllElements = Collections.emptyList();
  
  /**
   * Holds the items whose labels match the current filter, in fAllElements order. The table shows
   * exactly these, one row each.
   */
  private ArrayList<ICheckedListItem> fFilteredElements = new ArrayList<ICheckedListItem>();
  
  boolean fMutuallyExclusive;

  private boolean fIgnoreCase;

  /** Attempt to remember last match so that we don't re-filter if not necessary */
  private String fRememberedMatchText = "";

  private Table fTable;
  private Text fText;

  public CheckedList(Composite parent, boolean ignoreCase, boolean isMutallyExclusive)
  {
	super(parent, SWT.NONE);
    fIgnoreCase = ignoreCase;
    fMutuallyExclusive = isMutallyExclusive;
    setLayout(new GridLayout());
    createText();
    createList();
  }

  private void createList()
  {
    fTable = new Table(this, SWT.CHECK | SWT.BORDER);
    fTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    fTable.addDisposeListener(new DisposeListener()
    {
      public void widgetDisposed(DisposeEvent e)
      {
        // Nothing to do on dispose
      }
    });
    fTable.addSelectionListener(new SelectionListener()
    {
      private void handleSelectionEvent(SelectionEvent e)
      {
        if (e.item instanceof TableItem)
        {
          TableItem tblItem = (TableItem)e.item;
          ICheckedListItem item = (ICheckedListItem)tblItem.getData();
          if (tblItem.getChecked()) {
              if (fMutuallyExclusive) {
                  // In exclusive mode every item is disabled, even those hidden by the filter,
                  // before the clicked one is enabled again. The refresh then clears the checks on
                  // the other visible rows.
                  for (Iterator<ICheckedListItem> iter = fAllElements.iterator(); iter.hasNext();) { 
                      ICheckedListItem iterItem = iter.next();
                      iterItem.setEnabled(false);
                  }
                  item.setEnabled(true);
                  updateListWidget();
              }
              else {
                  item.setEnabled(true);
              }
          }
          else if (! fMutuallyExclusive || ! item.isEnabled()) {
              item.setEnabled(false);
          }
          else {
              updateListWidget();
          }
        }
        
      }
      public void widgetSelected(SelectionEvent e)
      {
        handleSelectionEvent(e);
      }
      public void widgetDefaultSelected(SelectionEvent e)
      {
        handleSelectionEvent(e);
      }
    });
  }

  private void createText()
  {
    fText = new Text(this, SWT.BORDER);
    fText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    fText.addListener(SWT.Modify, new Listener()
    {
      public void handleEvent(Event event)
      {
        // Each keystroke refilters, and the remembered-text check skips text that has not changed.
        filter(false);
      }
    });
  }

  public void filter(boolean forceUpdate)
  {
    String filterText = getFilter();

    // An unforced call with the same text as last time does nothing. Because the remembered text
    // starts empty, an empty filter needs forceUpdate to fill the table the first time.
    if (forceUpdate == false && filterText.equals(fRememberedMatchText))
      return;

    fFilteredElements.clear();

    fRememberedMatchText = filterText;
    // Only * and ? are translated, and other characters go into the regex as they are. With the
    // trailing .* and matches(), the filter is a prefix test: "a?c*" becomes "a.c.*.*", which
    // matches "abcdef" but not "xabc". Empty text becomes ".*" and matches every label.
    filterText = filterText.replaceAll("\\*", ".*"); //$NON-NLS-1$ //$NON-NLS-2$
    filterText = filterText.replaceAll("\\?", "."); //$NON-NLS-1$ //$NON-NLS-2$
    String regex = filterText + ".*"; //$NON-NLS-1$
    Pattern pattern = null;
    try
    {
      if (fIgnoreCase)
        pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
      else
        pattern = Pattern.compile(regex);
    }
    catch (RuntimeException e)
    {
    }

    // If the text is not a valid regex, pattern stays null, the cleared filtered list stays empty
    // and the table shows no rows.
    if (pattern != null)
    {
      String label = null;
      Matcher matcher = null;

   
      for (Iterator<ICheckedListItem> iter = fAllElements.iterator(); iter.hasNext();)
      {
        ICheckedListItem item = iter.next();
        label = item.getLabel();
        matcher = pattern.matcher(label);
        if (matcher.matches())
          fFilteredElements.add(item);
      }
    }

    updateListWidget();
  }

  /**
   * Returns the current filter pattern.
   */
  public String getFilter()
  {
    return fText.getText();
  }

  /**
   * Selects the filter text of the filter text control.
   */
  public void selectFilterText()
  {
    fText.selectAll();
  }

  /**
   * Arrays.asList is backed by the given array, so sorting reorders the caller's array too, and
   * the items must be mutually comparable. The table is not refreshed here, so call filter(true)
   * afterwards to show the new items.
   */
  public void setElements(ICheckedListItem[] items)
  {
    fAllElements = Arrays.asList(items);
    Collections.sort(fAllElements);    
  }
  
  /*
   * @see Control#setEnabled(boolean)
   */
  public void setEnabled(boolean enable)
  {
    super.setEnabled(enable);
    fText.setEnabled(enable);
    fTable.setEnabled(enable);
  }

  /**
   * Setting the text fires the Modify listener, which already runs an unforced filter. refilter
   * forces a further pass, which is needed when the text is unchanged but the elements are new.
   */
  public void setFilter(String pattern, boolean refilter)
  {
    fText.setText(pattern);
    if (refilter)
      filter(true);
  }

  public boolean setFocus()
  {
    return fText.setFocus();
  }

  public void setFont(Font font)
  {
    super.setFont(font);
    fText.setFont(font);
    fTable.setFont(font);
  }

  /**
   * Makes the table's row count equal the filtered count, then rewrites each row's data, label and
   * check mark in filtered order, so the single iterator call per row never runs out. It returns
   * early once the table is gone. Redraw is off during the update, and the first row is selected
   * when any rows exist.
   */
  void updateListWidget()
  {
    if (fTable == null || fTable.isDisposed())
      return;

    fTable.setRedraw(false);

    int tableCount = fTable.getItemCount();
    int itemsCount = fFilteredElements.size();

    if (itemsCount == 0)
      fTable.removeAll();
    else
    {
      // Remove extra rows
      if (tableCount > itemsCount)
        fTable.remove(itemsCount, tableCount - 1);

      // Add new list row objects when more items
      else if (tableCount < itemsCount)
      {
        int numToAdd = itemsCount - tableCount;
        for (int i = 0; i < numToAdd; ++i)
          new TableItem(fTable, SWT.NONE);
      }
    }

    // Update all list row objects
    TableItem[] tableItems = fTable.getItems();
    ICheckedListItem item = null;

    Iterator<ICheckedListItem> iter = fFilteredElements.iterator();
    for (int i = 0; i < tableItems.length; ++i)
    {
      item = iter.next();
      TableItem tblItem = tableItems[i];
      tblItem.setData(item);
      tblItem.setText(item.getLabel());
      tblItem.setChecked(item.isEnabled()); 
    }

    if (fTable.getItemCount() > 0)
      fTable.setSelection(0);

    fTable.setRedraw(true);
  }

  public void checkAll()
  {
    // Only the filtered, visible items change here, and hidden items keep their state.
    for (Iterator<ICheckedListItem> iter = fFilteredElements.iterator(); iter.hasNext();) {
      ICheckedListItem item = iter.next();
      item.setEnabled(true);
    }
    updateListWidget();
  }

  public void uncheckAll()
  {
    for (Iterator<ICheckedListItem> iter = fFilteredElements.iterator(); iter.hasNext();) {
      ICheckedListItem item = iter.next();
      item.setEnabled(false);
    }
    updateListWidget();
  }

  public void restoreDefaults()
    {
    // Unlike checkAll, this resets every item to its own default, including items the filter
    // hides.
    for (Iterator<ICheckedListItem> iter = fAllElements.iterator(); iter.hasNext();) {
      ICheckedListItem item = iter.next();
      item.setDefaultEnabledState();
    }
    updateListWidget();
  }
}
