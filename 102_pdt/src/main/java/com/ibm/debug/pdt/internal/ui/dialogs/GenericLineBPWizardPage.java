/*
 * Builds the first page of a wizard that creates or edits a line breakpoint, with fields for
 * executable, object, source file, line number and user label. createControl lays out the widgets,
 * then initializePage fills them from the breakpoint being edited, the active engine-supplied
 * editor, or saved dialog settings, and checkIfComplete decides whether the page is complete. The
 * getters read the widget text back, so they need createControl to have run first. writeSettings
 * saves four of the fields under the section named by PAGE_NAME, and getSettings reads that same
 * section back on the next run.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.internal.pdt.ui.dialogs.ISettingsWriter;
import com.ibm.debug.common.GenericLineBreakpoint;
import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * This class implements the first page of the wizard used to create or edit line breakpoints.
 */
public class GenericLineBPWizardPage extends BreakpointWizardPage implements ISettingsWriter
{
  // General stuff
  private GenericLineBreakpoint fExistingBP = null;

  // Executable module
  private Text fExecutableField = null;
  private Label fExecutableLabel = null;

  // Object
  private Text fObjectField = null;
  private Label fObjectLabel = null;

  // File name
  private Text fFileField = null;
  private Label fFileLabel = null;

  // Line number
  private Text fLineNumberField = null;
  private Label fLineNumberLabel = null;

  // User label
  private Text fUserLabelField = null;
  private Label fUserLabelLabel = null;

  /**
   * Name of the dialog-settings section that holds this page's saved values; the four keys below
   * name the entries inside it.
   */
  private static final String PAGE_NAME = "LineBPWizard.page1"; //$NON-NLS-1$
  private static final String EXECUTABLE = "executable"; //$NON-NLS-1$
  private static final String OBJECT = "object"; //$NON-NLS-1$
  private static final String FILE = "file"; //$NON-NLS-1$
  private static final String LINE = "line"; //$NON-NLS-1$

  /**
   * A non-null editBreakpoint puts the page in edit mode, and the superclass is told whether one
   * was given; null means a new breakpoint.
   */
  protected GenericLineBPWizardPage(String pageName, String title, GenericLineBreakpoint editBreakpoint)
  {
    super(pageName, title, null, null, (editBreakpoint != null));
    fExistingBP = editBreakpoint;
    setDescription(PICLLabels.LineBPWizard_page1_description);
  }

