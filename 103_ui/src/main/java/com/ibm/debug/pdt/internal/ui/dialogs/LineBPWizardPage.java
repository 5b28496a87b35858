package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.internal.pdt.ui.dialogs.ISettingsWriter;
import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLModule;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.View;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.util.FieldTextAssist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.fieldassist.ComboContentAdapter;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

public class LineBPWizardPage extends BreakpointWizardPage implements ISettingsWriter {

  /* Constants */
  private static final String EMPTY = ""; //$NON-NLS-1$

  /* The breakpoint being edited, or null for a new breakpoint */
  LineBreakpoint fExistingBP = null;

  /* User input */

  Combo fExecutableField   = null;
  private Label fExecutableLabel   = null;
  Combo fObjectField       = null;
  private Label fObjectLabel       = null;
  Combo fFileField         = null;
  Label fFileLabel         = null;
  Text fLineNumberField   = null;
  private Label       fLineNumberLabel = null;
  private Text        fUserLabelField  = null;
  private Label       fUserLabelLabel  = null;

  private FieldTextAssist fAssistExecutable;
  private FieldTextAssist fAssistObject;
  private FieldTextAssist fAssistFile;
  private Button          fDeferButton;

  private Part                        fChosenPart          = null;
  private HashMap<ViewInformation, Button> fViewButtons     = null;
  ViewInformation              fChosenView          = null;

  /* IDialogSettings information */
  private static final String PAGE_NAME   = "LineBPWizard.page1"; //$NON-NLS-1$
  private static final String EXECUTABLE  = "executable"; //$NON-NLS-1$
  private static final String OBJECT      = "object"; //$NON-NLS-1$
  private static final String FILE        = "file"; //$NON-NLS-1$
  private static final String DEFER       = "defer"; //$NON-NLS-1$
  private static final String LINE        = "line"; //$NON-NLS-1$
  private static final String VIEW        = "view"; //$NON-NLS-1$
  private boolean             fSupportsDeferred = false;

  /** Creates a new breakpoint wizard page, optionally initialized
   * with breakpoint info pulled from the given breakpoint.
   * 
   * @param pageName page title
   * @param title wizard title
   * @param titleImage title image
   * @param target target in debug session
   * @param existingBP existing breakpoint to edit, or <code>null</code>
   */
  protected LineBPWizardPage(String pageName, String title, ImageDescriptor titleImage,
                             PDTDebugTarget target, LineBreakpoint existingBP) {
    super(pageName, title, titleImage, target, existingBP != null);
    fExistingBP = existingBP;
    setDescription(PICLLabels.LineBPWizard_page1_description);
    fSupportsDeferred = target.supportsDeferredBreakpoints();
  }

