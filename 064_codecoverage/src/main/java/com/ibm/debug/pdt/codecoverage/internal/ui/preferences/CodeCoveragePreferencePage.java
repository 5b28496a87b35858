/*
 * Preference page that lets the user switch on up to four coverage thresholds, each a checkbox
 * paired with a percentage text field, and keeps them in the plug-in's preference store.
 * createContents builds the widgets, then initializeValues loads the stored values into them and
 * snapshots them into two four-slot arrays indexed by the THRESHOLD_ constants. One WidgetListener
 * reacts to checkbox and text edits: it enables or disables the text fields and marks the page
 * invalid while any checked field does not hold a whole number from 0 to 100. On OK, performOk
 * compares the widgets with the snapshot, saves everything, and notifies the coverage service if
 * something changed and launches exist.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.preferences;

import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoveragePreferenceChangedEvent;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.rational.llc.internal.ui.CoverageMessages;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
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

public class CodeCoveragePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Handles selection events from the four checkboxes and modify events from the four text
	 * fields, telling them apart by event source; its methods read the page's widget fields
	 * directly, so it only works once createContents has assigned them.
	 */
	private class WidgetListener implements SelectionListener, ModifyListener {

		/* (non-Javadoc)
		 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		@Override
		public void widgetSelected(SelectionEvent e)
		{
			// A checkbox event first sets the matching text field's enabled state to the new
			// selection; events from any other source go straight to validation.
			Object source = e.getSource();
			if (source == fModuleThresholdButton)
			{
				fModuleThresholdText.setEnabled(fModuleThresholdButton.getSelection());
			}
			else if (source == fCUThresholdButton)
			{
				fCUThresholdText.setEnabled(fCUThresholdButton.getSelection());
			}
			else if (source == fSUThresholdButton)
			{
				fSUThresholdText.setEnabled(fSUThresholdButton.getSelection());
			}
			else if (source == fMethodThresholdButton)
			{
				fMethodThresholdText.setEnabled(fMethodThresholdButton.getSelection());
			}

			// validate threshold
			if (hasMissingInput() || hasInvalidInput())
			{
				// Validation covers every checked field, not only the one just toggled, so
				// unchecking a field that held bad text such as "abc" can make the page valid
				// again; setValid(false) keeps the dialog from accepting the page.
				setErrorMessage(Labels.CoveragePreference_threshold_validation_prompt);
				CodeCoveragePreferencePage.this.setValid(false);
			}
			else
			{
				setErrorMessage(null);
				CodeCoveragePreferencePage.this.setValid(true);
			}
		}

		/**
		 * Whitespace-only text counts as missing, since "  " trims to length zero; unchecked
		 * fields are ignored whatever they hold.
		 */
		private boolean hasMissingInput()
		{
			if ((fModuleThresholdButton.getSelection() && fModuleThresholdText.getText().trim().length() == 0)
				|| (fCUThresholdButton.getSelection() && fCUThresholdText.getText().trim().length() == 0)
				|| (fSUThresholdButton.getSelection() && fSUThresholdText.getText().trim().length() == 0)
				|| (fMethodThresholdButton.getSelection() && fMethodThresholdText.getText().trim().length() == 0))
			{
				return true;
			}

			return false;
		}

		/**
		 * True when any checked threshold does not hold a whole number from 0 to 100.
		 */
		private boolean hasInvalidInput()
		{
			// Evaluates left to right and stops at the first checked field that fails; unchecked
			// fields are never parsed, so leftover text in a disabled field does not block the
			// page.
			return (fModuleThresholdButton.getSelection() && !isValidThreshold(fModuleThresholdText.getText()))
				|| (fCUThresholdButton.getSelection() && !isValidThreshold(fCUThresholdText.getText()))
				|| (fSUThresholdButton.getSelection() && !isValidThreshold(fSUThresholdText.getText()))
				|| (fMethodThresholdButton.getSelection() && !isValidThreshold(fMethodThresholdText.getText()));
		}

		/* (non-Javadoc)
		 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		@Override
		public void widgetDefaultSelected(SelectionEvent e)
		{
		}

		/* (non-Javadoc)
		 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
		 */
		@Override
		public void modifyText(ModifyEvent e)
		{
			// Only text in a field whose checkbox is checked is validated; edits in unchecked
			// fields leave the page's validity as it was.
			Object source = e.getSource();
			String thresholdStr = null;
			if (source == fModuleThresholdText)
			{
				if (fModuleThresholdButton.getSelection())
					thresholdStr = fModuleThresholdText.getText();
			}
			else if (source == fCUThresholdText)
			{
				if (fCUThresholdButton.getSelection())
					thresholdStr = fCUThresholdText.getText();
			}
			else if (source == fSUThresholdText)
			{
				if (fSUThresholdButton.getSelection())
					thresholdStr = fSUThresholdText.getText();
			}
			else if (source == fMethodThresholdText)
			{
				if (fMethodThresholdButton.getSelection())
					thresholdStr = fMethodThresholdText.getText();
			}

			// Null here means the edited field is unchecked or the source is not one of the four
			// fields.
			if (thresholdStr == null)
				return;

			// Every checked field is validated, so another invalid field keeps the page invalid
			// once this one passes.
			if (!isValidThreshold(thresholdStr) || hasInvalidInput())
			{
				// The edited value is checked first, then hasInvalidInput checks all checked
				// fields, this one included.
				setErrorMessage(Labels.CoveragePreference_threshold_validation_prompt);
				CodeCoveragePreferencePage.this.setValid(false);
			}
			else
			{
				setErrorMessage(null);
				CodeCoveragePreferencePage.this.setValid(true);
			}
		}
	}

	/**
	 * Each text field is enabled only while its checkbox is checked; all eight widgets are created
	 * in createContents and stay null before it runs.
	 */
	private Button fModuleThresholdButton;
	private Button fCUThresholdButton;
	private Button fSUThresholdButton;
	private Button fMethodThresholdButton;

	private Text fModuleThresholdText;
	private Text fCUThresholdText;
	private Text fSUThresholdText;
	private Text fMethodThresholdText;

	/**
	 * Last loaded or saved state, one slot per THRESHOLD_ index; hasPreferenceChanged compares the
	 * widgets against it, and saveValues refreshes it, so a second OK with no edits sees no
	 * change.
	 */
	private boolean[] fInitialThresholdsEnabled = new boolean[4];
	private String[] fInitialThresholds = new String[4];

	/**
	 * A single instance is registered on all eight widgets.
	 */
	private WidgetListener fListener = new WidgetListener();

	/**
	 * Checkbox captions, set by the constructor and read when createContents labels the four
	 * checkboxes.
	 */
	protected String fModuleThresholdLabel;
	protected String fCompilationUnitThresholdLabel;
	protected String fSourceFileThresholdLabel;
	protected String fFunctionThresholdLabel;

	/**
	 * Id of the workbench preference page that the link area at the top of this page opens.
	 */
	private static final String COLORS_AND_FONTS_PREFRENCE_PAGE = "org.eclipse.ui.preferencePages.ColorsAndFonts"; //$NON-NLS-1$

	/**
	 * Slot indexes shared by fInitialThresholdsEnabled and fInitialThresholds.
	 */
	private static final int THRESHOLD_MODULE = 0;
	private static final int THRESHOLD_COMPILATION_UNIT = 1;
	private static final int THRESHOLD_SOURCE_FILE = 2;
	private static final int THRESHOLD_METHOD = 3;

	/**
	 * Constructor for PreferencePage
	 */
	public CodeCoveragePreferencePage() {
		super(Labels.CoveragePreference_name );
		// initializeValues and saveValues fetch this same store again through getPreferenceStore.
		setPreferenceStore(CLCoverageUIPlugin.getInstance().getPreferenceStore());
		fModuleThresholdLabel = Labels.CoveragePreference_module_threshold;
		fCompilationUnitThresholdLabel = Labels.CoveragePreference_compilation_unit_threshold;
		fSourceFileThresholdLabel = Labels.CoveragePreference_source_file_threshold;
		fFunctionThresholdLabel = Labels.CoveragePreference_function_threshold;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createContents(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData());

		// PreferenceLinkArea takes an IWorkbenchPreferenceContainer, so the link is only added
		// when the page's container is one.
		if (getContainer() instanceof IWorkbenchPreferenceContainer) {
			new PreferenceLinkArea(
				composite, SWT.NONE,
				COLORS_AND_FONTS_PREFRENCE_PAGE,
				CoverageMessages.CoveragePreferencePage_25,
				(IWorkbenchPreferenceContainer) getContainer(),
				null);
		}

		Group group = new Group(composite, SWT.NONE);
		group.setText(Labels.CoveragePreference_threshold_label);
		layout = new GridLayout();
		layout.numColumns = 1;
		group.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gridData);

		Label label = new Label(group, SWT.NONE);
		label.setText(Labels.CoveragePreference_threshold_description);

		Composite container = new Composite(group, SWT.NONE);
		layout = new GridLayout();
		// Three columns give each row its checkbox, text field and "%" label, in the order the
		// widgets are created below.
		layout.numColumns = 3;
		container.setLayout(layout);

		fModuleThresholdButton = new Button(container, SWT.CHECK);
		fModuleThresholdButton.setText(fModuleThresholdLabel);
		fModuleThresholdButton.addSelectionListener(fListener);
		fModuleThresholdText = new Text(container, SWT.BORDER);
		// This GridData, with its 25-pixel width hint, is also set on the other three text fields.
		gridData = new GridData();
		gridData.widthHint = 25;
		fModuleThresholdText.setLayoutData(gridData);
		fModuleThresholdText.addModifyListener(fListener);
		Label percentage1 = new Label(container, SWT.NONE);
		percentage1.setText("%"); //$NON-NLS-1$

		fCUThresholdButton = new Button(container, SWT.CHECK);
		fCUThresholdButton.setText(fCompilationUnitThresholdLabel);
		fCUThresholdButton.addSelectionListener(fListener);
		fCUThresholdText = new Text(container, SWT.BORDER);
		fCUThresholdText.setLayoutData(gridData);
		fCUThresholdText.addModifyListener(fListener);
		Label percentage2 = new Label(container, SWT.NONE);
		percentage2.setText("%"); //$NON-NLS-1$

		fSUThresholdButton = new Button(container, SWT.CHECK);
		fSUThresholdButton.setText(fSourceFileThresholdLabel);
		fSUThresholdButton.addSelectionListener(fListener);
		fSUThresholdText = new Text(container, SWT.BORDER);
		fSUThresholdText.setLayoutData(gridData);
		fSUThresholdText.addModifyListener(fListener);
		Label percentage3 = new Label(container, SWT.NONE);
		percentage3.setText("%"); //$NON-NLS-1$

		fMethodThresholdButton = new Button(container, SWT.CHECK);
		fMethodThresholdButton.setText(fFunctionThresholdLabel);
		fMethodThresholdButton.addSelectionListener(fListener);
		fMethodThresholdText = new Text(container, SWT.BORDER);
		fMethodThresholdText.setLayoutData(gridData);
		fMethodThresholdText.addModifyListener(fListener);
		Label percentage4 = new Label(container, SWT.NONE);
		percentage4.setText("%"); //$NON-NLS-1$

		// Runs only after all widgets exist, because it sets their selection, enabled state and
		// text.
		initializeValues();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.debug.pdt.codecoverage.ui.coverage_preferences_page"); //$NON-NLS-1$
		return composite;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	@Override
	public void init(IWorkbench workBench) {
		// nothing to do
	}

	/**
	 * Always returns true. The change test must run before saveValues, which overwrites the
	 * snapshot arrays and would make hasPreferenceChanged report no change.
	 */
	@Override
	public boolean performOk()
	{
		boolean hasChanges = hasPreferenceChanged();
		saveValues();

		// The event is fired only when a setting differs from the snapshot and the coverage
		// service reports at least one launch.
		if (hasChanges &&  CLCoverageService.getInstance().getLaunches().length > 0)
		{
			Runnable r = new Runnable()
			{
				@Override
				public void run()
				{
					CLCoverageService.getInstance().firePreferenceChangedEvent(new CLCoveragePreferenceChangedEvent());
				}
			};
			// BusyIndicator runs the notification on the calling thread and shows a busy cursor on
			// the display until it returns.
			BusyIndicator.showWhile(getShell().getDisplay(), r);
		}
		return true;
	}

	/**
	 * Writes all four enabled flags and all four texts, including text in unchecked fields, then
	 * copies the same values into the snapshot arrays.
	 */
	private void saveValues()
	{
		IPreferenceStore store = getPreferenceStore();
		store.setValue("com.ibm.debug.pdt.codecoverage.ui.module_threshold_enabled", fModuleThresholdButton.getSelection()); //$NON-NLS-1$
		store.setValue("com.ibm.debug.pdt.codecoverage.ui.compilation_unit_threshold_enabled", fCUThresholdButton.getSelection()); //$NON-NLS-1$
		store.setValue("com.ibm.debug.pdt.codecoverage.ui.source_file_threshold_enabled", fSUThresholdButton.getSelection()); //$NON-NLS-1$
		store.setValue("com.ibm.debug.pdt.codecoverage.ui.method_threshold_enabled", fMethodThresholdButton.getSelection()); //$NON-NLS-1$

		fInitialThresholdsEnabled[THRESHOLD_MODULE] = fModuleThresholdButton.getSelection();
		fInitialThresholdsEnabled[THRESHOLD_COMPILATION_UNIT] = fCUThresholdButton.getSelection();
		fInitialThresholdsEnabled[THRESHOLD_SOURCE_FILE] = fSUThresholdButton.getSelection();
		fInitialThresholdsEnabled[THRESHOLD_METHOD] = fMethodThresholdButton.getSelection();

		String moduleThresholdStr = fModuleThresholdText.getText();
		store.setValue("com.ibm.debug.pdt.codecoverage.ui.module_threshold", moduleThresholdStr); //$NON-NLS-1$

		String cuThresholdStr = fCUThresholdText.getText();
		store.setValue("com.ibm.debug.pdt.codecoverage.ui.compilation_unit_threshold", cuThresholdStr); //$NON-NLS-1$

		String suThresholdStr = fSUThresholdText.getText();
		store.setValue("com.ibm.debug.pdt.codecoverage.ui.source_file_threshold", suThresholdStr); //$NON-NLS-1$

		String methodThresholdStr = fMethodThresholdText.getText();
		store.setValue("com.ibm.debug.pdt.codecoverage.ui.method_threshold", methodThresholdStr); //$NON-NLS-1$

		fInitialThresholds[THRESHOLD_MODULE] = moduleThresholdStr;
		fInitialThresholds[THRESHOLD_COMPILATION_UNIT] = cuThresholdStr;
		fInitialThresholds[THRESHOLD_SOURCE_FILE] = suThresholdStr;
		fInitialThresholds[THRESHOLD_METHOD] = methodThresholdStr;
	}

	/**
	 * Reads the snapshot from the store and mirrors it into the widgets; a boolean key with no
	 * stored or default value reads as false, leaving that checkbox unchecked and its text
	 * disabled.
	 */
	private void initializeValues() {
		IPreferenceStore store = getPreferenceStore();
		fInitialThresholdsEnabled[THRESHOLD_MODULE] = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.module_threshold_enabled"); //$NON-NLS-1$
		fInitialThresholdsEnabled[THRESHOLD_COMPILATION_UNIT] = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.compilation_unit_threshold_enabled"); //$NON-NLS-1$
		fInitialThresholdsEnabled[THRESHOLD_SOURCE_FILE] = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.source_file_threshold_enabled"); //$NON-NLS-1$
		fInitialThresholdsEnabled[THRESHOLD_METHOD] = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.method_threshold_enabled"); //$NON-NLS-1$
		fInitialThresholds[THRESHOLD_MODULE] = store.getString("com.ibm.debug.pdt.codecoverage.ui.module_threshold"); //$NON-NLS-1$
		fInitialThresholds[THRESHOLD_COMPILATION_UNIT] = store.getString("com.ibm.debug.pdt.codecoverage.ui.compilation_unit_threshold"); //$NON-NLS-1$
		fInitialThresholds[THRESHOLD_SOURCE_FILE] = store.getString("com.ibm.debug.pdt.codecoverage.ui.source_file_threshold"); //$NON-NLS-1$
		fInitialThresholds[THRESHOLD_METHOD] = store.getString("com.ibm.debug.pdt.codecoverage.ui.method_threshold"); //$NON-NLS-1$

		// Text fields are created enabled, so only the unchecked case needs setEnabled(false).
		if (fInitialThresholdsEnabled[THRESHOLD_MODULE])
		{
			fModuleThresholdButton.setSelection(true);
		}
		else
		{
			fModuleThresholdButton.setSelection(false);
			fModuleThresholdText.setEnabled(false);
		}
		// Blank stored text leaves the field as created, while non-blank text is copied even if
		// the checkbox is unchecked; since the checkbox is set just above, any modify event from
		// setText validates the text only when the checkbox is checked.
		if (fInitialThresholds[THRESHOLD_MODULE].trim().length() > 0)
		{
			fModuleThresholdText.setText(fInitialThresholds[THRESHOLD_MODULE]);
		}

		if (fInitialThresholdsEnabled[THRESHOLD_COMPILATION_UNIT])
		{
			fCUThresholdButton.setSelection(true);
		}
		else
		{
			fCUThresholdButton.setSelection(false);
			fCUThresholdText.setEnabled(false);
		}
		if (fInitialThresholds[THRESHOLD_COMPILATION_UNIT].trim().length() > 0)
		{
			fCUThresholdText.setText(fInitialThresholds[THRESHOLD_COMPILATION_UNIT]);
		}

		if (fInitialThresholdsEnabled[THRESHOLD_SOURCE_FILE])
		{
			fSUThresholdButton.setSelection(true);
		}
		else
		{
			fSUThresholdButton.setSelection(false);
			fSUThresholdText.setEnabled(false);
		}
		if (fInitialThresholds[THRESHOLD_SOURCE_FILE].trim().length() > 0)
		{
			fSUThresholdText.setText(fInitialThresholds[THRESHOLD_SOURCE_FILE]);
		}

		if (fInitialThresholdsEnabled[THRESHOLD_METHOD])
		{
			fMethodThresholdButton.setSelection(true);
		}
		else
		{
			fMethodThresholdButton.setSelection(false);
			fMethodThresholdText.setEnabled(false);
		}
		if (fInitialThresholds[THRESHOLD_METHOD].trim().length() > 0)
		{
			fMethodThresholdText.setText(fInitialThresholds[THRESHOLD_METHOD]);
		}
	}

	/**
	 * Any enabled flag that differs counts as a change; after that, text is compared only for
	 * checked fields. Example: module checked with snapshot "80" and field "75" returns true,
	 * while editing an unchecked source file field from "" to "50" returns false.
	 */
	private boolean hasPreferenceChanged()
	{
		if (fModuleThresholdButton.getSelection() != fInitialThresholdsEnabled[THRESHOLD_MODULE]
			|| fCUThresholdButton.getSelection() != fInitialThresholdsEnabled[THRESHOLD_COMPILATION_UNIT]
			|| fSUThresholdButton.getSelection() != fInitialThresholdsEnabled[THRESHOLD_SOURCE_FILE]
			|| fMethodThresholdButton.getSelection() != fInitialThresholdsEnabled[THRESHOLD_METHOD])
		{
			return true;
		}

		if (fModuleThresholdButton.getSelection())
		{
			String moduleThreshold = fModuleThresholdText.getText();
			if (!moduleThreshold.equals(fInitialThresholds[THRESHOLD_MODULE]))
				return true;
		}

		if (fCUThresholdButton.getSelection())
		{
			String cuThreshold = fCUThresholdText.getText();
			if (!cuThreshold.equals(fInitialThresholds[THRESHOLD_COMPILATION_UNIT]))
				return true;
		}

		if (fSUThresholdButton.getSelection())
		{
			String suThreshold = fSUThresholdText.getText();
			if (!suThreshold.equals(fInitialThresholds[THRESHOLD_SOURCE_FILE]))
				return true;
		}

		if (fMethodThresholdButton.getSelection())
		{
			String methodThreshold = fMethodThresholdText.getText();
			if (!methodThreshold.equals(fInitialThresholds[THRESHOLD_METHOD]))
				return true;
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	@Override
	protected void performDefaults()
	{
		// Defaults turn on only the module threshold at 80 and clear and disable the other three;
		// nothing reaches the store until performOk. Selections are set before texts, so modify
		// events raised by setText validate against the new selections, and "80" passes in the
		// module field.
		fModuleThresholdButton.setSelection(true);
		fCUThresholdButton.setSelection(false);
		fSUThresholdButton.setSelection(false);
		fMethodThresholdButton.setSelection(false);

		fModuleThresholdText.setText("80"); //$NON-NLS-1$
		fCUThresholdText.setText(""); //$NON-NLS-1$
		fSUThresholdText.setText(""); //$NON-NLS-1$
		fMethodThresholdText.setText(""); //$NON-NLS-1$

		fModuleThresholdText.setEnabled(true);
		fCUThresholdText.setEnabled(false);
		fSUThresholdText.setEnabled(false);
		fMethodThresholdText.setEnabled(false);
	}

	/**
	 * Accepts only text Integer.parseInt reads as a value from 0 to 100 inclusive: "80" and "0"
	 * pass, while "101", "-1", "8.5", "" and " 80" fail, as nothing is trimmed here.
	 */
	private boolean isValidThreshold(String thresholdStr)
	{
		try
		{
			int threshold = Integer.parseInt(thresholdStr);
			if (threshold < 0 || threshold > 100)
				return false;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		return true;
	}
}
