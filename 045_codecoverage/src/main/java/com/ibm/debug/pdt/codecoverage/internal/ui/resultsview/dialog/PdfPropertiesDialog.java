/*
 * Collects the options for a PDF coverage report in a resizable JFace dialog and prefills them
 * from the plugin's dialog settings. createDialogArea builds every widget first and then calls
 * initPage, which loads the saved values and enables or disables dependent combos. Selection
 * listeners keep those dependencies in step as the user edits. On OK, validateProperties checks
 * the message types and threshold. If they pass, the values are written to the given properties
 * file (when there is one) and to the dialog settings before the dialog closes. The Reset button
 * reaches resetToDefault through handleEvent.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/* 
 * This class require SWT and JFACE package.
 */
public class PdfPropertiesDialog extends TrayDialog implements Listener
{
	/**
	 * Item 0 of each combo is its default: file, false, name, ascending, false, false. Item 1 is
	 * module, true, coverage, descending, true, true.
	 */
	private Combo fTypeCombo;
	private Combo fSourceCombo;
	private Combo fSortByCombo;
	private Combo fSortOrderCombo;
	private Combo fLineMarkerCombo;
	private Combo fHideEmptyModuleCombo;

	private Text fThresholdText;
	private Text fMessageText;
	private Text fTitleText;
	private File fFile;
	private Button fResetButton;
	private CLabel fStatusText;
	private Image fErrorImage = null;
	/**
	 * One flag shared by all three text boxes. The first box to gain focus is cleared, and the
	 * flag is set again only when a box loses focus while empty.
	 */
	private boolean fFirstFocus = true;
	private boolean fCompareReport = false;
	/**
	 * Read by initPage and createDialogArea, and written by saveDialogSetting when OK succeeds.
	 */
	private IDialogSettings settings = ResultsViewPlugin.getDefault().getDialogSettings();

	private static final String PDF_PROPERTIES_TRUE = "true"; //$NON-NLS-1$
	private static final String PDF_PROPERTIES_FALSE = "false"; //$NON-NLS-1$
	private static final String PDF_PROPERTIES_TYPE_MODULE = "module"; //$NON-NLS-1$
	private static final String PDF_PROPERTIES_TYPE_FILE = "file"; //$NON-NLS-1$
	private static final String PDF_PROPERTIES_SORT_COVERAGE = "coverage"; //$NON-NLS-1$
	private static final String PDF_PROPERTIES_SORT_NAME = "name"; //$NON-NLS-1$
	private static final String PDF_PROPERTIES_SORT_ASC = "ascending"; //$NON-NLS-1$
	private static final String PDF_PROPERTIES_SORT_DESC = "descending"; //$NON-NLS-1$
	private static final String PDF_PROPERTIES_MESSAGE_DEFAULT = "E,W"; //$NON-NLS-1$
	
	/**
	 * Each key names the same value both in the dialog settings and in the properties file written
	 * by saveProperties.
	 */
	private static final String REPORT_TITLE = "reportTitle"; //$NON-NLS-1$
	private static final String REPORT_TYPE = "reportType"; //$NON-NLS-1$
	private static final String INCLUDE_SOURCE = "includeSource"; //$NON-NLS-1$
	private static final String THRESHOLD_PERCENTAGE = "thresholdPercentage"; //$NON-NLS-1$
	private static final String SHOW_MESSAGE = "showMessage"; //$NON-NLS-1$
	private static final String SORT_BY = "sortBy"; //$NON-NLS-1$
	private static final String SORT_ORDER = "sortOrder"; //$NON-NLS-1$
	private static final String LINE_MARKER = "lineMarker"; //$NON-NLS-1$
	private static final String HIDE_EMPTY_MODULE = "hideEmptyModule"; //$NON-NLS-1$
	