  /**
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    composite.setLayout(layout);
    setControl(composite);

    // "Defer breakpoint" checkbox

    if (fSupportsDeferred &&
        (fExistingBP == null || !fExistingBP.isSourceLineBreakpoint()))   // source line bkp's must not be deferred
    {
      fDeferButton = new Button(composite, SWT.CHECK);
      fDeferButton.setText(PICLLabels.LineBPWizard_page1_deferLabel);
      fDeferButton.addSelectionListener(new SelectionListener() {
        public void widgetDefaultSelected(SelectionEvent se) {
          // Not used
        }

        // Lists filled for the undeferred case come from the running engine and no longer apply
        // after a toggle. They are emptied, the typed text is restored, and completeness is
        // rechecked.
        public void widgetSelected(SelectionEvent se) {

          fFileLabel.setText(getFileLabel());

          // Empty out the Executable, Object and File drop-down lists, keeping the entered text:
          String temp = fExecutableField.getText();
          fExecutableField.removeAll(); // clear away any executables left over from undeferred suspend
          fExecutableField.setText(temp);

          temp = fObjectField.getText();
          fObjectField.removeAll(); // clear away any objects through undeferred suspend
          fObjectField.setText(temp);

          temp = fFileField.getText();
          fFileField.removeAll(); // clear away any source files through undeferred suspend
          fFileField.setText(temp);
          checkIfComplete();
        }
      });
    }

    // Specify executable
    fExecutableLabel   = new Label(composite, SWT.LEFT);
    fExecutableLabel.setText(getExecutableLabel());

    fExecutableField = new Combo(composite, SWT.DROP_DOWN);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.grabExcessHorizontalSpace = true;
    fExecutableField.setLayoutData(gd);
    fAssistExecutable =
      new FieldTextAssist(fExecutableField, new ComboContentAdapter(),
                          filter(fExecutableField.getItems(),
                                 fExecutableField.getText()));

    fExecutableField.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        fAssistExecutable.setProposals(
          filter(fExecutableField.getItems(), fExecutableField.getText()));
        checkIfComplete();
      }
    });
    fExecutableField.addFocusListener(new FocusListener() {
      public void focusLost(FocusEvent fe) {
        // Not used
      }
      public void focusGained(FocusEvent fe) {
        // If the BP is undeferred, fill "Executable" list with executables for the current view:
        if (!isDeferred()) {
            String currentText = fExecutableField.getText();
            fillExecutables(fExecutableField, true);
            fExecutableField.setText(currentText);
            fAssistExecutable.setProposals(
              filter(fExecutableField.getItems(),
                     fExecutableField.getText()));
        }
      }
    });

    fObjectLabel   = new Label(composite, SWT.LEFT);
    fObjectLabel.setText(getObjectLabel());

    fObjectField = new Combo(composite, SWT.DROP_DOWN);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.grabExcessHorizontalSpace = true;
    fObjectField.setLayoutData(gd);
    fAssistObject =
      new FieldTextAssist(fObjectField, new ComboContentAdapter(),
                          filter(fObjectField.getItems(), fObjectField.getText()));
    fObjectField.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        fAssistObject.setProposals(
          filter(fObjectField.getItems(), fObjectField.getText()));
        checkIfComplete();
      }
    });
    fObjectField.addFocusListener(new FocusListener() {
      public void focusLost(FocusEvent fe) {
        // Not used
      }
      public void focusGained(FocusEvent fe) {
        // If the BP is undeferred, fill "Object" list with objects for the current executable:
        if (!isDeferred()) {
            String currentText = fObjectField.getText();
            fillObjects(fObjectField, true, fExecutableField.getText());
            fObjectField.setText(currentText);
            fAssistObject.setProposals(
              filter(fObjectField.getItems(), fObjectField.getText()));
        }
      }
    });

    // Prepare ViewInformation to make the View radio buttons list:
    DebugEngine de = (fDebugTarget == null ? null : fDebugTarget.getDebugEngine());
    ViewInformation[] vinfos = (de == null ? null : de.getSupportedViews());

    // if this target's debug engine supports more than one view, display radio buttons to choose
    // among the available views; otherwise, create a single view (rather than a list of one with a
    // radio button for that view)

    int numViewsLineBkpCapable = 0;

    // This counts the line-breakpoint-capable views. fChosenView ends as the last such view, which
    // is the only one when just one exists.
    if (vinfos != null)
      for (ViewInformation vinfo : vinfos) {
        if (vinfo != null && vinfo.isLineBreakpointCapable()) {
          numViewsLineBkpCapable++;
          fChosenView = vinfo;
        }
      }

    // Radio buttons appear only with more than one capable view. Otherwise fViewButtons stays
    // null, and every use of it must check for null.
    if (numViewsLineBkpCapable > 1) {
      fViewButtons = new HashMap<ViewInformation, Button>();
      Group fileGrp = new Group(composite, SWT.NONE);
      fileGrp.setText(PICLLabels.LineBPWizard_page1_views);
      fileGrp.setLayout(new GridLayout());
      for (ViewInformation vinfo : vinfos) {
        if (vinfo != null && vinfo.isLineBreakpointCapable()) {
          final ViewInformation viewInfo = vinfo;
          Button b = new Button(fileGrp, SWT.RADIO);
          fViewButtons.put(viewInfo, b);
          b.setText(viewInfo.getName());

          b.addSelectionListener(
            new SelectionListener() {

              // Each button keeps its own view, so a selection always switches to the view it was
              // created for.
              private ViewInformation buttonViewInfo = viewInfo;

              public void widgetSelected(SelectionEvent e) {
                fChosenView = buttonViewInfo;
    
                // Empty out any existing files and reload them for this view:
  
                fFileField.removeAll();
  
                // Pre-fill UI with appropriate contents per current breakpoint definition:
  
                if (fExistingBP != null) {
                  if (!fExistingBP.isDeferred()) {
                    
                    // Fill UI with source file and line number info for the newly-selected view:
                    
                    Location loc = null;
                    loc = fExistingBP.getLocationWithinView(fChosenView);
  
                    if (loc != null) {
                      fillFiles(fFileField,
                                fObjectField.getText(),
                                fChosenView,
                                loc.getViewFile());
  
                      String text = String.valueOf(loc.getLineNumber());
                      if (text != null) {
                        fLineNumberField.setText(text);
                      }
                    } // end if (loc != null)
                  }
                  else // BP is deferred 
                  {
                    // Fill in the "Source file" field

                    String text = fExistingBP.getFileName();
                    if (text == null) {
                      fFileField.setText(EMPTY);
                    }
                    else {
                      fFileField.setText(text);
                    }

                    // Fill in the "Line number" field
                    // (under the new view...)

                    int lineNumber = 0;
                    ViewInformation tmpVi = fExistingBP.getViewInformation();                      
                    lineNumber = fExistingBP.getDeferredBreakpointLineNumber(tmpVi);

                    if (lineNumber > 0) {
                      fLineNumberField.setText(String.valueOf(lineNumber));
                    }
                    else {
                      fLineNumberField.setText(EMPTY);
                    }
                  } // end if (!fExistingBP.isDeferred()) ... else ...
                } // end if (fExistingBP != null)
                else // new object breakpoint - fill "Source file" list per selected view:
                {
                  // For a new breakpoint, a view with exactly one file preselects it.
                  fillFiles(fFileField, fObjectField.getText(), fChosenView, null);
                  if (fFileField.getItemCount() == 1) {
                    fFileField.setText(fFileField.getItem(0));
                  }
                } // end if (fExistingBP != null) ... else ...
              }
  
              public void widgetDefaultSelected(SelectionEvent se) {
                // Not used
              }
            });
        } // end if (vinfo != null && vinfo.isLineBreakpointCapable())
      } // end for
    } // end if (numViewsLineBkpCapable > 1)

    fFileLabel = new Label(composite, SWT.LEFT);
    fFileLabel.setText(getFileLabel());

    fFileField = new Combo(composite, SWT.DROP_DOWN);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.grabExcessHorizontalSpace = true;
    fFileField.setLayoutData(gd);
    fAssistFile =
      new FieldTextAssist(fFileField, new ComboContentAdapter(),
                          filter(fFileField.getItems(), fFileField.getText()));
    fFileField.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        fAssistFile.setProposals(
          filter(fFileField.getItems(), fFileField.getText()));
        checkIfComplete();
      }
    });
    fFileField.addFocusListener(new FocusListener() {
      public void focusLost(FocusEvent fe) {
        // Not used
      }
      public void focusGained(FocusEvent fe) {
        if (!isDeferred()) {
            String currentText = fFileField.getText();
            fillFiles(fFileField, fObjectField.getText(), fChosenView, null);
            fFileField.setText(currentText);
            fAssistFile.setProposals(
              filter(fFileField.getItems(), fFileField.getText()));
        }
      }
    });

    // Line number / statement (SMT) breakpoint
    fLineNumberLabel = new Label(composite, SWT.LEFT);
    fLineNumberLabel.setText(getLineOrStatementLabel());
    fLineNumberField = new Text(composite, SWT.BORDER | SWT.SINGLE);
    gd = new GridData();
    gd.widthHint = 100;
    fLineNumberField.setLayoutData(gd);
    fLineNumberField.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        checkIfComplete();
      }
    });

    fUserLabelLabel = new Label(composite, SWT.LEFT);
    fUserLabelLabel.setText(PICLLabels.LineBPWizard_page1_userLabel);
    fUserLabelField = new Text(composite, SWT.BORDER | SWT.SINGLE);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.grabExcessHorizontalSpace = true;
    fUserLabelField.setLayoutData(gd);

    // The page is filled only after every field exists. Setting text fires the modify listeners,
    // which call checkIfComplete, and that reads all the fields.
    initializePage();

    checkIfComplete();

    // The help topic follows whether the target uses statement numbers or line numbers.
    if (fDebugTarget != null && fDebugTarget.supportsStatementBreakpoints()) {
      PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, PICLUtils.getHelpResourceString("statement_bp_wizard")); //$NON-NLS-1$
    }
    else {
      PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, PICLUtils.getHelpResourceString("line_bp_wizard"));  //$NON-NLS-1$
    }

    Dialog.applyDialogFont(composite);
  }

  /**
   * Returns the entered statement number, or <code>null</code> if the
   * target doesn't support statement breakpoints.
   */
  public String getStatementNumber() {
    // Statement breakpoints can only be set if debug target supports them:
    if (fDebugTarget != null && fDebugTarget.supportsStatementBreakpoints()) {
      return fLineNumberField.getText();
    }
    else {
      return null;
    }
  }

