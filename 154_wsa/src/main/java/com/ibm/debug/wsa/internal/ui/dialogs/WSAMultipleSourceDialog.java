/*
 * Shows a modal choice among several source elements found for one stack frame, and returns the
 * one the user picks or null. refreshSelectionList asks the WSA source locator for the frame's
 * candidates, and generateSourceElementStringList turns each one into a path string, dropping
 * types it cannot name. The strings fill the list widget, okPressed records the chosen index, and
 * getSelection maps that index back into fSourceList, so the array and the widget must stay in the
 * same order. The Browse button opens the JDT source lookup dialog; if it returns OK, both
 * locators are re-initialised and the list is rebuilt. After open returns, callers read
 * getSelection and getDoNotAskAgain.
 */
package com.ibm.debug.wsa.internal.ui.dialogs;

import com.ibm.debug.wsa.internal.core.WSADebugElement;
import com.ibm.debug.wsa.internal.core.WSAJavaSourceLocator;
import com.ibm.debug.wsa.internal.core.WSASourceLocator;
import com.ibm.debug.wsa.internal.core.WSAStackFrame;
import com.ibm.debug.wsa.internal.core.WSAUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IWorkingCopy;
import org.eclipse.jdt.debug.ui.JavaSourceLookupDialog;
import org.eclipse.jdt.launching.sourcelookup.JavaSourceLocator;
import org.eclipse.jdt.launching.sourcelookup.LocalFileStorage;
import org.eclipse.jdt.launching.sourcelookup.ZipEntryStorage;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * A dialog box used when multiple source matches are found for the
 * current source shown. One of the matches can be selected from the list,
 * or browse can be used to change the source lookup.
 */

public class WSAMultipleSourceDialog extends Dialog implements SelectionListener
{
  /**
   * Prefix for the resource keys this dialog reads; for example, PREFIX + ".title" gives the key
   * "wsa_multiple_source_dialog.title".
   */
  private static final String PREFIX = "wsa_multiple_source_dialog"; //$NON-NLS-1$

  private static final String JSP_SOURCE_VAR = "_jspx_debug_jspSourceLocation"; //$NON-NLS-1$

  /**
   * Stays false unless the source lookup dialog closes with OK; it then takes that dialog's
   * isNotAskAgain value.
   */
  private boolean fDoNotAskAgain;
  /**
   * The stack frame registered with this dialog.
   */
  private WSAStackFrame fStackFrame;

  /**
   * The Java Source locator registered with this dialog.
   */
  private WSAJavaSourceLocator fJavaSourceLocator;

  /**
   * The WSA Source locator registered with this dialog.
   */
  private WSASourceLocator fSourceLocator;

  /**
   * Name of the source being resolved; it is shown in this dialog's message and in the lookup
   * dialog's message.
   */
  private String fSourceName;
  /**
   * Candidate source elements, in the same order as the entries in fChoiceList; each
   * refreshSelectionList call replaces the array.
   */
  private Object[] fSourceList;
  /**
   * Index into fSourceList of the accepted entry, or -1 when nothing was accepted or the dialog
   * was cancelled.
   */
  private int fSelection;

  /**
   * The ok button for this dialog.
   */
  private Button fOkButton;

  /**
   * The cancel button for this dialog.
   */
  private Button fCancelButton;
  private Button fProjectBrowseButton;
  private List fChoiceList;

  private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2002. All rights reserved."; //$NON-NLS-1$

  /**
   * Creates the source selection dialog.
   */
  public WSAMultipleSourceDialog(Shell parentShell, String sourceName, Object[] list, WSAStackFrame stackFrame, WSAJavaSourceLocator javaSourceLocator,
    WSASourceLocator sourceLocator)
  {
    super(parentShell);

    // The list passed in is only a start value: createDialogArea calls refreshSelectionList, which
    // queries the locator again and overwrites fSourceList.
    fSourceName = sourceName;
    fSourceList = list;
    fStackFrame = stackFrame;
    fJavaSourceLocator = javaSourceLocator;
    fDoNotAskAgain = false;
    fSelection = -1;

    fSourceLocator = sourceLocator;
  }