	/**
	 * The file may be null; okPressed then saves only the dialog settings.
	 */
	public PdfPropertiesDialog(Shell shell, File file, boolean isCompareReport) {
		super(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.fFile = file;
		this.fCompareReport = isCompareReport;
	}
	
	/**
	 * Dereferences every combo and text box, so it must run after they are all created. The rules
	 * run in order, so a later rule sees what an earlier one forced. For a compare report whose
	 * saved includeSource is true, the source combo is forced to false, and the source rule then
	 * locks the line marker at false.
	 */
	protected void initPage() {
		initCombo(settings.get(REPORT_TYPE), fTypeCombo);	
		initCombo(settings.get(INCLUDE_SOURCE), fSourceCombo);
		initCombo(settings.get(SORT_BY), fSortByCombo);
		initCombo(settings.get(SORT_ORDER), fSortOrderCombo);
		initCombo(settings.get(LINE_MARKER), fLineMarkerCombo);
		initCombo(settings.get(HIDE_EMPTY_MODULE), fHideEmptyModuleCombo);
		
		initTextBox(settings.get(REPORT_TITLE), fTitleText,""); //$NON-NLS-1$
		initTextBox(settings.get(THRESHOLD_PERCENTAGE), fThresholdText,""); //$NON-NLS-1$
		initTextBox(settings.get(SHOW_MESSAGE), fMessageText,PDF_PROPERTIES_MESSAGE_DEFAULT);

		//Disable 'Include source' options and 'Hide empty modules' combo for compare report
		if(fCompareReport) {
			// Item 0 is false.
			fSourceCombo.select(0);
			fSourceCombo.setEnabled(false);
			
			// Item 1 is true, so a compare report always hides empty modules.
			fHideEmptyModuleCombo.select(1);
			fHideEmptyModuleCombo.setEnabled(false);
		}
		
		//Disable sort order and select ascending when sorting by name
		if (fSortByCombo.getText().equalsIgnoreCase(PDF_PROPERTIES_SORT_NAME)) {
			fSortOrderCombo.select(0);
			fSortOrderCombo.setEnabled(false);
		}
				
		//disable line marker combo if source is not included
		if(fSourceCombo.getText().equalsIgnoreCase(PDF_PROPERTIES_FALSE)) {
			fLineMarkerCombo.select(0);
			fLineMarkerCombo.setEnabled(false);			
		}
		
		//disable hide empty module combo if report type is file
		if(fTypeCombo.getText().equalsIgnoreCase(PDF_PROPERTIES_TYPE_FILE)) {
			fHideEmptyModuleCombo.select(1);
			fHideEmptyModuleCombo.setEnabled(false);
		}	
	}
	
	/**
	 * A null or empty saved value falls back to the default. For example, with no saved
	 * showMessage the box gets E,W.
	 */
	protected void initTextBox(String text, Text textBox, String defaultText) {
		if (text != null && !text.isEmpty())
			textBox.setText(text);
	else {
			textBox.setText(defaultText);
	}
	}
	
	/**
	 * Re-enables the combo each time, so initPage must apply its disabling rules after all
	 * initCombo calls.
	 */
	protected void initCombo(String text, Combo comboBox) {
		if (text != null && !text.isEmpty())
			comboBox.setText(text);
		else
			comboBox.select(0);
		comboBox.setEnabled(true);		
	}
	
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Labels.PDF_PROPERTIES_DIALOG_TITLE);
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		Composite entryContainer = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		entryContainer.setLayout(layout);
		composite.setFocus();
		// The label starts without an image; setErrorMessage puts this image back when there is an
		// error.
		fErrorImage = ResultsViewPlugin.getDefault().getImageRegistry().get("icons/obj16/error_obj.gif"); //$NON-NLS-1$
		
