package com.ibm.etools.iseries.dds.tui.reports;

import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapter;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterRecord;
import com.ibm.etools.iseries.dds.tui.assembly.Assembly;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyControls;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.dds.tui.editor.DesignerHelp;
import com.ibm.etools.iseries.dds.tui.nls.Messages;
import com.ibm.etools.iseries.dds.tui.nls.Tooltips;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class ReportControls extends AssemblyControls {
	public static final String copyright = "(c) Copyright Example Vendor 2005, 2009.";
	protected ReportPageRecords _pageRecords = null;
	protected ReportPageReport _pageReport = null;
	protected ReportPageTest _pageTest = null;
	protected ReportPageIndicators _pageIndicators = null;	
	protected ReportPageValues _pageValues = null;
	protected TabItem _tabItemIndicators = null;	
	protected TabItem _tabItemRecords = null;
	protected TabItem _tabItemReport = null;
	protected TabItem _tabItemTest = null;
	protected TabItem _tabItemValues = null;
/**
 * Creates controls for working with designer assemblies.
 */
public ReportControls(Composite compositeParent, int iStyle) {

	// Create standard controls
	super (compositeParent, iStyle);
	
	// Set help for the controls
	DesignerHelp.setHelp(this, "ReportControls"); //$NON-NLS-1$
}
	@Override
	protected void checkForTestMode(String strDocumentName) {

		// If the new file is the test program, add the test page
		if (strDocumentName.equals("TVT_TVT")){ //$NON-NLS-1$

			// The test tab is rebuilt when it was never created or is no longer in the folder
			// (indexOf gives -1). Otherwise the existing tab is only reselected.
			if (_tabItemTest == null || _tabFolder.indexOf(_tabItemTest) == -1) {

				// Add the tab for the test buttons
				_tabItemTest = new TabItem(_tabFolder, SWT.NONE);
				_tabItemTest.setText("Testing"); //$NON-NLS-1$
				
				// Create the testing page
				_pageTest = new ReportPageTest(_tabFolder, SWT.NONE);
				_pageTest.updateContent((ReportManager)_assemblyManager);
				_tabItemTest.setControl(_pageTest);
				
				// Activate the tab
				_tabFolder.setSelection(_tabItemTest);
			}
			else {

				// The test tab already exists, just activate it
				_tabFolder.setSelection(_tabItemTest);
			}

		}
		else if (_pageTest != null) {

			// This is not a test program, remove the test page
			_tabItemTest.dispose();
			_tabItemTest = null;
			_pageTest.dispose();
			_pageTest = null;
			// The test tab is gone, so the selection moves back to the first tab. The fields are
			// nulled above so the next test document rebuilds the tab and page.
			_tabFolder.setSelection(0);
		}
	}
	@Override
	protected void createControlsStringsAndHelp(TabFolder tabFolder, Button buttonNew, List listAssemblies, Button buttonDelete, Button radioDesignAssemblies) {		
	
		// Set the value displayed in check box for designing assemblies
		radioDesignAssemblies.setText(Messages.NL_Design_reports);
		radioDesignAssemblies.setToolTipText(Tooltips.NL_Combine_records_into_reports);
		
		// Set help
		DesignerHelp.setHelp(_tabFolder, "ReportControlsTabRecords"); //$NON-NLS-1$
		buttonNew.setToolTipText(Tooltips.NL_Create_a_new_report);
		listAssemblies.setToolTipText(Tooltips.NL_Select_a_report_for_designing_or_for_deletion);
		buttonDelete.setToolTipText(Tooltips.NL_Delete_the_selected_report);		
	}
	protected void createPageIndicators() {

		// Add the tab for indicators
		_tabItemIndicators = new TabItem(_tabFolder, SWT.NONE);
		_tabItemIndicators.setText(Messages.NL_Indicators);
		_tabItemIndicators.setToolTipText(Tooltips.NL_Specify_sets_of_indicator_conditions);
		
		// Create the indicators page
		_pageIndicators = new ReportPageIndicators(_tabFolder, this);
		_tabItemIndicators.setControl(_pageIndicators);
	}
	protected void createPageRecords() {

		// Add the tab for records
		_tabItemRecords = new TabItem(_tabFolder, SWT.NONE);
		_tabItemRecords.setText(Messages.NL_Records);
		_tabItemRecords.setToolTipText(Tooltips.NL_Manage_and_select_report_records);
		
		// Create the records page
		_pageRecords = new ReportPageRecords(_tabFolder, this);
		_tabItemRecords.setControl(_pageRecords);
	}
	protected void createPageValues() {

		// Add the tab for values
		_tabItemValues = new TabItem(_tabFolder, SWT.NONE);
		_tabItemValues.setText(Messages.NL_Values);
		_tabItemValues.setToolTipText(Tooltips.NL_Specify_record_and_field_values);

		// Create the values page
		_pageValues = new ReportPageValues(_tabFolder, this);
		_tabItemValues.setControl(_pageValues);
	}
/**
 * The call order sets the tab order: Report, Records, Indicators, Values. A test tab, when added,
 * comes after them.
 */
@Override
protected void createPages() {

	// Create the page containing report properties
	createPageReport();

	// Create the page containing records control
	createPageRecords();
	
	// Create the page for indicators
	createPageIndicators();
	
	// Create the page for values
	createPageValues();
}
protected void createPageReport() {
	// Add the tab for the report
	_tabItemReport = new TabItem(_tabFolder, SWT.NONE);
	_tabItemReport.setText(Messages.NL_Report);
	_tabItemReport.setToolTipText(Tooltips.NL_Manage_report_properties);

	// Create the report page
	_pageReport = new ReportPageReport(_tabFolder, this);
	_tabItemReport.setControl(_pageReport);
}
	@Override
	protected void focusOnScreenNameWidget() {

		// Activate the Report tab
		_tabFolder.setSelection(_tabItemReport);
		
		// Inform the Report page to focus on the screen name
		_pageReport.focusOnScreenNameWidget();
	}
public AssemblyManager getAssemblyManager() {
	return _assemblyManager;
}
protected void handlePropertyChanged() {

	// Inform the assembly manager that a property value changed
	getAssemblyManager().propertyValueChangedFromAssemblyPage();
}
@Override
protected void performActionAssemblyNew() {
	// The name text is selected after the base class creates the new assembly.
	super.performActionAssemblyNew();
	_pageReport.selectNameText();
}
	@Override
	protected void performActionAssemblySelect() {
		int iAssemblyIndex = 0;
		// The index starts at 0. When designing assemblies, the list data holds the chosen index.
		// Without it, index 1 is used if there is more than one assembly.
		if (_radioDesignAssemblies.getSelection()) {

			// Set selection at the index
			if (_listAssemblies.getData() != null) 
				iAssemblyIndex = ((Integer)_listAssemblies.getData()).intValue();
			else if (_assemblyManager.getAssemblies().length > 1) 
				iAssemblyIndex = 1;
		}
		
		// If a report and record are currently selected, 
		// then activate the same record in the newly selected report
		DesignerAdapterRecord recordAdapter = _pageRecords.getSelectedRecordAdapter();
		Assembly assembly = _assemblyManager.getAssembly(iAssemblyIndex);
		// The current record stays selected if the new assembly has it. Otherwise the assembly's
		// first record adapter is used.
		if (recordAdapter != null && !assembly.hasRecordAdapter(recordAdapter)) {
			recordAdapter = assembly.getFirstRecordAdapter();
		}
		// The active index and record are set before listeners hear of the selection, so they see
		// the new state.
		_assemblyManager.setActiveAssemblyIndex(iAssemblyIndex, recordAdapter);

		// Inform listeners that an assembly was selected		
		fireSelectionChange(assembly);
	}
public void propertyChangedFromIndicatorPage(){
	// Save the record sequences
	getAssemblyManager().getRecordSequences().save();
	
	// Order matters: save, then notify the manager, then refresh the values page so it reflects
	// the indicator changes.
	handlePropertyChanged();
	
	// Make sure that on going to the values page, the contents
	// will be updated because of the indicator page changes.
	_pageValues.updateContent(getAssemblyManager());
}
public void propertyChangedFromRecordsPage(){

	// Unlike the indicators and values pages, this does not save the record sequences.
	handlePropertyChanged();
}
public void propertyChangedFromValuesPage(){

	// Save the record sequences
	getAssemblyManager().getRecordSequences().save();	
	handlePropertyChanged();
}
@Override
public void adapterSelected(DesignerAdapter adapter) {


	// Tell the report page to update its contents
	_pageReport.adapterSelected(adapter);
	
	// Tell the records page to update its contents
	_pageRecords.adapterSelected(adapter);
	
	// Tell the values page to update its contents	
	_pageValues.adapterSelected(adapter);
	
	// After updating the actual contents, update the report list and controls
	updateAssemblyList();
	// Runs after the pages update, so the list and controls reflect their new contents.
	updateControls();
}
@Override
public void setAssemblyManager(AssemblyManager assemblyManager) {

	// Maintain a pointer to the assembly manager, listening to it alone
	if (_assemblyManager != null)
		_assemblyManager.removeAssemblyManagerAssemblyListener(this);
	_assemblyManager = assemblyManager;
	_assemblyManager.addAssemblyManagerAssemblyListener(this);
	
	// Update the controls based on the record sequence contents
	updateContent();
}
@Override
public void setReadOnly(boolean bReadOnly) {
	super.setReadOnly(bReadOnly);
	
	_pageRecords.setReadOnly(bReadOnly);
	_pageReport.setReadOnly(bReadOnly);
	_pageIndicators.setReadOnly(bReadOnly);
	_pageValues.setReadOnly(bReadOnly);
}
/**
 * Only the Records and Report tabs are matched here. Any other tab keeps its current help.
 */
@Override
protected void setTabFolderHelp(TabFolder tabFolder) {
	
	// Determine which tab was selected
	TabItem[] itemsSelected = _tabFolder.getSelection();
	// With no tab selected, the help is left unchanged.
	if (itemsSelected.length < 1) return;
	
	// Set help depending on which tab item was selected
	if (itemsSelected[0] == _tabItemRecords)
		DesignerHelp.setHelp(_tabFolder, "ReportControlsTabRecords"); //$NON-NLS-1$
	else if (itemsSelected[0] == _tabItemReport)
		DesignerHelp.setHelp(_tabFolder, "ReportControlsTabReport"); //$NON-NLS-1$
}
/**
 * Update controls based on current data.
 */
@Override
public void updateContent() {

	// Update the contents of the records page
	_pageRecords.updateContent(_assemblyManager);
	
	// Update the contents of the report page
	_pageReport.updateContent(_assemblyManager);
	
	// Update the contents of the indicators page
	_pageIndicators.updateContent(_assemblyManager);

	// Update the contents the values page
	_pageValues.updateContent(_assemblyManager);

	// Update the controls as well
	updateAssemblyList();
}
/**
 * User selected a radio button or push button in the SWT tab control.
 * @param e org.eclipse.swt.events.SelectionEvent
 */
@Override
public void widgetSelected(SelectionEvent e) {

	// If selection occurred on the tab folder, set the help accordingly
	if (e.widget == _tabFolder){

		// Determine which tab was selected
		TabItem[] itemsSelected = _tabFolder.getSelection();
		// With no tab selected, the help is left unchanged. Each of the four standard tabs has its
		// own help context.
		if (itemsSelected.length < 1) return;
		
		// Set help depending on which tab item was selected
		if (itemsSelected[0] == _tabItemIndicators)
			DesignerHelp.setHelp(_tabFolder, "ReportControlsTabIndicators"); //$NON-NLS-1$
		else if (itemsSelected[0] == _tabItemRecords)
			DesignerHelp.setHelp(_tabFolder, "ReportControlsTabRecords"); //$NON-NLS-1$
		else if (itemsSelected[0] == _tabItemReport)
			DesignerHelp.setHelp(_tabFolder, "ReportControlsTabReport"); //$NON-NLS-1$
		else if (itemsSelected[0] == _tabItemValues)
			DesignerHelp.setHelp(_tabFolder, "ReportControlsTabValues"); //$NON-NLS-1$
	}
	
	// Let the AssemblyControls class continue with other controls
	else 
		super.widgetSelected(e);
	}
}
