/*
 * A dialog for choosing a different file to display for an engine-supplied source view. The user
 * types a path, picks one from a history combo, or browses for one. OK first asks the engine to
 * switch the view file's name. If that fails or isn't supported, OK falls back to a local file set
 * as a lookup override on the view file. After either succeeds, the history is saved most recent
 * first and the editor for the view's context is reset. The history and the dialog bounds live in
 * one section of the plugin's dialog settings.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.internal.pdt.ui.dialogs.ISettingsWriter;
import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.sourcelocator.PDTLookupResult;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.rsecommon.IBrowseDialogDelegate;
import com.ibm.debug.pdt.rsecommon.RSECommonPlugin;

import java.io.File;

import org.eclipse.debug.core.sourcelookup.containers.LocalFileStorage;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * This dialog is used to change the source file showing in the Source Editor.
 */
public class ChangeTextFileDialog extends DebugStatusDialog implements ISettingsWriter
{
  /**
   * The key of the plugin dialog-settings section that holds both the saved bounds and the path
   * history.
   */
  private static final String SETTINGSSECTION = PICLDebugPlugin.getPluginID() + ".changeTextFileDialog"; //$NON-NLS-1$
  /**
   * The key under which the history array is stored in that section.
   */
  protected static final String NEW_TEXT_FILE_NAME = "new_text_file_name"; //$NON-NLS-1$
  /**
   * When the combo already holds exactly this many entries, writeSettings drops the oldest one to
   * make room for a new path.
   */
  protected static final int MAX_HISTORY_ENTRIES = 5;
  
  protected Combo fNewTextFileCombo;
  
  private Button fBrowseButton;
  private Label fMsgLabel;
  /**
   * The view whose file is being replaced. Its ViewFile receives either the engine file-name
   * override or the local lookup override.
   */
  protected EngineSuppliedViewEditorInput fESV;
  /**
   * Fetched on the first Browse click. While it stays null, each click tries again and otherwise
   * falls back to a local FileDialog.
   */
  private IBrowseDialogDelegate fRemoteBrowseDialog = null;