  /**
   * Returns the line number for the breakpoint.
   */
  // Note: on error, returns -1, or 0x3FFFFFFF on 390 targets.
  public int getLineNumber() {
    // On 390 targets the error value is 0x3FFFFFFF instead of -1. Callers must compare against the
    // value for the current target.
    int errorRC = -1;
    if (fDebugTarget != null && fDebugTarget.is390())
      errorRC = Integer.parseInt("3FFFFFFF",16); //$NON-NLS-1$
    // Statement breakpoints can only be set if debug target supports them:
    if (fDebugTarget != null && fDebugTarget.supportsStatementBreakpoints()) {
      ViewFile viewFile = getViewFileField();
      if (viewFile == null) {
        return errorRC;
      }
      else {
        return viewFile.getLineNumberFromCache(fLineNumberField.getText());
      }
    }
    else {
      try
      {
        // Non-numeric text yields the error value rather than an exception.
        return Integer.parseInt(fLineNumberField.getText());
      }
      catch (NumberFormatException ex)
      {
        return errorRC;
      }
    }
  }

  /**
   * @see #fExecutableField
   */
  public String getExecutableName() {
    return fExecutableField.getText();
  }

  /**
   * @see #fObjectField
   */
  public String getObjectName() {
    return fObjectField.getText();
  }

