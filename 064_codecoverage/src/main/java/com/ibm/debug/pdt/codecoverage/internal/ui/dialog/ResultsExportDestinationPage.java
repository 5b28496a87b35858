/*
 * Builds a wizard page where the user picks an export directory, an export format and options for
 * exporting code coverage results, and reports problems through the page's error message. The
 * format combo and the fFormatProperties list are kept in step: item i of the combo is described
 * by map i of the list, with entry 0 being the built-in result format and later entries coming
 * from result adapter extenders. Selection and text changes all funnel into validate(), which
 * decides whether the page is complete. setResults must be called before createControl, because
 * building the format list walks the results.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dialog;

import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.Messages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultAdapterExtender;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ResultsExportDestinationPage extends WizardPage implements SelectionListener, ModifyListener {
  static final String CCC_RESULT = "CCC_result";
  static final String CCC_FILTERED_RESULT = "CCAPI_filtered_result";
  static final String SHOW_REMOTE_KEY = "showRemote";
  static final String FILTERED_KEY = "isFiltered";
  static final String EXPORTFORMAT_KEY = "exportFormat";
  static final String OPEN_RESULT_KEY = "openResult";
  static final String ID_KEY = "ID";
  static final String MERGE_KEY = "merge";
  Text fLocationText;
  private Button fRemoteSystemsButton;
  Button fAddLocationButton;
  private Button fLocalFileSystemButton;
  Button fOpenResult;
  Text fFilterText;
  Button fRegExButton;
  private Label fFilterLabel;
  Button fOverwriteButton;
  Button fMergeButton;
  /**
   * One property map per combo item, in the same order, read back through getData for the current
   * selection.
   */
  List<Map<String, Object>> fFormatProperties = new ArrayList<>();
  private ResultAdapter[] fResults;
  private Combo fFormatCombo;

  protected ResultsExportDestinationPage() {
    super("CompiledCodeCoverageDestination");
    setTitle(Labels.EXPORT_DESTINATION_PAGE);
    setMessage(Labels.EXPORT_DESTINATION_INSTRUCTION);
    setPageComplete(false);
  }

  @Override
  public void createControl(Composite parent) {
    Composite main = new Composite(parent, SWT.NONE);
    GridLayoutFactory.fillDefaults().numColumns(2).applyTo(main);
    GridDataFactory.fillDefaults().grab(true, true).applyTo(main);
    {
      Label location = new Label(main, SWT.NONE);
      location.setText(Labels.DIRECTORY);
      fLocationText = new Text(main, SWT.BORDER);
      fLocationText.addModifyListener(this);
      GridDataFactory.fillDefaults().grab(true, false).applyTo(fLocationText);
      Composite buttonComposite = new Composite(main, SWT.NONE);
      GridLayoutFactory.fillDefaults().numColumns(2).applyTo(buttonComposite);
      GridDataFactory.fillDefaults().align(SWT.END, SWT.CENTER).span(2, 1).applyTo(buttonComposite);
      fRemoteSystemsButton = new Button(buttonComposite, SWT.PUSH);
      fRemoteSystemsButton.setText(Labels.CoverageImportWizardPage_remote_systems);
      fRemoteSystemsButton.addSelectionListener(this);
      // The remote systems button is created with a listener but is both disabled and hidden, so
      // only the local directory browser is usable.
      fRemoteSystemsButton.setEnabled(false);
      fRemoteSystemsButton.setVisible(false);
      fLocalFileSystemButton = new Button(buttonComposite, SWT.PUSH);
      fLocalFileSystemButton.setText(Labels.CoverageImportWizardPage_local_file_system);
      fLocalFileSystemButton.addSelectionListener(this);
    }
    {
      Label formatLabel = new Label(main, SWT.NONE);
      formatLabel.setText(Labels.EXPORT_FORMAT_TITLE);
      fFormatCombo = new Combo(main, SWT.DROP_DOWN | SWT.READ_ONLY);
      // Map for the built-in format at combo index 0; unlike extender formats it has no
      // EXPORTFORMAT_KEY entry, so getData returns null for that key here.
      Map<String, Object> properties = new HashMap<>();
      fFormatCombo.add(Labels.COMPILED_CC_RESULT);
      fFormatCombo.addModifyListener(this);
      GridDataFactory.fillDefaults().grab(true, false).applyTo(fFormatCombo);
      properties.put(ResultsExportDestinationPage.SHOW_REMOTE_KEY, true);
      properties.put(ResultsExportDestinationPage.FILTERED_KEY, true);
      properties.put(ResultsExportDestinationPage.ID_KEY, ResultsExportDestinationPage.CCC_RESULT);
      properties.put(ResultsExportDestinationPage.OPEN_RESULT_KEY, true);
      properties.put(ResultsExportDestinationPage.MERGE_KEY, true);
      fFormatProperties.add(properties);
      // Appends extender formats after the built-in one, keeping combo items and property maps at
      // matching indexes.
      addResultButtons(fFormatCombo);
    }
    {
      fFilterLabel = new Label(main, SWT.NONE);
      fFilterLabel.setText(Labels.FILTER_C);
      fFilterText = new Text(main, SWT.BORDER);
      fFilterText.addModifyListener(this);
      GridDataFactory.fillDefaults().grab(true, false).applyTo(fFilterText);
      Label spacer = new Label(main, SWT.NONE);
      // Zero-size filler takes the first column so the regex check box lines up under the filter
      // text in the second column.
      GridDataFactory.fillDefaults().hint(0, 0).applyTo(spacer);
      fRegExButton = new Button(main, SWT.CHECK);
      fRegExButton.setText(Labels.REG_EX);
      fRegExButton.addSelectionListener(this);
    }
    {
      fOverwriteButton = new Button(main, SWT.CHECK);
      fOverwriteButton.setText(Labels.OVERWRITE);
      GridDataFactory.fillDefaults().span(2, 1).applyTo(fOverwriteButton);
    }
    {
      fAddLocationButton = new Button(main, SWT.CHECK);
      fAddLocationButton.setText(Labels.ADD_LOCATION);
      GridDataFactory.fillDefaults().span(2, 1).applyTo(fAddLocationButton);
    }
    {
      fMergeButton = new Button(main, SWT.CHECK);
      fMergeButton.setText(Labels.MERGE_RESULT);
      GridDataFactory.fillDefaults().span(2, 1).applyTo(fMergeButton);
    }
    {
      fOpenResult = new Button(main, SWT.CHECK);
      fOpenResult.setText(Labels.OPEN_RESULTS);
      GridDataFactory.fillDefaults().span(2, 1).applyTo(fOpenResult);
    }
    // Ensures a selection exists before validation and before any getData call, which would
    // otherwise look up index -1.
    fFormatCombo.select(0);
    validate();
    setControl(main);
    // More than one combo item means extenders contributed formats, which selects the help context
    // for the fuller wizard.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(main, (fFormatCombo.getItemCount() > 1)
        ? "com.ibm.debug.pdt.codecoverage.ui.export_cl_wizard" //$NON-NLS-1$
        : "com.ibm.debug.pdt.codecoverage.ui.export_cl_wizard_no_workbench_report"); //$NON-NLS-1$
  }

  /**
   * Checks run in priority order and only the first failure is shown: an enabled regex filter with
   * a blank pattern wins over any location problem. For example, a location of "   " with no regex
   * gives CRRDG7605, while an existing file path that is not a folder gives CRRDG7607.
   */
  private void validate() {
    String message = null;
    if (fFilterText.isEnabled() && fRegExButton.getSelection() && fFilterText.getText().trim().isEmpty()) {
      message = Messages.CRRDG7604;
    }
    if (message == null) {
      if (fLocationText.getText().trim().isEmpty()) {
        message = Messages.CRRDG7605;
      } else if (!new File(fLocationText.getText()).exists()) {
        message = Messages.CRRDG7606;
      } else if (!new File(fLocationText.getText()).isDirectory()) {
        message = Messages.CRRDG7607;
      }
    }
    setErrorMessage(message);
    setPageComplete(message == null);
  }

  @Override
  public void widgetDefaultSelected(SelectionEvent event) {
    widgetSelected(event);
  }

  @Override
  public void widgetSelected(SelectionEvent event) {
    // Only the directory browser needs extra handling; other sources such as the regex check box
    // just trigger revalidation below.
    Object source = event.getSource();
    if (source == fLocalFileSystemButton) {
      handleLocalFileSystemButtonSeleted();
    }
    validate();
  }

  private void toggleFiltered(Boolean filtered) {
    fFilterLabel.setEnabled(filtered);
    fFilterText.setEnabled(filtered);
    fRegExButton.setEnabled(filtered);
  }

  private void handleLocalFileSystemButtonSeleted() {
    DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.OPEN);
    dialog.setMessage(Labels.SELECT_DESTINATION);
    dialog.setText(Labels.EXPORT_DESTINATION_TITLE);
    String selectedFile = dialog.open();
    // Null means the dialog was cancelled, leaving the current location text unchanged.
    if (selectedFile != null) {
      // Setting the text also fires modifyText, which revalidates the page.
      fLocationText.setText(selectedFile);
      fLocationText.setFocus();
      fLocationText.setEditable(true);
    }
    validate();
  }

  @Override
  public void modifyText(ModifyEvent event) {
    // On a format change, each option control is updated from the new format's properties; a key
    // missing from the map leaves that control as it was.
    if (event.widget == fFormatCombo) {
      Object openSupported = getData(OPEN_RESULT_KEY);
      if (openSupported != null) {
        fOpenResult.setEnabled((Boolean) openSupported);
        // Open results is both enabled and checked to match the format, whereas the merge box
        // below only has its enabled state changed.
        fOpenResult.setSelection((Boolean) openSupported);
      }
      Object mergeSupported = getData(MERGE_KEY);
      if (mergeSupported != null) {
        fMergeButton.setEnabled((Boolean) mergeSupported);
      }
      Object filterSupported = getData(FILTERED_KEY);
      if (filterSupported != null) {
        toggleFiltered((Boolean) filterSupported);
      }
    }
    validate();
  }

  /**
   * Add buttons to select backend used for exporting result
   * @param formatGroup
   */
  private void addResultButtons(Combo formatGroup) {
    // Formats are collected from each distinct extender, and every later extender must offer the
    // same list in the same order; any null list or mismatch returns early, so no extender format
    // is added and the combo keeps only the built-in entry.
    List<IExportFormat> format = new ArrayList<>();
    Set<IResultAdapterExtender> extenders = new HashSet<>();
    // Requires setResults to have been called; a null array fails here when the page controls are
    // created.
    for (ResultAdapter result : fResults) {
      IResultAdapterExtender extender = (IResultAdapterExtender) result.getAdapter(IResultAdapterExtender.class);
      if (extender != null) {
        // Several results can share one extender, so each is asked for formats only once.
        if (extenders.contains(extender)) { //if we've alread processed this extender, continue
          continue;
        }
        IExportFormat[] formats = extender.getExportFormats(fResults.length);
        if (formats == null) {
          return;
        }
        if (format.size() != 0) {
          List<IExportFormat> formatsToCheck = Arrays.asList(formats);
          // Example: if the first extender offers [A, B] and a second offers only [A], the sizes
          // differ and no extender formats are shown.
          if (format.size() != formatsToCheck.size()) { //if the size doesn't match then bail
            return;
          } else { //otherwise compare each format
            for (int i = 0; i < format.size(); i++) {
              IExportFormat f1 = format.get(i);
              IExportFormat f2 = formatsToCheck.get(i);
              // Compare ids, display names, and isRemoteAllowed. The format objects are different objects.
              if (!f1.getID().equals(f2.getID()) ||
                  !f1.getDisplayName().equals(f2.getDisplayName()) ||
                  f1.isRemoteAllowed() != f2.isRemoteAllowed()) {
                return; //the two format objects are not equal, so don't display their options
              }
            }
          }
        } else {
          // The first extender's list becomes the reference that every later extender is compared
          // against.
          format.addAll(Arrays.asList(formats));
        }

        extenders.add(extender);
      }
    }
    // Each shared format adds one combo item and one property map, keeping both collections the
    // same length.
    for (IExportFormat f : format) {
      formatGroup.add(f.getDisplayName());
      Map<String, Object> properties = new HashMap<>();
      properties.put(SHOW_REMOTE_KEY, f.isRemoteAllowed());
      properties.put(ID_KEY, f.getID());
      properties.put(FILTERED_KEY, f.isFilterSupported());
      properties.put(OPEN_RESULT_KEY, f.isOpenSupported());
      properties.put(MERGE_KEY, f.isOpenSupported());
      properties.put(EXPORTFORMAT_KEY, f);
      fFormatProperties.add(properties);
    }

  }

  void setResults(ResultAdapter[] results) {
    fResults = results;
  }

  /**
   * Returns the property of the currently selected export format
   * @param key
   */
  public Object getData(String key) {
    // Uses the combo's selection index to pick the parallel property map, so it depends on the two
    // collections staying aligned and on an item being selected.
    Map<String, Object> map = fFormatProperties.get(fFormatCombo.getSelectionIndex());
    return map.get(key);
  }

}
