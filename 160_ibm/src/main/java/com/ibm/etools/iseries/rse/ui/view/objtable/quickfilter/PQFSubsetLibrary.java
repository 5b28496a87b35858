package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.IObjectTableConstants;
import com.ibm.etools.iseries.rse.ui.view.objtable.ISeriesAbstractTableViewFilter;
import com.ibm.etools.iseries.rse.ui.view.objtable.ISeriesObjectTableViewFilter;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;

import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This class implements the Layout for Quick Filters for Library.
 * As an example, we can inherit this class for the rest of the pieces   
 */
public class PQFSubsetLibrary implements IObjectTableConstants {
	
	// Different Subset Modes
	protected enum SubsetMode {  LIB_SUBSET, OBJ_SUBSET, MBR_SUBSET };
	/**
	 * Decides which of the type, attribute and size fields exist and are updated.
	 */
	protected SubsetMode subsetMode;
	
	// Java references
	protected PQFTableView tableView;
	protected QSubsetFldAbstract qsName;
	protected QSubsetFldAbstract qsType;
	protected QSubsetFldAbstract qsAttr;
	protected QSubsetFldAbstract qsText;
	protected QSubsetFldAbstract qsSizeFrom;
	protected QSubsetFldAbstract qsSizeTo;
	/**
	 * Controls are created and listeners attached in this array's order.
	 */
	protected QSubsetFldAbstract[] qsFlds;

	// Whether we are ready to process subset event
	protected boolean processEvent = true;
	
	
	/**
	 * Constructor for PQFSubsetLibrary
	 * Creates the quick filter fields for the library subset
	 */
	public PQFSubsetLibrary(PQFTableView tableViewIn) {
		// Library mode creates no type field, and updateQuickSubsetFlds skips it for this mode.
		this(tableViewIn, SubsetMode.LIB_SUBSET);
		qsName = new QSubsetFldName(this, false, "com.ibm.etools.iseries.rse.ui.objtbl.subset.lib.name"); //$NON-NLS-1$
		qsAttr = new QSubsetFldLibAttr(this);
		qsText = new QSubsetFldText(this);
		qsSizeFrom = new QSubsetFldSize(this, true);
		qsSizeTo   = new QSubsetFldSize(this, false);
		qsFlds = new QSubsetFldAbstract[] {qsName, qsAttr, qsText, qsSizeFrom, qsSizeTo};		
				
	}
	
	/**
	 * Constructor for PQFSubsetLibrary
	 * @param myMode
	 */
	public PQFSubsetLibrary(PQFTableView tableViewIn, SubsetMode myMode) {
		// Creates no fields, so a caller must set qsName, qsText, qsFlds and any fields its mode
		// uses before the controls are built.
		tableView = tableViewIn;
		subsetMode = myMode;
	}
	
	/**
	 * Getter for QSubsetFldName
	 */
	public QSubsetFldAbstract getQsName() {
		return qsName;
	}
	
	/**
	 * Create the various Subset controls and the Show All button in the passed Composite.
	 *
	 */
	
	public void createPartControlSubsetFlds(Composite compositeSC)  {
		for(QSubsetFldAbstract qsf : qsFlds) {
			qsf.createSubsetControl(compositeSC);
		}	
		SystemWidgetHelpers.createLabel(compositeSC,""); //$NON-NLS-1$
		Button clearButton = new Button(compositeSC, SWT.PUSH);
		clearButton.setText(IBMiUIResources.ACTION_NFS_SHOWALL_LABEL);
		clearButton.setToolTipText(IBMiUIResources.ACTION_NFS_SHOWALL_TIP); 
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = true;
		data.horizontalIndent = 20;
		clearButton.setLayoutData(data);
		clearButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				tableView.showAll();				
			}
		});

		// Only for Library, we do not filter on type
	 	if (subsetMode == SubsetMode.LIB_SUBSET) {
	 		// Type filtering is turned off for the library table before the fields are filled.
	 		ISeriesAbstractTableViewFilter viewFilter = tableView.getFilter();
	 		viewFilter .bFilterOnType = false;  // always show all types for library
	 	}

		// Listeners are attached only after the fields hold the current filter values.
		updateQuickSubsetFlds(false);  // Library Subset Member and Object use this to set the Quick Filter
		for(QSubsetFldAbstract qsf : qsFlds) {
			qsf.setListener();
		}
	}
	
	/**
	 * Update all subset fields from the current filter of the table view
	 * @param isShowAll 
	 */
	// updateQuickSubsetFlds (for LIBRARY, OBJECT and MEMBER subset
			
	public void updateQuickSubsetFlds(boolean isShowAll)  {
		ISeriesAbstractTableViewFilter viewFilter = tableView.getFilter();   
		// Suppress subset events while the fields are being set
		processEvent = false;
		qsName.getCombo().setText(getSubsetDisplayValue(viewFilter.sNameFilter));			
		// qsType is only set outside library mode, and qsAttr and the size fields only outside
		// member mode.
		if (subsetMode != SubsetMode.LIB_SUBSET) {
			qsType.getCombo().setText(getSubsetDisplayValue(viewFilter.sTypeFilter));
		}
		if (subsetMode != SubsetMode.MBR_SUBSET) {
			qsAttr.getCombo().setText(getSubsetDisplayValue(viewFilter.sAttributeFilter));
			// Only an object table filter carries size values, and any other filter clears both
			// size fields.
			if (viewFilter instanceof ISeriesObjectTableViewFilter) {	
				qsSizeFrom.getCombo().setText(getSubsetDisplayValue(((ISeriesObjectTableViewFilter)viewFilter).sFromSizeFilter));
				qsSizeTo.getCombo().setText(getSubsetDisplayValue(((ISeriesObjectTableViewFilter)viewFilter).sToSizeFilter));
			} else {  // no size filter available, clear the size fields
				qsSizeFrom.getCombo().setText(""); //$NON-NLS-1$
				qsSizeTo.getCombo().setText("");   //$NON-NLS-1$
			}
		}
		qsText.getCombo().setText(getSubsetDisplayValue(viewFilter.sTextFilter));
		processEvent = true;
	}

	/**
	 * process change filter event on table view after filter changed on this columns
	 * @param viewFilter - the view filter
	 */
	public void changeTableFilter(ISeriesAbstractTableViewFilter viewFilter) { 
		tableView.filterChanged(false);
	}

	// Shows "*" for a missing or empty filter value
	protected String getSubsetDisplayValue(String val) {
		// A null or empty filter value is shown as "*", the value that matches all names.
		if (val == null || val.isEmpty()) {
			return "*"; //$NON-NLS-1$
		} else {
			return val;
		}
	}	
}