  /**
   * @see #fFileField
   */
  public String getFileName() {
    // A name picked from a list of same-named files reads "base [path]". The path and the space
    // before '[' are dropped, so "x.c [/src/x.c]" gives "x.c". Names without '[' are returned as
    // entered.
    if (fFileField.getText().contains("[")) //$NON-NLS-1$
      return fFileField.getText().substring(0, fFileField.getText().indexOf('[') - 1); //Strip off path, if present
    else
      return fFileField.getText();
  }

  /**
   * Returns the currently active view file for this wizard
   */
  public ViewFile getViewFileField()
  {
    // deferred breakpoints do not have a ViewFile for the ViewInformation view
    if (isDeferred()) {
      return null;
    }

    // The executable, object and file are resolved from the live engine in that order, and null is
    // returned as soon as any step finds nothing. Empty text at any step also gives null.
    String chosenExecutable = fExecutableField.getText();
    PICLModule chosenExecutableObj = null;
    if (chosenExecutable != null && !chosenExecutable.equals(EMPTY))
    {
      IDebugElement[] executables = null;
      try
      {
        executables = fDebugTarget.getModuleParent().getChildren();
      } catch (EngineRequestException e)
      { /* No Action */}

      if (executables != null && executables.length != 0)
      {
        for (int i = 0; i < executables.length; i++)
        {
          // There is no break here, so when several modules share the name, the last one wins. The
          // same applies to parts below.
          if ((executables[i] != null) && (((PICLModule) executables[i]).getModule().getName()).equals(chosenExecutable))
            chosenExecutableObj = (PICLModule) executables[i];
        }
        if (chosenExecutableObj == null)
          return null;
      } else
        return null;
    } else
      return null;

    String chosenObject = fObjectField.getText();
    Part chosenObjectObj = null;
    if (chosenObject != null && !chosenObject.equals(EMPTY))
    {
      IDebugElement[] objects = null;

      try
      {
        objects = chosenExecutableObj.getChildren();
      } catch (EngineRequestException e)
      { /* No Action */}

      if (objects != null && objects.length != 0)
      {
        for (int i = 0; i < objects.length; i++)
        {
          if ((objects[i] != null) && (((Part) objects[i]).getName()).equals(chosenObject))
            chosenObjectObj = (Part) objects[i];
        }
        if (chosenObjectObj == null)
          return null;
      } else
        return null;
    } else
      return null;

    String chosenFile = fFileField.getText();
    ViewFile chosenFileObj = null;
    ArrayList<ViewFile> lineBPAbleFiles = new ArrayList<ViewFile>();

    ViewFile[] viewFiles = null;

    try
    {
      // A part with no view for the chosen view throws here. That is caught, leaving the list
      // empty and the result null.
      viewFiles = chosenObjectObj.getView(fChosenView).getViewFiles();
      for (int i = 0; i < viewFiles.length; i++)
        lineBPAbleFiles.add(viewFiles[i]);
    } catch (NullPointerException e)
    {
      // no view for this part
    }

    if (lineBPAbleFiles.isEmpty())
    {
      return null;
    }

    Iterator<ViewFile> filesIter = lineBPAbleFiles.iterator();
    // filter out null entries
    ViewFile file = null;
    // With no file entered, the first non-null file of the view is used.
    if (chosenFile.equals(EMPTY))
    {
      while (filesIter.hasNext())
      {
        file = filesIter.next();
        if (file != null)
        {
          chosenFileObj = file;
          break;
        }
      }
    }
    else
    {
      // This undoes the "base [path]" form built by fillFiles. For "x.c [/src/x.c]", begin is 4
      // and end is 13, so baseFile is "x.c" and path is "/src/x.c". Taking begin - 1 drops the
      // space before '['.
      String baseFile = chosenFile;
      String path = EMPTY;
      if (chosenFile.contains("[")) //$NON-NLS-1$
      {
        int begin = chosenFile.indexOf('[');
        int end = chosenFile.indexOf(']');
        baseFile = chosenFile.substring(0, begin - 1);
        path = chosenFile.substring(begin + 1, end);
      }
      while (filesIter.hasNext())
      {
        file = filesIter.next();
        if ((file != null) && file.getBaseFileName().equals(baseFile))
        {
          if (path.isEmpty())
          {
            chosenFileObj = file;
            break;
          }
          else
          {
            // The path shown in the list is relative to the common root that fillFiles stripped,
            // so it is matched against the end of the full file name. For example, "/a/src/x.c"
            // ends with "/src/x.c".
            if (file.getFileName().endsWith(path))
            {
              chosenFileObj = file;
              break;
            }
          }
        }
      }
    }

    return chosenFileObj;
  }