  /**
   * @see org.eclipse.jface.dialogs.Dialog#configureShell(Shell)
   */
  protected void configureShell(Shell newShell)
  {
    super.configureShell(newShell);
    ((Decorations)newShell).setText(WSAUtils.getResourceString(PREFIX + ".title")); //$NON-NLS-1$
  }

  /**
   * @see org.eclipse.jface.window.Window#create()
   */
  public void create()
  {
    // Cancel button has focus
    super.create();
    // The button bar is built inside super.create, so fCancelButton is still null before that call
    // returns.
    fCancelButton.setFocus();
  }

  /**
   * @see Dialog#createDialogArea
   */
  protected Control createDialogArea(Composite parent)
  {
    Composite dialogCanvas = new Composite(parent, SWT.NULL);
    GridLayout layout = new GridLayout();
    layout.marginHeight = convertVerticalDLUsToPixels(7);
    layout.marginWidth = convertHorizontalDLUsToPixels(7);
    layout.verticalSpacing = convertVerticalDLUsToPixels(4);
    layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
    layout.numColumns = 1;
    dialogCanvas.setLayout(layout);
    GridData data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL);
    dialogCanvas.setLayoutData(data);
    dialogCanvas.setFont(parent.getFont());

    // Message text
    Label messageLabel = new Label(dialogCanvas, SWT.NONE);
    // fSourceName is substituted into the localized message pattern.
    messageLabel.setText(WSAUtils.getFormattedString(PREFIX + ".message", fSourceName)); //$NON-NLS-1$

    // Empty spacer line
    messageLabel = new Label(dialogCanvas, SWT.NONE);

    // Label for the selection list
    messageLabel = new Label(dialogCanvas, SWT.NONE);
    messageLabel.setText(WSAUtils.getResourceString(PREFIX + ".source_selection_list_label")); //$NON-NLS-1$

