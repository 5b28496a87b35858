/*
 * Collects export choices on one wizard page and turns them into a coverage export. The choices
 * are format (result archive, SonarQube XML, Cobertura XML, PDF, or a two-result PDF comparison),
 * connection and location, file name, optional line filter and root path. createControl builds the
 * widgets; initializeControls restores the last format and calls updateControls, which sets
 * fExporterType, the widget states and the file suffix. Every edit re-runs validateFields, which
 * sets the error message and page completion. performFinish resolves the output path, confirms
 * overwrites and runs CCResultExport on a background thread. That thread reads only the flag
 * fields mirrored from the widgets on the UI thread.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog;

import com.ibm.commoncomponents.ccaas.core.http.request.HttpClient;
import com.ibm.commoncomponents.codecoverage.core.exporters.events.FopEventListener;
import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsModifierFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings;
import com.ibm.debug.pdt.codecoverage.core.results.filters.CCFilterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCFilter;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileMismatchException;
import com.ibm.debug.pdt.codecoverage.internal.core.exporter.cobertura.CCCoberturaExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf.CCPdfExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf.CCPdfExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar.CCSonarQubeExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar.CCSonarQubeExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsView;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZipException;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultViewConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProviders;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas.CCaasResultLocation;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas.ICCaasResultLocation;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas.security.CCSSecurityUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.FontReflowUtil;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.ResultViewImportExportUtils;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IUtilitiesContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * The page for the Export Result to CCZIP file Wizard
 *
 */
public class ExportCCZipWizardPage extends WizardPage implements IResultViewConstants {
	/**
	 * The type column index.
	 */
	public static final int TYPE_COLUMN_INDEX = 0;

	/**
	 * The name column index.
	 */
	public static final int NAME_COLUMN_INDEX = 1;

	/**
	 * The number of columns for this page.
	 */
	private static final int ncol = 3;

	/**
	 * The export format type
	 */
	private Combo fFormatCombo;

	/**
	 * The name of the exported result file.
	 */
	private Text fFileNameText;

	/**
	 * The root text.
	 */
	private Text fRootText;

	/**
	 * The root label
	 */
	private Label fRootLabel;

	/**
	 * The suffix for the exported result.
	 */
	private Label fSuffixLabel;

	/**
	 * The exporter type.
	 */
	private String fExporterType = "CCRESULT"; //$NON-NLS-1$

	/**
	 * The result adapters
	 */
	private ArrayList<IResultAdapter> fResultAdapters = null;

	/**
	 * The setting button for allowing users to change the export property of .pdf file.
	 */
	private Button fSettingButton;

	/**
	 * The check box for allowing to open the pdf file upon completion
	 */
	private Button fOpenPDFCheckButton;
	/**
	 * The property file to enable users to change the property of the exported pdf file.
	 */
	private File fPDfPropertyFile = null;

	/**
	 * The filter text
	 */
	private Text fFilterText;

	/**
	 * The regular expression checkbox
	 */
	private Button fRegExButton;

	/**
	 * The check box to add the export location box
	 */
	private Button fAddLocationButton;

	/**
	 * The page's dialog settings.
	 */
	private IDialogSettings fDialogSettings;

	/**
	 * The connect location object
	 */
	private ConnectLocationFields fConnectLocationObject;

	/**
	 * The HttpClient which represents the CCaaS.
	 */
	private HttpClient fHttpClient;

	/**
	 * The boolean value to check if the overwriting confirmation pops up.
	 */
	private boolean fConfirmOverWrite = true;

	/**
	 * The flag to check whether the file needs to be open.
	 */
	private boolean isOpenPDFCheck = false;

	/**
	 * Check whether it is a single result or a comparison result.
	 */
	private boolean isComparisonPDFReport = false;

	/**
	 * Check the button status of the regular expression.
	 */
	private boolean fIsRegex = false;

	/**
	 * Check the button status to see if the result location needs to be added.
	 */
	private boolean fAddLocation = false;

	/**
	 * The temporary result file path used when both a root and a filter are given.
	 */
	private String fTempResultPath = null;

	/**
	 * The data structure of the format type
	 *
	 */
	private enum FORMAT_TYPE {
		/**
		 * Each constant is matched to one combo label by isFormatType; PDFCOMPARE can only match
		 * when the combo offers it, which needs exactly two adapters.
		 */
		CCZIP, SONARQUBE, PDF, PDFCOMPARE, COBERTURA
	}

	/**
	 * The provider used to connect to a remote system.
	 */
	private IUtilitiesContentProvider fProvider = CCResultsView.getProvider();

	/**
	 * Constructor
	 * 
	 * @param resultAdapters the result adapters.
	 * @param isCompare      the boolean to check whether it is a comparison PDF report.
	 */
	public ExportCCZipWizardPage(ArrayList<IResultAdapter> resultAdapters, boolean isCompare) {
		// The wizard title doubles as page name and title, and no image is given.
		super(Labels.ExportCCZipWizard, Labels.ExportCCZipWizard, null);
		setDescription(Labels.ExportCCZipAction_Description);
		// This value lasts only until updateControls runs from createControl, which sets it again
		// from the selected format.
		this.isComparisonPDFReport = isCompare;
		// The adapter count decides which formats the combo offers and which branch CCResultExport
		// takes to build results.
		this.fResultAdapters = resultAdapters;
	}

	@Override
	public void createControl(Composite parent) {
		// A null parent fails here with an assertion error before any widget is created.
		Assert.isNotNull(parent);

		// Must be read before createFields, because ConnectLocationFields receives these settings
		// and initializeControls reads saved values from them.
		fDialogSettings = getWizard().getDialogSettings();

		// Wrapping the page in a scrolled composite keeps every field reachable when the dialog is
		// smaller than the content.
		ScrolledComposite sc = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);