		// To add the error message
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.horizontalSpan = 2;
		fStatusText = new CLabel(entryContainer, SWT.WRAP);
		fStatusText.setLayoutData(gd);
		fStatusText.setImage(fErrorImage);
		fStatusText.setImage(null);
		// Use an 11pt font for the status label
		FontData fd[] = fStatusText.getFont().getFontData();
		fd[0].setHeight(11);
		final Font statusFont = new Font(fStatusText.getFont().getDevice(), fd);
		fStatusText.setFont(statusFont);
		fStatusText.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				statusFont.dispose();
			}
		});

		// The 150-pixel width hint is passed to every combo and text box.
		GridData gridData = new GridData();
		gridData.widthHint = 150;

		
		/* Title Text */
		Label titleLabel = new Label(entryContainer, SWT.NONE);
		titleLabel.setText(Labels.REPORT_TITLE);
		// When no title is saved, null is passed, so clearing the box on focus loss leaves it
		// empty instead of restoring a value.
		String title = null;
		if(settings.get(REPORT_TITLE) != null)
			title = settings.get(REPORT_TITLE);
		fTitleText = createTextBox(entryContainer, gridData, Labels.REPORT_TITLE_COMMENT, title);

		Label reportTypeLabel = new Label(entryContainer, SWT.NONE);
		reportTypeLabel.setText(Labels.REPORT_TYPE);
		fTypeCombo=createComboBox(entryContainer, gridData, Labels.REPORT_TYPE_COMMENT, Labels.REPORT_TYPE);
		// Only module reports outside compare mode may choose whether to hide empty modules; every
		// other case forces true and locks the combo. Switching to module re-enables the combo but
		// keeps its current item.
		fTypeCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(fTypeCombo.getText().equalsIgnoreCase(PDF_PROPERTIES_TYPE_MODULE) && !fCompareReport) {
					fHideEmptyModuleCombo.setEnabled(true);
					}
				else {
					fHideEmptyModuleCombo.select(1);
					fHideEmptyModuleCombo.setEnabled(false);	
				}
			}
		});
		
		
		Label hideEmptyModuleLabel = new Label(entryContainer, SWT.NONE);
		hideEmptyModuleLabel.setText(Labels.HIDE_EMPTY_MODULE);
		fHideEmptyModuleCombo = createComboBox(entryContainer, gridData, Labels.HIDE_EMPTY_MODULE_COMMENT, Labels.HIDE_EMPTY_MODULE);
		
		Label includeSourceLabel = new Label(entryContainer, SWT.NONE);
		includeSourceLabel.setText(Labels.INCLUDE_SOURCE);
		fSourceCombo = createComboBox(entryContainer, gridData, Labels.INCLUDE_SOURCE_COMMENT, Labels.INCLUDE_SOURCE);
		// Line markers only apply when source is included. Choosing false forces the marker back
		// to false and locks it.
		fSourceCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(fSourceCombo.getText().equalsIgnoreCase(PDF_PROPERTIES_TRUE)) {
					fLineMarkerCombo.setEnabled(true);
					}
				else {
					fLineMarkerCombo.select(0);
					fLineMarkerCombo.setEnabled(false);	
				}
			}
		});
		
		Label lineMarkerLabel = new Label(entryContainer, SWT.NONE);
		lineMarkerLabel.setText(Labels.LINE_MARKER);
		fLineMarkerCombo = createComboBox(entryContainer, gridData, Labels.LINE_MARKER_COMMENT, Labels.LINE_MARKER);

		Label thresholdLabel = new Label(entryContainer, SWT.NONE);
		thresholdLabel.setText(Labels.THRESHOLD_PERCENTAGE);
		String threshold = null;
		if(settings.get(THRESHOLD_PERCENTAGE) != null)
			threshold = settings.get(THRESHOLD_PERCENTAGE);
		fThresholdText = createTextBox(entryContainer, gridData, Labels.THRESHOLD_PERCENTAGE_COMMENT, threshold);

		Label messageLabel = new Label(entryContainer, SWT.NONE);
		messageLabel.setText(Labels.SHOW_MESSAGE);
		String message = null;
		if(settings.get(SHOW_MESSAGE) != null)
			message = settings.get(SHOW_MESSAGE);
		fMessageText = createTextBox(entryContainer, gridData, Labels.SHOW_MESSAGE_COMMENT, message);

			
		Label sortByLabel = new Label(entryContainer, SWT.NONE);
		sortByLabel.setText(Labels.SORT_BY);
		fSortByCombo = createComboBox(entryContainer, gridData, Labels.SORT_BY_COMMENT, Labels.SORT_BY);
		// Sorting by name always uses ascending order, so the order combo is locked there.
		// Choosing coverage unlocks it without changing its item.
		fSortByCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(fSortByCombo.getText().equalsIgnoreCase(PDF_PROPERTIES_SORT_NAME)) {
					fSortOrderCombo.select(0);
					fSortOrderCombo.setEnabled(false);
				}
				else {
					fSortOrderCombo.setEnabled(true);
				}
			}
		});	
		Label sortOrderLabel = new Label(entryContainer, SWT.NONE);
		sortOrderLabel.setText(Labels.SORT_ORDER);
		fSortOrderCombo = createComboBox(entryContainer, gridData, Labels.SORT_ORDER_COMMENT, Labels.SORT_ORDER);

					
		Composite buttonContainer = new Composite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 1;
		buttonContainer.setLayout(layout);
		buttonContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));

		fResetButton = new Button(buttonContainer, SWT.PUSH);
		fResetButton.setText(Labels.BUTTON_RESET);
		fResetButton.setToolTipText(Labels.BUTTON_RESET_COMMENT);
		// This dialog is the listener, so a press reaches handleEvent.
		fResetButton.addListener(SWT.Selection, this);
		
		// Runs after every widget exists and before the dialog font is applied.
		initPage();
		applyDialogFont(composite);
	
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), "com.ibm.debug.pdt.codecoverage.ui.view.PDF_properties_dialog"); //$NON-NLS-1$
		
		return composite;
	}



	@Override
	protected void okPressed() {
		// If validation fails, the dialog stays open with the error shown and OK disabled until a
		// text box is edited.
		if(validateProperties())
		{
			if (fFile != null)
				saveProperties(fFile);
			saveDialogSetting(settings);
			super.okPressed();	
		}		
	}
	
	
	/**
	 * Stores the raw widget text, unlike saveDialogSetting, which trims it. Any failure is only
	 * printed, so okPressed still saves the settings and closes.
	 */
	private void saveProperties(File file) {
		try {
			Properties props = new Properties();

			props.setProperty(REPORT_TYPE, fTypeCombo.getText());
			props.setProperty(REPORT_TITLE, fTitleText.getText());
			props.setProperty(INCLUDE_SOURCE, fSourceCombo.getText());
			props.setProperty(THRESHOLD_PERCENTAGE, fThresholdText.getText());
			props.setProperty(SHOW_MESSAGE, fMessageText.getText());
			props.setProperty(SORT_BY, fSortByCombo.getText());
			props.setProperty(SORT_ORDER, fSortOrderCombo.getText());
			props.setProperty(LINE_MARKER, fLineMarkerCombo.getText());
			props.setProperty(HIDE_EMPTY_MODULE, fHideEmptyModuleCombo.getText());
			// FileOutputStream replaces any existing content. The try-with-resources closes the
			// stream even when store fails.
			try (OutputStream out = new FileOutputStream(file)) {
				props.store(out, Labels.PDF_PROPERTIES_DIALOG_TITLE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Values are trimmed here, so a title of " Report " comes back as "Report" on the next open.
	 */
	protected void saveDialogSetting(IDialogSettings settings) {
		settings.put(REPORT_TYPE, fTypeCombo.getText().trim());
		settings.put(REPORT_TITLE, fTitleText.getText().trim());
		settings.put(INCLUDE_SOURCE, fSourceCombo.getText().trim());
		settings.put(THRESHOLD_PERCENTAGE, fThresholdText.getText().trim());
		settings.put(SHOW_MESSAGE, fMessageText.getText().trim());
		settings.put(SORT_BY, fSortByCombo.getText().trim());
		settings.put(SORT_ORDER, fSortOrderCombo.getText().trim());
		settings.put(LINE_MARKER, fLineMarkerCombo.getText().trim());
		settings.put(HIDE_EMPTY_MODULE, fHideEmptyModuleCombo.getText().trim());
	}

	/**
	 * Picks the item list by comparing the label argument by reference to the Labels constants.
	 * Callers pass the same constant they use for the label text, and an unmatched label gets no
	 * items.
	 */
	private Combo createComboBox(Composite entryContainer, GridData gridData, String toolTipText, String lable)
	{
		Combo comboBox = new Combo(entryContainer, SWT.DROP_DOWN|SWT.READ_ONLY);
		comboBox.setLayoutData(gridData);
		comboBox.setToolTipText(toolTipText);
		
		if ( lable == Labels.REPORT_TYPE ) {
			comboBox.add(PDF_PROPERTIES_TYPE_FILE);
			comboBox.add(PDF_PROPERTIES_TYPE_MODULE);
		}
		else if ( lable == Labels.INCLUDE_SOURCE ) {
			comboBox.add(PDF_PROPERTIES_FALSE);
			comboBox.add(PDF_PROPERTIES_TRUE);
		}
		else if ( lable == Labels.SORT_ORDER ) {
			comboBox.add(PDF_PROPERTIES_SORT_ASC);
			comboBox.add(PDF_PROPERTIES_SORT_DESC);
		}
		else if ( lable == Labels.SORT_BY ) {
			comboBox.add(PDF_PROPERTIES_SORT_NAME);
			comboBox.add(PDF_PROPERTIES_SORT_COVERAGE);
		}
		else if ( lable == Labels.LINE_MARKER ) {
			comboBox.add(PDF_PROPERTIES_FALSE);
			comboBox.add(PDF_PROPERTIES_TRUE);
		}
		else if ( lable == Labels.HIDE_EMPTY_MODULE ) {
			comboBox.add(PDF_PROPERTIES_FALSE);
			comboBox.add(PDF_PROPERTIES_TRUE);
		}
		comboBox.select(0);
		return comboBox;
	}


	/**
	 * Input is limited to 30 characters. Any edit clears a shown error, which also re-enables OK.
	 */
	private Text createTextBox(Composite entryContainer, GridData gridData, String toolTipText, String defaultText)
	{
		final Text textBox = new Text(entryContainer, SWT.BORDER);	
		textBox.setTextLimit(30);
		textBox.setLayoutData(gridData);
		textBox.setToolTipText(toolTipText);
		textBox.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				if (hasMessage())
					clearErrorMessage();
			}
		});
		textBox.addFocusListener(new FocusListener() {
					@Override
					public void focusGained(FocusEvent e) {
						// Only the first focused box is cleared. Other boxes keep their text until
						// some box loses focus while empty and the flag is reset.
						if ( fFirstFocus ) {
							textBox.setText("");	 //$NON-NLS-1$
							fFirstFocus = false;
						}					
					}

					@Override
					public void focusLost(FocusEvent e) {
						// An emptied box gets back the value it was created with. For example, a
						// saved threshold of 80 is cleared on focus, left empty, and restored to
						// 80 on focus loss.
						if( textBox.getText().isEmpty() ) {
							if(defaultText  != null && !defaultText.isEmpty())
								textBox.setText(defaultText);	
					else {
								textBox.setText(""); //$NON-NLS-1$
							}
							fFirstFocus = true;
						}
					}					
				});	
		
		return textBox;
	}
		
	/**
	 * The OK button may not exist yet, hence the null check before disabling it.
	 */
	private void setErrorMessage(String msg) {
		fStatusText.setImage(fErrorImage);
		fStatusText.setText(msg);
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null)
			okButton.setEnabled(false);
	}
	
	private void clearErrorMessage() {
		fStatusText.setImage(null);
		fStatusText.setText(""); //$NON-NLS-1$
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null)
			okButton.setEnabled(true);
	}
	
	/**
	 * Text made only of whitespace counts as no message.
	 */
	private boolean hasMessage() {
		String text = fStatusText.getText();
		if ((text != null) && (text.trim().length() > 0))
			return true;
		else
			return false;
	}

	/**
	 * Only the Reset button is registered with this listener, so any Button event means reset.
	 */
	public void handleEvent(Event event) {
		Widget widget = event.widget;
		
		if (widget instanceof Button)
			resetToDefault();
	}
 
	
	
	/**
	 * Each failing field adds its label text with the last character removed. If both fail, the
	 * parts are joined by " && " after the error prefix.
	 */
	private boolean validateProperties() {
		String errorMsg = null;
		   
		if( !ValidateMessageTypes(fMessageText.getText()) )
	        errorMsg = Labels.SHOW_MESSAGE.substring(0, Labels.SHOW_MESSAGE.length()-1);
		
		if( !validateThreshold(fThresholdText.getText()) )  {
			if(errorMsg != null)
				errorMsg = errorMsg + " && " + Labels.THRESHOLD_PERCENTAGE.substring(0, Labels.THRESHOLD_PERCENTAGE.length()-1); //$NON-NLS-1$
			else
				errorMsg = Labels.THRESHOLD_PERCENTAGE.substring(0, Labels.THRESHOLD_PERCENTAGE.length()-1);
		}
		
		if(errorMsg != null) {
			setErrorMessage(Labels.PDF_PROPERTIES_ERROR_MSG + errorMsg);
			return false;
		}
		
		return true;
	}
	

	/**
	 * Selects file type, no source, no line markers, sort by name, ascending, and hide empty
	 * modules true. Nothing is saved until OK succeeds.
	 */
	private void resetToDefault() {
		
		fTypeCombo.select(0);
		fSourceCombo.select(0);
		fLineMarkerCombo.select(0);
		fSortByCombo.select(0);
		fHideEmptyModuleCombo.select(1);
		fSortOrderCombo.select(0);
		// Sort by name is selected above, so the order combo is locked as its selection listener
		// would lock it.
		fSortOrderCombo.setEnabled(false);
		
		// File type and no source are selected above, so both dependent combos are locked.
		fLineMarkerCombo.setEnabled(false);
		fHideEmptyModuleCombo.setEnabled(false);
		// Keeps the compare-report lock that initPage set on the source combo.
		if(fCompareReport) {
			fSourceCombo.setEnabled(false);
		}
			
		fTitleText.setText(""); //$NON-NLS-1$
		fThresholdText.setText(""); //$NON-NLS-1$
		fMessageText.setText(PDF_PROPERTIES_MESSAGE_DEFAULT);	
	}
	
	
	
	private boolean ValidateMessageTypes( String value ) {
		String message = value;
		
		if(message == null || message.isEmpty())
			message = PDF_PROPERTIES_MESSAGE_DEFAULT;
		
		Set<String> messageTypeSet = new HashSet<String>(Arrays.asList(message.split(",")));
		
		for(String messageType: messageTypeSet ) {
			if(!messageType.equalsIgnoreCase("E") && !messageType.equalsIgnoreCase("W") && !messageType.equalsIgnoreCase("I")) //$NON-NLS-3$	 //$NON-NLS-2$	 //$NON-NLS-1$		
				return false;
		}
		
		return true;		
		
	}
	
	/**
	 * Accepts one or two digits (0 to 99, including forms like 07), exactly 100, or empty. Values
	 * such as 101, -1 and 50.5 fail.
	 */
	private boolean validateThreshold (String value) {
		if((value.matches("^[0-9]?[0-9]{1}$|^100$")) || value.isEmpty())  //$NON-NLS-1$
			return true;
		else
			return false;
	}
	
	
}