  /**
   * Returns whether the line breakpoint should be deferred.
   * 
   * @return true for a deferred breakpoint, otherwise false
   */
  public boolean isDeferred() {
    // With no checkbox, a breakpoint is never deferred. The checkbox is absent when the target
    // cannot defer breakpoints or when a source line breakpoint is being edited.
    if (fSupportsDeferred && fDeferButton != null) {
      return fDeferButton.getSelection();
    }

    return false;
  }

  /**
   * Fills the page from the current context, the saved settings or the
   * breakpoint being edited.
   */
  private void initializePage() {
    // The page starts incomplete. Field changes below call checkIfComplete, which settles the
    // final state.
    setPageComplete(false);

    // For a new breakpoint, the context's view file is used first. When there is none, the values
    // saved by writeSettings are used. A line number of 0 or below leaves the field empty.
    if (fExistingBP == null) {
      // new breakpoint

      int lineNumber = getInitialLineNumber();
      String lineOrStmtNumber = EMPTY;
      ViewFile vf = getViewFile();

      if (lineNumber > 0) {
        lineOrStmtNumber = String.valueOf(lineNumber);
      }

      if (vf != null) {
        fChosenView = vf.getView().getViewInformation();
        if (fViewButtons != null && fViewButtons.get(fChosenView) != null) {
          fViewButtons.get(fChosenView).setSelection(true);
        }

        try {
          String moduleName = vf.getPart().getModule().getName();
          String partName = vf.getPart().getName();
          String fileName = vf.getBaseFileName();

          if (moduleName != null) {
            fExecutableField.setText(moduleName);
          }
          if (partName != null) {
            fObjectField.setText(partName);
          }
          if (vf.getView().isLineBreakpointCapable() && fileName != null) {
            fFileField.setText(fileName);
          }
          // Statement breakpoints can only be set if debug target supports them:
          if (fDebugTarget.supportsStatementBreakpoints()) {
            // When the target uses statement numbers and one can be found for the line, it
            // replaces the line number in the field. Otherwise the line number stays.
            String stmtNumber = PDTCoreUtils.getStatementNumberFromLine(vf, lineNumber);
            if (stmtNumber == null || stmtNumber.trim().equals(EMPTY)) {
              // error getting statement number
            }
            else {
              lineOrStmtNumber = stmtNumber.trim();
            }
          }
        }
        catch (Exception e) {
          // A failure here is only logged, and the fields set so far are kept.
          PICLUtils.logError(e);
        }
        // Fill in the line or statement number:
        fLineNumberField.setText(lineOrStmtNumber);
      } else {
        // if there is no available viewFile set something reasonable from any previously set
        // breakpoint
        if (getSettings() == null) {
          // do nothing
        } else {
          String text = getSettings().get(EXECUTABLE);
          if (text != null) {
            fExecutableField.setText(text);
          }
          text = getSettings().get(OBJECT);
          if (text != null) {
            fObjectField.setText(text);
          }
          text = getSettings().get(FILE);
          if (text != null) {
            fFileField.setText(text);
          }
          text = getSettings().get(LINE);
          if (text != null) {
            fLineNumberField.setText(text);
          }
          text = getSettings().get(VIEW);
          if (text != null) {
            DebugEngine de = fDebugTarget.getDebugEngine();
            ViewInformation[] vi = de.getSupportedViews();

            // A saved view is restored only if a line-breakpoint-capable view of that name exists.
            // Otherwise the default chosen during createControl stays.
            for (int i = 0; i < vi.length; i++) {
              if (vi[i] != null && vi[i].isLineBreakpointCapable() &&
                  vi[i].getName().equals(text))
              {
                if (fViewButtons != null) {
                  fViewButtons.get(vi[i]).setSelection(true);
                }
                fChosenView = vi[i];
              }
            }
          }
        }
      } // end if (vf != null)... else...
    } // end if (fExistingBP == null)
    
    else // fill the breakpoint's stored data into the page
    {
      if (fDeferButton != null) {
        fDeferButton.setSelection(fExistingBP.isDeferred());
      }
            
      // An undeferred breakpoint that is not a source line breakpoint is described from its live
      // part and its location in the chosen view. Any other breakpoint is described from its
      // stored names.
      if (!fExistingBP.isDeferred() &&
          !fExistingBP.isSourceLineBreakpoint())
      {
        fExecutableField.setText(fExistingBP.getPart().getModule().getName());
        fObjectField.setText(fExistingBP.getPart().getName());

        ViewFile vf = getViewFile();
        if (vf != null) {
          fChosenView = vf.getView().getViewInformation();
        }
        else {
          // With no context view file, the breakpoint's own view is used.
          fChosenView = fExistingBP.getViewInformation();
        }
        if (fViewButtons != null && fViewButtons.get(fChosenView) != null) {
          fViewButtons.get(fChosenView).setSelection(true);
        }
        
        // Fill UI with source file and line number info for current view:

        String lineOrStmtNumber = EMPTY;

        // set source file:

        Location loc = fExistingBP.getLocationWithinView(fChosenView);

        if (loc != null) {
          fillFiles(fFileField, fObjectField.getText(), fChosenView, loc.getViewFile());

          if (loc.getLineNumber() > 0) {
            lineOrStmtNumber = String.valueOf(loc.getLineNumber());
          }
        }

        // Retrieve statement number:

        String stmtNumber = fExistingBP.getStatementNumber();
        if (stmtNumber == null || stmtNumber.trim().equals(EMPTY)) {
          // error getting statement number
        }
        else {
          // A non-blank stored statement number takes precedence over the line number.
          lineOrStmtNumber = stmtNumber;
        }
        fLineNumberField.setText(lineOrStmtNumber);
      }

      else // deferred breakpoint, or source or statement breakpoint opened via source file
      {
        String lineOrStmtNumber = EMPTY;

        String text = fExistingBP.getModuleName();
        if (text == null) {
          fExecutableField.setText(EMPTY);
        }
        else {
          fExecutableField.setText(text);
        }

        text = fExistingBP.getPartName();
        if (text == null) {
          fObjectField.setText(EMPTY);
        }
        else {
          fObjectField.setText(text);
        }

        text = fExistingBP.getFileName();
        if (text == null) {
          fFileField.setText(EMPTY);
        }
        else {
          fFileField.setText(text);
        }
        
        // For a source line breakpoint only the file and line are used, so the executable and
        // object cannot be edited.
        if (fExistingBP.isSourceLineBreakpoint()) {
          fExecutableField.setEnabled(false);
          fObjectField.setEnabled(false);
        }

        int lineNumber = 0;
        fChosenView = fExistingBP.getViewInformation();                      
        lineNumber = fExistingBP.getDeferredBreakpointLineNumber(fChosenView);

        if (lineNumber > 0) {
          lineOrStmtNumber = String.valueOf(lineNumber);
        }

        // Populate statement number field: does it have contents?

        String stmtNumber = fExistingBP.getStatementNumber();
        if (stmtNumber == null || stmtNumber.trim().equals(EMPTY)) {
          // error getting statement number
        }
        else {
          // As above, a non-blank statement number replaces the stored line number.
          lineOrStmtNumber = stmtNumber;
        }

        // Select, in the Views list, the view under which this BP was defined:

        if (fViewButtons != null) {
          fViewButtons.get(fChosenView).setSelection(true);
        }
        
        // Set statement number (or line number in breakpoint Location):

        fLineNumberField.setText(lineOrStmtNumber);
      } // end if (!fExistingBP.isDeferred() && !fExistingBP.isSourceLineBreakpoint()) ... else ...
      
      String userLabel = fExistingBP.getUserLabel();
      if (userLabel != null) {
        fUserLabelField.setText(userLabel);
      }
    } // end if (fExistingBP == null) ... else ...
  }