  public ChangeTextFileDialog(Shell parent, EngineSuppliedViewEditorInput esv)
  {
     super(parent);
     setShellStyle(getShellStyle() | SWT.RESIZE);

     fESV = esv;
     setStatusLineAboveButtons(false);
     
     setTitle(PICLLabels.ChangeTextFileDialog_label_title);

     PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, PICLUtils.getHelpResourceString("change_text_file_dialog")); //$NON-NLS-1$
  }
  
  protected void okPressed()
  {
    String fileNamePathText = fNewTextFileCombo.getText().trim();
    
    boolean success = false;
    
    // The engine is asked only when the view supports switching files. An EngineRequestException
    // is swallowed, leaving success false so the local-file path is tried.
    if (fESV != null && fileNamePathText != null && fESV.supportsFileSwitch())
    {
      try
      {
        success = fESV.getViewFile().overrideFileName(fileNamePathText);
      }
      catch (EngineRequestException e)
      {
      }
    }
    
    if (success)
    {
       // The engine accepted the name, so any earlier local lookup override is removed and does
       // not shadow it.
       fESV.getViewFile().clearLookupOverride();
    }
    else
    {
       File localFile = new File(fileNamePathText);
       // A path that doesn't name an existing regular file keeps the dialog open with focus in the
       // combo; nothing is saved and the editor is not reset.
       if (!localFile.exists() || !localFile.isFile())
       {
          // File was not valid, so we'll wait for a valid one to be entered
          fNewTextFileCombo.setFocus();
          return;
       }

       LocalFileStorage localFileStorage = new LocalFileStorage(localFile);
       ViewFile vf = fESV.getViewFile();
       // Wraps the local file as a lookup result tied to the view file's debug target and the
       // view's context, then installs it as the override.
       PDTLookupResult lookupResult = new PDTLookupResult(vf.getDebugTarget(), vf, fESV.getContext(), localFileStorage);
       vf.setLookupOverride(lookupResult);
    }
    
    // The history is written only once one of the two switches has succeeded.
    writeSettings();
    
    // reset the current editor
    IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    // Resetting the editor for the view's context makes it reload and show the newly chosen file.
    PICLUtils.resetEditor(fESV.getContext(), page, 0);

    super.okPressed();
  }

  protected Control createDialogArea(Composite parent)
  {
    Composite comp = new Composite(parent, SWT.NONE);
    // Three columns: the labels span all three, while the combo takes two and leaves the last for
    // the Browse button.
    comp.setLayout(new GridLayout(3, false));
    comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    
    // Only display part name if on 390 platform
    if ((fESV != null) && (fESV.getPICLDebugTarget().is390()))
    {
       // Any failure while fetching the part or its name is ignored, and the dialog opens without
       // the part-name lines.
       try
       {
          Part parentPart = fESV.getViewFile().getPart();
          String partName = parentPart.getName();

          Label additionalMsgLabel = new Label(comp,  SWT.NONE);
          additionalMsgLabel.setText(PICLLabels.ChangeTextFileDialog_msgobj390);
          additionalMsgLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false, 3, 1));
          Label additionalMsgText = new Label(comp,  SWT.RIGHT);
          if (partName != null) 
          {
             additionalMsgText.setText(partName);
          }
          additionalMsgText.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false, 3, 1));
       }
       catch (Exception e)
       {
          // ignored
       }
    }
    
    fMsgLabel = new Label(comp,  SWT.NONE);
    fMsgLabel.setText(PICLLabels.ChangeTextFileDialog_msg);
    fMsgLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.NONE, true, false, 3, 1));
    
    fNewTextFileCombo = new Combo(comp, SWT.SINGLE);
    fNewTextFileCombo.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
    
    IDialogSettings settings = getDialogSettings();
    if (settings != null)
    {
      // Entries are added in stored order, which writeSettings keeps most recent first.
      String[] history = settings.getArray(NEW_TEXT_FILE_NAME);
      if (history != null)
      {
        for (int i = 0; i < history.length; i++)
          fNewTextFileCombo.add(history[i]);
      }
    }

    // The combo starts with the view file's name, or its base name when there is no name, or stays
    // empty when neither exists.
    if (fESV != null && fESV.getViewFile() != null && fESV.getViewFile().getFileName() != null)
    {
       fNewTextFileCombo.setText(fESV.getViewFile().getFileName());    	
    }
    else if (fESV != null && fESV.getViewFile() != null && fESV.getViewFile().getBaseFileName() != null)
    {
       fNewTextFileCombo.setText(fESV.getViewFile().getBaseFileName());
    }
    
    // Set OK button enabled updator
    fNewTextFileCombo.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent e)
      {    
        // The catch covers getButton returning null while the OK button doesn't exist yet.
        try
        {
          if (fNewTextFileCombo.getText() == null || fNewTextFileCombo.getText().trim().equals("")) //$NON-NLS-1$
          {
            getButton(IDialogConstants.OK_ID).setEnabled(false); 
          }
          else
          {
            getButton(IDialogConstants.OK_ID).setEnabled(true);
          }
        }
        catch (NullPointerException ex)
        {
          // ignored
        }
      }
    });
    
    fNewTextFileCombo.addSelectionListener(new SelectionListener()
    {
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      // Choosing an entry from the drop-down applies the same blank-text rule for enabling OK.
      public void widgetSelected(SelectionEvent e)
      {
        if (fNewTextFileCombo.getText() == null || fNewTextFileCombo.getText().trim().equals("")) //$NON-NLS-1$
        {
          getButton(IDialogConstants.OK_ID).setEnabled(false);
        }
        else
        {
          getButton(IDialogConstants.OK_ID).setEnabled(true);
        }
      }
    });
    
    fBrowseButton = new Button(comp, SWT.PUSH);
    fBrowseButton.setText(PICLLabels.browse);
    fBrowseButton.setLayoutData(new GridData(SWT.RIGHT, SWT.BEGINNING, false, false));
    fBrowseButton.addSelectionListener(new SelectionListener()
      {
        public void widgetDefaultSelected(SelectionEvent e)
        {
           // A default selection of the button is handled exactly like a click.
           widgetSelected(e);
        }

        public void widgetSelected(SelectionEvent e)
        {
           if (fRemoteBrowseDialog == null)
           {
              fRemoteBrowseDialog = RSECommonPlugin.getRemoteBrowseDialog();
           }
           
           if (fRemoteBrowseDialog != null)
           {
              // Only a non-cancelled remote browse fills the combo, and only when the delegate
              // returns a path for the selection.
              if (fRemoteBrowseDialog.open(false, null) != Window.CANCEL)
              {
                 String fullPath = fRemoteBrowseDialog.getTempFileForSelection();
                 if (fullPath != null)
                 {
                    fNewTextFileCombo.setText(fullPath);
                 }
              }
           }
           else
           {
              FileDialog fileDialog = new FileDialog(CommonUtils.getShell());
              if (fESV != null && fESV.getViewFile() != null)
              {
                 // Starts the local file dialog on the view file's base name.
                 fileDialog.setFileName(fESV.getViewFile().getBaseFileName());
              } 
              String fullPath = fileDialog.open();
              if (fullPath != null)
              {
                 fNewTextFileCombo.setText(fullPath);
              }
           }
        }
      });

    applyDialogFont(comp);
    return comp;
  }  

  public void writeSettings()
  {
    IDialogSettings settings = getDialogSettings();
    String[] newArray = null;
    
    // update settings so that recently used entry is on the top
    int index = fNewTextFileCombo.indexOf(fNewTextFileCombo.getText());
    // The text is not yet in the history. For example, items [a,b,c,d,e] with new text f become
    // [f,a,b,c,d], while items [a,b] with text c become [c,a,b].
    if (index == -1)
    {
      if (fNewTextFileCombo.getItemCount() == MAX_HISTORY_ENTRIES)
      {
        // create an array using the user's new selection + the most recent 4 entries
        newArray = new String[fNewTextFileCombo.getItemCount()];
        newArray[0] = fNewTextFileCombo.getText();
        
        for (int i = 0; i < fNewTextFileCombo.getItemCount() - 1; i++)
          newArray[i + 1] = fNewTextFileCombo.getItem(i);
      }
      else
      {
        // create an array using the user's new selection + all the existing entries
        newArray = new String[fNewTextFileCombo.getItemCount() + 1];
        newArray[0] = fNewTextFileCombo.getText();
        
        for (int i = 0; i < fNewTextFileCombo.getItemCount(); i++)
          newArray[i + 1] = fNewTextFileCombo.getItem(i);
      }
    }
    else
    {
      // create an array using the existing entries, but moving the MRU one to the top
      newArray = new String[fNewTextFileCombo.getItemCount()];
      // An existing entry moves to the top and the rest keep their order. For example, [a,b,c]
      // with c selected becomes [c,a,b]: entries before the index shift down one, and entries
      // after it keep their slot.
      newArray[0] = fNewTextFileCombo.getItem(index);
      
      for (int i = 0; i < fNewTextFileCombo.getItemCount(); i++)
      {
        if (i < index)
          newArray[i + 1] = fNewTextFileCombo.getItem(i);
        else if (i > index)
          newArray[i] = fNewTextFileCombo.getItem(i);
      }
    }
    
    // The stored array is replaced as a whole. The combo itself is not changed.
    settings.put(NEW_TEXT_FILE_NAME, newArray);
  }

  private IDialogSettings getDialogSettings()
  {
    return getDialogBoundsSettings();
  }

  protected IDialogSettings getDialogBoundsSettings()
  {
    IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
    // The section is created on first use, so both the history read and the history write always
    // have a section to work with.
    IDialogSettings section = settings.getSection(SETTINGSSECTION);
    if (section == null)
    {
      section = settings.addNewSection(SETTINGSSECTION);
    }
    
    return section;
  }
}