  public void createControl(Composite parent)
  {

    Composite composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    composite.setLayout(layout);
    setControl(composite);

    fExecutableLabel = new Label(composite, SWT.LEFT);
    fExecutableLabel.setText(getExecutableLabel());
    fExecutableField = new Text(composite, SWT.SINGLE | SWT.BORDER);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.grabExcessHorizontalSpace = true;
    fExecutableField.setLayoutData(gd);
    // Only the executable and object fields have modify listeners, so typing there re-runs the
    // completeness check.
    fExecutableField.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e)
      {
        checkIfComplete();
      }
    });

    fObjectLabel = new Label(composite, SWT.LEFT);
    fObjectLabel.setText(getObjectLabel());
    fObjectField = new Text(composite, SWT.SINGLE | SWT.BORDER);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.grabExcessHorizontalSpace = true;
    fObjectField.setLayoutData(gd);
    fObjectField.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e)
      {
        checkIfComplete();
      }
    });

    fFileLabel = new Label(composite, SWT.LEFT);
    fFileLabel.setText(getFileLabel());
    // Read-only, so the file name can come only from initializePage: the editor, the saved
    // settings or the edited marker.
    fFileField = new Text(composite, SWT.SINGLE | SWT.BORDER | SWT.READ_ONLY);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.grabExcessHorizontalSpace = true;
    fFileField.setLayoutData(gd);

    fLineNumberLabel = new Label(composite, SWT.LEFT);
    fLineNumberLabel.setText(PICLLabels.LineBPWizard_page1_lineLabel);
    fLineNumberField = new Text(composite, SWT.SINGLE | SWT.BORDER);
    gd = new GridData();
    gd.widthHint = 100;
    fLineNumberField.setLayoutData(gd);
    // Disabled, so like the file field its value is set only during initialization and never typed
    // by the user.
    fLineNumberField.setEnabled(false);

    fUserLabelLabel = new Label(composite, SWT.LEFT);
    fUserLabelLabel.setText(PICLLabels.LineBPWizard_page1_userLabel);
    fUserLabelField = new Text(composite, SWT.SINGLE | SWT.BORDER);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.grabExcessHorizontalSpace = true;
    fUserLabelField.setLayoutData(gd);

    // initializePage marks the page incomplete and fills the fields, and the explicit check
    // afterwards makes completion match the final field values even when nothing was filled in and
    // no modify event fired.
    initializePage();
    checkIfComplete();

    PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, PICLUtils.getHelpResourceString("line_bp_wizard")); //$NON-NLS-1$

    Dialog.applyDialogFont(composite);
  }

  /**
   * Empty, non-numeric or out-of-int-range text makes parseInt throw, so this returns 0; for
   * example "42" gives 42 and "" gives 0.
   */
  public int getLineNumber()
  {
    try
    {
      return Integer.parseInt(fLineNumberField.getText());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  public String getExecutableName()
  {
    return fExecutableField.getText();
  }

  public String getObjectName()
  {
    return fObjectField.getText();
  }

  public String getFileName()
  {
    return fFileField.getText();
  }

  /**
   * Returns null when a new breakpoint is being created, because only an edited breakpoint has a
   * marker.
   */
  public IMarker getMarker()
  {
    if (fExistingBP != null)
    {
      return fExistingBP.getMarker();
    }

    return null;
  }

  private void initializePage()
  {
    // Assume the page is invalid.  The checkIfComplete()
    // method will be called again, as a result of modifying
    // the text widget(s).
    setPageComplete(false);

    // Set initial values.
    if (fExistingBP == null)
    {
      // With no active page, no text editor, or an editor whose input is not engine-supplied,
      // control falls through to the saved settings below.
      IWorkbenchPage page = CommonUtils.getActiveWorkbenchWindow().getActivePage();
      if (page != null)
      {
        ITextEditor editor = PICLDebugPlugin.getTextEditor(page.getActiveEditor());
        if (editor != null)
        {
          // The line number is read before the input type is checked but is used only for
          // engine-supplied views.
          int lineNumber = PICLUtils.getLineNumber(editor);
          if (editor.getEditorInput() instanceof EngineSuppliedViewEditorInput)
          {
            EngineSuppliedViewEditorInput ei = (EngineSuppliedViewEditorInput) editor.getEditorInput();
            ViewFile vf = ei.getViewFile();
            // The executable comes from the module of the view's part, and the object is the
            // part's own name.
            fExecutableField.setText(vf.getPart().getModule().getName());
            fObjectField.setText(vf.getPart().getName());
            fFileField.setText(vf.getBaseFileName());
            fLineNumberField.setText(String.valueOf(lineNumber));
            // Returns early so that values taken from the editor are not overwritten by the saved
            // settings.
            return;
          }
        }
      }

      // If there is no suitable active editor, fill in the fields
      // from the saved dialog settings.
      if (getSettings() != null)
      {
        // A key with no saved value leaves that field empty; the user label is never restored here
        // because writeSettings does not store it.
        String text = getSettings().get(EXECUTABLE);
        if (text != null)
        {
          fExecutableField.setText(text);
        }
        text = getSettings().get(OBJECT);
        if (text != null)
        {
          fObjectField.setText(text);
        }
        text = getSettings().get(FILE);
        if (text != null)
        {
          fFileField.setText(text);
        }
        text = getSettings().get(LINE);
        if (text != null)
        {
          fLineNumberField.setText(text);
        }
      }
    }
    else
    {
      String executableText = null;
      String objectText = null;
      String fileNameText = null;
      int lineNumber = 0;
      String userLabel = null;

      IMarker marker = fExistingBP.getMarker();

      IResource resource = marker.getResource();
      // A marker on the workspace root keeps the file name in its "fileName" attribute, and a
      // marker on a file uses the file's own name; any other resource type leaves fileNameText
      // null.
      if (resource instanceof IWorkspaceRoot)
      {
        fileNameText = marker.getAttribute("fileName", ""); //$NON-NLS-1$ //$NON-NLS-2$
      }
      else if (resource instanceof IFile)
      {
        fileNameText = resource.getName();
      }

      // A missing attribute gives 0 for the line and "" for the module and object names.
      lineNumber = marker.getAttribute("lineNumber", 0); //$NON-NLS-1$
      executableText = marker.getAttribute("moduleName", ""); //$NON-NLS-1$ //$NON-NLS-2$
      objectText = marker.getAttribute("objectName", ""); //$NON-NLS-1$ //$NON-NLS-2$

      // Replace the "!NULL!" placeholder with an empty user label.
      userLabel = marker.getAttribute("userLabel", ""); //$NON-NLS-1$ //$NON-NLS-2$
      if (userLabel.equals("!NULL!")) //$NON-NLS-1$
      {
        userLabel = ""; //$NON-NLS-1$
      }

      fExecutableField.setText(executableText);
      fObjectField.setText(objectText);
      // A null file name is shown as empty, which keeps the page incomplete.
      if (fileNameText == null)
      {
        fFileField.setText(""); //$NON-NLS-1$
      }
      else
      {
        fFileField.setText(fileNameText);
      }
      // A line number of 0 or less is shown as empty, so a marker without a line attribute leaves
      // the page incomplete.
      if (lineNumber > 0)
      {
        fLineNumberField.setText(String.valueOf(lineNumber));
      }
      else
      {
        fLineNumberField.setText(""); //$NON-NLS-1$
      }
      fUserLabelField.setText(userLabel);
    }
  }

  @Override
  public void writeSettings()
  {
    IDialogSettings settings = getSettings();
    // When no section exists yet it is created, and the second lookup below then finds it.
    if (settings == null)
    {
      getDialogSettings().addNewSection(PAGE_NAME);
    }

    settings = getSettings();
    // Executable, object, file and line are stored. The user label is not.
    settings.put(EXECUTABLE, fExecutableField.getText());
    settings.put(OBJECT, fObjectField.getText());
    settings.put(FILE, fFileField.getText());
    settings.put(LINE, fLineNumberField.getText());
  }

  /**
   * Returns null when the wizard has no dialog settings or when the section has not been created
   * yet.
   */
  private IDialogSettings getSettings()
  {
    IDialogSettings ds = getDialogSettings();
    if (ds == null)
      return null;
    return ds.getSection(PAGE_NAME);
  }

  //======================================
  // Private helper methods

  /**
   * Returns the label for the object field.
   */
  private String getObjectLabel()
  {
    return PICLLabels.LineBPWizard_page1_objectOptional;
  }

  private String getExecutableLabel()
  {
    return PICLLabels.LineBPWizard_page1_executableOptional;
  }

  private String getFileLabel()
  {
    return PICLLabels.LineBPWizard_page1_sourceLabel;
  }

  /**
   * Checks to see if all required fields have been specified.
   * If so, then enable the Finish button by marking the page complete.
   */
  protected void checkIfComplete()
  {
    // Clears any earlier error message on each check, so none is left showing once the fields
    // change.
    setErrorMessage(null);

    // File and Line Number are required
    if (fFileField.getText().equals("") || fLineNumberField.getText().equals("")) //$NON-NLS-1$ //$NON-NLS-2$
    {
      setPageComplete(false);
      return;
    }

    setPageComplete(true);
  }

  // Returns the current user label.
  public String getUserLabel()
  {
    return fUserLabelField.getText();
  }

}