  /**
   * Stores the current field values in the dialog settings.
   */
  @Override
  public void writeSettings() {
    // The section is created when missing and then read again, because getSettings returns null
    // until it exists.
    IDialogSettings settings = getSettings();
    if (settings == null)
      getDialogSettings().addNewSection(PAGE_NAME);

    settings = getSettings();
    settings.put(EXECUTABLE, fExecutableField.getText());
    settings.put(OBJECT, fObjectField.getText());
    settings.put(FILE, fFileField.getText());
    settings.put(LINE, fLineNumberField.getText());
    // fChosenView must be set by now. It is the same name that initializePage looks up on the next
    // opening.
    settings.put(VIEW, fChosenView.getName());

    if (fDeferButton != null) {
      settings.put(DEFER, fDeferButton.getSelection());
    }
  }

  /**
   * Returns settings for this dialog page
   * 
   * @return a dialog settings for this page
   */
  private IDialogSettings getSettings() {
    IDialogSettings ds = getDialogSettings();
    if (ds == null)
      return null;

    return ds.getSection(PAGE_NAME);
  }

  /**
   * Returns label for the object combo.
   * 
   * @return a String label for the object combo.
   */
  private String getObjectLabel() {
    if (PDTDebugUtils.isiSeriesEngine(fDebugTarget))
      return PICLLabels.LineBPWizard_page1_object_400;

    if (PDTDebugUtils.isDebugToolEngine(fDebugTarget) || PDTDebugUtils.iszPICLEngine(fDebugTarget))
      return PICLLabels.LineBPWizard_page1_object_debugTool;

    return PICLLabels.LineBPWizard_page1_object;
  }

