package com.ibm.debug.wsa.internal.ui.preferences;

import com.ibm.debug.wsa.WSADebugPlugin;
import com.ibm.debug.wsa.internal.core.HelpResourceIDs;
import com.ibm.debug.wsa.internal.core.WSAMessages;
import com.ibm.debug.wsa.internal.core.WSAUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.internal.core.StepFilterManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * PreferencePage for filtering Java elements from steps while debugging
 */
public class WSAStepFilterPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	// Items which always are active
	private static final String[] ALWAYS_ACTIVE_STEP_FILTERS = new String[] {
	"com.ibm.bsf.*", //$NON-NLS-1$
			"com.ibm.ejs.*", //$NON-NLS-1$
			"com.ibm.etools.*", //$NON-NLS-1$
			"com.ibm.io.*", //$NON-NLS-1$
			"com.ibm.jvm.*", //$NON-NLS-1$
			"com.ibm.rmi.*", //$NON-NLS-1$
			"com.ibm.security.*", //$NON-NLS-1$
			"com.ibm.servlet.*", //$NON-NLS-1$
			"com.ibm.websphere.*", //$NON-NLS-1$
			"com.ibm.ws.*", //$NON-NLS-1$
			"com.ibm.wsspi.*", //$NON-NLS-1$
			"com.ibm.tx.*", //$NON-NLS-1$
			"com.ibm.som.*", //$NON-NLS-1$
			"com.ibm.CORBA.*", //$NON-NLS-1$
			"com.ibm.debug.*", //$NON-NLS-1$
			"com.ibm.oti.*", //$NON-NLS-1$
			"com.ibm.IExtendedNaming.*", //$NON-NLS-1$
			"com.ibm.IExtendedLifeCycle.*", //$NON-NLS-1$
			"com.ibm.CBCUtil.*", //$NON-NLS-1$
			"com.ibm.IManagedCollections.*", //$NON-NLS-1$
			"com.ibm.ISessions.*", //$NON-NLS-1$
			"com.ibm.IQueryManagedClient.*", //$NON-NLS-1$
			"com.ibm.IExtendedQuery.*", //$NON-NLS-1$
			"com.ibm.ICollectionBase.*", //$NON-NLS-1$
			"com.ibm.ISecurityUtilityImpl.*", //$NON-NLS-1$
	};

	/**
	 * Initial step fitlers
	 */
	private static final String[] USER_DEFINED_STEP_FILTERS = {
	"org.mozilla.*", //$NON-NLS-1$
			"org.apache.jasper.*", //$NON-NLS-1$
			"org.apache.taglibs.*", //$NON-NLS-1$
			"java.*", //$NON-NLS-1$
			"javax.*", //$NON-NLS-1$
			"org.omg.*", //$NON-NLS-1$
			"org.xml.*", //$NON-NLS-1$
			"org.w3c.*", //$NON-NLS-1$
			"sun.*", //$NON-NLS-1$
			"com.sun.*", //$NON-NLS-1$
			"sunw.*", //$NON-NLS-1$
	};

	/**
	 * Identifier of wsa plugin page in workbench
	 */
	public static String STEP_FILTER_PREF_PAGE_ID = "com.ibm.debug.wsa.WSAStepFilterPreferencePage"; //$NON-NLS-1$

	// Cache for parsed filters
	private static String fDefaultHiddenStepFilters = null;
	private static String fDefaultStepFilters = null;

	/**
	 * FilterTable for user-defined filters
	 */
	private FilterTable fStepFilterTable;

	/**
	 * ContentProvider and Model for user-defined filters
	 */
	private StepFilterContentProvider fStepFilterContentProvider;

	/**
	 * Checkboxes for default filters
	 */
	private Button fFilterSyntheticsButton;
	private Button fFilterStaticInitializersButton;
	private Button fFilterConstructorsButton;
	
	/**
	 * FilterTable for Runtime filters 
	 */
	private FilterTable fRuntimeFilterTable;
	
	/**
	 * ContentProvider and Model for runtime filters
	 */
	private StepFilterContentProvider fRuntimeFilterContentProvider;
	
	/**
	 * Checkbox to turn the use of step filters on or off
	 */
	private Button fUseStepFilters;

	/**
	 * Constructs the preference page using the plugin's preference store
	 */
	public WSAStepFilterPreferencePage() {
		// Every filter key and checkbox key on this page is read from and written to this store.
		// The exception is the use-step-filters flag.
		setPreferenceStore(WSADebugPlugin.getInstance().getPreferenceStore());
	}
	
	/**
	 * Inits default preference store values
	 *  
	 * @param store Preference store to assign values
	 */
	public static void initDefaults(Preferences store) {
		// Runtime filters are the always-active list merged with filters contributed by other
		// plugins. They are kept under a separate key from the user-editable filters.
		store
				.setDefault("com.ibm.debug.wsa.default_active_step_filters", //$NON-NLS-1$
						getDefaultRuntimeFilters());

		store.setDefault("com.ibm.debug.wsa.active_step_filters", //$NON-NLS-1$
				getDefaultFilters());
		// With an empty inactive list, every default user filter starts out checked.
		store.setDefault(
				"com.ibm.debug.wsa.inactive_step_filters", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Calculates the default runtime filters
	 * 
	 * @return Default runtime filter string with commas
	 */
	private static String getDefaultRuntimeFilters() {
		// The list is built once per class load and cached in a static field. Extensions
		// registered after the first call are not picked up.
		if (fDefaultHiddenStepFilters == null) {
			List list = new ArrayList(50);

			for (int i = 0; i < ALWAYS_ACTIVE_STEP_FILTERS.length; i++) {
				list.add(ALWAYS_ACTIVE_STEP_FILTERS[i]);
			}

			IConfigurationElement[] el = WSAUtils
					.getExtensions("javaDebugElements"); //$NON-NLS-1$

			// If no extension contributes "javaDebugElements", the result is just the
			// always-active list.
			if (el != null && el.length > 0) {
				for (int i = 0; i < el.length; i++) {
					IConfigurationElement element = el[i];
					IConfigurationElement[] filters = element
							.getChildren("classFilter"); //$NON-NLS-1$
					if (filters != null && filters.length != 0) {
						for (int j = 0; j < filters.length; j++) {
							IConfigurationElement element2 = filters[j];
							String filterA = element2
									.getAttribute("filter"); //$NON-NLS-1$
							// A classFilter element without a "filter" attribute is skipped.
							if (filterA != null) {

								// Add the filter to the list unless it too is
								// a subset of the filter
								boolean addFilter = true;

								// Get the filter which is used in the actual
								// list
								int p = filterA.indexOf('*');
								// Only the part before the first '*' is compared, so
								// "com.ibm.ws.*" is matched as "com.ibm.ws.". A filter without '*'
								// is compared whole. The test is a plain string prefix, not a
								// package boundary, so "com.ibm.w" would also cover "com.ibm.ws.".
								String shortFilterA = filterA;
								if (p != -1) {
									shortFilterA = shortFilterA.substring(0, p);
								}

								// Check if the filter is a subset of an
								// existing filter or vice versa
								for (int z = 0; z < list.size(); z++) {
									String filterB = (String) list.get(z);

									// Get only the path of the filters
									String shortFilterB = filterB;
									p = filterB.indexOf('*');
									if (p != -1) {
										shortFilterB = shortFilterB.substring(
												0, p);
									}

									// Test if the new filter is a subset of an
									// existing filter
									if (shortFilterA.startsWith(shortFilterB)) {
										addFilter = false;
										break;
									}

									// Test if an existing filter is a subset of
									// the new filter
									if (shortFilterB.startsWith(shortFilterA)) {
										list.remove(z);
										// Recheck the element that moved into this position
										z--;
									}
								}

								// Only add the filter if it's not a subset of
								// another filter in the list
								if (addFilter) {
									list.add(filterA);
								}
							}
						}
					}
				}
			}

			// Entries are joined with ',', so a filter name containing a comma would split into
			// two entries when read back.
			fDefaultHiddenStepFilters = WSAUtils.stringFromList(list, ',');
		}
		return fDefaultHiddenStepFilters;
	}

	/**
	 * Gets the default user step filters
	 * 
	 * @return Default user step-filter string with commas
	 */
	private static String getDefaultFilters() {
		if (fDefaultStepFilters == null) {
			List list = new ArrayList(50);

			for (int i = 0; i < USER_DEFINED_STEP_FILTERS.length; i++) {
				list.add(USER_DEFINED_STEP_FILTERS[i]);
			}

			fDefaultStepFilters = WSAUtils.stringFromList(list, ',');
		}
		return fDefaultStepFilters;
	}

	/* (non-Javadoc)
	 * Method declared on IWorkbenchPreferencePage
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * @see IPreferencePage#performOk()
	 */
	public boolean performOk() {
		// Always returns true, so saving never keeps the dialog open.
		saveValues();
		return true;
	}

	public Control createContents(Composite parent) {
		Composite parentControl = createComposite(parent, 1, null);

		parentControl.setLayout(new GridLayout(1, false));
		Composite element = createStepFilterPreferences(parentControl);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		element.setLayoutData(gd);
		// Must run after createStepFilterPreferences, because it sets selections on buttons that
		// only exist once that call returns.
		initializeValues();
		Dialog.applyDialogFont(parentControl);
		return parentControl;
	}

	/* (non-Javadoc)
	 * Method declared on PreferencePage
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), HelpResourceIDs.StepFilterPreferencePage);
	}

	/**
	 * @param parent the parent Composite
	 * @param name the name for the checkbox button
	 * @return the created checkbox
	 */
	protected Button createCheckbox(Composite parent, String name) {
		Button button = new Button(parent, SWT.LEFT | SWT.CHECK);
		button.setText(name);
		return button;
	}

	/**
	 * Creates the user step filter composite. The user step filters are
	 * specified by a label, a table of filters, and the step filter add/remove
	 * buttons (one set for each table).
	 * 
	 * @param parent The parent of the composite
	 * @return Created composite
	 */
	protected Composite createStepFilterPreferences(Composite parent) {
		Composite control = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		control.setLayout(layout);
		GridData gd = new GridData();
		control.setLayoutData(gd);

		// Create new tabFolder
		TabFolder folder = new TabFolder(control, SWT.NONE);
		gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.verticalAlignment = SWT.FILL;
		gd.grabExcessVerticalSpace = true;
		gd.grabExcessHorizontalSpace = true;
		layout = new GridLayout();
		layout.numColumns = 1;
		folder.setLayout(layout);
		folder.setLayoutData(gd);

		// *******************************************************
		// Create the step-filters page
		// Create the tabItem
		TabItem item1 = createTabItem(
				WSAMessages.wsa_step_filter_preference_page_step_filter_label,
				folder);

		// Create the step-filters on each tab as well
		fStepFilterTable = new FilterTable();
		// Created before the filter table, so in the grid it sits above the table on the first
		// tab.
		fUseStepFilters = new Button((Composite) item1.getControl(), SWT.CHECK);
		fUseStepFilters.setText(WSAMessages.WSAStepFilterPreferencePage_37);
		gd = new GridData();
		fUseStepFilters.setLayoutData(gd);
		fUseStepFilters.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				enableStepFilterWidgets(fUseStepFilters.getSelection());
			}
		});
		fStepFilterTable.setText(WSAMessages.wsa_step_filter_preference_page_apply_step_filters_label);
		fStepFilterContentProvider = new StepFilterContentProvider("com.ibm.debug.wsa.active_step_filters", //$NON-NLS-1$
				"com.ibm.debug.wsa.inactive_step_filters"); //$NON-NLS-1$
		fStepFilterTable.setFilterContentProvider(fStepFilterContentProvider);
		fStepFilterTable.doFillIntoGrid((Composite) item1.getControl(), 2);

		// *******************************************************
		// Create the runtime-filters page
		// Create the tabItem
		TabItem item2 = createTabItem(WSAMessages.wsa_step_filter_preference_page_runtime_filter_label, folder);
		Label lbl = new Label((Composite) item2.getControl(), SWT.WRAP);
		lbl.setText(WSAMessages.WSAStepFilterPreferencePage_0);
		lbl.setLayoutData(new GridData());

		// Create the runtime-filters on each tab as well
		fRuntimeFilterTable = new SimpleFilterTable();
		fRuntimeFilterTable.setText(WSAMessages.wsa_step_filter_preference_page_runtime_filter_comment);
		fRuntimeFilterContentProvider = new StepFilterContentProvider(
				"com.ibm.debug.wsa.default_active_step_filters", //$NON-NLS-1$
				"com.ibm.debug.wsa.inactive_runtime_step_filters"); //$NON-NLS-1$
		fRuntimeFilterTable.setFilterContentProvider(fRuntimeFilterContentProvider);
		fRuntimeFilterTable.doFillIntoGrid((Composite) item2.getControl(), 2);

		folder.pack();

		// Create the default step filters           	
		createStepFilterCheckboxes((Composite) item1.getControl());

		return control;
	}

	/**
	 * Creates a new tab-page
	 * 
	 * @param name Tab-Name
	 * @param tabFolder The tab-folder
	 * @return Created tab item
	 */
	private TabItem createTabItem(String name, TabFolder tabFolder) {
		TabItem element = new TabItem(tabFolder, SWT.NULL);
		element.setText(name);
		Composite control = new Composite(tabFolder, SWT.NULL);
		GridLayout layout = new GridLayout();
		// Two columns, matching the span of 2 passed to doFillIntoGrid and used by the checkboxes.
		layout.numColumns = 2;
		control.setLayout(layout);
		GridData gd = new GridData();
		gd.grabExcessVerticalSpace = true;
		control.setLayoutData(gd);
		element.setControl(control);
		return element;
	}

	/**
	 * Creates the preference page checkboxes for the default step filters.
	 * 
	 * @param parent the parent of the checkboxes
	 */
	protected void createStepFilterCheckboxes(Composite parent) {
		fFilterSyntheticsButton = createCheckbox(parent,
				WSAMessages.wsa_step_filter_preference_page_filter_synthetics_button);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		// Spans both columns of the tab's two-column grid, so each checkbox takes a row of its
		// own.
		gd.horizontalSpan = 2;
		fFilterSyntheticsButton.setLayoutData(gd);

		fFilterStaticInitializersButton = createCheckbox(
				parent,
				WSAMessages.wsa_step_filter_preference_page_filter_static_initializers_button);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 2;
		fFilterStaticInitializersButton.setLayoutData(gd);

		fFilterConstructorsButton = createCheckbox(
				parent,
				WSAMessages.wsa_step_filter_preference_page_filter_constructors_button);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 2;
		fFilterConstructorsButton.setLayoutData(gd);
	}

	/**
	 * Creates composite control and sets the default layout data.
	 *  
	 * @param parent the parent of the new composite
	 * @param numColumns the number of columns for the new composite
	 * @param labelText label text if needed
	 * @return the newly-created composite
	 */
	protected Composite createComposite(Composite parent, int numColumns,
			String labelText) {
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = numColumns;
		comp.setLayout(layout);
		GridData gd = new GridData();
		gd.verticalAlignment = GridData.FILL;
		gd.horizontalAlignment = GridData.FILL;
		comp.setLayoutData(gd);
		// With a null label text no label is created. Otherwise the label spans every column.
		if (labelText != null) {
			Label label = new Label(comp, SWT.NONE);
			label.setText(labelText);
			gd = new GridData();
			gd.horizontalSpan = numColumns;
			label.setLayoutData(gd);
		}
		return comp;
	}

	protected void initializeValues() {
		IPreferenceStore store = getPreferenceStore();
		fUseStepFilters.setSelection(DebugPlugin.isUseStepFilters());
		fFilterSyntheticsButton.setSelection(store.getBoolean("com.ibm.debug.wsa.filter_synthetics")); //$NON-NLS-1$
		fFilterStaticInitializersButton.setSelection(store.getBoolean("com.ibm.debug.wsa.filter_static_initializers")); //$NON-NLS-1$
		fFilterConstructorsButton.setSelection(store.getBoolean("com.ibm.debug.wsa.filter_constructors")); //$NON-NLS-1$
		// Enable/disable according to selection
		enableStepFilterWidgets(DebugPlugin.isUseStepFilters());
	}

	/**
	 * Resets the widgets only. Nothing is written to the store until saveValues runs.
	 */
	protected void performDefaults() {
		setDefaults();
		super.performDefaults();
	}

	protected void setDefaults() {
		IPreferenceStore store = getPreferenceStore();
		// The "use step filters" default is read from the debug platform's own preferences, not
		// from this page's store. The flag is shared with every other debugger that uses that
		// setting.
		boolean useStepFilter = DebugPlugin.getDefault().getPluginPreferences().getDefaultBoolean(StepFilterManager.PREF_USE_STEP_FILTERS);
		fUseStepFilters.setSelection(useStepFilter);
		fFilterSyntheticsButton.setSelection(store.getDefaultBoolean("com.ibm.debug.wsa.filter_synthetics")); //$NON-NLS-1$
		fFilterStaticInitializersButton.setSelection(store.getDefaultBoolean("com.ibm.debug.wsa.filter_static_initializers")); //$NON-NLS-1$
		fFilterConstructorsButton.setSelection(store.getDefaultBoolean("com.ibm.debug.wsa.filter_constructors")); //$NON-NLS-1$
		fStepFilterContentProvider.setDefaults();
		fRuntimeFilterContentProvider.setDefaults();
		// Enable/disable according to selection
		enableStepFilterWidgets(fUseStepFilters.getSelection());
	}

	protected void saveValues() {
		IPreferenceStore store = getPreferenceStore();
		store.setValue("com.ibm.debug.wsa.filter_synthetics", fFilterSyntheticsButton.getSelection()); //$NON-NLS-1$
		store.setValue("com.ibm.debug.wsa.filter_static_initializers", fFilterStaticInitializersButton.getSelection()); //$NON-NLS-1$
		store.setValue("com.ibm.debug.wsa.filter_constructors", fFilterConstructorsButton.getSelection()); //$NON-NLS-1$
		fStepFilterContentProvider.saveFilters();
		fRuntimeFilterContentProvider.saveFilters();
		// Written through DebugPlugin instead of this page's store, which matches how
		// initializeValues reads it.
		DebugPlugin.setUseStepFilters(fUseStepFilters.getSelection());
	}

	/**
	 * Enables/Disables the different stepfilter widgets depending on use step
	 * filters checkbox
	 * 
	 * @param useFilters True if filters should be enabled, false if disabled
	 */
	protected void enableStepFilterWidgets(boolean useFilters) {
		fStepFilterTable.setEnabled(useFilters);
		fFilterSyntheticsButton.setEnabled(useFilters);
		fFilterStaticInitializersButton.setEnabled(useFilters);
		fFilterConstructorsButton.setEnabled(useFilters);
	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * Modified FilterTable which only shows the enable all and disable all
	 * buttons
	 */
	class SimpleFilterTable extends FilterTable {
		private static final int MARGIN_WIDTH = 10;
		private static final int MARGIN_HEIGHT = 10; 

		protected void createFilterButtons(Composite parent, int span) {
			Composite panel = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.numColumns = 1;
			panel.setLayout(layout);
			GridData gd = new GridData(GridData.FILL_VERTICAL);
			gd.horizontalSpan = span;
			panel.setLayoutData(gd);

			fEnableAllButton = createEnableAllButton(panel, WSAMessages.filter_table_enable_all_button);
			fDisableAllButton = createDisableAllButton(panel, WSAMessages.filter_table_disable_all_button);
		}

		/**
		 * @see FilterTable#setEnabled(boolean)
		 */
		public void setEnabled(boolean enabled) {
			fFilterViewer.getTable().setEnabled(enabled);
			fEnableAllButton.setEnabled(enabled);
			fDisableAllButton.setEnabled(enabled);
			updateActions(enabled);
		}
	}

	/**
	 * Loads and saves one filter table through a pair of preference keys holding comma-separated
	 * names: one key for checked filters, one for unchecked filters.
	 */
	protected class StepFilterContentProvider extends AbstractFilterContentProvider {
		private String fActivePrefKey;
		private String fInactivePrefKey;
		
		public StepFilterContentProvider(String activePrefKey, String inactivePrefKey) {
			fActivePrefKey = activePrefKey;
			fInactivePrefKey = inactivePrefKey;
		}
		
		public void setDefaults() {
			// Reset list
			fViewer.remove(fFilters.toArray());
			List enabledItems = WSAUtils.listFromString(WSAStepFilterPreferencePage.this.getPreferenceStore()
					.getDefaultString(fActivePrefKey), ',');
			List disabledItems = WSAUtils.listFromString(WSAStepFilterPreferencePage.this.getPreferenceStore()
					.getDefaultString(fInactivePrefKey), ',');
			initializeFilters(enabledItems, disabledItems);
		}

		/**
		 * Reads the current stored values. setDefaults reads the stored defaults for the same two
		 * keys.
		 */
		public void initializeFilters() {
			List enabledItems = WSAUtils.listFromString(WSAStepFilterPreferencePage.this.getPreferenceStore()
					.getString(fActivePrefKey), ',');
			List disabledItems = WSAUtils.listFromString(WSAStepFilterPreferencePage.this.getPreferenceStore()
					.getString(fInactivePrefKey), ',');
			initializeFilters(enabledItems, disabledItems);
		}

		protected void saveFilters() {
			List enabledItems = new ArrayList(fFilters.size());
			List disabledItems = new ArrayList();
			for (int i = 0; i < fFilters.size(); i++) {
				FilterElement element = (FilterElement) fFilters.get(i);
				if (element.isChecked()) {
					enabledItems.add(element.getName());
				} else {
					disabledItems.add(element.getName());
				}
			}
			// Each filter goes into exactly one of the two keys, checked ones to the active key
			// and unchecked ones to the inactive key. Both lists keep table order.
			String filters = WSAUtils.stringFromList(enabledItems, ',');
			String disabledFilters = WSAUtils.stringFromList(
					disabledItems, ',');
			WSAStepFilterPreferencePage.this.getPreferenceStore().setValue(fActivePrefKey, filters);
			WSAStepFilterPreferencePage.this.getPreferenceStore().setValue(fInactivePrefKey,
					disabledFilters);
		}
	}
}