    // build the area holding the selection list and the browse button
    Composite projectInfoCanvas = new Composite(dialogCanvas, SWT.NULL);
    layout = new GridLayout();
    layout.marginHeight = convertVerticalDLUsToPixels(7);
    layout.marginWidth = convertHorizontalDLUsToPixels(7);
    layout.verticalSpacing = convertVerticalDLUsToPixels(4);
    layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
    layout.numColumns = 2;
    projectInfoCanvas.setLayout(layout);
    data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL);
    projectInfoCanvas.setLayoutData(data);
    projectInfoCanvas.setFont(parent.getFont());

    // List of source matches
    fChoiceList = new List(projectInfoCanvas, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    data = new GridData();
    data.horizontalAlignment = GridData.BEGINNING;
    data.verticalAlignment = GridData.BEGINNING;
    data.grabExcessHorizontalSpace = true;
    data.horizontalSpan = 1;
    data.widthHint = convertWidthInCharsToPixels(80);
    data.heightHint = convertWidthInCharsToPixels(15);
    fChoiceList.setLayoutData(data);
    // Fills the list from the locator now that fChoiceList exists; refreshSelectionList writes to
    // the widget, so it cannot run earlier.
    refreshSelectionList();

    // Project browse button
    fProjectBrowseButton = createButton(projectInfoCanvas, SWT.PUSH, WSAUtils.getResourceString("wsa_attach_main_tab.browse_button")); //$NON-NLS-1$
    // Clicks reach widgetSelected and widgetDefaultSelected on this dialog, and both open the
    // lookup dialog.
    fProjectBrowseButton.addSelectionListener(this);
    data = new GridData();
    data.horizontalAlignment = GridData.BEGINNING;
    data.verticalAlignment = GridData.BEGINNING;
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    data.horizontalSpan = 1;
    fProjectBrowseButton.setLayoutData(data);

    //Help
    PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), WSAUtils.getHelpResourceString("MultipleSourceDialog")); //$NON-NLS-1$

    return dialogCanvas;
  }

  protected Composite createComposite(Composite parent)
  {
    Composite composite = new Composite(parent, SWT.NULL);

    GridLayout layout = new GridLayout();
    layout.marginHeight = convertVerticalDLUsToPixels(7);
    layout.marginWidth = 0;
    layout.numColumns = 1;
    composite.setLayout(layout);

    GridData data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL);
    composite.setLayoutData(data);
    composite.setFont(parent.getFont());

    return composite;
  }

  /**
   * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(Composite)
   */
  protected void createButtonsForButtonBar(Composite parent)
  {
    // Ok button
    fOkButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);

    // Cancel button
    fCancelButton = createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
  }

  protected void okPressed()
  {
    // With no entry selected, the index is -1 and the dialog stays open, so OK has no effect until
    // the user picks a match.
    fSelection = fChoiceList.getSelectionIndex();
    if (fSelection != -1)
      super.okPressed();
  }

  /**
   * Method declared on Dialog.
   */
  protected void cancelPressed()
  {
    // Resetting the index makes getSelection return null after a cancel, even if a row was
    // highlighted.
    fSelection = -1;
    super.cancelPressed();
  }

  /**
   * Returns the element at the accepted index. fSelection came from the widget, and the widget
   * mirrors the most recent fSourceList, so the index is valid for that array.
   */
  public Object getSelection()
  {
    if (fSelection != -1)
      return fSourceList[fSelection];
    else
      return null;
  }

  /**
   * Create a button with the given style and text.
   */
  protected Button createButton(Composite parent, int id, String text)
  {
    // The id parameter is passed straight to the Button constructor as its SWT style bits, and no
    // button id is registered.
    Button button = new Button(parent, id);
    button.setText(text);
    return button;
  }

  /**
   * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
   */
  public void widgetDefaultSelected(SelectionEvent event)
  {
    if (event.getSource() == fProjectBrowseButton)
      showSourceLookupDialog(fSourceName, fStackFrame);
  }

  /**
   * @see SelectionListener#widgetSelected(SelectionEvent)
   */
  public void widgetSelected(SelectionEvent event)
  {
    if (event.getSource() == fProjectBrowseButton)
      showSourceLookupDialog(fSourceName, fStackFrame);
  }

  /**
   * Shows a dialog used to specify the source path
   */
  protected void showSourceLookupDialog(final String name, final WSAStackFrame stackFrame)
  {
    // Open the JDT dialog in the UI thread.
    Runnable runnable = new Runnable()
    {
      public void run()
      {
        try
        {
          // The message names the source that is being looked up.
          String msg = WSAUtils.getFormattedString("wsa_source_lookup_dialog.message", name); //$NON-NLS-1$

          // The lookup dialog edits a launch configuration, so the one behind the frame's launch
          // is used.
          ILaunchConfiguration configuration = ((WSADebugElement)stackFrame).getLaunch().getLaunchConfiguration();
          if (configuration instanceof ILaunchConfigurationWorkingCopy)
          {
            ILaunchConfigurationWorkingCopy workingCopy = (ILaunchConfigurationWorkingCopy)configuration;
            // A working copy is swapped for its original if it has one. Otherwise it is saved, and
            // the saved configuration returned by doSave is used instead, so the lookup dialog
            // always receives a stored configuration.
            if (workingCopy.getOriginal() != null)
            {
              configuration = workingCopy.getOriginal();
            }
            else
            {
              configuration = workingCopy.doSave();
            }
          }

          JavaSourceLookupDialog dialog = new JavaSourceLookupDialog(WSAUtils.getActiveWorkbenchShell(), msg, configuration);

          // open blocks until the lookup dialog closes; any result other than OK leaves the
          // locators and the list unchanged.
          int res = dialog.open();
          if (res == Window.OK)
          {
            // The Java locator reloads its defaults from the updated configuration, then the WSA
            // locator adds its default locations. This happens before the refresh so that the
            // rebuilt list reflects the new lookup path.
            fDoNotAskAgain = dialog.isNotAskAgain();
            ((JavaSourceLocator)fJavaSourceLocator).initializeDefaults(configuration);

            fSourceLocator.addDefaultLocations();

            refreshSelectionList();
          }
        }
        catch (CoreException ce)
        {
          // A failure to read or save the configuration is logged, and the current list is kept.
          WSAUtils.logError(ce);
        }
      }
    };
    // syncExec runs the block on the display thread and waits for it, so showSourceLookupDialog
    // returns only after the lookup dialog has closed.
    WSAUtils.getDisplay().syncExec(runnable);
  }

  public boolean getDoNotAskAgain()
  {
    return fDoNotAskAgain;
  }

  /**
   *  Updates the list of potential source matches.
   */
  private void refreshSelectionList()
  {
    fSourceList = fSourceLocator.getSourceElementList(fStackFrame);

    // Clearing first keeps the widget from holding entries for elements that are no longer in
    // fSourceList.
    fChoiceList.removeAll();

    // populate the list
    if (fSourceList != null)
    {
      // This call may shorten fSourceList by dropping unsupported elements, so the loop below
      // reads the length afterwards. It then adds only the names that line up with the remaining
      // elements, not any trailing empty slots.
      String[] list = generateSourceElementStringList();
      for (int i = 0; i < fSourceList.length; i++)
        fChoiceList.add(list[i]);
    }
  }

  /**
   * Builds a string list containing the names for the source list elements
   */
  private String[] generateSourceElementStringList()
  {
    // The array is sized before any removals. After k elements are dropped, its last k slots stay
    // null, and callers read only up to the new fSourceList.length.
    String[] sourceElementStringList = new String[fSourceList.length];

    for (int i = 0; i < fSourceList.length; i++)
    {
      // Storage and class-file entries use their own paths. Compilation units and files are turned
      // into absolute paths by prefixing the workspace root location.
      if (fSourceList[i] instanceof LocalFileStorage)
        sourceElementStringList[i] = ((LocalFileStorage)fSourceList[i]).getFullPath().toString();
      else if (fSourceList[i] instanceof ZipEntryStorage)
        sourceElementStringList[i] = ((ZipEntryStorage)fSourceList[i]).getFullPath().toString();
      else if (fSourceList[i] instanceof IClassFile)
        sourceElementStringList[i] = ((IClassFile)fSourceList[i]).getPath().toString() + "/" + ((IClassFile)fSourceList[i]).getElementName(); //$NON-NLS-1$
      else if (fSourceList[i] instanceof ICompilationUnit)
        sourceElementStringList[i] = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString() + ((ICompilationUnit)fSourceList[i]).getPath().toString();
      else if (fSourceList[i] instanceof IWorkingCopy && ((IWorkingCopy)fSourceList[i]).isWorkingCopy())
      {
        if (fSourceList[i] instanceof ICompilationUnit)
          sourceElementStringList[i] = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString() + ((ICompilationUnit)fSourceList[i]).getPath().toString();
        else
          sourceElementStringList[i] = null;
      }
      else if (fSourceList[i] instanceof IFile)
      {
        sourceElementStringList[i] = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString() + ((IFile)fSourceList[i]).getFullPath().toString();
      }
      else
      {
        // unsupported element: drop it and revisit the same index
        fSourceList = removeElement(fSourceList, i);
        // The removal shifts the next element into slot i, so stepping back makes the loop examine
        // that slot again. For example, with [file, x, unit] where x is unsupported, x is removed
        // at i=1, i becomes 0, then 1 again, and unit's name lands in slot 1.
        i--;
      }
    }
    return sourceElementStringList;
  }

  /**
   * Returns a copy one element shorter with the entry at elementNum left out and the order kept;
   * for example, [a, b, c] with 1 gives [a, c]. elementNum must be a valid index, or the copy
   * overruns the shorter array.
   */
  private Object[] removeElement(Object[] oldList, int elementNum)
  {
    Object[] newList = new Object[oldList.length - 1];

    for (int i = 0, j = 0; i < oldList.length; i++)
    {
      if (i != elementNum)
      {
        newList[j] = oldList[i];
        j++;
      }
    }
    return newList;
  }
}