  /**
   * Returns label for the executable combo
   * @return string representing the most appropriate label for the executable
   *         combo.
   */
  private String getExecutableLabel() {
    if (PDTDebugUtils.isiSeriesEngine(fDebugTarget))
      return PICLLabels.LineBPWizard_page1_executable_400;

    if (PDTDebugUtils.isDebugToolEngine(fDebugTarget) || PDTDebugUtils.iszPICLEngine(fDebugTarget))
      return PICLLabels.LineBPWizard_page1_executable_debugTool;

    return PICLLabels.LineBPWizard_page1_executable;
  }

  /**
   * Determines which Label value is appropriate for the file field,
   * depending on whether the breakpoint is deferred.
   */
  protected String getFileLabel() {
    // A deferred breakpoint requires the source file, while for an undeferred one it is optional.
    if (isDeferred())
    {
      return PICLLabels.LineBPWizard_page1_sourceLabel;
    }
    else
    {
      return PICLLabels.LineBPWizard_page1_optionalSourceLabel;
    }
  }

  /**
   * Determines which Label value is appropriate for statement breakpoints or
   * else for line breakpoints.
   */
  private String getLineOrStatementLabel() {
    // Statement wording is used only for undeferred breakpoints on targets that support
    // statements. The label is chosen once, when the page is created.
    if ((fDebugTarget != null) &&
        fDebugTarget.supportsStatementBreakpoints() &&
        !isDeferred())
    {
      return PICLLabels.LineBPWizard_page1_lineLabel2;
    }
    else
    {
      return PICLLabels.LineBPWizard_page1_lineLabel;
    }
  }

  /**
   * There are three ways to complete the page. A source line breakpoint being edited needs only a
   * line. A deferred breakpoint needs all four text fields filled. An undeferred breakpoint needs
   * executable, object and line, plus a view file that resolves in the engine.
   */
  void checkIfComplete() {
    setErrorMessage(null);
    if ((fExistingBP != null) &&
        fExistingBP.isSourceLineBreakpoint() &&
        !fLineNumberField.getText().equals(EMPTY))
    {
      setPageComplete(true);
    }
    else if (isDeferred() &&
             !fExecutableField.getText().equals(EMPTY) &&
             !fObjectField.getText().equals(EMPTY) &&
             !fFileField.getText().equals(EMPTY) &&
             !fLineNumberField.getText().equals(EMPTY))
    {
      setPageComplete(true);
    }
    else if (!isDeferred() &&
             !fExecutableField.getText().equals(EMPTY) &&
             !fObjectField.getText().equals(EMPTY) &&
             !fLineNumberField.getText().equals(EMPTY) &&
             getViewFileField() != null)
    {
      setPageComplete(true);
    }
    else
    {
      setPageComplete(false);
    }
  }

