package com.ibm.debug.wsa.internal.ui.preferences;

import com.ibm.debug.wsa.WSADebugPlugin;
import com.ibm.debug.wsa.extensions.java.IStepByStepPreferences;
import com.ibm.debug.wsa.internal.core.HelpResourceIDs;
import com.ibm.debug.wsa.internal.core.WSAMessages;
import com.ibm.debug.wsa.internal.core.WSAUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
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

/**
 * This preference page has two checkbox tables. The language table is shown only when at least one
 * element is contributed, while the step-by-step table is always shown. Checked rows are stored as
 * comma-separated id lists.
 */
public class WSADebugPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
	// GUI widgets for the mixed language section
	private Button fEnableMixedLanguageButton;
	private Table fLanguageElementTable;
	private CheckboxTableViewer fLanguageElementTableViewer;
	private LanguageElementContentProvider fLanguageElementContentProvider;
	private Button fLanguageElementEnableAllButton;
	private Button fLanguageElementDisableAllButton;

	// Information about the language-specific elements
	private static LanguagePreferenceElement[] fLanguagePreferenceElements;

	// GUI widgets for the step-by-step debugging section
	private Button fDefaultSBSButton;
	private Table fSBSElementTable;
	private CheckboxTableViewer fSBSElementTableViewer;
	private SBSElementContentProvider fSBSElementContentProvider;
	private Button fSBSSettingsButton;
	private Button fSBSEnableAllButton;
	private Button fSBSDisableAllButton;

	// Information about the step-by-step languages
	private static SBSPreferenceElement[] fSBSPreferenceElements;

	/**
	 * The language element with this id starts unchecked by default; every other language element
	 * starts checked.
	 */
	private static final String XSL_JAVA_DEBUG_ELEMENT_ID = "com.ibm.debug.xsl.javaDebugElement"; //$NON-NLS-1$

	// Initialize the static data of this class
	static
	{
		// Extract the language-specific elements to be displayed in the preference page
		IConfigurationElement[] javaDebugElements = WSAUtils.getExtensions("javaDebugElements"); //$NON-NLS-1$

		// Create a comparator to be used for sorting the language elements. The comparator is
		// reused for the step-by-step elements.
		Comparator comparator = null;

		// Process the IConfigurationElements for the language-specific elements
		Vector languagePreferenceElements = new Vector(10);

		// The same extension array feeds both tables. A contribution appears in the language table
		// whether or not it supports step-by-step debugging.
		if ((javaDebugElements != null) && (javaDebugElements.length > 0))
		{
			for (int i = 0; i < javaDebugElements.length; i++)
			{
				IConfigurationElement javaDebugElement = javaDebugElements[i];
				String id = javaDebugElement.getAttribute("id"); //$NON-NLS-1$
				String name = javaDebugElement.getAttribute("name"); //$NON-NLS-1$

				languagePreferenceElements.add(new LanguagePreferenceElement(id, name));
			}
		}

		fLanguagePreferenceElements = (LanguagePreferenceElement[]) languagePreferenceElements
				.toArray(new LanguagePreferenceElement[languagePreferenceElements.size()]);

		// Sort the language preference elements
		comparator = new Comparator()
		{
			public int compare(Object obj1, Object obj2)
			{
				String str1 = ((LanguagePreferenceElement) obj1).getLabel();
				String str2 = ((LanguagePreferenceElement) obj2).getLabel();

				// String.compareTo is case-sensitive and compares char codes, so uppercase sorts
				// before lowercase: "XSL" precedes "jsp".
				return str1.compareTo(str2);
			}

			// Comparator equality plays no part in sorting. Returning false only makes this
			// comparator unequal to every object, itself included.
			public boolean equals(Object obj)
			{
				return false;
			}
		};

		// Arrays.sort on objects is stable, so rows with equal labels keep the order getExtensions
		// returned. The row index in the GUI follows this sorted order, not contribution order.
		Arrays.sort(fLanguagePreferenceElements, comparator);

		// Next, extract the step-by-step elements to be displayed in the preference page
		Vector sbsPreferenceElements = new Vector(10);

		// Add the built-in WSA debug element
		SBSPreferenceElement wsaPreferenceElement = new SBSPreferenceElement(
				"com.ibm.debug.wsa.was_debug_element", //$NON-NLS-1$
				WSAMessages.wsa_debug_preference_page_sbs_element_label, true,
				new WSAStepByStepPreferences());

		// The built-in element is always present, so the step-by-step table is never empty and its
		// section is built unconditionally. It is sorted with the rest, so it need not be the
		// first row.
		sbsPreferenceElements.add(wsaPreferenceElement);

		// javaDebugElements was defined above
		if ((javaDebugElements != null) && (javaDebugElements.length > 0))
		{
			for (int i = 0; i < javaDebugElements.length; i++)
			{
				IConfigurationElement javaDebugElement = javaDebugElements[i];
				IConfigurationElement[] sbsElements = javaDebugElement.getChildren("stepByStep"); //$NON-NLS-1$

				// Add the element if and only if it supports step-by-step debugging
				if ((sbsElements != null) && (sbsElements.length != 0))
				{
					// Only the first stepByStep child is used; any further children are ignored.
					IConfigurationElement sbsElement = sbsElements[0];
					String id = javaDebugElement.getAttribute("id"); //$NON-NLS-1$
					String label = sbsElement.getAttribute("label"); //$NON-NLS-1$
					// The default comes from the parent element's enabled attribute, not from the
					// stepByStep child.
					String enabledString = javaDebugElement.getAttribute("enabled"); //$NON-NLS-1$
					boolean enabled = false;

					// Only the exact, case-sensitive string "true" enables the element. A missing
					// attribute or "TRUE" leaves it off by default.
					if ((enabledString != null) && enabledString.equals("true") //$NON-NLS-1$
					)
					{
						enabled = true;
					}

					// This stays null when no class is given, creation fails or the object has the
					// wrong type. The row is still added, but the Settings button stays disabled
					// for it.
					IStepByStepPreferences preferences = null;
					String preferencesClass = sbsElement.getAttribute("class"); //$NON-NLS-1$

					if ((preferencesClass != null) && (preferencesClass.length() > 0))
					{
						try
						{
							Object obj = sbsElement.createExecutableExtension("class"); //$NON-NLS-1$

							if ((obj != null) && (obj instanceof IStepByStepPreferences))
							{
								preferences = (IStepByStepPreferences) obj;
							}
						}
						catch (CoreException e)
						{
							// A class that fails to load is logged and does not stop the remaining
							// elements from loading.
							WSAUtils.logError(e);
						}
					}

					sbsPreferenceElements.add(new SBSPreferenceElement(id, label, enabled,
							preferences));
				}
			}
		}

		fSBSPreferenceElements = (SBSPreferenceElement[]) sbsPreferenceElements
				.toArray(new SBSPreferenceElement[sbsPreferenceElements.size()]);

		// Sort the step-by-step preference elements
		comparator = new Comparator()
		{
			public int compare(Object obj1, Object obj2)
			{
				String str1 = ((SBSPreferenceElement) obj1).getLabel();
				String str2 = ((SBSPreferenceElement) obj2).getLabel();

				return str1.compareTo(str2);
			}

			public boolean equals(Object obj)
			{
				return false;
			}
		};

		Arrays.sort(fSBSPreferenceElements, comparator);
	}

	/**
	 * The keys read and written by this page must match the defaults that initDefaults sets on the
	 * plugin's preferences.
	 */
	public WSADebugPreferencePage()
	{
		setPreferenceStore(WSADebugPlugin.getInstance().getPreferenceStore());
	}

	/**
	 * Returns an array of LanguagePreferenceElements, one for each language-specific element. Entry
	 * i in the array corresponds to language row with index i in the GUI.
	 */
	protected static LanguagePreferenceElement[] getLanguagePreferenceElements()
	{
		return fLanguagePreferenceElements;
	}

	/**
	 * Returns true if there is at least one language preference element.
	 */
	protected static boolean hasLanguagePreferenceElements()
	{
		if ((fLanguagePreferenceElements != null) && (fLanguagePreferenceElements.length > 0))
		{
			return true;
		}

		return false;
	}

	/**
	 * Returns an array of SBSPreferenceElements, one for each SBS element. Entry i in the array
	 * corresponds to step-by-step element with index i in the GUI.
	 */
	protected static SBSPreferenceElement[] getSBSPreferenceElements()
	{
		return fSBSPreferenceElements;
	}

	/**
	 * Set default values for all of the preferences in this page.
	 */
	public static void initDefaults(Preferences preferences)
	{
		// Set the default preference for the mixed language section
		preferences.setDefault("com.ibm.debug.wsa.enable_mixed_language", true); //$NON-NLS-1$

		// This relies on the static initializer, which has run by the time this static method is
		// entered.
		LanguagePreferenceElement[] languages = getLanguagePreferenceElements();
		List activeLanguages = new ArrayList(languages.length);

		for (int i = 0; i < languages.length; i++)
		{
			String s = languages[i].getId();
			// Every language element is on by default except the one with
			// XSL_JAVA_DEBUG_ELEMENT_ID.
			if (enableByDefault(s))
			{
				activeLanguages.add(languages[i].getId());
			}
		}

		// This is stored as one string of ids joined with ','. initializeValues splits it with the
		// same separator.
		String activeLanguageString = WSAUtils.stringFromList(activeLanguages, ',');

		preferences.setDefault("com.ibm.debug.wsa.active_language_elements", //$NON-NLS-1$
				activeLanguageString);

		// Now set the default preference for the step-by-step debugging section
		preferences.setDefault("com.ibm.debug.wsa.default_sbs_setting", false); //$NON-NLS-1$

		SBSPreferenceElement[] elements = getSBSPreferenceElements();
		List activeElements = new ArrayList(elements.length);

		for (int i = 0; i < elements.length; i++)
		{
			// The built-in WSA element is always on by default; contributed elements follow their
			// enabled attribute.
			if (elements[i].isEnabledByDefault())
			{
				activeElements.add(elements[i].getId());
			}
		}

		String activeSBSString = WSAUtils.stringFromList(activeElements, ',');

		preferences.setDefault("com.ibm.debug.wsa.active_sbs_elements", activeSBSString); //$NON-NLS-1$
	}

	protected Button createCheckbox(Composite parent, String label)
	{
		Button button = new Button(parent, SWT.CHECK | SWT.LEFT);
		button.setText(label);

		return button;
	}

	/**
	 * Loads the widgets from the store. The language widgets exist only when
	 * hasLanguagePreferenceElements() is true, so that same guard must wrap every use of them
	 * here, in setDefaults and in saveValues.
	 */
	protected void initializeValues()
	{
		IPreferenceStore store = getPreferenceStore();

		// Initialize the language-specific widgets
		if (hasLanguagePreferenceElements())
		{
			fEnableMixedLanguageButton.setSelection(store
					.getBoolean("com.ibm.debug.wsa.enable_mixed_language")); //$NON-NLS-1$

			String activeLanguages = store.getString("com.ibm.debug.wsa.active_language_elements"); //$NON-NLS-1$
			List checked = WSAUtils.listFromString(activeLanguages, ',');
			LanguagePreferenceElement[] languageElements = getLanguagePreferenceElements();

			for (int i = 0; i < languageElements.length; i++)
			{
				// A row whose id is missing from the stored list is unchecked. Stored ids with no
				// installed element are ignored.
				if (checked.contains(languageElements[i].getId()))
				{
					// The element classes do not override equals, so setChecked finds a row only
					// when given the instance the content provider supplied. Both read the same
					// static array.
					fLanguageElementTableViewer.setChecked(languageElements[i], true);
				}
				else
				{
					fLanguageElementTableViewer.setChecked(languageElements[i], false);
				}
			}
		}

		// Initialize the step-by-step debugging widgets
		fDefaultSBSButton.setSelection(store.getBoolean("com.ibm.debug.wsa.default_sbs_setting")); //$NON-NLS-1$

		String activeElements = store.getString("com.ibm.debug.wsa.active_sbs_elements"); //$NON-NLS-1$
		List checked = WSAUtils.listFromString(activeElements, ',');
		SBSPreferenceElement[] elements = getSBSPreferenceElements();

		for (int i = 0; i < elements.length; i++)
		{
			if (checked.contains(elements[i].getId()))
			{
				fSBSElementTableViewer.setChecked(elements[i], true);
			}
			else
			{
				fSBSElementTableViewer.setChecked(elements[i], false);
			}
		}

		// This sets the initial Settings button state. With no row selected, the button starts
		// disabled.
		updateSettingsButton();
	}

	protected void performDefaults()
	{
		// Only the widgets are reset here; the store changes when performOk saves them.
		setDefaults();
		super.performDefaults();
	}

	protected void setDefaults()
	{
		IPreferenceStore store = getPreferenceStore();

		// Initialize the language-specific widgets
		if (hasLanguagePreferenceElements())
		{
			fEnableMixedLanguageButton.setSelection(store
					.getDefaultBoolean("com.ibm.debug.wsa.enable_mixed_language")); //$NON-NLS-1$

			LanguagePreferenceElement[] languageElements = getLanguagePreferenceElements();

			for (int i = 0; i < languageElements.length; i++)
			{
				// The defaults are recomputed with the same rules initDefaults uses, not read back
				// from the stored default strings.
				fLanguageElementTableViewer.setChecked(languageElements[i],
						enableByDefault(languageElements[i].getId()));
			}
		}

		// Initialize the step-by-step debugging widgets
		fDefaultSBSButton.setSelection(store
				.getDefaultBoolean("com.ibm.debug.wsa.default_sbs_setting")); //$NON-NLS-1$

		SBSPreferenceElement[] elements = getSBSPreferenceElements();

		for (int i = 0; i < elements.length; i++)
		{
			fSBSElementTableViewer.setChecked(elements[i], elements[i].isEnabledByDefault());
		}
	}

	/**
	 * Extracts the values from the GUI widgets and saves them to the preference store.
	 */
	protected void saveValues()
	{
		IPreferenceStore store = getPreferenceStore();

		// Save the values for the language-specific elements
		if (hasLanguagePreferenceElements())
		{
			// When no language elements are contributed, the mixed language keys are left as they
			// were.
			store.setValue("com.ibm.debug.wsa.enable_mixed_language", fEnableMixedLanguageButton //$NON-NLS-1$
					.getSelection());

			LanguagePreferenceElement[] languageElements = getLanguagePreferenceElements();
			List checked = new ArrayList(languageElements.length);

			for (int i = 0; i < languageElements.length; i++)
			{
				if (fLanguageElementTableViewer.getChecked(languageElements[i]))
				{
					checked.add(languageElements[i].getId());
				}
			}

			String activeElements = WSAUtils.stringFromList(checked, ',');
			store.setValue("com.ibm.debug.wsa.active_language_elements", activeElements); //$NON-NLS-1$
		}

		// Now save the values for the step-by-step elements
		store.setValue("com.ibm.debug.wsa.default_sbs_setting", fDefaultSBSButton.getSelection()); //$NON-NLS-1$

		SBSPreferenceElement[] elements = getSBSPreferenceElements();
		List checked = new ArrayList(elements.length);

		for (int i = 0; i < elements.length; i++)
		{
			if (fSBSElementTableViewer.getChecked(elements[i]))
			{
				checked.add(elements[i].getId());
			}
		}

		String activeElements = WSAUtils.stringFromList(checked, ',');
		store.setValue("com.ibm.debug.wsa.active_sbs_elements", activeElements); //$NON-NLS-1$
	}

	protected void updateSettingsButton()
	{
		// The button is enabled only when exactly one step-by-step row is selected and that row
		// has a preferences object.
		IStepByStepPreferences preferences = getPreferencesForSelected();

		if (preferences == null)
		{
			fSBSSettingsButton.setEnabled(false);
		}
		else
		{
			fSBSSettingsButton.setEnabled(true);
		}
	}

	protected void settingsButtonPressed()
	{
		IStepByStepPreferences preferences = getPreferencesForSelected();

		if (preferences != null)
		{
			preferences.showPreferencesDialog(getShell());
		}
	}

	protected IStepByStepPreferences getPreferencesForSelected()
	{
		// Get a handle to the selected item, if any
		ISelection selection = fSBSElementTableViewer.getSelection();
		selection = fSBSElementTableViewer.getSelection();

		if (!(selection instanceof IStructuredSelection))
		{
			return null;
		}

		IStructuredSelection structuredSelection = (IStructuredSelection) selection;

		// The table allows multi-selection. With several rows selected there is no single settings
		// dialog to open, so null is returned.
		if (structuredSelection.isEmpty() || (structuredSelection.size() > 1))
		{
			return null;
		}

		Object element = structuredSelection.getFirstElement();

		if (!(element instanceof SBSPreferenceElement))
		{
			return null;
		}

		SBSPreferenceElement sbsElement = (SBSPreferenceElement) element;

		return sbsElement.getPreferences();
	}

	public void init(IWorkbench workbench)
	{
		// No initialization necessary
	}

	public boolean performOk()
	{
		// This always returns true, so saving never keeps the dialog from closing.
		saveValues();

		return true;
	}

	public void createControl(Composite parent)
	{
		// super.createControl must run first, because getControl() is null until it has.
		super.createControl(parent); 
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), HelpResourceIDs.DebugPreferencePage);
	}

	public void dispose()
	{
		super.dispose();
	}

	public Control createContents(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		container.setLayout(gridLayout);

		// Create the GUI section for specifying the language-specific elements
		if (hasLanguagePreferenceElements())
		{
			// Label used to insert a blank line
			Label label = new Label(container, SWT.NONE);

			// The unlabeled Label created just before this one only adds a blank row.
			label = new Label(container, SWT.NONE);
			label.setText(WSAMessages.wsa_debug_preference_page_mixed_language_label);

			Composite languageElements = createLanguageElements(container);
			GridData gridData = new GridData(GridData.GRAB_HORIZONTAL
					| GridData.HORIZONTAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_BEGINNING
					| GridData.VERTICAL_ALIGN_BEGINNING);
			languageElements.setLayoutData(gridData);
		}

		// Create the GUI section for specifying the step-by-step elements

		// Label used to insert a blank line
		Label label = new Label(container, SWT.NONE);

		label = new Label(container, SWT.NONE);
		label.setText(WSAMessages.wsa_debug_preference_page_sbs_label);

		// The step-by-step widgets must exist before initializeValues runs, because it touches
		// fDefaultSBSButton and fSBSSettingsButton without any guard.
		Composite sbsElements = createSBSElements(container);
		GridData gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL
				| GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		sbsElements.setLayoutData(gridData);

		// Initialize the values in the various widgets
		initializeValues();

		// Give the initial focus to the default step-by-step checkbox
		fDefaultSBSButton.setFocus();

		// This is applied last so the dialog font reaches every child created above.
		Dialog.applyDialogFont(container);

		return container;
	}

	/**
	 * Create the GUI components used for specifying mixed language-type settings. These components
	 * include: 1) A checkbox used to enable/disable mixed language debugging, and 2) A table used to
	 * show and select the available language-specific elements
	 */
	protected Composite createLanguageElements(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);

		// Create and set the master checkbox
		fEnableMixedLanguageButton = createCheckbox(container,
				WSAMessages.wsa_debug_preference_page_enable_mixed_language);

		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		fEnableMixedLanguageButton.setLayoutData(gridData);

		// Create the language element table
		Composite elementTable = createLanguageElementTable(container);

		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		elementTable.setLayoutData(gridData);

		return container;
	}

	/**
	 * Create the GUI components used for showing and selecting the language-specific elements.
	 * These components include: 1) The table used to display the elements, and 2) The buttons used
	 * for specifying the selected elements
	 */
	protected Composite createLanguageElementTable(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		container.setLayout(layout);

		// Create the label for the table
		Label label = new Label(container, SWT.NONE);
		label.setText(WSAMessages.wsa_debug_preference_page_language_element_table_label);

		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		label.setLayoutData(gridData);

		// Create and configure the table itself
		fLanguageElementTable = new Table(container, SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION
				| SWT.MULTI);
		TableLayout tableLayout = new TableLayout();
		ColumnLayoutData[] columnLayoutData =
		{new ColumnWeightData(100)};

		// A single column with weight 100 fills the whole table width.
		tableLayout.addColumnData(columnLayoutData[0]);
		fLanguageElementTable.setLayout(tableLayout);

		new TableColumn(fLanguageElementTable, SWT.NONE);
		this.fLanguageElementTableViewer = new CheckboxTableViewer(fLanguageElementTable);
		this.fLanguageElementTableViewer.setLabelProvider(new LanguageElementLabelProvider());
		this.fLanguageElementContentProvider = new LanguageElementContentProvider(
				getLanguagePreferenceElements());
		this.fLanguageElementTableViewer.setContentProvider(fLanguageElementContentProvider);
		// The content provider ignores its input; any object serves to make the viewer ask for its
		// elements.
		this.fLanguageElementTableViewer.setInput(this);
		this.fLanguageElementTableViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				// This reads only the step-by-step selection, so changing the language selection
				// never alters the button's state; it just re-evaluates it.
				updateSettingsButton();
			}
		});

		gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
				| GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		// This is the preferred size in pixels. The grab and fill flags let the table grow beyond
		// it.
		gridData.heightHint = 80;
		gridData.widthHint = 300;
		this.fLanguageElementTableViewer.getTable().setLayoutData(gridData);

		// Create the buttons
		Composite buttons = createLanguageElementTableButtons(container);

		gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		buttons.setLayoutData(gridData);

		return container;
	}

	protected Composite createLanguageElementTableButtons(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		container.setLayout(gridLayout);

		// Create and configure the option buttons
		fLanguageElementEnableAllButton = new Button(container, SWT.PUSH);
		fLanguageElementEnableAllButton
				.setText(WSAMessages.wsa_debug_preference_page_language_enable_all_button);
		fLanguageElementEnableAllButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				fLanguageElementTableViewer.setAllChecked(true);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});

		GridData gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		fLanguageElementEnableAllButton.setLayoutData(gridData);

		fLanguageElementDisableAllButton = new Button(container, SWT.PUSH);
		fLanguageElementDisableAllButton
				.setText(WSAMessages.wsa_debug_preference_page_language_disable_all_button);
		fLanguageElementDisableAllButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				fLanguageElementTableViewer.setAllChecked(false);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});

		gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		fLanguageElementDisableAllButton.setLayoutData(gridData);

		return container;
	}

	/**
	 * Create the GUI components used for displaying the step-by-step elements that are currently
	 * installed.
	 */
	protected Composite createSBSElements(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);

		// Create the table of elements
		Composite elementTable = createSBSElementTable(container);

		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		elementTable.setLayoutData(gridData);

		// Create the master checkbox
		fDefaultSBSButton = createCheckbox(container,
				WSAMessages.wsa_debug_preference_page_default_sbs_button);

		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		fDefaultSBSButton.setLayoutData(gridData);

		return container;
	}

	/**
	 * Create the GUI components used for specifying the step-by-step elements. These components
	 * include: 1) The table used to display the elements, and 2) The buttons used for specifying
	 * the selected elements
	 */
	protected Composite createSBSElementTable(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		container.setLayout(layout);

		// Create the label for the table
		Label label = new Label(container, SWT.NONE);
		label.setText(WSAMessages.wsa_debug_preference_page_sbs_element_table_label);

		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		label.setLayoutData(gridData);

		// Create and configure the table itself
		fSBSElementTable = new Table(container, SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION
				| SWT.MULTI);
		TableLayout tableLayout = new TableLayout();
		ColumnLayoutData[] columnLayoutData =
		{new ColumnWeightData(100)};

		tableLayout.addColumnData(columnLayoutData[0]);
		fSBSElementTable.setLayout(tableLayout);

		new TableColumn(fSBSElementTable, SWT.NONE);
		fSBSElementTableViewer = new CheckboxTableViewer(fSBSElementTable);
		fSBSElementTableViewer.setLabelProvider(new SBSElementLabelProvider());
		fSBSElementContentProvider = new SBSElementContentProvider(getSBSPreferenceElements());
		fSBSElementTableViewer.setContentProvider(fSBSElementContentProvider);
		fSBSElementTableViewer.setInput(this);
		fSBSElementTableViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				updateSettingsButton();
			}
		});

		gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
				| GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		gridData.heightHint = 80;
		gridData.widthHint = 300;
		fSBSElementTableViewer.getTable().setLayoutData(gridData);

		// Create the buttons
		Composite buttons = createSBSElementTableButtons(container);

		gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		buttons.setLayoutData(gridData);

		return container;
	}

	protected Composite createSBSElementTableButtons(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		container.setLayout(gridLayout);

		// Create and configure the option buttons
		fSBSSettingsButton = new Button(container, SWT.PUSH);
		fSBSSettingsButton.setText(WSAMessages.wsa_debug_preference_page_sbs_settings_button);
		fSBSSettingsButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				settingsButtonPressed();
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});

		GridData gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		fSBSSettingsButton.setLayoutData(gridData);

		fSBSEnableAllButton = new Button(container, SWT.PUSH);
		fSBSEnableAllButton.setText(WSAMessages.wsa_debug_preference_page_sbs_enable_all_button);
		fSBSEnableAllButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				fSBSElementTableViewer.setAllChecked(true);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});

		gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		fSBSEnableAllButton.setLayoutData(gridData);

		fSBSDisableAllButton = new Button(container, SWT.PUSH);
		fSBSDisableAllButton.setText(WSAMessages.wsa_debug_preference_page_sbs_disable_all_button);
		fSBSDisableAllButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				fSBSElementTableViewer.setAllChecked(false);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});

		gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		fSBSDisableAllButton.setLayoutData(gridData);

		return container;
	}

	/**
	 * Representation of the preference settings for a language-specific element.
	 */
	private static class LanguagePreferenceElement
	{
		private String fId;
		private String fLabel;

		public LanguagePreferenceElement(String id, String label)
		{
			fId = id;
			fLabel = label;
		}

		public String getId()
		{
			return fId;
		}

		public String getLabel()
		{
			return fLabel;
		}
	}

	/**
	 * Content provider for the language-specific elements.
	 */
	private class LanguageElementContentProvider implements IStructuredContentProvider
	{
		private LanguagePreferenceElement[] fElements;

		public LanguageElementContentProvider(LanguagePreferenceElement[] elements)
		{
			fElements = elements;
		}

		public Object[] getElements(Object inputElement)
		{
			// This returns the shared static array itself, so the rows are the same instances the
			// page's loops pass to setChecked and getChecked.
			return fElements;
		}

		public void dispose()
		{
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
		}
	}

	/**
	 * Label provider for the language-specific elements.
	 */
	public class LanguageElementLabelProvider extends LabelProvider implements ITableLabelProvider
	{
		public String getColumnText(Object element, int columnIndex)
		{
			// Objects of any other type get null. The viewer holds only LanguagePreferenceElement
			// rows.
			if (!(element instanceof LanguagePreferenceElement))
			{
				return null;
			}

			return ((LanguagePreferenceElement) element).getLabel();
		}

		public Image getColumnImage(Object element, int columnIndex)
		{
			return null;
		}
	}

	/**
	 * Representation of the preference settings for a step-by-step element.
	 */
	private static class SBSPreferenceElement
	{
		private String fId;
		private String fLabel;
		private boolean fEnabled;
		private IStepByStepPreferences fPreferences;

		public SBSPreferenceElement(String id, String label, boolean enabled,
				IStepByStepPreferences preferences)
		{
			fId = id;
			fLabel = label;
			fEnabled = enabled;
			fPreferences = preferences;
		}

		public String getId()
		{
			return fId;
		}

		public String getLabel()
		{
			return fLabel;
		}

		/**
		 * This is set from the enabled attribute; for the built-in element it is always true.
		 */
		public boolean isEnabledByDefault()
		{
			return fEnabled;
		}

		public IStepByStepPreferences getPreferences()
		{
			return fPreferences;
		}
	}

	/**
	 * Content provider for the step-by-step elements.
	 */
	private class SBSElementContentProvider implements IStructuredContentProvider
	{
		private SBSPreferenceElement[] fElements;

		public SBSElementContentProvider(SBSPreferenceElement[] elements)
		{
			fElements = elements;
		}

		public Object[] getElements(Object inputElement)
		{
			return fElements;
		}

		public void dispose()
		{
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
		}
	}

	/**
	 * Label provider for the step-by-step elements.
	 */
	public class SBSElementLabelProvider extends LabelProvider implements ITableLabelProvider
	{
		public String getColumnText(Object element, int columnIndex)
		{
			// Objects of any other type get null. The viewer holds only SBSPreferenceElement rows.
			if (!(element instanceof SBSPreferenceElement))
			{
				return null;
			}

			return ((SBSPreferenceElement) element).getLabel();
		}

		public Image getColumnImage(Object element, int columnIndex)
		{
			return null;
		}
	}

	/**
	 * A null id counts as enabled. Only an exact match with XSL_JAVA_DEBUG_ELEMENT_ID is off.
	 */
	private static boolean enableByDefault(String id)
	{
		if ((id != null) && id.equals(XSL_JAVA_DEBUG_ELEMENT_ID))
		{
			return false;
		}
		return true;
	}
}