		GridLayoutFactory.swtDefaults().applyTo(sc);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);

		Composite composite = new Composite(sc, SWT.NONE);
		// Most rows use the three columns as label, input and trailing control (settings button,
		// suffix label or regex check box).
		GridLayoutFactory.swtDefaults().numColumns(ncol).applyTo(composite);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);

		createFields(composite);
		// Runs after createFields because it reads and sets every widget created there.
		initializeControls();

		sc.setContent(composite);
		// The minimum size is taken from the filled composite, so scroll bars appear once the
		// dialog shrinks below the content's natural size.
		sc.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		FontReflowUtil.installListeners(sc);

		setControl(sc);
		// The help context depends on whether any remote dialog content providers are registered.
		if (ResultsViewContentProviders.getRemoteDialogContentProviders().length == 0) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.debug.pdt.codecoverage.ui.view.export_cc_wizard_no_rse"); //$NON-NLS-1$
		} else {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.debug.pdt.codecoverage.ui.view.export_cc_wizard"); //$NON-NLS-1$
		}
	}

	/**
	 * Create the fields.
	 * 
	 * @param composite The parent composite
	 */
	private void createFields(final Composite composite) {

		// The creation order here is the row order of the grid.
		createFormatType(composite);
		fConnectLocationObject = new ConnectLocationFields(composite, getShell(), fDialogSettings, Labels.ExportCCZipWizardPage_Connection,
				Labels.COVERAGEIMPORTWIZARDPAGE_LOCATION_LABEL, false, false);
		// Connection or location changes re-run the full validation so the page completion stays
		// current.
		fConnectLocationObject.addConnectLocationListener(new ConnectLocationFields.IConnectLocationListener() {
			@Override
			public void modifyText() {
				validateFields();
			}
		});
		// File name, filter and root rows follow the connection rows, then a separator and the
		// check boxes.
		createResultFile(composite);
		createFilter(composite);
		createRootPath(composite);
		createLine(composite, ncol);
		createCheckOptions(composite);
	}

	/**
	 * Create the format type area.
	 * 
	 * @param composite The parent composite
	 */
	private void createFormatType(Composite composite) {
		Label fFormatLable = new Label(composite, SWT.NONE);
		fFormatLable.setText(Labels.ExportCCZipWizardPage_ExporterTypes);

		fFormatCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);

		// Item order puts the result archive at index 0, which select(0) makes the default.
		fFormatCombo.add(Labels.ExportCCZipWizardPage_CCZipOption);
		fFormatCombo.add(Labels.ExportCCZipWizardPage_SonarQubeOption);
		fFormatCombo.add(Labels.ExportCCZipWizardPage_CoberturaOption);
		fFormatCombo.add(Labels.ExportCCZipWizardPage_PDFOption);
		// The comparison option is offered only when exactly two adapters were passed in.
		if (fResultAdapters.size() == 2) {
			fFormatCombo.add(Labels.ExportCCZipWizardPage_PDFCompareOption);
		}

		fFormatCombo.select(0);
		fFormatCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Any format change re-derives exporter type, enabled widgets, suffix and validation
		// through updateControls.
		fFormatCombo.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				updateControls();
			}
		});

		// One button serves two formats: it opens the encoding dialog for SonarQube and the PDF
		// properties dialog for both PDF formats; updateControls enables it only for those.
		fSettingButton = new Button(composite, SWT.PUSH);
		fSettingButton.setText(Labels.OPEN_PDF_PROPERTIES_BUTTON);
		GridData data = new GridData();
		data.widthHint = 120;
		fSettingButton.setLayoutData(data);
		fSettingButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A null display makes BusyIndicator use the current display, showing the busy
				// cursor while the dialog is open.
				BusyIndicator.showWhile(null, new Runnable() {
					@Override
					public void run() {
						if (isFormatType(FORMAT_TYPE.SONARQUBE)) {
							new ExportEncodingDialog(getShell(), fDialogSettings).open();
						} else if (isFormatType(FORMAT_TYPE.PDF) || isFormatType(FORMAT_TYPE.PDFCOMPARE)) {
							// The properties file is created once per page and reused, so edits
							// made in the dialog persist between openings and reach the PDF
							// exporter in CCResultExport.
							if (fPDfPropertyFile == null) {
								FileOutputStream out = null;
								Properties prop = new Properties();
								try {
									fPDfPropertyFile = File.createTempFile("user", ".properties"); //$NON-NLS-1$ //$NON-NLS-2$
									out = new FileOutputStream(fPDfPropertyFile);
									// Storing an empty Properties object writes only the header
									// comment, so the file exists and parses before the dialog
									// reads it.
									prop.store(out, Labels.PDF_PROPERTIES_DIALOG_TITLE);
									out.close();
									// The temporary file is scheduled for removal when the JVM
									// exits.
									fPDfPropertyFile.deleteOnExit();
								} catch (Exception ex) {
									// Failures are only logged; the dialog below still opens with
									// whatever file the field holds.
									ResultsViewPlugin.log(ex);
								} finally {
									// On success the stream was already closed above; closing a
									// FileOutputStream again has no effect.
									try {
										if (out != null) {
											out.close();
										}
									} catch (IOException iox) {
										ResultsViewPlugin.log(iox);
									}
								}
							}
							// The comparison flag lets the dialog present settings for the kind of
							// report being produced.
							PdfPropertiesDialog dialog = new PdfPropertiesDialog(getShell(), fPDfPropertyFile, isComparisonPDFReport);
							dialog.open();
						}
					}
				});
			}
		});
	}

	/**
	 * Create the checkbox which allows users to select to add the exported location or open the file upon completion.
	 * 
	 * @param composite
	 */
	private void createCheckOptions(Composite composite) {
		// Both check boxes span all three columns and so take a row each.
		this.fAddLocationButton = new Button(composite, SWT.CHECK);
		this.fAddLocationButton.setText(Labels.ExportCCZipWizardPage_Add_Location_Label);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = ncol;
		this.fAddLocationButton.setLayoutData(gd);
		this.fAddLocationButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				fAddLocationButton = (Button) event.getSource();
				// The state is mirrored into a field because CCResultExport runs on a non-UI
				// thread, where reading the widget would fail.
				fAddLocation = fAddLocationButton.getSelection();
				validateFields();
			}

			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});

		this.fOpenPDFCheckButton = new Button(composite, SWT.CHECK);
		this.fOpenPDFCheckButton.setText(Labels.OPEN_PDF_UPON_COMPLETION_CHECKBOX);
		GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
		gd2.horizontalSpan = ncol;
		this.fOpenPDFCheckButton.setLayoutData(gd2);
		this.fOpenPDFCheckButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				fOpenPDFCheckButton = (Button) event.getSource();
				// Mirrored for the same background-thread reason; no validation depends on it.
				isOpenPDFCheck = fOpenPDFCheckButton.getSelection();
			}

			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});
	}

	/**
	 * Create the filter area.
	 * 
	 * @param composite The parent composite
	 */
	private void createFilter(Composite composite) {
		Label filterLabel = new Label(composite, SWT.NONE);
		filterLabel.setText(Labels.ExportCCZipWizardPage_Filter_Label);

		fFilterText = new Text(composite, SWT.BORDER);
		fFilterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Validation on every keystroke makes a bad regular expression show its error immediately.
		fFilterText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {
				validateFields();
			}
		});

		fRegExButton = new Button(composite, SWT.CHECK);
		fRegExButton.setText(Labels.ExportCCZipWizardPage_Filter_REG_EX);

		fRegExButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				fRegExButton = (Button) event.getSource();
				// The flag decides both whether validateFields compiles the filter and which
				// filter factory method the export uses.
				fIsRegex = fRegExButton.getSelection();
				validateFields();

			}
		});
	}

	/**
	 * Create the result file name.
	 * 
	 * @param composite The parent composite
	 */
	private void createResultFile(final Composite composite) {
		Label fFileLabel = new Label(composite, SWT.NONE);
		fFileLabel.setText(Labels.ExportCCZipWizardPage_ResultFileName);

		fFileNameText = new Text(composite, SWT.BORDER);
		// The name starts as a timestamped default; the suffix shown beside it is appended only at
		// finish.
		fFileNameText.setText(getDefaultResultName());
		fFileNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fFileNameText.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				validateFields();
			}
		});
		fFileNameText.addFocusListener(new FocusListener() {
			public void focusGained(final FocusEvent e) {
				// Selecting all on focus lets a typed name replace the default in one step.
				fFileNameText.selectAll();
			}

			public void focusLost(final FocusEvent e) {
				// Leaving the field empty restores a fresh default name, so the field is not left
				// blank after focus moves away.
				if (fFileNameText.getText().isEmpty()) {
					fFileNameText.setText(getDefaultResultName());
				}
			}
		});
		// Text is filled in by changeSuffixLabel; performFinish appends exactly this label text to
		// the file name.
		fSuffixLabel = new Label(composite, SWT.LEFT);
	}

	/**
	 * Create the root part.
	 * 
	 * @param composite The parent composite
	 */
	private void createRootPath(final Composite composite) {
		fRootLabel = new Label(composite, SWT.NONE);
		fRootLabel.setText(Labels.ExportCCZipWizardPage_Root);

		fRootText = new Text(composite, SWT.BORDER);
		fRootText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Each change is checked by isValidRoot inside validateFields.
		fRootText.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				validateFields();
			}
		});
		fRootText.addFocusListener(new FocusListener() {
			public void focusGained(final FocusEvent e) {
				fRootText.selectAll();
			}

			public void focusLost(final FocusEvent e) {
			}
		});
	}

	/**
	 * Initialize the fields from the dialog history.
	 */
	protected void initializeControls() {
		// The saved value is the combo label text stored by saveFormatCombo, not an index.
		String exportType = fDialogSettings.get("exportType"); //$NON-NLS-1$
		if (exportType != null) {
			// On a read-only combo, setText selects only an item with matching text. For example,
			// a saved comparison label does not match anything when only one adapter is given, so
			// the selection stays at the first item.
			fFormatCombo.setText(exportType);
		} else {
			fFormatCombo.select(0);
		}
		// Runs on first open too, because it sets fExporterType, the suffix and the first
		// validation result.
		updateControls();
	}

	/**
	 * Enables the controls based on the format type
	 */
	private void updateControls() {
		// general format
		fFilterText.setEnabled(true);
		// All controls are first reset to a baseline, so nothing enabled for the previously
		// selected format carries over.
		fRegExButton.setEnabled(true);
		fOpenPDFCheckButton.setEnabled(false);
		fOpenPDFCheckButton.setSelection(false);
		fAddLocationButton.setEnabled(false);
		fAddLocationButton.setSelection(false);
		fSettingButton.setEnabled(false);
		isComparisonPDFReport = false;
		// A saved root replaces whatever is in the root field on every format change, not only on
		// first open.
		if (fDialogSettings.get("rootText") != null) { //$NON-NLS-1$
			fRootText.setText(fDialogSettings.get("rootText")); //$NON-NLS-1$
		}

		// Both PDF formats share the CCPDF exporter and differ only in isComparisonPDFReport.
		if (isFormatType(FORMAT_TYPE.PDF) || isFormatType(FORMAT_TYPE.PDFCOMPARE)) {
			fExporterType = "CCPDF"; //$NON-NLS-1$
			fSettingButton.setEnabled(true);
			fOpenPDFCheckButton.setEnabled(true);
			if (fDialogSettings.get("openPDF") != null) { //$NON-NLS-1$
				fOpenPDFCheckButton.setSelection(Boolean.valueOf(fDialogSettings.get("openPDF"))); //$NON-NLS-1$
			}
			if (fDialogSettings.get("regEx") != null) { //$NON-NLS-1$
				fRegExButton.setSelection(Boolean.valueOf(fDialogSettings.get("regEx"))); //$NON-NLS-1$
			}
			if (fDialogSettings.get("filterText") != null) { //$NON-NLS-1$
				fFilterText.setText(fDialogSettings.get("filterText")); //$NON-NLS-1$
			}

			// The comparison report clears and disables the filter, since generatePDFCompareResult
			// applies only the root modifier.
			if (isFormatType(FORMAT_TYPE.PDFCOMPARE)) {
				fExporterType = "CCPDF"; //$NON-NLS-1$
				isComparisonPDFReport = true;
				fFilterText.setText(""); //$NON-NLS-1$
				fFilterText.setEnabled(false);
				fRegExButton.setEnabled(false);
				fRegExButton.setSelection(false);
			}

		} else if (isFormatType(FORMAT_TYPE.CCZIP)) {
			// Only the result-archive format offers adding the export location to the view.
			fExporterType = "CCRESULT"; //$NON-NLS-1$
			fAddLocationButton.setEnabled(true);
			if (fDialogSettings.get("addResultLocation") != null) { //$NON-NLS-1$
				fAddLocationButton.setSelection(Boolean.valueOf(fDialogSettings.get("addResultLocation"))); //$NON-NLS-1$
			}
			if (fDialogSettings.get("regEx") != null) { //$NON-NLS-1$
				fRegExButton.setSelection(Boolean.valueOf(fDialogSettings.get("regEx"))); //$NON-NLS-1$
			}
			if (fDialogSettings.get("filterText") != null) { //$NON-NLS-1$
				fFilterText.setText(fDialogSettings.get("filterText")); //$NON-NLS-1$
			}
		} else if (isFormatType(FORMAT_TYPE.SONARQUBE)) {
			// SonarQube takes no line filter; its settings button opens the encoding dialog
			// instead.
			fExporterType = "CCSONARQUBE"; //$NON-NLS-1$
			fFilterText.setText(""); //$NON-NLS-1$
			fFilterText.setEnabled(false);
			fRegExButton.setEnabled(false);
			fRegExButton.setSelection(false);
			fSettingButton.setEnabled(true);

		} else if (isFormatType(FORMAT_TYPE.COBERTURA)) {
			// Cobertura takes no filter and has no settings, so the settings button stays
			// disabled.
			fExporterType = "CCCOBERTURA"; //$NON-NLS-1$
			fFilterText.setText(""); //$NON-NLS-1$
			fFilterText.setEnabled(false);
			fRegExButton.setEnabled(false);
			fRegExButton.setSelection(false);
		}

		// Programmatic setSelection calls do not fire selection listeners, so the mirrored flags
		// are refreshed here by hand.
		isOpenPDFCheck = fOpenPDFCheckButton.getSelection();
		fIsRegex = fRegExButton.getSelection();
		fAddLocation = fAddLocationButton.getSelection();

		// The suffix is set before validation so the page reflects the new format in one pass.
		changeSuffixLabel();
		validateFields();
	}

	/**
	 * Executes this wizard with the given dialog.
	 * 
	 * @return <code>true</code> for no error, <code>false</code> otherwise
	 */
	public boolean performFinish() {
		final IWizardContainer container = getContainer();
		try {
			// For CCaaS a client is built and pinged first; an unreachable server keeps the wizard
			// open without exporting anything.
			boolean isCCaaS = fConnectLocationObject.isCCaaS();
			if (isCCaaS) {
				fHttpClient = new HttpClient(fConnectLocationObject.getCCaaSHost(), fConnectLocationObject.getCCaaSPort(), fConnectLocationObject.isSecured(),
						CCSSecurityUtils.getSocketFactory(), CCSSecurityUtils.getHostNameVerifier());
				boolean ok = ResultViewImportExportUtils.pingCCaaSOK(fHttpClient, getShell());
				if (!ok) {
					return false;
				}
			}

			// A one-element array lets the anonymous runnable write the outcome; only a declined
			// overwrite sets it to false.
			final boolean[] finishWizard = new boolean[1];
			finishWizard[0] = true;
			final String outputDir = fConnectLocationObject.getLocation();
			final String connection = fConnectLocationObject.getConnection();
			// Only the file name is trimmed; the filter and root are passed on exactly as typed.
			String fileName = fFileNameText.getText().trim();
			final String filterString = fFilterText.getText();
			// Taking the suffix from the label keeps the extension in step with the selected
			// format.
			String suffix = fSuffixLabel.getText();
			final String root = fRootText.getText();

			// For the two XML formats the wizard stops with an error unless isLocationEmpty
			// reports true.
			if (isFormatType(FORMAT_TYPE.COBERTURA) || isFormatType(FORMAT_TYPE.SONARQUBE)) {
				if (!fConnectLocationObject.isLocationEmpty()) {
					MessageDialog.openError(getContainer().getShell(), Labels.ExportCCZipWizard, CCResultViewMessages.CRRDG9323);
					return false;
				}
			}

			// CCaaS and remote locations are exported into a local temporary directory first and
			// uploaded afterwards in CCResultExport.
			boolean createTempFile = false;
			if (isCCaaS) {
				createTempFile = true;
			} else {
				createTempFile = fProvider == null ? false : fProvider.isValidRemoteLocation(connection, outputDir);
			}
			// For a file name of cov and suffix .pdf, a local directory /out gives /out/cov.pdf,
			// while a remote target gives a path like <new temp dir>/cov.pdf.
			final String outputPath = getOutputPath(createTempFile, outputDir, fileName.concat(suffix));

			// if root and filter string are not empty, we need to create a temporary result first.
			if (!root.isEmpty() && !filterString.isEmpty()) {
				fTempResultPath = getOutputPath(true, null, fileName);
			}

			boolean resultFileExists = false;
			// The existence check uses the final destination rather than the temporary path: a
			// local file, a remote file through the provider, or, for CCaaS, no check.
			String f = outputDir + File.separator + fileName.concat(suffix);
			resultFileExists = isCCaaS ? false : (fProvider == null ? new File(f).exists() : fProvider.isFileExists(connection, f));
			if (resultFileExists) {
				MessageDialog d = new MessageDialog(getShell(), Labels.ExportCCZipWizard_ConfirmOverwrite_Title, null, CCResultViewMessages.CRRDG9313,
						MessageDialog.CONFIRM,
						new String[] { Labels.ExportCCZipWizard_ConfirmOverwrite_Yes, Labels.ExportCCZipWizard_ConfirmOverwrite_No }, 0);
				int openResult = d.open();
				// Button 0 is the Yes label, so only that choice allows the export to overwrite.
				if (openResult == 0) {
					fConfirmOverWrite = true;
				} else {
					fConfirmOverWrite = false;
					finishWizard[0] = false;
				}
			}
			if (!resultFileExists || fConfirmOverWrite) {
				// The fork flag runs the export off the UI thread with a cancelable progress
				// monitor, which is why all widget values were read above.
				container.run(true, true, new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						try {
							ICCResultModifier modifier = null;
							// An empty filter means no filter modifier, and createCCResult then
							// receives null.
							if (!filterString.isEmpty()) {
								ICCFilter filter = fIsRegex ? CCFilterFactory.createRegexLineContentFilter(filterString)
										: CCFilterFactory.createLineContentFilter(filterString);
								modifier = CCResultsModifierFactory.createFilterModifier(filter);
							}

							ICCResultModifier rootModifier = null;
							if (!root.isEmpty()) {
								rootModifier = CCResultsModifierFactory.createRootRelativePathModifier(root);
							}
							CCResultExport(outputPath, modifier, rootModifier, filterString, isCCaaS, connection, outputDir);
							finishWizard[0] = true;
						} catch (Exception e) {
							// Any failure is wrapped so container.run rethrows it as an
							// InvocationTargetException, which the catch below turns into an error
							// dialog.
							throw new InvocationTargetException(e);
						} finally {
							monitor.done();
							// The intermediate result's temporary directory is removed whether the
							// export succeeded or not.
							if (fTempResultPath != null) {
								ExportCCZipWizardPage.delete(Paths.get(fTempResultPath).getParent());
							}
						}
					}
				});
			}
			// False here only after the overwrite prompt was declined; returning false keeps the
			// wizard open.
			if (!finishWizard[0]) {
				return false;
			}
		} catch (InvocationTargetException exception) {
			ResultsViewPlugin.log(exception);
			// The message is taken from the wrapper first, then from the wrapped exception, and
			// finally from a generic text naming the selected format.
			String msg = exception.getMessage();
			if (msg == null || msg.isEmpty()) {
				// if no message, try the target exception's message
				Throwable t = exception.getTargetException();
				if (t != null) {
					msg = exception.getTargetException().getMessage();
				}
			}

			if (msg == null || msg.isEmpty()) {
				msg = NLS.bind(CCResultViewMessages.CRRDG9314, fFormatCombo.getText());
			}
			MessageDialog.openError(getContainer().getShell(), Labels.ExportCCZipWizardPage_Error, msg);
			return false;
		} catch (InterruptedException exception) {
			// A cancelled or interrupted run keeps the wizard open without a dialog.
			return false;
		}
		// Settings are saved only after an export that finished without error.
		saveSettings();
		return true;
	}

	/**
	 * Save the settings.
	 */
	protected void saveSettings() {
		fConnectLocationObject.saveDialogSettings(fDialogSettings);
		// The format is stored as its label text, which initializeControls feeds back into
		// Combo.setText.
		saveFormatCombo(fDialogSettings, "exportType", fFormatCombo); //$NON-NLS-1$
		saveCheckBox(fDialogSettings, "openPDF", fOpenPDFCheckButton); //$NON-NLS-1$
		saveCheckBox(fDialogSettings, "regEx", fRegExButton); //$NON-NLS-1$
		saveCheckBox(fDialogSettings, "addResultLocation", fAddLocationButton); //$NON-NLS-1$
		// An empty filter is written as an empty string only if the key already exists, so a stale
		// filter is not restored next time.
		if (fFilterText.getText().trim().isEmpty()) {
			if (fDialogSettings.get("filterText") != null) { //$NON-NLS-1$
				fDialogSettings.put("filterText", ""); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			fDialogSettings.put("filterText", fFilterText.getText()); //$NON-NLS-1$
		}

		// Root text follows the same rule, which matters because updateControls restores it on
		// every format change.
		if (fRootText.getText().trim().isEmpty()) {
			if (fDialogSettings.get("rootText") != null) { //$NON-NLS-1$
				fDialogSettings.put("rootText", ""); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			fDialogSettings.put("rootText", fRootText.getText()); //$NON-NLS-1$
		}
	}

	/**
	 * Saves the value of the given check box.
	 * 
	 * @param settings The settings to save the check box state in
	 * @param key      The key of the check box state in dialog settings
	 * @param checkBox The check box to save
	 */
	protected void saveCheckBox(IDialogSettings settings, String key, Button checkBox) {
		// Booleans are stored as strings, which updateControls parses back with Boolean.valueOf.
		settings.put(key, checkBox.getSelection());
	}

	/**
	 * Saves the value of the given combo.
	 * 
	 * @param settings The settings to save the combo entries in
	 * @param key      The key root to combo entries in dialog settings
	 * @param combo    The combo box to save
	 */
	protected void saveFormatCombo(IDialogSettings settings, String key, Combo combo) {
		String comboString = combo.getText().trim();
		// An empty combo text leaves any previously saved value in place.
		if (!comboString.isEmpty()) {
			settings.put(key, comboString);
		}
	}

	/**
	 * Stores the current text under key plus 0 and the first up to five items under key plus 1 to
	 * 5; with key loc and items a, b, c this writes loc0 as the text, then loc1=a, loc2=b, loc3=c.
	 */
	protected void saveCombo(IDialogSettings settings, String key, Combo combo) {
		String comboString = combo.getText().trim();
		if (!comboString.isEmpty()) {
			settings.put(key + String.valueOf(0), comboString);
			String[] items = combo.getItems();
			int nEntries = Math.min(items.length, 5);
			for (int i = 0; i < nEntries; i++) {
				settings.put(key + String.valueOf(i + 1), items[i].trim()); // Keep up to 5 entries
			}
		}
	}

	/**
	 * Shows error message
	 * 
	 * @param msg The error message to show
	 */
	protected void showErrorMessage(final String msg) {
		// syncExec makes the call usable from the export thread and blocks that thread until the
		// dialog is closed.
		ResultViewImportExportUtils.getDisplay().syncExec(new Runnable() {
			@Override
			public final void run() {
				new MessageDialog(getShell(), CCResultViewMessages.CRRDG9314, null, msg, MessageDialog.ERROR, new String[] { IDialogConstants.OK_LABEL }, 1).open();
			}
		});
	}

	private void validateFields() {
		// Checks run in a fixed order and stop at the first failure, so only one error message
		// shows at a time.
		if (!validateConnectLocation()) {
			setPageComplete(false);
			return;
		}

		// A regular expression is compiled only when the regex box is checked; plain text filters
		// are always accepted.
		if (fIsRegex) {
			if (!validateRegEx()) {
				return;
			}
		}

		if (!validateResultFile()) {
			return;
		}

		// The root is checked trimmed, while the untrimmed text appears in the message.
		if (!isValidRoot(fRootText.getText().trim())) {
			setErrorMessage(NLS.bind(CCResultViewMessages.CRRDG9336, fRootText.getText()));
			setPageComplete(false);
			return;
		}

		// A CCaaS target accepts only the result-archive format.
		if (fConnectLocationObject.isCCaaS()) {
			if (!isFormatType(FORMAT_TYPE.CCZIP)) {
				setErrorMessage(NLS.bind(CCResultViewMessages.CRRDG9322, fFormatCombo.getText(), fConnectLocationObject.getConnection()));
				setPageComplete(false);
				return;
			}
		}

		// Clearing the message first makes the completion test below always report true on this
		// path.
		setErrorMessage(null);
		setPageComplete(getErrorMessage() == null);
	}

	private boolean validateConnectLocation() {
		switch (fConnectLocationObject.validate()) {
		// Location and host failures also mark the page incomplete here; the two CCaaS cases rely
		// on validateFields to do so.
		case INVALID_LOCATION:
			setErrorMessage(CCResultViewMessages.CRRDG9303);
			setPageComplete(false);
			return false;
		case HOST_NOT_CONNECTED:
			setErrorMessage(CCResultViewMessages.CRRDG9300);
			setPageComplete(false);
			return false;
		case INVALID_CCAAS_URL:
			setErrorMessage(CCResultViewMessages.CRRDG9301);
			return false;
		case INVALID_CCAAS_HOST_PORT:
			setErrorMessage(CCResultViewMessages.CRRDG9302);
			return false;
		// Any other state, including an existing location, counts as valid.
		default:
			break;
		}
		return true;
	}

	private boolean validateResultFile() {
		String fileName = fFileNameText.getText();
		if (!isValidFileName(fileName)) {
			setPageComplete(false);
			return false;
		}
		return true;
	}

	private boolean validateRegEx() {
		if (fRegExButton.getSelection()) {
			try {
				// Compiling is only a syntax check; for example a(b throws, and the exception
				// message becomes the page error.
				Pattern.compile(fFilterText.getText());
			} catch (PatternSyntaxException ex) {
				setErrorMessage(ex.getMessage());
				setPageComplete(false);
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns whether the given file name is valid.
	 */
	private boolean isValidFileName(String fileName) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// The name is validated by workspace file-resource rules, so an empty name or one with
		// characters not allowed in resource names is rejected.
		IStatus fileNameStatus = workspace.validateName(fileName, IResource.FILE);
		if (!fileNameStatus.isOK()) {
			setErrorMessage(fileNameStatus.getMessage());
			return false;
		}
		return true;

	}

	/**
	 * Check whether the given root is valid. A root that contains "/" must start with "/", and it may neither start
	 * with ".." nor contain "/..".
	 * 
	 * @param root
	 * @return true only if the root follows these rules
	 */
	private boolean isValidRoot(String root) {
		final String SLASH = "/"; //$NON-NLS-1$
		final String PATH_TRAVERSAL = ".."; //$NON-NLS-1$
		// For example, src and /src/main pass, but src/main fails because it contains a slash
		// without starting with one.
		if (!root.startsWith(SLASH) && root.contains(SLASH)) {
			return false;
		}

		// For example, ../x and /a/../b fail, and so does ..x because it starts with the two dots.
		if (root.startsWith(PATH_TRAVERSAL) || root.contains(SLASH + PATH_TRAVERSAL)) {
			return false;
		}

		return true;
	}

	/**
	 * Builds a pair from the first two adapters, each with only the root modifier, so the PDF
	 * exporter receives exactly two results in adapter order.
	 */
	private ICCResult[] generatePDFCompareResult(ArrayList<IResultAdapter> adapters, ICCResultModifier rootModifier, CCResultsFactory rf) throws CCResultException {
		ICCResult[] results = new ICCResult[2];
		ICCResult[] result1 = null;
		ICCResult[] result2 = null;
		result1 = generateCCResult(adapters.get(0), rootModifier, rf);
		result2 = generateCCResult(adapters.get(1), rootModifier, rf);
		results[0] = result1[0];
		results[1] = result2[0];
		return results;
	}

	/**
	 * Export the results to the given output path.
	 * 
	 * @param outputPath
	 * @param modifier
	 * @param rootModifier
	 * @param fFilterString
	 * @param isCCaaS
	 * @throws CCResultException
	 * @throws CCExportException
	 * @throws DirectoryNotEmptyException
	 * @throws ResultException
	 */
	private void CCResultExport(String outputPath, ICCResultModifier modifier, ICCResultModifier rootModifier, String fFilterString, boolean isCCaaS, String connection, String location)
			throws CCResultException, CCExportException, DirectoryNotEmptyException, ResultException {
		ICCResult[] results = null;
		ICCExporterSettings o = null;
		CCResultsFactory rf = CCResultsFactory.getInstance();
		CCExporterFactory ef = CCExporterFactory.getInstance();
		// The result-archive exporter comes straight from the factory; the other three types
		// register a fresh exporter instance on each export and fetch it again.
		ICCExporter exporter = ef.getExporter(fExporterType);
		// Settings stay null for the archive format unless a root is given, stay null for
		// Cobertura, and for SonarQube are created only when an encoding was saved.
		if (fExporterType == "CCPDF") { //$NON-NLS-1$
			ef.registerExporter(new CCPdfExporter(), fExporterType);
			exporter = ef.getExporter(fExporterType);
			o = new CCPdfExporterSettings();
			// A FOP event listener is attached to the PDF settings before export.
			FopEventListener fopEventListener = new FopEventListener();
			((CCPdfExporterSettings) o).setListener(fopEventListener);
			// The properties file appears only after the settings button was used for a PDF
			// format.
			if (fPDfPropertyFile != null) {
				((CCPdfExporterSettings) o).setUserOptionFile(fPDfPropertyFile);
			}
			((CCPdfExporterSettings) o).setReportOption(Labels.ExportCCZipWizardPage_PDFOption);
			((CCPdfExporterSettings) o).setFilterString(fFilterString);
		} else if (fExporterType == "CCSONARQUBE") { //$NON-NLS-1$
			ef.registerExporter(new CCSonarQubeExporter(), fExporterType);
			exporter = ef.getExporter(fExporterType);
			// When no encoding is stored under this key, the SonarQube exporter receives null
			// settings.
			String encoding = fDialogSettings.get("exportencoding"); //$NON-NLS-1$
			if (encoding != null) {
				o = new CCSonarQubeExporterSettings();
				((CCSonarQubeExporterSettings) o).setExportEncoding(encoding);
			}
		} else if (fExporterType == "CCCOBERTURA") { //$NON-NLS-1$
			ef.registerExporter(new CCCoberturaExporter(), fExporterType);
			exporter = ef.getExporter(fExporterType);
		}

		// One adapter without a filter takes its single result, with only the root modifier
		// applied, while a filter goes through the merge path. Two adapters with a comparison
		// produce the pair. Any other count above one is merged. An empty list leaves results
		// null.
		if (fResultAdapters.size() == 1) {
			results = (modifier == null ? generateCCResult(fResultAdapters.get(0), rootModifier, rf) : generateMergedOrFilteredResult(fResultAdapters, modifier, rootModifier, rf));
		} else if (fResultAdapters.size() == 2 && isComparisonPDFReport) {
			((CCPdfExporterSettings) o).setReportOption(Labels.ExportCCZipWizardPage_PDFCompareOption);
			// The settings cast above holds because isComparisonPDFReport is true only for the
			// comparison format, which always creates PDF settings.
			results = generatePDFCompareResult(fResultAdapters, rootModifier, rf);
		} else if (fResultAdapters.size() > 1) {
			results = generateMergedOrFilteredResult(fResultAdapters, modifier, rootModifier, rf);
		}

		// Results are also null when createCCResult hit a source conflict that the user cancelled,
		// and then nothing is written or uploaded.
		if (results != null) {
			// With a root, the archive gets the root modifier's log as an extra entry named
			// log/rootLog.txt.
			if (rootModifier != null && fExporterType == "CCRESULT") { //$NON-NLS-1$
				o = new CCResultExporterSettings();
				((CCResultExporterSettings) o).addFile(rootModifier.getLogInputStream(), "log/rootLog.txt"); //$NON-NLS-1$
			}
			exporter.exportResults(results, o, outputPath, true);

			// Whether the location already exists decides both how a CCaaS upload is targeted and
			// which view update follows.
			boolean isExistingLocation = fConnectLocationObject.validate().equals(ConnectLocationFields.VALIDATE_STATE.EXISTS_LOCATION);
			if (isCCaaS) {
				uploadResultToCCaas(outputPath, isExistingLocation);
			} else if (fProvider != null && fProvider.isValidRemoteLocation(connection, location)) {
				// The archive and PDF formats upload the single file, while the XML formats upload
				// the whole parent folder, which is the temporary directory from getOutputPath.
				if (fExporterType != "CCCOBERTURA" && fExporterType != "CCSONARQUBE") { //$NON-NLS-1$ //$NON-NLS-2$
					fProvider.uploadFileToRemoteSystem(outputPath, location, connection);
				} else {
					fProvider.uploadFolderToRemoteSystem(new File(outputPath).getParent(), location, connection);
				}
			}

			// The flag can only be true for PDF formats, because updateControls unchecks and
			// disables the box for every other format.
			if (isOpenPDFCheck) {
				openPDFReport(outputPath);
			}

			// A new location is added when requested; an existing one gets a content-changed event
			// so listeners refresh it.
			if (fAddLocation && !isExistingLocation) {
				ResultViewImportExportUtils.addNewLocation(fConnectLocationObject, getShell(), ""); //$NON-NLS-1$
			} else if (isExistingLocation) {
				CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(fConnectLocationObject.getExistingLocation(), CCResultEvent.LOCATION_CONTENT_CHANGED));
			}
		}
	}

	/**
	 * A location that does not exist yet is wrapped in a new CCaaS location with an empty name.
	 * Upload failures are logged and rethrown as an unchecked exception.
	 */
	private void uploadResultToCCaas(String outputPath, boolean isExistingLocation) {
		IResultLocation tempLocation = null;
		if (!isExistingLocation) {
			// The temporary location is built on the client that performFinish created and pinged.
			tempLocation = new CCaasResultLocation("", fHttpClient);//$NON-NLS-1$
		} else {
			tempLocation = fConnectLocationObject.getExistingLocation();
		}
		try {
			((ICCaasResultLocation) tempLocation).importResultToLocation(new File(outputPath));
		} catch (CLCoverageZipException e) {
			ResultsViewPlugin.log(e);
			// The unchecked exception is caught by the export runnable and wrapped, so its message
			// reaches the error dialog in performFinish.
			throw new IllegalStateException(e.getMessage(), e);
		}

	}

	/**
	 * Returns a one-element array; the adapter is analyzed first if needed.
	 */
	private ICCResult[] generateCCResult(IResultAdapter adapter, ICCResultModifier rootModifier, CCResultsFactory rf) throws CCResultException {

		ICCResult[] result = new ICCResult[1];
		if (!adapter.isAnalyzed()) {
			adapter.analyze(true);
		}

		// With a root modifier the result is rebuilt from its file, using the baseline file
		// instead of the result file when a baseline is in use.
		if (rootModifier != null) {
			String resultPath = adapter.getResultPath(true);
			if (adapter.isBaselineUsed()) {
				resultPath = adapter.getBaselineFileName();
			}
			result[0] = rf.createResult(new String[] { resultPath }, rootModifier);
		} else {
			// Without a root modifier the adapter's own result object is passed to the exporter
			// unchanged.
			result[0] = adapter.getResult();
		}

		return result;
	}

	/**
	 * Generate the merged or filter CCResult
	 * 
	 * @param adapters     the result adapters
	 * @param modifier     the filter modifier
	 * @param rootModifier the root modifier
	 * @param rf           the result factory
	 * @return the CCResult from the result adapters.
	 * @throws CCResultException
	 * @throws CCExportException
	 */
	private ICCResult[] generateMergedOrFilteredResult(ArrayList<IResultAdapter> adapters, ICCResultModifier modifier, ICCResultModifier rootModifier, CCResultsFactory rf)
			throws CCResultException, CCExportException {

		// A set collapses duplicates, so two adapters on the same file contribute one path; a used
		// baseline adds its own path alongside the result path.
		Set<String> resultPaths = new HashSet<>();
		ICCResult[] result = new ICCResult[1];
		for (IResultAdapter adapter : adapters) {
			if (!adapter.isResultAvailable()) {
				// Calling getResult loads the adapter's result when it is not yet available,
				// before its path is read.
				adapter.getResult();
			}
			resultPaths.add(adapter.getResultPath(true));
			if (adapter.isBaselineUsed()) {
				resultPaths.add(adapter.getBaselineFileName());
			}
		}
		result = createCCResult(result, resultPaths, modifier, rootModifier, rf);
		return result;
	}

	/**
	 * Create the merged, filtered or remapped result.
	 */
	private ICCResult[] createCCResult(ICCResult[] result, Set<String> resultPaths, ICCResultModifier modifier, ICCResultModifier rootModifier, CCResultsFactory rf)
			throws CCResultException, CCExportException {

		boolean isOtherException = false;
		boolean isCreateSuccess = false;
		boolean isUserInteract = false;
		boolean[] confirmExport = new boolean[1];
		try {
			// createResult takes a single modifier, so applying both root and filter means
			// building the root-remapped result, exporting it to the temporary path, then
			// reloading that file with the filter.
			if (rootModifier != null && fTempResultPath != null) {
				if (modifier != null) {
					ICCResult modifiedResult = rf.createResult(resultPaths.toArray(new String[resultPaths.size()]), rootModifier);
					ICCExporter exporter = CCExporterFactory.getInstance().getExporter("CCRESULT"); //$NON-NLS-1$
					ICCExporterInfo info = exporter.exportResult(modifiedResult, null, fTempResultPath, false);
					result[0] = rf.createResult(new String[] { info.getDestination() }, modifier);
				} else {
					// With a root but no filter, only the root modifier is applied.
					result[0] = rf.createResult(resultPaths.toArray(new String[resultPaths.size()]), rootModifier);
				}
			} else {
				// Without a temporary path only the filter modifier is applied, and it may be
				// null.
				result[0] = rf.createResult(resultPaths.toArray(new String[resultPaths.size()]), modifier);
			}
			isCreateSuccess = true;
		} catch (CCResultException e) {

			// Source-file mismatches take the partial result carried by the exception and ask the
			// user once per call; any other exception type in the list rethrows the whole
			// exception.
			for (CCAbstractException exception : e.getExceptions()) {
				if (exception instanceof CCFileMismatchException) {
					if (!isUserInteract) {
						result[0] = e.getResult();

						// syncExec runs the prompt on the UI thread and waits for the answer,
						// since this code runs on the export thread.
						ResultViewImportExportUtils.getDisplay().syncExec(new Runnable() {
							@Override
							public final void run() {
								MessageDialog d = new MessageDialog(ResultViewImportExportUtils.getDisplay().getActiveShell(), Labels.ExportCCZipWizard_SrcFileInConflict_Title, null,
										CCResultViewMessages.CRRDG9316, MessageDialog.WARNING,
										new String[] { Labels.ExportCCZipWizard_SrcFileInConflict_OK, Labels.ExportCCZipWizard_SrcFileInConflict_Cancel }, 0);
								int openResult = d.open();
								if (openResult == 0) {// click ok
									confirmExport[0] = true;
								}
							}
						});

						isUserInteract = true;
					}
				} else {
					isOtherException = true;
				}
			}
			if (isOtherException) {
				throw e;
			}
		}
		// A failed creation that was not confirmed returns null, and CCResultExport then exports
		// nothing.
		if (!isCreateSuccess && !confirmExport[0]) {
			return null;
		}
		isCreateSuccess = false;
		confirmExport[0] = false;

		return result;
	}

	private void openPDFReport(final String destPath) {
		// asyncExec lets the export thread finish without waiting for the editor to open.
		ResultViewImportExportUtils.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (window != null) {
					IWorkbenchPage page = window.getActivePage();
					if (page != null) {
						File file = new File(destPath);
						try {
							// The system external editor ID hands the PDF to the operating
							// system's default viewer; without an active window or page nothing
							// opens.
							IDE.openEditor(page, file.toURI(), "org.eclipse.ui.systemExternalEditor", true); //$NON-NLS-1$
						} catch (PartInitException e) {
							ResultsViewPlugin.log(e);
						}
					}
				}
			}
		});
	}

	/**
	 * Update the suffix label to match the current exporter type.
	 */
	private void changeSuffixLabel() {
		// For example, the CCPDF type sets .pdf, and both XML formats share .xml.
		switch (fExporterType) {
		case "CCRESULT": //$NON-NLS-1$
			fSuffixLabel.setText(".cczip"); //$NON-NLS-1$
			break;
		case "CCSONARQUBE": //$NON-NLS-1$
		case "CCCOBERTURA": //$NON-NLS-1$
			fSuffixLabel.setText(".xml"); //$NON-NLS-1$
			break;
		case "CCPDF": //$NON-NLS-1$
			fSuffixLabel.setText(".pdf"); //$NON-NLS-1$
			break;
		}
		// Relayout is needed so the label resizes to the new suffix text.
		fSuffixLabel.getParent().layout(true);
	}

	/**
	 * Create a default export zip file name
	 * 
	 * @return The default export zip file name
	 */
	private String getDefaultResultName() {
		// The pattern gives eight date digits, an underscore and six time digits, so names made in
		// different seconds differ.
		String dataTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()); //$NON-NLS-1$
		return String.format("ccresult_%s", dataTimeStamp); //$NON-NLS-1$
	}

	/**
	 * Create the line widget
	 * 
	 * @param parent The parent composite.
	 * @param ncol   The number of columns this widget spans
	 */
	private void createLine(Composite parent, int ncol) {
		Label line = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL | SWT.BOLD);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		// The height hint adds vertical space around the separator.
		gridData.heightHint = 30;
		gridData.horizontalSpan = ncol;
		line.setLayoutData(gridData);
	}

	/**
	 * Get the complete file path of the export result
	 * 
	 * @param createTempFile     the flag whether to create a temp folder
	 * @param outputDir          the output directory
	 * @param fileNameWithSuffix the file name with extension
	 * @return the complete file path.
	 */
	private String getOutputPath(boolean createTempFile, String outputDir, String fileNameWithSuffix) {
		String outputPath = null;
		try {
			if (createTempFile) {
				// Each call creates a new directory with the temp prefix, so exports never share
				// one.
				Path tempPath = Files.createTempDirectory("temp"); //$NON-NLS-1$
				File tempDir = tempPath.toFile();
				// deleteOnExit removes a directory only if it is empty at JVM exit, which is why
				// delete below clears it explicitly.
				tempDir.deleteOnExit();
				outputPath = tempDir.getAbsolutePath() + File.separator + fileNameWithSuffix;
			} else {
				outputPath = outputDir + File.separator + fileNameWithSuffix;
			}
		} catch (IOException e) {
			// On failure the path stays null and is returned as null.
			ResultsViewPlugin.log(e);
		}
		return outputPath;
	}

	/**
	 * Check whether the formatType is included in the choosen combo item.
	 * 
	 * @param type the format type to be checked.
	 * @return true if the format type matches with combo item.
	 */
	private boolean isFormatType(FORMAT_TYPE type) {
		// Matching is by exact label text, so any item text that equals none of the labels yields
		// false for every type.
		String formatType = fFormatCombo.getText();
		switch (type) {
		case CCZIP:
			return formatType.equals(Labels.ExportCCZipWizardPage_CCZipOption);
		case SONARQUBE:
			return formatType.equals(Labels.ExportCCZipWizardPage_SonarQubeOption);
		case PDF:
			return formatType.equals(Labels.ExportCCZipWizardPage_PDFOption);
		case PDFCOMPARE:
			return formatType.equals(Labels.ExportCCZipWizardPage_PDFCompareOption);
		case COBERTURA:
			return formatType.equals(Labels.ExportCCZipWizardPage_CoberturaOption);
		default:
			return false;
		}
	}

	/**
	 * Delete a folder
	 * 
	 * @param path The folder to be deleted.
	 * @return false if the deletion failed, true otherwise
	 */
	private static boolean delete(Path path) {
		// A null or missing path counts as already deleted and returns true.
		if (path != null && path.toFile().exists()) {
			try {
				// The walk deletes files first and each directory after its contents, through the
				// visitor below.
				Files.walkFileTree(path, new Visitor());
				return true;
			} catch (IOException x) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The Visitor to delete a folder
	 */
	private static class Visitor extends SimpleFileVisitor<Path> {
		@Override
		public FileVisitResult visitFile(final Path file, final BasicFileAttributes attrs) throws IOException {
			if (file.toFile().exists()) {
				// Making the file writable first lets read-only files be deleted on platforms
				// where that flag blocks deletion.
				file.toFile().setWritable(true);
			}
			Files.deleteIfExists(file);
			return FileVisitResult.CONTINUE;
		}

		@Override
		public FileVisitResult postVisitDirectory(final Path dir, final IOException exc) throws IOException {
			// Called after all entries of the directory were visited, so the directory is already
			// empty here.
			Files.deleteIfExists(dir);
			return FileVisitResult.CONTINUE;
		}
	}
}