  /**
   * This rebuilds the file list for the given object and view. It returns with the list left empty
   * when there is no such part, no such view, or no files. If currentFile is given, it is selected
   * afterwards.
   */
  protected void fillFiles(Combo field, String chosenObject, ViewInformation chosenView, ViewFile currentFile) {
    field.removeAll();

    fChosenPart = getChosenPart(chosenObject);

    if (fChosenPart == null) {
      return;
    }

    ViewInformation viewInfo = chosenView;

    View view = fChosenPart.getView(viewInfo);

    if (view == null) {
      return;
    }

    ViewFile[] viewFiles = view.getViewFiles();

    if (viewFiles.length == 0) {
      return;
    }

    ArrayList<String> viewFileNames = new ArrayList<String>();
    for (int i = 0; i < viewFiles.length; i++)
    {
      if (viewFiles[i] != null) {
        viewFileNames.add(viewFiles[i].getFileName());
      }
    }
    
    // Find a common root
    
    String root = EMPTY;
    // A root is only sought when names contain '/'. With a single file the root is that whole
    // name, so its relative path is empty. That is harmless, because a lone base name is shown
    // without a path.
    if ((viewFileNames.size() > 0) && viewFileNames.get(0).contains("/")) //$NON-NLS-1$
    {
      root = viewFileNames.get(0);
      for (int i = 1; i < viewFileNames.size(); i++)
      {
        root = commonPath(root, viewFileNames.get(i));
      }
    }
    
    // Map base file names to paths
    
    Map<String, ArrayList<String>> baseNameToPaths = new HashMap<String, ArrayList<String>>();
    String currentPath = EMPTY;
    for (ViewFile vf : viewFiles)
    {
      if (baseNameToPaths.get(vf.getBaseFileName()) == null)
      {
        baseNameToPaths.put(vf.getBaseFileName(), new ArrayList<String>());
      }
      // The path is stored relative to the common root, so the list shows only the differing part.
      // With root "/a", "/a/src/x.c" becomes "/src/x.c".
      baseNameToPaths.get(vf.getBaseFileName()).add((root.length() > 0) ? vf.getFileName().substring(root.length()) : vf.getFileName());
      if ((currentFile != null) && (vf.getFileName().equals(currentFile.getFileName())))
      {
        // This records the relative path just added for the file being edited, so it can be
        // reselected below in the same "base [path]" form.
        currentPath = baseNameToPaths.get(vf.getBaseFileName()).get(baseNameToPaths.get(vf.getBaseFileName()).size() - 1);
      }
    }
    viewFileNames.clear();
    
    // Generate the list of names to display in Combo
    
    for (Map.Entry<String, ArrayList<String>> entry : baseNameToPaths.entrySet())
    {
      // Only base names shared by several files get a " [path]" suffix, so each list entry is
      // unique. Unique base names are shown bare.
      if (entry.getValue().size() > 1)
      {
        for (String path : entry.getValue())
        {
          viewFileNames.add(entry.getKey() + " [" + path + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        }
      }
      else
      {
        viewFileNames.add(entry.getKey());
      }
    }
    
    // Sort and then display in Combo
    
    Collections.sort(viewFileNames);
    Iterator<String> namesIter = viewFileNames.iterator();
    String viewFileName = null;
    while (namesIter.hasNext()) {
      viewFileName = namesIter.next();
        field.add(viewFileName);
    }
    
    // Select the original opened file, if present
    
    if (currentFile != null)
    {
      // The selected text is rebuilt in the same form as the list entries, so that it matches one
      // of them.
      if (baseNameToPaths.get(currentFile.getBaseFileName()).size() > 1)
      {
        fFileField.setText(currentFile.getBaseFileName() + " [" + currentPath + "]");  //$NON-NLS-1$//$NON-NLS-2$
      }
      else
      {
        fFileField.setText(currentFile.getBaseFileName());
      }
    }
  }
  
  /**
   * This returns the common leading directory of two paths, cut back to the last '/' before the
   * first differing character. For "/a/src/x.c" and "/a/lib/y.c" they differ at index 3, the
   * prefix is "/a/", and the result is "/a". When one path is a prefix of the other, the whole
   * shorter path is returned without trimming.
   */
  private String commonPath(String path1, String path2)
  {
    for (int i = 0; i < Math.min(path1.length(), path2.length()); i++)
    {
      if (path1.charAt(i) != path2.charAt(i))
      {
        String prefix = path1.substring(0, i);
        return (prefix.contains("/")) ? prefix.substring(0, prefix.lastIndexOf('/')) : prefix; //$NON-NLS-1$
      }
    }
    return path1.substring(0, Math.min(path1.length(), path2.length()));
  }

  /**
   * This looks up the named part among fParts. If fParts is not loaded yet, fillObjects is called
   * with no combo for the entered executable, and null is returned if fParts is still null. Names
   * are compared exactly, and the first match wins.
   */
  private Part getChosenPart(String chosenObject) {
    if (fParts == null) {
      fillObjects(null, true, fExecutableField.getText());
      if (fParts == null) {
        return null;
      }
    }

    for (int i = 0; i < fParts.length; i++) {
      if ((fParts[i] != null) && (fParts[i].getName().equals(chosenObject))) {
        return fParts[i];
      }
    }
    return null;
  }

  /**
   * The active editor's line is preferred, then the stopping thread's location. The result is -1
   * when neither exists, and callers treat values of 0 or below as no line.
   */
  private int getInitialLineNumber() {

    ITextEditor editor = PICLDebugPlugin.getActiveTextEditor();

    if (editor == null) {
      DebuggeeThread stoppingThread = fDebugTarget.getStoppingThread();

      if (stoppingThread == null) {
        return -1;
      }

      Location loc = stoppingThread.getLocation();
      return (loc == null) ? -1 : loc.getLineNumber();
    } else {
      return PICLUtils.getLineNumber(editor);
    }
  }

  /**
   * Returns the user label if any was specified
   */
  public String getUserLabel()
  {
    return fUserLabelField.getText();
  }
}
