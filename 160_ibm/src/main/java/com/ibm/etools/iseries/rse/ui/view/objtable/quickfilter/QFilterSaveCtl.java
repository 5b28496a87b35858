/*
 * Builds and drives the named-filter row of the quick filter panel: an editable combo listing the
 * connection's saved RSE filters, a read-only combo of the current filter's filter strings, and
 * Load and Save buttons. createFilterControl must run before setListener and prime, because both
 * use the widgets it creates. prime fills the name combo from the filter references of the quick
 * filter connection, skipping the built-in default filter names. It also caches that connection in
 * connectionPrimed, so later calls reload the list only when the connection changes or a refresh
 * is forced. Load hands the matching filter reference to the table view; Save creates a filter in
 * the subsystem's owning pool from the current quick filter string, then reloads the list.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.IObjectTableViewInput;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputSystemFilterReference;
import com.ibm.etools.iseries.subsystems.qsys.QSYSResources;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterContainer;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolManager;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.validators.ValidatorFilterName;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class QFilterSaveCtl  {

	protected PQFTableView tableView;
	protected PQFilterMode qfMode;
	protected Combo txtSave;
	private ValidatorFilterName rseFilterNameValidator = null;
	/**
	 * Static and shared by every instance. prime compares filter names against it with an exact,
	 * case-sensitive contains, so matching names never appear in the save combo.
	 */
	private static ArrayList<String> IBM_FILTERS=null;		// IBM internal filters I don't need displayed

	/**
	 * Compared by identity in prime; setting it back to null forces the next prime to rebuild the
	 * name list.
	 */
	private IBMiConnection connectionPrimed=null;			// last connection primed (see prime())

	private Button loadButton;
	private Button saveButton;

	/**
	 * Stays empty and disabled unless prime receives an input with more than one filter string.
	 */
	private Combo mfsCombo;									// multiple filter strings of the current filter
	
	public QFilterSaveCtl(PQFTableView tableView, PQFilterMode mode) {
		this.tableView = tableView;
		qfMode = mode;
		// Only the first instance builds the list; later instances reuse it.
		if (IBM_FILTERS==null) {
			ArrayList<String> arrlst = new ArrayList<String>();
			arrlst.add(QSYSResources.RESID_DEFAULT_FILTERPROMPT_LIBRARIES);
			arrlst.add(QSYSResources.RESID_DEFAULT_FILTERPROMPT_OBJECTS);
			arrlst.add(QSYSResources.RESID_DEFAULT_FILTERPROMPT_MEMBERS);
			arrlst.add(QSYSResources.RESID_DEFAULT_FILTER_LIBRARYLIST);
			arrlst.add(QSYSResources.RESID_DEFAULT_FILTER_USERLIBS);
			IBM_FILTERS=arrlst;
		}
	}

	public Combo getTxtSave() { return txtSave; }	// getTxtSave

	// -----------------------------------------------------------------------------------
	// Control Drawing:
	// -----------------------------------------------------------------------------------
	
	public void createFilterControl(Composite compFC) {
		
		// The combo is new, so clearing the cached connection makes the next prime load its names.
		connectionPrimed=null;

		// Filler/Spacer:
		Label separator = new Label(compFC, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData data2 = new GridData(GridData.FILL_HORIZONTAL);
		data2.horizontalSpan = 2;
		separator.setLayoutData(data2);
		
		// Save Filter:
		txtSave = SystemWidgetHelpers.createLabeledCombo(compFC, null, IBMiUIResources.RESID_NFS_QUICKFILTER_NAME_LABEL, IBMiUIResources.RESID_NFS_QUICKFILTER_NAME_TOOLTIP);
		// Names longer than 100 characters cannot be typed.
		txtSave.setTextLimit(100);
		GridData gridData = new GridData(GridData.BEGINNING);
		gridData.widthHint = tableView.getComboWidthHint10(txtSave);
		txtSave.setLayoutData(gridData);

		// Multiple File Strings:
		mfsCombo = SystemWidgetHelpers.createLabeledReadonlyCombo(compFC, null, IBMiUIResources.RESID_NFS_QUICKFILTER_FSTRING_LABEL, IBMiUIResources.RESID_NFS_QUICKFILTER_FSTRING_TOOLTIP);
		gridData = new GridData(GridData.BEGINNING);
		gridData.widthHint = tableView.getComboWidthHint10(mfsCombo);
		mfsCombo.setLayoutData(gridData);

		// load/save:
		Composite compButtons = new Composite(compFC, SWT.NONE);
		FillLayout fillLayout = new FillLayout(SWT.HORIZONTAL);
		compButtons.setLayout(fillLayout);
		// Spans two columns of the parent's grid, like the separator above, so both buttons share
		// one full-width row.
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		compButtons.setLayoutData(data);
		
		loadButton = new Button(compButtons, SWT.PUSH);
		loadButton.setText(IBMiUIResources.RESID_NFS_QUICKFILTER_LOAD_LABEL);
		loadButton.setToolTipText(IBMiUIResources.RESID_NFS_QUICKFILTER_LOAD_TOOLTIP);
		loadButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) { loadNamedFilter(); }
		});
		saveButton = new Button(compButtons, SWT.PUSH);
		saveButton.setText(IBMiUIResources.RESID_NFS_QUICKFILTER_SAVE_LABEL);
		saveButton.setToolTipText(IBMiUIResources.RESID_NFS_QUICKFILTER_SAVE_TOOLTIP);
		saveButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) { saveNamedFilter(); }
		});
		
	} // createFilterControl

	// -----------------------------------------------------------------------------------
	// Listeners:
	// -----------------------------------------------------------------------------------
	
	public void setListener() {

		// Save combo typing:
		txtSave.addListener(SWT.KeyUp, new Listener() {
			public void handleEvent(Event event) {
				// Enter loads the filter only when the typed name matches an existing one; Enter
				// on an unknown name does nothing.
				if (event.character == SWT.CR){
					txtSave.getText();
					ISystemFilterReference fr = isExistingNamedFilter();
					if (fr != null) {
						IBMiConnection connection = qfMode.getQuickFilterConnection();
						tableView.displayNewView(fr,connection,true);
						return;
					}
				} else {
					// Any other key revalidates the name, with an empty name accepted. It also
					// clears the filter string combo, because the text no longer names the loaded
					// filter.
					String errmsg = validateFilter(true);
					tableView.setStatusLineMessage(errmsg,true);
					tableView.showComboValidity(txtSave, errmsg);
					mfsCombo.setEnabled(false);
					mfsCombo.removeAll();
				}
			}
		});

		// Save combo drop down ...
		txtSave.addSelectionListener(new SelectionListener() {
			// Picking a name from the drop-down only validates it and sets the buttons; loading
			// still needs Enter or the Load button.
			public void widgetSelected(SelectionEvent event) {
				String errmsg = validateFilter(true);
				tableView.setStatusLineMessage(errmsg,true);
				tableView.showComboValidity(txtSave, errmsg);
				mfsCombo.setEnabled(false);
				mfsCombo.removeAll();
			}
			public void widgetDefaultSelected(SelectionEvent event) {}
		});
		
		// Multiple file strings selection:
		mfsCombo.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				String mode = mfsCombo.getText();
				Object input = tableView.getViewer().getInput();
				// selectFilterString reports whether it switched the input to that string; only
				// then are the quick filter fields updated from the input, with the chosen text
				// and focus restored afterwards.
				if ((input instanceof OTVInputSystemFilterReference) && ((OTVInputSystemFilterReference)input).selectFilterString(mode)) {
					qfMode.updateQuickfiltersFromTableInput(input);
					mfsCombo.setText(mode);
					mfsCombo.setFocus();
				}
			}
			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});
	} // setListener
	
	// --------------------------------------------------------------------------------------------
	// Named filter savr (with save/load buttons):
	// --------------------------------------------------------------------------------------------

	private void loadNamedFilter() {
		// The lookup ignores case, so typing "mylib" loads a filter named "MYLIB".
		ISystemFilterReference fr = isExistingNamedFilter();
		if (fr != null) {
			IBMiConnection connection = qfMode.getQuickFilterConnection();
			tableView.displayNewView(fr,connection,true);
		}
	}	// loadNamedFilter
	
	private void saveNamedFilter() {
		// Disabled at once, so a second click cannot create the filter twice. If the active mode's
		// quick filter fields are invalid, nothing is saved and the button stays disabled until
		// the next validation.
		saveButton.setEnabled(false);
		if (tableView.getCurrentMode().validateFilters()!=null) return;		// not from this filter, but rather the relevant one...
		// Passing false makes an empty name an error here, unlike while typing.
		String errmsg = validateFilter(false);
		if (errmsg==null) {
			// createNewRseFilter returns null on failure after it has already shown the error. On
			// success, the list is reloaded and the new name is selected.
			if (createNewRseFilter(txtSave.getText().trim())!=null)
				refreshNamedFilterList(txtSave.getText().trim());
		} else {
			tableView.setStatusLineMessage(errmsg,true);
			tableView.showComboValidity(txtSave, errmsg);
		}
	}	// saveNamedFilter
	
	/**
	 * With isEmptyValid true, a blank entry skips the validator and returns null. For example,
	 * with "" the result is null, and setNamedFilterButtonState then disables both buttons because
	 * the text is empty. The validator is created once, with an empty name array, and reused.
	 */
	private String validateFilter(boolean isEmptyValid) {
		String errmsg=null;
		if (rseFilterNameValidator == null) rseFilterNameValidator= new ValidatorFilterName(new String[0]);
		String val = txtSave.getText().trim();
		if (!isEmptyValid || !val.isEmpty()) errmsg = rseFilterNameValidator.isValid(txtSave.getText().trim());
		setNamedFilterButtonState(errmsg);
		tableView.showComboValidity(txtSave, errmsg);
		return errmsg;
	}	// validateFilter
	
	private void setNamedFilterButtonState(String errmsg) {
		// A valid name that matches an existing filter enables only Load; a valid new name enables
		// only Save; an error or blank text disables both.
		if (errmsg==null && !txtSave.getText().trim().isEmpty() ) {
			if (isExistingNamedFilter()!=null) {
				loadButton.setEnabled(true);
				saveButton.setEnabled(false);
			} else {
				loadButton.setEnabled(false);
				saveButton.setEnabled(true);
			}
		} else {
			loadButton.setEnabled(false);
			saveButton.setEnabled(false);
		}
	}	// setNamedFilterButtonState
	
	/**
	 * Scans every reference of the quick filter connection, ignoring case. It returns null when
	 * there is no connection, subsystem or manager, or no match. It can also match built-in
	 * filters that prime hides from the list.
	 */
	private ISystemFilterReference isExistingNamedFilter() {
		String entry = txtSave.getText().trim();
		IBMiConnection connection = qfMode.getQuickFilterConnection();
		ISystemFilterReference[] rseFilters = getNfsFilters(connection);
		if (rseFilters != null) {
			for (ISystemFilterReference rseFilter : rseFilters) {
				if (entry.equalsIgnoreCase(rseFilter.getName())) return rseFilter;
			}
			return null;
		}
		return null;
	}	// isExistingNamedFilter
	
	// --------------------------------------------------------------------------------------------
	// Create a named filter:
	// --------------------------------------------------------------------------------------------

	private Object createNewRseFilter(String name) {
		// Without a quick filter connection, nothing is created and no message is shown.
		IBMiConnection conn=qfMode.getQuickFilterConnection();
		if (conn==null) return null;
		String fs = qfMode.getFilterString().toString();
		
		QSYSObjectSubSystem objss = conn.getQSYSObjectSubSystem();	// guarenteed to exist?
		objss.getFilterPoolReferenceManager();
		// The new filter goes into the pool given by the reference manager's provider.
		ISystemFilterPool sfp=objss.getFilterPoolReferenceManager().getProvider().getUniqueOwningSystemFilterPool(true);
		
		try {
			// The new filter holds exactly one filter string: the current quick filter string.
			Vector<String> vfs = new Vector<String>();
			vfs.add(fs);
			ISystemFilter newfilter = createNewFilter(tableView.getShell(), sfp, name, vfs, qfMode.getQsysFilterType());
			// The name now exists, so Load becomes usable at once.
			loadButton.setEnabled(true);
			return newfilter;
		} catch (Exception e) {
			// Falls back to toString when the exception carries no localized message, so the
			// status line never gets null.
			String errmsg = e.getLocalizedMessage();
			if (errmsg==null) errmsg = e.toString();
			tableView.setStatusLineMessage(errmsg,true);
			return null;
		}
	}	// createNewRseFilter
	
    /**
     * Delegates to the filter pool manager of the given container; any exception from creation
     * propagates to the caller.
     */
    public ISystemFilter createNewFilter(Shell shell, ISystemFilterContainer filterParent, String aliasName, 
			    				 Vector filterStringsVector, String type)
    throws Exception
  	{
    	ISystemFilter newFilter = null;
    	ISystemFilterPoolManager fpMgr = filterParent.getSystemFilterPoolManager();
    	newFilter = fpMgr.createSystemFilter(filterParent, aliasName, filterStringsVector, type);
      	return newFilter;
  	}	// createNewFilter
    
	/**
	 * Returns null at the first missing link (connection, subsystem or reference manager);
	 * otherwise returns the references that the manager lists for this subsystem.
	 */
	public ISystemFilterReference[] getNfsFilters(IBMiConnection conn) {
		if (conn==null) return null;
		qfMode.getFilterString().toString();
		QSYSObjectSubSystem objss = conn.getQSYSObjectSubSystem();	// guarenteed to exist?
		if (objss==null) return null;

		ISystemFilterPoolReferenceManager mgr=objss.getSystemFilterPoolReferenceManager();
		if (mgr==null) return null;
		return mgr.getSystemFilterReferences(objss);
	}	// getNfsFilters

	// ---------------------------------------------------------------------------------------------
	// Refreshes:
	// ---------------------------------------------------------------------------------------------
	
	public void refreshNamedFilterList(String newfilterName) {
		// prime(null, false) then rebuilds the list, but it does not restore the text, so the new
		// name is reselected below if it is listed.
		connectionPrimed=null;				// cause genuine refresh below
		prime(null,false);
		if (txtSave.indexOf(newfilterName)>=0) {
			txtSave.setText(newfilterName);
			setNamedFilterButtonState(null);
		}
	}	// refreshNamedFilterList

	/**
	 * For example, with a new connection, forceRefresh false, and an input whose filter has three
	 * strings, this reloads the names, selects the input's filter name, and fills the string combo
	 * with the three strings.
	 */
	public void prime(IObjectTableViewInput newInput, boolean forceRefresh) {
		IBMiConnection connection = qfMode.getQuickFilterConnection();
		String oldVal=txtSave.getText();
		
		// Reloads only when forced or when the connection object differs from the last one primed.
		if (forceRefresh || connectionPrimed!=connection) {
			connectionPrimed=connection;
			txtSave.removeAll();
			ISystemFilterReference[] rseFilters = getNfsFilters(connection);
			if (rseFilters != null) {
				for (ISystemFilterReference rseFilter : rseFilters) {
					if (!IBM_FILTERS.contains(rseFilter.getName()))
						txtSave.add(rseFilter.getName());
				}
			}
		}

		// A new input with a system filter selects that filter's name. Without a new input, a
		// forced refresh restores the previous text, but only if that text is still listed.
		if (newInput!=null) {
			if (newInput.getSystemFilter()!=null)
				txtSave.setText( newInput.getSystemFilter().getName());
		} else if (forceRefresh) {
			if (txtSave.indexOf(oldVal)>=0) txtSave.setText(oldVal);
		}

		// Priming the the multiple file string (potential visible) combo...
		mfsCombo.setEnabled(false);
		mfsCombo.removeAll();
		// hasMultipleFilterStrings returns a count, so only two or more strings show the string
		// combo.
		if (newInput!=null && newInput.hasMultipleFilterStrings()>1) {
			
			ISystemFilterReference filterRef = newInput.getSystemFilterReference();
			if (filterRef!=null) {
				ISystemFilter systemFilter = filterRef.getReferencedFilter();
				String[] filterStrings=systemFilter.getFilterStrings();
				mfsCombo.setItems(filterStrings);
				// Defaults to the first string, then switches to the input's selected string when
				// one is set.
				mfsCombo.setText(filterStrings[0]);			// first filter string
				if (newInput instanceof OTVInputSystemFilterReference) {
					if (((OTVInputSystemFilterReference)newInput).getSelectedFilterString()!=null)
						mfsCombo.setText(((OTVInputSystemFilterReference)newInput).getSelectedFilterString());
				}
				// The combo can be used only while the quick filter mode equals the input's filter
				// view mode.
				mfsCombo.setEnabled(qfMode.getQuickFilterMode()==newInput.getFilterViewMode());
			}
		}

		// Buttons are refreshed as if the name had no error.
		setNamedFilterButtonState(null);
	}	// prime

}	// class QFilterSaveCtl
