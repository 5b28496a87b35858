/*
 * Builds a preference page where the user turns thread filtering on or off and picks which thread
 * filters are active. A static initializer fills one shared array with a built-in Java thread
 * entry plus any filters registered under the threadFilters extension point, then sorts it by
 * label. initDefaults writes the store's default values from that array. createContents builds an
 * "apply" checkbox, a checkbox table of the filters and two buttons, then loads the stored state
 * into them. saveValues writes the checked filters back as two comma-joined strings, one of ids
 * and one of class names, under separate keys. The "apply" checkbox controls whether the table and
 * its buttons are enabled.
 */
package com.ibm.debug.wsa.internal.ui.preferences;

import com.ibm.debug.wsa.WSADebugPlugin;
import com.ibm.debug.wsa.internal.core.WSAUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class WSAThreadFilterPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	private static final String PREFIX = "wsa_thread_filter_preference_page";

	private Button fApplyThreadFiltersButton;
	private Table fThreadFilterTable;
	private CheckboxTableViewer fThreadFilterTableViewer;
	private ThreadFilterContentProvider fThreadFilterContentProvider;
	private Button fEnableAllButton;
	private Button fDisableAllButton;
	
	/**
	 * Shared by every page instance and built once, when the class loads. The same element objects
	 * are given to the viewer and later passed to setChecked and getChecked, so the viewer finds
	 * them by identity, since ThreadFilter does not override equals.
	 */
	private static ThreadFilter fThreadFilters[];

	/**
	 * Immutable record for one filter: the id is stored in the active-filters key, the class name
	 * in the names key, and the label is shown in the table and used for sorting.
	 */
	private static class ThreadFilter {
		private String fId, fClassName, fLabel;
		private boolean fEnabled;
		
		public ThreadFilter(String id, String className, String label, boolean enabled) {
			fId = id;
			fClassName = className;
			fLabel = label;
			fEnabled = enabled;
		}
		
		public String getId() {
			return fId;
		}
		
		public String getClassName() {
			return fClassName;
		}
		
		public String getLabel() {
			return fLabel;
		}
		
		public boolean isEnabledByDefault() {
			return fEnabled;
		}
	}
	
	/**
	 * Serves the fixed array it was built with and ignores the viewer's input, so the rows never
	 * change while the page is open.
	 */
	private class ThreadFilterContentProvider implements IStructuredContentProvider {
		private ThreadFilter fFilters[];
		
		public ThreadFilterContentProvider(ThreadFilter filters[]) {
			fFilters = filters;
		}		
		
		public void dispose() {		
		}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {			
		}
		
		public Object[] getElements(Object inElement) {
			return fFilters;
		}		
	}
	
	// Supplies the label of each thread filter for the single table column
	public static class ThreadFilterLabelProvider extends LabelProvider implements ITableLabelProvider {
		private final WSAThreadFilterPreferencePage page;
	
		public ThreadFilterLabelProvider(WSAThreadFilterPreferencePage page) {
			this.page = page;
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
	
		/**
		 * Returns null for anything that is not a ThreadFilter. Only the label is shown, whatever
		 * the column index.
		 */
		public String getColumnText(Object element, int columnIndex) {
			if (!(element instanceof ThreadFilter)) {
				return null;
			}
			
			return ((ThreadFilter) element).getLabel();
		}
	}
	
	// Static initializer initializes fThreadFilters from the threadFilters extension point
	static {
		Vector threadFilters = new Vector(50);
		ThreadFilter filter;
		
		// Add Java threads as the default entry in the thread filter list
		filter = new ThreadFilter("com.ibm.debug.wsa.java_thread_filter",
									"org.eclipse.jdt.debug.core.IJavaThread", 
									WSAUtils.getResourceString(PREFIX + ".java_thread_filter_label"), 
									false);
		threadFilters.add(filter);

		// Populate threadFilters from the registered threadFilters extensions
		IConfigurationElement threadFilterExtensions[] = WSAUtils.getExtensions("threadFilters");
		// A null or empty extension array leaves the built-in Java entry as the only filter.
		if (threadFilterExtensions != null && threadFilterExtensions.length > 0) {
			for (int i = 0; i < threadFilterExtensions.length; i++) {
				IConfigurationElement threadFilterElement = threadFilterExtensions[i];
				// Configuration elements with any other name are skipped.
				if (threadFilterElement.getName().equals("threadFilter")) {
					String id = threadFilterElement.getAttribute("id");
					String className = threadFilterElement.getAttribute("className");
					String label = threadFilterElement.getAttribute("label");
					String enabledString = threadFilterElement.getAttribute("enabled");
					// A filter is enabled by default only when the attribute is exactly "true". A
					// missing value, "TRUE" or "yes" all give false.
					boolean enabled = false;
					if (enabledString != null && enabledString.equals("true")) {
						enabled = true;
					}
					
					threadFilters.add(new ThreadFilter(id, className, label, enabled));
				}
			}
		}
		
		fThreadFilters = (ThreadFilter[]) threadFilters.toArray(new ThreadFilter[threadFilters.size()]);

		// Sort fThreadFilters alphabetically by label
		Comparator comparator = new Comparator() {
		
			// Calls compareTo on the first label, so every filter label must be non-null for the
			// sort to complete.
			public int compare(Object obj1, Object obj2) {
				String str1 = ((ThreadFilter)obj1).getLabel();
				String str2 = ((ThreadFilter)obj2).getLabel();
				return str1.compareTo(str2);
			}
			
			public boolean equals(Object obj) {
				return false;
			}
		};
		
		// Arrays.sort on objects is stable, so filters with equal labels keep the order in which
		// they were added.
		Arrays.sort(fThreadFilters, comparator);
	}
	
	public WSAThreadFilterPreferencePage() {
		setPreferenceStore(WSADebugPlugin.getInstance().getPreferenceStore());
	}

	protected static ThreadFilter[] getThreadFilters() {
		return fThreadFilters;
	}
	
	/**
	 * Static, so the defaults can be set before any page exists. For example, if filter "a" with
	 * class "x.A" is enabled by default and every other filter is not, the active default becomes
	 * the stringFromList form of ["a"] and the name default the form of ["x.A"].
	 */
	public static void initDefaults(Preferences preferences) {
		preferences.setDefault("com.ibm.debug.wsa.apply_thread_filters", false);

		// Set default values for active thread filters		
		ThreadFilter filters[] = getThreadFilters();
		// The two lists are filled in the same loop, so the n-th id and the n-th class name belong
		// to the same filter.
		List activeFilters = new ArrayList(filters.length);
		List activeFiltersName = new ArrayList(filters.length);
		for (int i = 0; i < filters.length; i++) {
			if (filters[i].isEnabledByDefault()) {
				activeFilters.add(filters[i].getId());
				activeFiltersName.add(filters[i].getClassName());
			}
		}
		
		String activeString = WSAUtils.stringFromList(activeFilters, ',');
		String activeName = WSAUtils.stringFromList(activeFiltersName, ',');
		preferences.setDefault("com.ibm.debug.wsa.active_thread_filters", activeString);
		preferences.setDefault("com.ibm.debug.wsa.active_thread_filters_name", activeName);		
	}
	
	public void init(IWorkbench popup) {
	}

	public boolean performOk() {
		// Returns true without any validation, so OK always saves and closes the page.
		saveValues();
		return true;
	}
	
	public Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
	
		fApplyThreadFiltersButton = createCheckbox(composite, WSAUtils.getResourceString(PREFIX + ".apply_thread_filters_button"));
		fApplyThreadFiltersButton.addSelectionListener(
			new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					// Re-applies the enable state of the table and buttons each time the user
					// toggles the checkbox.
					updateTableEnableState();
				}
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
			
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		fApplyThreadFiltersButton.setLayoutData(gridData);

		Composite filterTable = createThreadFilterTable(composite);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		filterTable.setLayoutData(gridData);
		
		// Must run after the checkbox and the table are created, because it reads from the store
		// and writes into both widgets.
		initializeValues();
		fApplyThreadFiltersButton.setFocus();
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, WSAUtils.getHelpResourceString("ThreadFilterPreferencePage"));

		Dialog.applyDialogFont(composite);		

		return composite;		
	}
	
	public void createControl(Composite parent) {
		super.createControl(parent);
		// Registers the same help context on the page's top-level control as well as on the inner
		// composite.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), WSAUtils.getHelpResourceString("ThreadFilterPreferencePage"));
		
	}
	
	protected Composite createThreadFilterTable(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Two columns: the table goes on the left and the button column on the right. The heading
		// label spans both.
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		container.setLayout(layout);

		Label label = new Label(container, SWT.NONE);
		label.setText(WSAUtils.getResourceString(PREFIX + ".thread_filter_table_label"));
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		label.setLayoutData(gridData);

		// Create table
		fThreadFilterTable = new Table(container, SWT.CHECK | SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		TableLayout tableLayout = new TableLayout();
		// A single column with weight 100 takes the full table width.
		ColumnLayoutData columnLayoutData[] = {
			new ColumnWeightData(100)		
		};
		
		tableLayout.addColumnData(columnLayoutData[0]);
		fThreadFilterTable.setLayout(tableLayout);
		// Single column holding the filter labels
		new TableColumn(fThreadFilterTable, SWT.NONE);
		
		// Create viewer
		fThreadFilterTableViewer = new CheckboxTableViewer(fThreadFilterTable);
		fThreadFilterTableViewer.setLabelProvider(new ThreadFilterLabelProvider(this));
		fThreadFilterContentProvider = new ThreadFilterContentProvider(getThreadFilters());		
		fThreadFilterTableViewer.setContentProvider(fThreadFilterContentProvider);
		// The page itself is passed only to trigger the content provider, which ignores it.
		fThreadFilterTableViewer.setInput(this);
		
		gridData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL | GridData.FILL_HORIZONTAL);
		// Suggests a preferred size of 300 by 150 pixels. GRAB_VERTICAL lets the table grow taller
		// than this.
		gridData.heightHint = 150;
		gridData.widthHint = 300;
		fThreadFilterTableViewer.getTable().setLayoutData(gridData);

		// Create buttons to modify table		
		Composite buttons = createThreadFilterTableButtons(container);
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		buttons.setLayoutData(gridData);
		return container;
	}
	
	protected Composite createThreadFilterTableButtons(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		container.setLayout(layout);

		fEnableAllButton = new Button(container, SWT.PUSH);
		fEnableAllButton.setText(WSAUtils.getResourceString(PREFIX + ".enable_all_button"));
		fEnableAllButton.addSelectionListener(
			new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					// Changes only the viewer's check state. Nothing reaches the store until
					// saveValues runs.
					fThreadFilterTableViewer.setAllChecked(true);
				}
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});

		GridData gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		fEnableAllButton.setLayoutData(gridData);

		fDisableAllButton = new Button(container, SWT.PUSH);
		fDisableAllButton.setText(WSAUtils.getResourceString(PREFIX + ".disable_all_button"));
		fDisableAllButton.addSelectionListener(
			new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					fThreadFilterTableViewer.setAllChecked(false);
				}
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});

		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		fDisableAllButton.setLayoutData(gridData);

		return container;
	}
	
	protected Button createCheckbox(Composite parent, String label) {
		Button button = new Button(parent, SWT.CHECK | SWT.LEFT);		
		button.setText(label);
		
		return button;
	}

	/**
	 * Loads the current store values into the widgets. A filter is checked only when its id
	 * appears exactly in the parsed list. Stored ids that match no current filter are ignored, and
	 * the next save drops them.
	 */
	protected void initializeValues() {
		IPreferenceStore store = getPreferenceStore();
		fApplyThreadFiltersButton.setSelection(store.getBoolean("com.ibm.debug.wsa.apply_thread_filters"));
		
		String activeElements = store.getString("com.ibm.debug.wsa.active_thread_filters");
		List checked = WSAUtils.listFromString(activeElements, ',');

		ThreadFilter filters[] = getThreadFilters();
		for (int i = 0; i < filters.length; i++) {
			if (checked.contains(filters[i].getId())) {
				fThreadFilterTableViewer.setChecked(filters[i], true);
			} else {
				fThreadFilterTableViewer.setChecked(filters[i], false);
			}
		}
		
		// Syncs the enabled state with the checkbox value just loaded.
		updateTableEnableState();
	}
	
	/**
	 * Resets only the widgets. The store keeps its current values until OK calls saveValues.
	 */
	protected void performDefaults() {
		setDefaults();
		super.performDefaults();					
	}
	
	protected void setDefaults() {
		IPreferenceStore store = getPreferenceStore();
		// Reads the default that initDefaults set, so the reset matches the defaults shown on
		// first use.
		fApplyThreadFiltersButton.setSelection(store.getDefaultBoolean("com.ibm.debug.wsa.apply_thread_filters"));
		
		ThreadFilter filters[] = getThreadFilters();
		for (int i = 0; i < filters.length; i++) {
			// The table is rebuilt from each filter's own enabled-by-default flag, not from the
			// stored default string.
			fThreadFilterTableViewer.setChecked(filters[i], filters[i].isEnabledByDefault());
		}
		
		updateTableEnableState();
	}
	
	/**
	 * Writes the checkbox value and the checked filters to the store. Check states are saved even
	 * while the table is disabled, so unticking "apply" keeps the user's filter selection.
	 */
	protected void saveValues() {
		IPreferenceStore store = getPreferenceStore();
		store.setValue("com.ibm.debug.wsa.apply_thread_filters", fApplyThreadFiltersButton.getSelection());

		ThreadFilter filters[] = getThreadFilters();
		List checked = new ArrayList(filters.length);
		List checkedFilterNameList = new ArrayList(filters.length);
		
		for (int i = 0; i < filters.length; i++) {
			// Reads each row's check state by the same shared object that was shown, collecting
			// its id and class name in matching order.
			if (fThreadFilterTableViewer.getChecked(filters[i])) {
				checked.add(filters[i].getId());
				checkedFilterNameList.add(filters[i].getClassName());
			}
		}
		
		String activeFilters = WSAUtils.stringFromList(checked, ',');
		String activeFiltersName = WSAUtils.stringFromList(checkedFilterNameList, ',');
		
		store.setValue("com.ibm.debug.wsa.active_thread_filters_name", activeFiltersName);		
		store.setValue("com.ibm.debug.wsa.active_thread_filters", activeFilters);
	}
	
	/**
	 * Disabling keeps the existing check marks, so turning "apply" back on restores the earlier
	 * selection.
	 */
	protected void updateTableEnableState() {
		boolean enable = fApplyThreadFiltersButton.getSelection();
		fThreadFilterTable.setEnabled(enable);
		fEnableAllButton.setEnabled(enable);
		fDisableAllButton.setEnabled(enable);
	}	
	
	public void dispose() {
		super.dispose();
	}
}
