/*
 * Builds a preference page with four optional coverage thresholds (module, compilation unit,
 * source file and method), each a check box beside a percent text field, plus a link to the
 * workbench Colors and Fonts page. createContents lays out the widgets and then initializeValues
 * copies the stored flags and threshold strings into them. The shared WidgetListener enables a
 * text field only while its check box is ticked, and marks the page invalid with a prompt while
 * any ticked field fails isValidThreshold. performOk writes every check box state and text string
 * to the plug-in's preference store under fixed keys, while performDefaults only resets the
 * widgets. initializeValues, saveValues and performDefaults all use widget fields that
 * createContents assigns, so they must run after it.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.preferences;

import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferenceLinkArea;
import org.eclipse.ui.preferences.IWorkbenchPreferenceContainer;

/**
 * This is the main preference page for Code Coverage. It allows you to specify lower
 * threshold values for color coding.
 */
public class CodeCoveragePreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
	/**
	 * Check boxes that switch each threshold on or off; they are assigned in createContents and
	 * are null before it runs.
	 */
	private Button   fModuleThresholdButton;
	private Button   fCUThresholdButton;
	private Button   fSUThresholdButton;
	private Button   fMethodThresholdButton;
	/**
	 * Percent text fields, one per check box; each is enabled only while its check box is ticked.
	 */
	private Text     fModuleThresholdText;
	private Text     fCUThresholdText;
	private Text     fSUThresholdText;
	private Text     fMethodThresholdText;
	/**
	 * Button captions set by the constructor and read once in createContents, so a later change
	 * does not reach buttons that already exist.
	 */
	protected String fModuleThresholdLabel;
	protected String fCompilationUnitThresholdLabel;
	protected String fSourceFileThresholdLabel;
	protected String fFunctionThresholdLabel;

	/**
	 * Id of the workbench Colors and Fonts page that the link area at the top of this page opens.
	 */
	private static final String COLORS_AND_FONTS_PREFRENCE_PAGE = "org.eclipse.ui.preferencePages.ColorsAndFonts";

	/**
	 * Indexes into fInitialThresholdsEnabled and fInitialThresholds; the four values match the
	 * arrays' length of 4.
	 */
	private static final int THRESHOLD_MODULE           = 0;
	private static final int THRESHOLD_COMPILATION_UNIT = 1;
	private static final int THRESHOLD_SOURCE_FILE      = 2;
	private static final int THRESHOLD_METHOD           = 3;

	/**
	 * One listener serves all four check boxes and texts and tells them apart by event source. A
	 * new threshold row needs a branch in both handlers, in hasMissingInput and in hasInvalidInput.
	 */
	private class WidgetListener implements SelectionListener, ModifyListener
	{
		/**
		 * @see SelectionListener#widgetSelected(SelectionEvent)
		 */
		public void widgetSelected(SelectionEvent e)
		{
			// The event source is compared by identity with each field, so only these four buttons
			// toggle a text field.
			Object source = e.getSource();
			if (source == fModuleThresholdButton)
				fModuleThresholdText.setEnabled(fModuleThresholdButton.getSelection());
			else if (source == fCUThresholdButton)
				fCUThresholdText.setEnabled(fCUThresholdButton.getSelection());
			else if (source == fSUThresholdButton)
				fSUThresholdText.setEnabled(fSUThresholdButton.getSelection());
			else if (source == fMethodThresholdButton)
				fMethodThresholdText.setEnabled(fMethodThresholdButton.getSelection());

			// A selection change tests every enabled field for an empty, non-numeric or out of
			// range value.
			if (hasMissingInput() || hasInvalidInput())
			{
				setErrorMessage(Labels.CoveragePreference_threshold_validation_prompt);
				setValid(false);
			}
			else
			{
				setErrorMessage(null);
				setValid(true);
			}
		}

		/**
		 * True when a ticked field is blank after trimming, so "   " counts as missing even though
		 * it was typed.
		 */
		private boolean hasMissingInput()
		{
			// Unticked rows are skipped, so an empty field whose box is clear never blocks the
			// page.
			if (
				(fModuleThresholdButton.getSelection() && fModuleThresholdText.getText().trim().length() == 0) ||
				(fCUThresholdButton.getSelection() && fCUThresholdText.getText().trim().length() == 0) ||
				(fSUThresholdButton.getSelection() && fSUThresholdText.getText().trim().length() == 0) ||
				(fMethodThresholdButton.getSelection() && fMethodThresholdText.getText().trim().length() == 0)
			)
				return true;
			else
				return false;
		}

		/**
		 * True when any checked threshold does not hold a whole number from 0 to 100.
		 */
		private boolean hasInvalidInput()
		{
			return
				(fModuleThresholdButton.getSelection() && !isValidThreshold(fModuleThresholdText.getText())) ||
				(fCUThresholdButton.getSelection() && !isValidThreshold(fCUThresholdText.getText())) ||
				(fSUThresholdButton.getSelection() && !isValidThreshold(fSUThresholdText.getText())) ||
				(fMethodThresholdButton.getSelection() && !isValidThreshold(fMethodThresholdText.getText()));
		}


		/**
		 * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
		 */
		public void widgetDefaultSelected(SelectionEvent e)
		{
		}

		/**
		 * @see ModifyListener#modifyText(ModifyEvent)
		 */
		public void modifyText(ModifyEvent e)
		{
			// Only an event from a field whose check box is selected revalidates the page, and then
			// every checked field is checked. Events from unchecked fields leave the page's error
			// state as it was.
			String  thresholdStr = null;
			Object source = e.getSource();

			// If the widget's associated check button is not selected, we don't care.
			if (source == fModuleThresholdText && fModuleThresholdButton.getSelection())
				thresholdStr = fModuleThresholdText.getText();
			else if (source == fCUThresholdText && fCUThresholdButton.getSelection())
				thresholdStr = fCUThresholdText.getText();
			else if (source ==fSUThresholdText && fSUThresholdButton.getSelection())
				thresholdStr = fSUThresholdText.getText();
			else if (source == fMethodThresholdText && fMethodThresholdButton.getSelection())
				thresholdStr = fMethodThresholdText.getText();

			// A null here means the event came from an unticked row or an unknown widget, and the
			// page's valid state is left as it was.
			if (thresholdStr == null)
				return;
			else if (!isValidThreshold(thresholdStr) || hasInvalidInput())
			{
				setErrorMessage(Labels.CoveragePreference_threshold_validation_prompt);
				setValid(false);
			}
			else
			{
				setErrorMessage(null);
				setValid(true);
			}
		}
	}

	/**
	 * Per-row copies of the enabled flags and threshold strings; initializeValues fills them from
	 * the store and saveValues refreshes them with what it just wrote.
	 */
	private boolean[]        fInitialThresholdsEnabled = new boolean[4];
	private String[]         fInitialThresholds        = new String[4];
	/**
	 * One listener instance is attached to all eight widgets in createContents.
	 */
	private WidgetListener   fListener                 = new WidgetListener();


	/**
	 * Constructor for CodeCoveragePreferencePage
	 */
	public CodeCoveragePreferencePage()
	{
		// The page title comes from the Labels bundle.
		super(Labels.CoveragePreference_name);
		// Binds the page to the plug-in's store, so getPreferenceStore in initializeValues and
		// saveValues reads and writes the plug-in's preferences.
		setPreferenceStore(CLCoverageUIPlugin.getInstance().getPreferenceStore());

		fModuleThresholdLabel             = Labels.CoveragePreference_module_threshold;
		fCompilationUnitThresholdLabel    = Labels.CoveragePreference_compilation_unit_threshold;
		fSourceFileThresholdLabel         = Labels.CoveragePreference_source_file_threshold;
		fFunctionThresholdLabel           = Labels.CoveragePreference_function_threshold;
	}

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent)
	{
		// One-column grid that stacks the optional link area above the threshold group.
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData());

		// The link needs a workbench preference container to open the other page, so with any
		// other container the page shows no link.
		if (getContainer() instanceof IWorkbenchPreferenceContainer)
		{
			new PreferenceLinkArea(composite, SWT.NONE,
			                       COLORS_AND_FONTS_PREFRENCE_PAGE,
				                    Labels.CoveragePreference_configure_code_coverage_indicators,
				                    (IWorkbenchPreferenceContainer) getContainer(),
				                    null);
		}

		// Group spanning the page width that holds the description and the threshold rows.
		Group group = new Group(composite, SWT.NONE);
		group.setText(Labels.CoveragePreference_threshold_label);
		layout = new GridLayout();
		layout.numColumns = 1;
		group.setLayout(layout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(data);

		Label descLabel = new Label(group, SWT.NONE);
		descLabel.setText(Labels.CoveragePreference_threshold_description);

		// Three columns give each row a check box, a text field and a "%" label, in the order the
		// widgets are created below.
		Composite inner = new Composite(group, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 3;
		inner.setLayout(layout);

		// Each row is wired the same way: the check box gets the selection listener and the text
		// field gets the modify listener.
		fModuleThresholdButton = new Button(inner, SWT.CHECK);
		fModuleThresholdButton.setText(fModuleThresholdLabel);
		fModuleThresholdButton.addSelectionListener(fListener);
		fModuleThresholdText = new Text(inner, SWT.BORDER);
		data = new GridData();
		// 25 pixels is a narrow width for a value of up to three digits; this one GridData object
		// is reused by all four text fields.
		data.widthHint = 25;
		fModuleThresholdText.setLayoutData(data);
		fModuleThresholdText.addModifyListener(fListener);
		Label label = new Label(inner, SWT.NONE);
		label.setText("%");

		fCUThresholdButton = new Button(inner, SWT.CHECK);
		fCUThresholdButton.setText(fCompilationUnitThresholdLabel);
		fCUThresholdButton.addSelectionListener(fListener);
		fCUThresholdText = new Text(inner, SWT.BORDER);
		fCUThresholdText.setLayoutData(data);
		fCUThresholdText.addModifyListener(fListener);
		label = new Label(inner, SWT.NONE);
		label.setText("%");

		fSUThresholdButton = new Button(inner, SWT.CHECK);
		fSUThresholdButton.setText(fSourceFileThresholdLabel);
		fSUThresholdButton.addSelectionListener(fListener);
		fSUThresholdText = new Text(inner, SWT.BORDER);
		fSUThresholdText.setLayoutData(data);
		fSUThresholdText.addModifyListener(fListener);
		label = new Label(inner, SWT.NONE);
		label.setText("%");

		fMethodThresholdButton = new Button(inner, SWT.CHECK);
		fMethodThresholdButton.setText(fFunctionThresholdLabel);
		fMethodThresholdButton.addSelectionListener(fListener);
		fMethodThresholdText = new Text(inner, SWT.BORDER);
		fMethodThresholdText.setLayoutData(data);
		fMethodThresholdText.addModifyListener(fListener);
		label = new Label(inner, SWT.NONE);
		label.setText("%");

		// Runs after every widget exists, because it sets their selection, enabled state and text.
		initializeValues();
		// Attaches a help context id to the page control for the workbench help system.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.debug.pdt.codecoverage.ui.coverage_preferences_page");
		return composite;
	}


	/**
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workBench)
	{
	}

	/**
	 * @see PreferencePage#performOk()
	 */
	public boolean performOk()
	{
		// Always returns true, so the dialog closes. An invalid value is blocked only through the
		// page's valid flag, which the listener clears while a ticked field is bad.
		saveValues();
		return true;
	}

	/**
	 * Writes all four rows whatever their state. An unticked row's text is stored as typed, even
	 * when it is empty or not a number.
	 */
	private void saveValues()
	{
		String  thresholdStr;
		IPreferenceStore store = getPreferenceStore();


		// The boolean keys pair with the string keys below; initializeValues reads the same eight
		// keys back.
		store.setValue("com.ibm.debug.pdt.codecoverage.ui.module_threshold_enabled", fModuleThresholdButton.getSelection());
		store.setValue("com.ibm.debug.pdt.codecoverage.ui.compilation_unit_threshold_enabled", fCUThresholdButton.getSelection());
		store.setValue("com.ibm.debug.pdt.codecoverage.ui.source_file_threshold_enabled", fSUThresholdButton.getSelection());
		store.setValue("com.ibm.debug.pdt.codecoverage.ui.method_threshold_enabled", fMethodThresholdButton.getSelection());
		// Keeps the cached flags equal to what was just stored.
		fInitialThresholdsEnabled[THRESHOLD_MODULE] = fModuleThresholdButton.getSelection();
		fInitialThresholdsEnabled[THRESHOLD_COMPILATION_UNIT] = fCUThresholdButton.getSelection();
		fInitialThresholdsEnabled[THRESHOLD_SOURCE_FILE] = fSUThresholdButton.getSelection();
		fInitialThresholdsEnabled[THRESHOLD_METHOD] = fMethodThresholdButton.getSelection();

		// Text is stored untrimmed, so " 80" is saved with its space, and isValidThreshold rejects
		// it if its box is ticked.
		thresholdStr = fModuleThresholdText.getText();
		store.setValue("com.ibm.debug.pdt.codecoverage.ui.module_threshold", thresholdStr);
		thresholdStr = fCUThresholdText.getText();
		store.setValue("com.ibm.debug.pdt.codecoverage.ui.compilation_unit_threshold", thresholdStr);
		thresholdStr = fSUThresholdText.getText();
		store.setValue("com.ibm.debug.pdt.codecoverage.ui.source_file_threshold", thresholdStr);
		thresholdStr = fMethodThresholdText.getText();
		store.setValue("com.ibm.debug.pdt.codecoverage.ui.method_threshold", thresholdStr);
		// Keeps the cached strings equal to what was just stored.
		fInitialThresholds[THRESHOLD_MODULE] = fModuleThresholdText.getText();
		fInitialThresholds[THRESHOLD_COMPILATION_UNIT] = fCUThresholdText.getText();
		fInitialThresholds[THRESHOLD_SOURCE_FILE] = fSUThresholdText.getText();
		fInitialThresholds[THRESHOLD_METHOD] = fMethodThresholdText.getText();
	}

	/**
	 * Reads the eight store keys into the cache arrays first and then applies them to the widgets,
	 * row by row.
	 */
	private void initializeValues()
	{
		IPreferenceStore preferences = getPreferenceStore();

		// The getBoolean and getString results fall back to the store's defaults for keys that
		// were never set.
		fInitialThresholdsEnabled[THRESHOLD_MODULE] = preferences.getBoolean("com.ibm.debug.pdt.codecoverage.ui.module_threshold_enabled");
		fInitialThresholdsEnabled[THRESHOLD_COMPILATION_UNIT] = preferences.getBoolean("com.ibm.debug.pdt.codecoverage.ui.compilation_unit_threshold_enabled");
		fInitialThresholdsEnabled[THRESHOLD_SOURCE_FILE] = preferences.getBoolean("com.ibm.debug.pdt.codecoverage.ui.source_file_threshold_enabled");
		fInitialThresholdsEnabled[THRESHOLD_METHOD] = preferences.getBoolean("com.ibm.debug.pdt.codecoverage.ui.method_threshold_enabled");
		fInitialThresholds[THRESHOLD_MODULE] = preferences.getString("com.ibm.debug.pdt.codecoverage.ui.module_threshold");
		fInitialThresholds[THRESHOLD_COMPILATION_UNIT] = preferences.getString("com.ibm.debug.pdt.codecoverage.ui.compilation_unit_threshold");
		fInitialThresholds[THRESHOLD_SOURCE_FILE] = preferences.getString("com.ibm.debug.pdt.codecoverage.ui.source_file_threshold");
		fInitialThresholds[THRESHOLD_METHOD] = preferences.getString("com.ibm.debug.pdt.codecoverage.ui.method_threshold");

		// The box is ticked before its text is set, so the Modify event from setText validates
		// against the loaded state; an unticked row also gets its text field disabled.
		if (fInitialThresholdsEnabled[THRESHOLD_MODULE])
			fModuleThresholdButton.setSelection(true);
		else
		{
			fModuleThresholdButton.setSelection(false);
			fModuleThresholdText.setEnabled(false);
		}
		// A blank stored string leaves the field as created instead of writing whitespace into it.
		if (fInitialThresholds[THRESHOLD_MODULE].trim().length() > 0)
			fModuleThresholdText.setText(fInitialThresholds[THRESHOLD_MODULE]);

		if (fInitialThresholdsEnabled[THRESHOLD_COMPILATION_UNIT])
			fCUThresholdButton.setSelection(true);
		else
		{
			fCUThresholdButton.setSelection(false);
			fCUThresholdText.setEnabled(false);
		}
		if (fInitialThresholds[THRESHOLD_COMPILATION_UNIT].trim().length() > 0)
			fCUThresholdText.setText(fInitialThresholds[THRESHOLD_COMPILATION_UNIT]);

		if (fInitialThresholdsEnabled[THRESHOLD_SOURCE_FILE])
			fSUThresholdButton.setSelection(true);
		else
		{
			fSUThresholdButton.setSelection(false);
			fSUThresholdText.setEnabled(false);
		}
		if (fInitialThresholds[THRESHOLD_SOURCE_FILE].trim().length() > 0)
			fSUThresholdText.setText(fInitialThresholds[THRESHOLD_SOURCE_FILE]);

		if (fInitialThresholdsEnabled[THRESHOLD_METHOD])
			fMethodThresholdButton.setSelection(true);
		else
		{
			fMethodThresholdButton.setSelection(false);
			fMethodThresholdText.setEnabled(false);
		}
		if (fInitialThresholds[THRESHOLD_METHOD].trim().length() > 0)
			fMethodThresholdText.setText(fInitialThresholds[THRESHOLD_METHOD]);
	}

	/**
	 * @see PreferencePage#performDefaults()
	 */
	protected void performDefaults()
	{
		// Buttons are set before texts so any Modify event from the setText calls below validates
		// against the new check box states; setSelection does not raise a selection event, so
		// widgetSelected does not run here.
		fModuleThresholdButton.setSelection(true);
		fCUThresholdButton.setSelection(false);
		fSUThresholdButton.setSelection(false);
		fMethodThresholdButton.setSelection(false);
		// Only the module row has a default. Its "80" parses to 80, which lies within 0 to 100,
		// and the other rows are unticked, so validation finds nothing wrong.
		fModuleThresholdText.setText("80");
		fCUThresholdText.setText("");
		fSUThresholdText.setText("");
		fMethodThresholdText.setText("");
		// Enables only the module field, matching the check box states set above; nothing reaches
		// the store until performOk.
		fModuleThresholdText.setEnabled(true);
		fCUThresholdText.setEnabled(false);
		fSUThresholdText.setEnabled(false);
		fMethodThresholdText.setEnabled(false);
	}

	/**
	 * Accepts a whole number from 0 to 100 inclusive: "0" and "100" pass, while "101", "-1", "",
	 * "7.5" and " 80" fail.
	 */
	private boolean isValidThreshold(String s)
	{
		try
		{
			// parseInt does not trim, so leading or trailing spaces throw NumberFormatException; a
			// leading sign is accepted, so "+5" counts as 5.
			int value = Integer.parseInt(s);
			if (value < 0 || value > 100)
				return false;
			else
				return true;
		}
		catch (NumberFormatException e)
		{
			// Empty or non-numeric text ends here, which also makes a blank ticked field fail this
			// check.
			return false;
		}
	}
}
