/*
 * Base class for a single quick-filter entry field. It holds the table view and the combo that a
 * subclass creates through one of the createFilterControl variants. Plain, read-only and
 * history-backed combos all get the same left-aligned width hint from the table view. The history
 * variant also keeps shcombo so that later events can save entries. setListener must run after a
 * combo exists because it dereferences getCombo. It refreshes the table from all quick filters on
 * Enter, and re-validates on other key releases and on selections, posting the result to the
 * status line.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;

import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.widgets.SystemHistoryCombo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public abstract class QFilterFldAbstract

{

  protected PQFTableView tableView;
  /**
   * Assigned only by a create method, so it stays null until one has run.
   */
  protected Combo combo;
  /**
   * Set only by the history variants; the listeners check it to decide whether to record history.
   */
  protected SystemHistoryCombo shcombo = null;

  public QFilterFldAbstract(PQFTableView tableView)
  {
    this.tableView = tableView;
  }

  protected Combo getCombo()
  {
    return combo;
  }
  
  public abstract void createFilterControl( Composite compFC);

  public void createFilterControl( Composite compFC, String label, String tooltip)
  {
	  combo = SystemWidgetHelpers.createLabeledCombo(compFC, null, label, tooltip);
	  // Limits input to 10 characters; a subclass may raise this afterwards, as the member-text
	  // field does with 50.
	  combo.setTextLimit(10);
	  GridData gridData = new GridData(GridData.BEGINNING);
	  gridData.widthHint = tableView.getComboWidthHint10(combo);
	  combo.setLayoutData(gridData);
  }
  
  public void createFilterControlReadOnly( Composite compFC, String label, String tooltip)
  {
	  combo = SystemWidgetHelpers.createLabeledReadonlyCombo(compFC, null, label, tooltip);
	  combo.setTextLimit(10);
	  GridData gridData = new GridData(GridData.BEGINNING);
	  gridData.widthHint = tableView.getComboWidthHint10(combo);
	  combo.setLayoutData(gridData);
  }
  
  public void createFilterControlHistory( Composite compFC, String label, String tooltip, String historyKey)
  {
	  // Uses a default of 20 history entries.
	  createFilterControlHistory( compFC, label, tooltip, historyKey, 20);
  }
  public void createFilterControlHistory( Composite compFC, String label, String tooltip, String historyKey, int maxEntries)
  {
		
	// The label is created separately because the history combo is built directly rather than
	// through the labeled-combo helper.
	SystemWidgetHelpers.createLabel(compFC, label);
	shcombo = new SystemHistoryCombo(
			compFC, SWT.NULL, historyKey, maxEntries, false);
	shcombo.setToolTipText(tooltip);
	// Text in history combos is forced to upper case.
	shcombo.setAutoUpperCase(true);
    combo = shcombo.getCombo();
	  GridData gridData = new GridData(GridData.BEGINNING);
	  gridData.widthHint = tableView.getComboWidthHint10(combo);
	  combo.setLayoutData(gridData);
	  
	  // The inner combo gets the width hint, while the history wrapper fills the remaining
	  // horizontal space.
	  gridData = new GridData(GridData.BEGINNING);
	  gridData.horizontalAlignment = GridData.FILL;
	  shcombo.setLayoutData(gridData);
		
	// The tab list holds only the inner combo, so tabbing does not stop on the history button.
	Control[] tabList = {combo};
	shcombo.setTabList(tabList);
    // select the Combo when the history button is clicked
    shcombo.getHistoryButton().addSelectionListener(
    		new SelectionListener() {
    			public void widgetSelected(SelectionEvent event) {
    				combo.setFocus();
    			}// widgetSelected
    			public void widgetDefaultSelected(SelectionEvent event)
    			{ ; // do nothing
    			}// widgetDefaultSelected
    		}// SelectionListener
    );  
  }  

  protected abstract String validateFilter();
   
  public void setListener()
  {
    getCombo().addListener(SWT.KeyUp, new Listener()
    {
      @Override
	public void handleEvent(Event event)
      {
         /* Store on Enter KeyUp */
 		if (event.character == '\r')  {
 		    if (shcombo != null) {
			shcombo.updateHistory(true);
 		    }
            tableView.setTableInputTargetFromQuickFilters();
          }
         else
         {
          String errmsg = validateFilter();
          tableView.setStatusLineMessage(errmsg, true);
        }
      }
      });

      getCombo().addSelectionListener(new SelectionListener()
      {
  
      public void widgetSelected(SelectionEvent event) 
      {   
          String errmsg = validateFilter();
          tableView.setStatusLineMessage(errmsg, true);
        }
        public void widgetDefaultSelected(SelectionEvent event)
        { ; // do nothing
        }// widgetDefaultSelected
    });
    if (shcombo != null) {
	// For history combos, losing focus also records the text, so values typed without pressing
	// Enter still reach the history.
	getCombo().addFocusListener(
    		  new FocusListener() {
    			  public void focusGained(FocusEvent event)
    			  {};
    			  public void focusLost(FocusEvent event)
    			  {
    				  shcombo.updateHistory(true);
    			  };
		  });
    }
  }
}
