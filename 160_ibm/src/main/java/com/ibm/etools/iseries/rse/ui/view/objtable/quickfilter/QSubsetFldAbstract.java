/*
 * Base for one field of the library subset editor. It creates the field's combo in one of three
 * layouts: labeled, indented label, or a history combo that remembers entries. After setListener,
 * each text change is revalidated through the subclass's validateSubsetFld, except while
 * subsetMgr.processEvent is false. A create method must run before setListener, which reads combo.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.view.objtable.IObjectTableConstants;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;

import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.widgets.SystemHistoryCombo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

// --------------------------------------------------------------
// Super class for subset fields in Library Subset editor.
// --------------------------------------------------------------

public abstract class QSubsetFldAbstract implements IObjectTableConstants {

	/**
	 * Public and static, so one setting applies to every subset field; QSubsetFldLibAttr reads it
	 * to turn a blank entry into "*".
	 */
	public static boolean ASSUME_ASTERISK = false;		// treat an empty entry as '*'
	
	protected PQFTableView tableView;
	protected PQFSubsetLibrary subsetMgr;
	protected Combo combo;
	protected SystemHistoryCombo shcombo=null;
	
	public QSubsetFldAbstract(PQFSubsetLibrary subsetMgr) {
		this.subsetMgr = subsetMgr;
		// The table view is taken from the subset manager, so the manager must hold it before any
		// field is built.
		this.tableView=subsetMgr.tableView;
	}	// constructor
	
	public Combo getCombo() { return combo; }	// getCombo
	
	/**
	 * Subclasses implement this by calling one of the helpers below, each of which sets combo.
	 */
	public abstract void createSubsetControl(Composite compFC);
	
	public void createSubsetControl(Composite compositeSC, String label, String tooltip) {
		combo = SystemWidgetHelpers.createLabeledCombo(compositeSC, null, label, tooltip);
		// Entries are limited to ten characters.
		combo.setTextLimit(10);
		GridData gridData = new GridData(GridData.BEGINNING);
		gridData.widthHint = tableView.getComboWidthHint10(combo);
		combo.setLayoutData(gridData);
	}	// createSubsetControl
	public void createSubsetControlIndentedLabel(Composite compositeSC, String text, String tooltip) {
		Label label = new Label(compositeSC, SWT.LEFT);
		label.setText(text);
		label.setToolTipText(tooltip);
		GridData lbldata = new GridData();
		lbldata.horizontalAlignment = GridData.FILL;
		lbldata.horizontalIndent = 10;
		label.setLayoutData(lbldata);
		// An unlabeled combo is used here because the label, indented by 10, is created just
		// above.
		combo = SystemWidgetHelpers.createCombo(compositeSC, null);		// all this below is literally copied from above, except the label creation above.

		combo.setTextLimit(10);
		GridData gridData = new GridData(GridData.BEGINNING);
		gridData.widthHint = tableView.getComboWidthHint10(combo);
		combo.setLayoutData(gridData);
	}	// createSubsetControlIndentedLabel
	
	public void createSubsetControlHistory(Composite compositeSC, String label, String tooltip, String historyKey) {
		// Keeps at most 20 history entries.
		createSubsetControlHistory(compositeSC,label,tooltip,historyKey,20);	// arbitrary 20
	}
	
	public void createSubsetControlHistory(Composite compositeSC, String label, String tooltip, String historyKey, int maxEntries) {
		SystemWidgetHelpers.createLabel(compositeSC, label);
		shcombo = new SystemHistoryCombo(compositeSC, SWT.NONE, historyKey, maxEntries, false);
		shcombo.setToolTipText(tooltip);
		// Entries are upper-cased as typed.
		shcombo.setAutoUpperCase(true);
		combo = shcombo.getCombo();
		GridData gridData = new GridData(GridData.BEGINNING);
		gridData.widthHint = tableView.getComboWidthHint10(combo);
		combo.setLayoutData(gridData);
		gridData = new GridData(GridData.BEGINNING);
		gridData.horizontalAlignment = GridData.FILL;
		shcombo.setLayoutData(gridData);
		// Only the combo is in the tab order, so tabbing skips the history button.
		Control[] tabList = { combo }; 
		shcombo.setTabList(tabList);
		// After the history button is used, focus returns to the combo.
		shcombo.getHistoryButton().addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) { combo.setFocus(); }
			public void widgetDefaultSelected(SelectionEvent event) {}
		});
	} // createSubsetControlHistory
	
	/**
	 * Implementations read the combo text, update the table filter, and report any error.
	 */
	protected abstract void validateSubsetFld();
	
	public void setListener() {
		getCombo().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// While processEvent is false, text changes are not validated, so the manager can
				// set text without triggering validation.
				if (!subsetMgr.processEvent) return;
				validateSubsetFld();
			}
		});
		// Only history fields save their entry, and only when the combo loses focus.
		if (shcombo!=null) {
			combo.addFocusListener(new FocusListener() {
				public void focusLost(FocusEvent event) { shcombo.updateHistory(true); }
				public void focusGained(FocusEvent event) {}
			});
		}
	} // setListener
	
}	// class
