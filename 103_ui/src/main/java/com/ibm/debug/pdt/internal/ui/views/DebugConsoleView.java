package com.ibm.debug.pdt.internal.ui.views;

import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.DebugEngineCommandLogResponseEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngineTerminatedEvent;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ErrorOccurredEvent;
import com.ibm.debug.pdt.internal.core.model.IDebugEngineEventListener;
import com.ibm.debug.pdt.internal.core.model.MessageReceivedEvent;
import com.ibm.debug.pdt.internal.core.model.ModelStateReadyEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.ERepCommandLog;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.actions.DebugConsoleViewClearAction;
import com.ibm.debug.pdt.internal.ui.actions.DebugConsoleViewClearCommandsAction;
import com.ibm.debug.pdt.internal.ui.actions.DebugConsoleViewCopyAction;
import com.ibm.debug.pdt.internal.ui.actions.DebugConsoleViewDeleteCommandAction;
import com.ibm.debug.pdt.internal.ui.actions.DebugConsoleViewEditCommandAction;
import com.ibm.debug.pdt.internal.ui.actions.DebugConsoleViewExportCommandHistoryAction;
import com.ibm.debug.pdt.internal.ui.actions.DebugConsoleViewExportCommandLogAction;
import com.ibm.debug.pdt.internal.ui.actions.DebugConsoleViewImportCommandLogAction;
import com.ibm.debug.pdt.internal.ui.actions.DebugConsoleViewInsertCommandAction;
import com.ibm.debug.pdt.internal.ui.actions.DebugConsoleViewNextCommandLogAction;
import com.ibm.debug.pdt.internal.ui.actions.DebugConsoleViewPlayAllCommandLogAction;
import com.ibm.debug.pdt.internal.ui.actions.DebugConsoleViewPrintAction;
import com.ibm.debug.pdt.internal.ui.actions.DebugConsoleViewSelectAllAction;
import com.ibm.debug.pdt.internal.ui.actions.DebugConsoleViewStopCommandAction;
import com.ibm.debug.pdt.internal.ui.contentassist.ContentAssistProvider;
import com.ibm.debug.pdt.internal.ui.dialogs.AddDebugConsoleDialog;
import com.ibm.debug.pdt.internal.ui.dialogs.ChangeCommandStringDialog;
import com.ibm.debug.internal.pdt.ui.util.DebugConsoleColorProvider;
import com.ibm.debug.pdt.internal.ui.util.DebugConsoleUtils;
import com.ibm.debug.internal.pdt.ui.util.LogLine;
import com.ibm.debug.internal.pdt.ui.views.SemaphoreConsole;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.ui.AbstractDebugView;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.part.PageBook;

/**
 * Provides a view for entering debugger commands directly. 
 * 
 * The view consists of a text region showing the entered commands 
 * and the engine replies, a command log list, and an input field 
 * with a button for entering several commands at once. 
 *
 */
@SuppressWarnings( { "restriction", "unchecked" } )
public class DebugConsoleView extends AbstractDebugView implements IDebugEventSetListener,
                                                                   IDebugEngineEventListener, 
                                                                   IDebugContextListener
{
  /**
   * Empty String
   */
  private static final String EMPTY = "";
  // Shared zero-length proposal array given to content assist when the engine session is not a
  // debug tool, so no completions are offered.
  private static final String[] EMPTYPROPOSALS = new String[0];
  
  // threads and thread controls for "play all"
  private Thread    fPlayAllThread = null;
  // Starts true so no playback runs until playAllCommandLog clears it just before starting the
  // thread; stopCommandLogPlayback sets it again, and the thread checks it before and after each
  // wait for idle.
  private boolean   fStopPlayAllThread = true;
  // The play-all thread waits in hold() after each command; modelStateChanged or the editor-wait
  // job calls release() so it can move on to the next one.
  protected SemaphoreConsole playbackSemaphore = new SemaphoreConsole();
  
  //launch config -> wc map
  private Map<ILaunchConfiguration, ILaunchConfigurationWorkingCopy> fConfigMap = new HashMap<ILaunchConfiguration, ILaunchConfigurationWorkingCopy>();

  // Set first thing in dispose(); every asyncExec runnable here and the play-all loop check it so
  // they stop touching widgets once the view is gone.
  private boolean fDisposed = false;

  /**
   * The text viewer
   */
  private TextViewer            fTextViewer;

  // The StyledText of fTextViewer; output is appended here directly, and colour ranges are applied
  // through fTextViewer using character offsets taken before each append.
  private StyledText            fDebugConsoleOutput;
  // Right-hand side of the sash showing the command log; fCommandLogManager is built on it in
  // createViewer and fills it.
  private List                  fCommandLogViewer;
  private DebugConsoleLogManager fCommandLogManager;
  // Editable combo where commands are typed; its drop-down holds earlier commands, with the latest
  // Enter-key command at index 0, and its items are saved into the session when another session is
  // shown.
  Combo                         fCommandField;
  // Opens AddDebugConsoleDialog for entering several semicolon-separated commands; enabled and
  // disabled together with fCommandField.
  private Button                fButton = null;
  // A new dialog is created on every button press.
  private AddDebugConsoleDialog fAddDebugConsoleDialog;
  // Splits the output viewer and the log list 80:20; its parent composite is the control that the
  // default page reports.
  private SashForm              fSashForm;
  private Label                 fCommandEntryLabel;

  /**
   * Listener for font changes
   */
  private FontChangeListener    fFontChangeListener;


  // Session of the target currently shown, or null when no suitable target is selected; most
  // actions return early or turn themselves off while it is null. It is read from the play-all
  // thread and the editor-wait job as well as the UI thread.
  private DebugConsoleSession   fCurrentDebugConsoleSession = null;

  // Created in createActions and placed by fillContextMenu, createLogContextMenu and
  // configureToolBar; their enablement is kept in step with the session and the log by
  // updateButtons, enableInput and disableInput.
  private DebugConsoleViewCopyAction           fCopyAction;
  private DebugConsoleViewClearAction          fClearAction;
  private DebugConsoleViewSelectAllAction      fSelectAllAction;
  private DebugConsoleViewPrintAction          fPrintAction;
  private DebugConsoleViewExportCommandHistoryAction fExportHistoryAction;
  private DebugConsoleViewExportCommandLogAction fExportLogAction;  
  private DebugConsoleViewImportCommandLogAction fImportAction;
  private DebugConsoleViewNextCommandLogAction fNextCommandLogAction;
  private DebugConsoleViewPlayAllCommandLogAction fPlayAllCommandLogAction;
  private DebugConsoleViewStopCommandAction fStopCommandLogAction;
  private DebugConsoleViewEditCommandAction    fEditCommandAction;
  private DebugConsoleViewInsertCommandAction  fInsertCommandAction;
  private DebugConsoleViewDeleteCommandAction  fDeleteCommandAction;
  private DebugConsoleViewClearCommandsAction  fClearCommandsAction;

  // Picks the foreground colour for a console line, both when a command is echoed and when stored
  // log lines are replayed.
  private DebugConsoleColorProvider     fDebugConsoleColorProvider;

  // Content assist on the command field; updateViewInfo replaces its proposals according to the
  // engine session.
  private ContentAssistProvider fCommandFieldAssist;

  // Set from each command reply when the thread state or any stack changed; modelStateChanged then
  // hands the release of playback to the editor-wait job instead of releasing at once.
  private boolean fCheckEditor = false;
  // True only while the play-all thread sits in playbackSemaphore.hold(); addCommandLine waits for
  // it, and modelStateChanged acts only while it is set.
  private boolean fHold = false;
  // True while addCommandLine is blocked in the engine commandLog request; the editor-wait job
  // polls until it clears.
  private boolean fWaitForCommand = false;
  
  // Last job started by checkEditor; a new one is created only after this one has a result, so a
  // second wait is not scheduled while one is unfinished.
  Job    waitForEditorJob = null;
  
  /**
   * Listen for changes to the selected font preference.
   * When the change occurs, update display fonts.
   * 
   */
  private class FontChangeListener implements IPropertyChangeListener
  {
    /**
     * Only the output viewer gets the new font here; createViewer gives the log list its font
     * once.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
      if (event.getProperty().equals("com.ibm.debug.pdt.ui.DebugConsoleFont")) 
      {
        // The viewer reference is cleared in dispose, so the null check covers an event arriving
        // after that.
        if (fTextViewer != null)
        {
          Font debugConsoleFont = JFaceResources.getFont("com.ibm.debug.pdt.ui.DebugConsoleFont");
          fTextViewer.getTextWidget().setFont(debugConsoleFont);
        }  
      }
    }
  }

  /**
   * Retrieve the current debug console session.
   * 
   * @return DebugConsoleSession
   */
  DebugConsoleSession getCurrentSession()
  {
    return fCurrentDebugConsoleSession;
  }
  
  // Compares by identity, so a null argument counts as current when no session is shown.
  boolean isCurrentDebugSession(DebugConsoleSession session)
  {
    if (session == fCurrentDebugConsoleSession)
      return true;
    return false;
  }
  
  /**
   * DebugEvent listener
   * 
   * Enables the input panel on suspend or resume of the current session
   * and disables it when its process terminates.
   * 
   * @param events
   */
  public void handleDebugEvents(DebugEvent[] events)
  {
    for (int i = 0; i < events.length; i++)
    {
      DebugEvent event = events[i];
      Object source = event.getSource();
      // Only target, thread and process sources are examined; the cast below treats all three as
      // PDTDebugElement to reach their debug target.
      if (     (source instanceof PICLDebugTarget)   
            || (source instanceof DebuggeeThread) 
            || (source instanceof DebuggeeProcess) )
      {
        boolean currentSession = false;
        if (fCurrentDebugConsoleSession != null)
        {
          // An event belongs to the shown session when its element's target equals the session's
          // target; with no current session nothing is enabled or disabled.
          currentSession = ((PDTDebugElement) source).getDebugTarget().equals(fCurrentDebugConsoleSession.getTarget());
        }  
        switch (event.getKind())
        {
          // Suspend or resume of the shown target re-evaluates enablement without moving focus;
          // enableInput decides from the target and job state, not from the event kind.
          case DebugEvent.SUSPEND:
          case DebugEvent.RESUME:
            if (currentSession)
              enableInput(false);
            break;
          case DebugEvent.TERMINATE:
            // Only a process termination disables input; before that, a cached history working
            // copy for that launch configuration is written back and dropped from fConfigMap.
            if (source instanceof DebuggeeProcess)
            {
              if(currentSession)
              {
                ILaunchConfiguration launchConfig = ((DebuggeeProcess)source).getLaunch().getLaunchConfiguration();
                ILaunchConfigurationWorkingCopy workingLaunchConfig = fConfigMap.get(launchConfig);
                if(workingLaunchConfig != null)
                {
                  try
                  {
                    // A fresh working copy of the stored configuration is saved, carrying over
                    // only the CommandHistoryList attribute from the cached copy.
                    ILaunchConfigurationWorkingCopy wc = launchConfig.getWorkingCopy();
                    wc.setAttribute("CommandHistoryList", workingLaunchConfig.getAttribute("CommandHistoryList", EMPTY));
                    wc.doSave();
                  }
                  catch(CoreException e)
                  {
                    // A failed save is only logged; the map entry is still removed and input still
                    // disabled.
                    PICLUtils.logError(e);
                  }
                  fConfigMap.remove(launchConfig);
                }  
                disableInput();
              }  
            }
            break;
          default:
            break;
        }
      }
    }
  }

  /**
   * Disable input panel
   */
  private void disableInput()
  {
    // Queued on the UI thread, so it can be called from job or playback threads; each widget and
    // action is null-checked, so it works with whatever has been created so far.
    PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
      public void run()
      {
        if (fDisposed)
          return;
        
        if (fCommandField != null)
          fCommandField.setEnabled(false);
        if (fNextCommandLogAction != null)
          fNextCommandLogAction.setEnabled(false);
        if (fPlayAllCommandLogAction != null)
          fPlayAllCommandLogAction.setEnabled(false);
        if (fButton != null)
          fButton.setEnabled(false);
      }
    });
  }
  
  /**
   * Enable input panel
   * 
   * @param setFocus set the cursor focus in the input panel
   */
  private void enableInput(final boolean setFocus)
  {
    PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
      public void run()
      {
        if (fDisposed)
          return;
        
        // Input is allowed only when a session is shown, its target accepts requests, and the job
        // manager finds no job in the family of the session object.
        boolean sessionOk = fCurrentDebugConsoleSession != null
                            && fCurrentDebugConsoleSession.getTarget().isAcceptingRequests()
                            && Job.getJobManager().find(fCurrentDebugConsoleSession).length == 0   // command not running
                            ;
        fCommandField.setEnabled(sessionOk);
        fButton.setEnabled(sessionOk);
        
        // Next and Play All are touched only when the log has entries; with an empty log they keep
        // their previous state.
        if (fCurrentDebugConsoleSession != null && getCommandLogManager().getSize() > 0)
        {
          fNextCommandLogAction.setEnabled(sessionOk);
          fPlayAllCommandLogAction.setEnabled(sessionOk);
        }  
        // Focus moves only when asked for and input was actually enabled.
        if (setFocus && sessionOk)
          fCommandField.setFocus();
      }
    });
  }

  /**
   * Create the Viewer and the associated controls.  All that is needed is
   * the output pane.  The remaining controls have no one viewer to associate 
   * with.
   * 
   * @param parent
   * @return Viewer
   * 
   */
  protected Viewer createViewer(Composite parent) 
  {
    // create a group to keep all controls together
    parent = new Composite(parent, SWT.NONE);
    // Three-column grid: the sash spans all three columns on the first row, and the label, combo
    // and button take one column each on the second.
    GridLayout gl = new GridLayout(3, false);
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    parent.setLayout(gl);
    
    fSashForm = new SashForm(parent, SWT.NONE);
    GridData gd = new GridData(GridData.FILL_BOTH);
    gd.horizontalSpan = 3;
    gd.grabExcessHorizontalSpace = true;
    fSashForm.setLayoutData(gd);
    
    fSashForm.setOrientation(SWT.HORIZONTAL);
    
    // Read-only, so the user cannot type into the console; the view alone changes it through
    // appends and setText.
    fTextViewer = new TextViewer(fSashForm, SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
    fTextViewer.setDocument(new Document());
    gd = new GridData(GridData.FILL_BOTH);
    gd.horizontalSpan = 1;
    gd.grabExcessHorizontalSpace = true;
    fTextViewer.getControl().setLayoutData(gd);
    fDebugConsoleOutput = fTextViewer.getTextWidget();
    // Placeholder shown until updateViewInfo replaces it with the session's log lines.
    fDebugConsoleOutput.setText(PICLLabels.DebugConsoleView_consoleNotAvailable);
    fDebugConsoleOutput.setDoubleClickEnabled(true);
    
    fCommandLogViewer = new List(fSashForm, SWT.SINGLE | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
    gd = new GridData(GridData.FILL_BOTH);
    gd.horizontalSpan = 1;
    gd.horizontalIndent = 5;
    fCommandLogViewer.setLayoutData(gd);
    
    // this is the ratio between the debug console view and command log viewer
    fSashForm.setWeights(new int[] {80,20});
    
    // the following will span the 3 columns.
    fCommandEntryLabel = new Label(parent, SWT.NONE);
    fCommandEntryLabel.setText(PICLLabels.DebugConsoleView_piclCommand);
    gd = new GridData();
    gd.horizontalSpan = 1;
    gd.horizontalIndent = 5;
    fCommandEntryLabel.setLayoutData(gd);
    
    fCommandField = new Combo(parent, SWT.BORDER);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.horizontalSpan = 1;
    fCommandField.setLayoutData(gd);
    fCommandField.setEnabled(false);
    
    fCommandFieldAssist = new ContentAssistProvider(fCommandField);
    
    fCommandField.addKeyListener(new KeyListener(){
      public void keyPressed(KeyEvent e)
      {
      }
  
      public void keyReleased(KeyEvent e)
      {
        String command = fCommandField.getText();
        // Only Enter acts; on key release the text read above is the complete line.
        if (e.character == SWT.CR)
        {
          // The command fills the last log row, moves to the top of the drop-down without a
          // duplicate, is played, and is added to the launch history after the field is cleared.
          // Example: items [b, a] and typing a removes index 1 and inserts a at 0, giving [a, b].
          addCommandToLog(command);
          int idx = fCommandField.indexOf(command);
          if (idx != -1)
            fCommandField.remove(idx);
            
          fCommandField.add(command, 0);
          checkAndPlayCommand(command);
          fCommandField.setText(EMPTY);
          addToCommandHistory(command);
        }
      }
      });
    
    // Enter Commands
    fButton = new Button(parent, SWT.PUSH);
    gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
    gd.horizontalSpan = 1;
    fButton.setLayoutData(gd);
    fButton.setText(PICLLabels.DebugConsoleView_EnterCommands);
    fButton.setEnabled(false);
    fButton.addSelectionListener(new SelectionListener(){

      public void widgetSelected(SelectionEvent e)
      {
        // The dialog is seeded with the combo's current text.
        fAddDebugConsoleDialog = new AddDebugConsoleDialog(fButton.getShell(), fCurrentDebugConsoleSession,
                                                           fCommandField.getText());   // pass selected field to dialog
        
        // Cancel or an empty result ends here with nothing played.
        if (fAddDebugConsoleDialog.open() != IDialogConstants.OK_ID || fAddDebugConsoleDialog.getValue().length() <= 0)
          return;     
      
        String debugConsoleDialogText = fAddDebugConsoleDialog.getValue();
        // The dialog text is split on semicolons; each piece is appended to the end of the combo,
        // logged, stored in history and handed to checkAndPlayCommand in order, so 'a;b' schedules
        // a and then b.
        String[] commandList = DebugConsoleUtils.toArray(debugConsoleDialogText, ";");
        for (int i = 0; i < commandList.length; i++)
        {          
          fCommandField.add(commandList[i]);
          addCommandToLog(commandList[i]);
          addToCommandHistory(commandList[i]);
          checkAndPlayCommand(commandList[i]);
        }
      }
      
      public void widgetDefaultSelected(SelectionEvent e)
      {        
      }      
    });
   

    // Registered here and removed in dispose; both panes start with the same registry font.
    fFontChangeListener = new FontChangeListener();
    // listen for font changes
    JFaceResources.getFontRegistry().addListener(fFontChangeListener);
    Font debugConsoleFont = JFaceResources.getFont("com.ibm.debug.pdt.ui.DebugConsoleFont");
    fTextViewer.getTextWidget().setFont(debugConsoleFont);
    fCommandLogViewer.setFont(debugConsoleFont);
    
    // Built once the list exists and given the list and the view.
    fCommandLogManager = new DebugConsoleLogManager(getCommandLogViewer(), this);
    fDebugConsoleColorProvider = new DebugConsoleColorProvider();
    
    // Only the output viewer is returned to AbstractDebugView; the other controls are reached
    // through fields.
    return fTextViewer;
  }
  
  // Writes the command into the last row of the log list and of the manager, selecting that row
  // first; with four rows, row 3 receives the formatted text for index 3.
  private void addCommandToLog(String command)
  {
    int logIndex = fCommandLogViewer.getItemCount()-1;
    DebugConsoleLogManager logManager = getCommandLogManager();
    logManager.setSelected(logIndex);
    fCommandLogViewer.setItem(logIndex, DebugConsoleUtils.formatCommandLogViewerCommand(command, logIndex));
    logManager.editCommand(logIndex, command);
  }
  
  protected List getCommandLogViewer()
  {
    return fCommandLogViewer;
  }

  // Copy, select all and clear are explicitly enabled, print keeps its own default, and the rest
  // start disabled until a session is shown and updateButtons or the input methods turn them on.
  protected void createActions()
  {
    fCopyAction = new DebugConsoleViewCopyAction(this);
    fCopyAction.setEnabled(true);
    fSelectAllAction = new DebugConsoleViewSelectAllAction(this);
    fSelectAllAction.setEnabled(true);
    fClearAction = new DebugConsoleViewClearAction(this);
    fClearAction.setEnabled(true);
    fPrintAction = new DebugConsoleViewPrintAction(this);
    fExportHistoryAction = new DebugConsoleViewExportCommandHistoryAction(this);
    fExportHistoryAction.setEnabled(false);
    fExportLogAction = new DebugConsoleViewExportCommandLogAction(this);
    fExportLogAction.setEnabled(false);   
    // Import is enabled once a session is shown
    fImportAction = new DebugConsoleViewImportCommandLogAction(this);
    fImportAction.setEnabled(false);
    fNextCommandLogAction = new DebugConsoleViewNextCommandLogAction(this);
    fNextCommandLogAction.setEnabled(false);
    fPlayAllCommandLogAction = new DebugConsoleViewPlayAllCommandLogAction(this);
    fPlayAllCommandLogAction.setEnabled(false);
    fEditCommandAction = new DebugConsoleViewEditCommandAction(this);
    fEditCommandAction.setEnabled(false);
    fInsertCommandAction = new DebugConsoleViewInsertCommandAction(this);
    fInsertCommandAction.setEnabled(false);
    fDeleteCommandAction = new DebugConsoleViewDeleteCommandAction(this);
    fDeleteCommandAction.setEnabled(false);
    fClearCommandsAction = new DebugConsoleViewClearCommandsAction(this);
    fClearCommandsAction.setEnabled(false);
    fStopCommandLogAction = new DebugConsoleViewStopCommandAction(this);
    fStopCommandLogAction.setEnabled(false);    
  }  

  
  protected String getHelpContextId() 
  {
    return PICLUtils.getHelpResourceString("debug_console");
  }

  // Output-pane context menu; the MB_ADDITIONS marker lets contributions be appended after the
  // view's own actions.
  protected void fillContextMenu(IMenuManager menu) 
  {
    // add standard actions
    menu.add(fCopyAction);
    menu.add(fSelectAllAction);
    menu.add(new Separator());
    menu.add(fClearAction);
    menu.add(fPrintAction);
    menu.add(fExportHistoryAction);
    menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
  }
  

  // setRemoveAllWhenShown rebuilds the menu each time it opens, so it shows the actions' current
  // enablement; addContextMenuManager registers the manager with AbstractDebugView.
  protected void createLogContextMenu(Control menuControl)
  {
    MenuManager menuMgr = new MenuManager();
    menuMgr.setRemoveAllWhenShown(true);
    menuMgr.addMenuListener(new IMenuListener() {
      public void menuAboutToShow(IMenuManager mgr)
      {
        mgr.add(fEditCommandAction);
        mgr.add(fImportAction);
        mgr.add(fExportLogAction);
        mgr.add(fNextCommandLogAction);
        mgr.add(fPlayAllCommandLogAction);
        mgr.add(fStopCommandLogAction);
        mgr.add(fInsertCommandAction);
        mgr.add(fDeleteCommandAction);
        mgr.add(fClearCommandsAction);
        mgr.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
      } 
    });

    Menu menu = menuMgr.createContextMenu(menuControl);    
    menuControl.setMenu(menu);
    addContextMenuManager(menuMgr);    // add action listeners
  }  
  
  
  public void copySelection()
  {
    fTextViewer.doOperation(ITextOperationTarget.COPY);
  }  
  
  
  public void clear()
  {
    // Clears only the visible text; the session's stored log lines remain and are replayed when
    // the session is shown again.
    fDebugConsoleOutput.setText(EMPTY);
  }


  public void selectAll()
  {
    fTextViewer.doOperation(ITextOperationTarget.SELECT_ALL);
  }
  
  
  public void printContents()
  {
    fPrintAction.print(fTextViewer);
  }
  
  
  public void exportCommandHistory()
  {
    if (fCurrentDebugConsoleSession == null)
      return;
    
    // Exports the selected text, or the whole console when nothing is selected.
    String exportText = fDebugConsoleOutput.getSelectionText();
    if (exportText == null || exportText.length() == 0)
      exportText = fDebugConsoleOutput.getText();
      
    fExportHistoryAction.doExport(fTextViewer.getTextWidget().getShell(), exportText);
  } 
  
  
  public void exportCommandLog()
  {
    if (fCurrentDebugConsoleSession == null)
      return;
    
    DebugConsoleLogManager logManager = getCommandLogManager();    
    // With an empty log nothing is asked for or written.
    if (logManager.getSize() > 0)
    {
      String exportFilePath = DebugConsoleUtils.getExportFilePath(fTextViewer.getTextWidget().getShell());     
      logManager.exportCommandLog(exportFilePath);
    }  
  }
  
  public void updateButtons()
  {
    // Next and Play All need log entries, an enabled command field and a next command, so they
    // stay off while input is disabled during a request.
    if (fCurrentDebugConsoleSession != null)
    {
      DebugConsoleLogManager logManager = getCommandLogManager();
      fDeleteCommandAction.setEnabled(logManager.canDelete());
      fInsertCommandAction.setEnabled(logManager.canInsert());
      // Edit uses the same condition as Insert.
      fEditCommandAction.setEnabled(logManager.canInsert());
      fClearCommandsAction.setEnabled(logManager.getSize() > 0);
      
      if (logManager.getSize() > 0 && fCommandField.getEnabled() && logManager.hasNextCommand())
      {
        fNextCommandLogAction.setEnabled(true);
        fPlayAllCommandLogAction.setEnabled(true);
      }
      else 
      {     
        fNextCommandLogAction.setEnabled(false);
        fPlayAllCommandLogAction.setEnabled(false);
      }        
      
      if (logManager.getSize() > 0)
        fExportLogAction.setEnabled(true);
      else 
        fExportLogAction.setEnabled(false);
        
      // The no-session branch leaves Export History and Export Log as they are;
      // exportCommandHistory and exportCommandLog return early without a session.
      fExportHistoryAction.setEnabled(true);
    }
    else 
    {
      fInsertCommandAction.setEnabled(false);
      fDeleteCommandAction.setEnabled(false);
      fClearCommandsAction.setEnabled(false);
      fEditCommandAction.setEnabled(false);
      fNextCommandLogAction.setEnabled(false);
      fPlayAllCommandLogAction.setEnabled(false);
    }  
      
     
  }


  public void importContents()
  {
    if (fCurrentDebugConsoleSession != null)
    {      
      // Buttons are refreshed only when the manager reports that commands were imported.
      boolean hasImportedCommands = getCommandLogManager().doImport();
      if (hasImportedCommands)
      {
        updateButtons();
      }
    }
    
  }  

  public boolean nextLogCommand()
  {
    return nextLogCommand(null, true);
  }

  public boolean nextLogCommand(String command, boolean gotoNextCommand)
  {
    // Each call schedules a new DebugConsoleJob bound to the session current at the time of the
    // call; no explicit command is passed from the no-argument form.
    DebugConsoleJob job = new DebugConsoleJob(command, gotoNextCommand, this, fCurrentDebugConsoleSession);
    
    job.schedule();
    // Read right after scheduling, not after the job finishes, so it reflects the log position at
    // that moment.
    return getCommandLogManager().hasNextCommand();
  }

  /**
   * "Play All" - starts the playback thread and "playback semaphore" 
   * which is used to control playing each command
   * 
   */
  public void playAllCommandLog()
  {
    // A second request while the thread is still alive is ignored.
    if( fPlayAllThread == null || !fPlayAllThread.isAlive())
    {
      fPlayAllThread = new Thread(new Runnable() {
        public void run()
        {
          while(!fDisposed)
          {
            // The session is copied into a local each pass so a switch during the pass does not
            // change which session is polled.
            DebugConsoleSession session = fCurrentDebugConsoleSession;
            if (session == null || fStopPlayAllThread)
              break;
            
            // check whether previous command is complete
            int j = 0;
            // Waits for the previous command up to 100 polls of 100 ms, about ten seconds, then
            // carries on; an interrupt from stop ends the wait early.
            while (j < 100 && !session.isIdle())
            {
              try
              {
                Thread.sleep(100);
              }  
              catch (InterruptedException e1)
              {
                break;
              }
              j++;
            }  
            
            // A stop request wins after the wait. Otherwise an idle session plays the next
            // command, and the loop ends when nextLogCommand reports none left; a session still
            // busy after the wait plays nothing this pass and goes straight to hold.
            if (fStopPlayAllThread)
              break;
            // play next command
            if (session.isIdle() && !nextLogCommand())
            {
              // Playback ran out of commands, so Stop is turned off.
              fStopCommandLogAction.setEnabled(false);
              break;  // stop the play all thread
            }  
            
            // wait until this command returns
            try
            {
              // fHold brackets the wait so modelStateChanged knows to release and addCommandLine
              // knows the thread has parked.
              fHold = true;                 // tells modelStateChanged that playback is waiting
              playbackSemaphore.hold();
              fHold = false;
            }
            catch (InterruptedException ie)
            {     
              // An interrupt, as sent by stopCommandLogPlayback, ends playback.
              fHold = false;
              break;         
            }
          }
        }        
      }, "Play");
    
      // Cleared before start so the thread's first check does not exit at once.
      fStopPlayAllThread = false;
      fPlayAllThread.start();
      fStopCommandLogAction.setEnabled(true);
    }  
  }

  /**
   * "Stop" - interrupts the playback thread and stops the feature
   * 
   */
  public void stopCommandLogPlayback()
  {
    // Sets the flag and interrupts the thread, which leaves either its sleep or its hold; this
    // does not wait for the thread, while switchToNoTarget and updateViewInfo join it afterwards.
    fStopPlayAllThread = true;
    if (fPlayAllThread != null)
    {
      fPlayAllThread.interrupt();
    }
    fStopCommandLogAction.setEnabled(false);
  }  

  public void editCommandString()
  {
    if (fCurrentDebugConsoleSession != null && fCommandLogViewer != null)
    {
      DebugConsoleLogManager logManager = getCommandLogManager();
      String string = logManager.getCommand();
      
      if (string == null)
        string = EMPTY;
        
      ChangeCommandStringDialog dlg = new ChangeCommandStringDialog(fSashForm.getShell(), 
                                                                    string, 
                                                                    PICLLabels.EditCommandStringDialog_title);      
      
      int rc = dlg.open();
      // 0 equals IDialogConstants.OK_ID; the edited text replaces the selected log command and is
      // placed in the command field, while the launch history is left unchanged here.
      if (rc == 0)
      {
        logManager.setSelectedTo(dlg.getString());
        fCommandField.setText(dlg.getString());
        updateButtons();
      }  
    }  
  }  

  public void insertCommand()
  {
    if (fCurrentDebugConsoleSession != null && fCommandLogViewer != null)
    {  
      DebugConsoleLogManager logManager = getCommandLogManager();
      // Read before the dialog opens; insertToCommandHistory uses it to place the new command in
      // the stored history. Empty or cancelled input inserts nothing.
      String commandAfter = logManager.getCommands().get(logManager.getCurCommandNum());
      String string = EMPTY;
      ChangeCommandStringDialog dlg = new ChangeCommandStringDialog(fSashForm.getShell(), 
                                                                    string, 
                                                                    PICLLabels.InsertCommandStringDialog_title);
      int rc = dlg.open();
      String newCommand = dlg.getString();
      if (rc == 0 && (newCommand != null) && newCommand.length() > 0)
      {
        logManager.insertCommand(newCommand);
        insertToCommandHistory(newCommand, commandAfter);
      }  
    }  
  }  

  public void deleteCommand()
  {
    if (fCurrentDebugConsoleSession != null)
    { 
      final DebugConsoleLogManager logManager = getCommandLogManager();
      // The history list is kept apart from the startup commands, so the log position is shifted
      // by their count: with 2 startup commands and current number 5, history entry 3 is removed.
      // The index is taken before the delete runs.
      int index = logManager.getCurCommandNum() - logManager.getStartupCommands().size();
      // The log delete runs synchronously on the UI thread, so the list is updated before the
      // history is edited.
      CommonUtils.getDisplay().syncExec(
        new
        Runnable()
        {
          public void run()
          {
            logManager.deleteCommand();
          }
        });  
      removeFromCommandHistory(false, index);
    }  
  }

  public void clearCommands()
  {
    if (fCurrentDebugConsoleSession != null)
    { 
      getCommandLogManager().clearCommands();
      // The index is ignored when isAll is true.
      removeFromCommandHistory(true, 0);
    }  
  }

  public void checkAndPlayCommand(String command)
  {          
    nextLogCommand(command, true);
  }

  public void checkAndPlayCommand()
  {
    checkAndPlayCommand(true);
  }  

  public void checkAndPlayCommand(boolean gotoNextCommand)
  {
    // Does nothing before createActions has run or when no session is shown.
    if (fCurrentDebugConsoleSession == null || fEditCommandAction == null)
      return;  
    
    nextLogCommand(null, gotoNextCommand);  
  }  
   
  /**
   * Create and configure the Views Toolbar
   */
  protected void configureToolBar(IToolBarManager tbm)
  {
    tbm.add(fClearAction);
    tbm.add(fPrintAction);
    // Each separator gets its own id: the class name, then the class name with 2 and 3 appended.
    Separator separator = new Separator(getClass().getName());
    tbm.add(separator);
    tbm.add(fInsertCommandAction);
    tbm.add(fDeleteCommandAction);
    tbm.add(fClearCommandsAction);
    separator = new Separator(getClass().getName()+2);
    tbm.add(separator);
    tbm.add(fImportAction);
    tbm.add(fExportLogAction);
    tbm.add(fExportHistoryAction);
    separator = new Separator(getClass().getName()+3);
    tbm.add(separator);
    tbm.add(fNextCommandLogAction);
    tbm.add(fPlayAllCommandLogAction);
    tbm.add(fStopCommandLogAction);
  }
  
  public void createPartControl(Composite parent)
  {
    // The log menu is made after super.createPartControl builds the viewer and so the list; the
    // view then starts on the element already selected instead of waiting for the next context
    // change.
    super.createPartControl(parent);
    createLogContextMenu(fCommandLogViewer);
    DebugPlugin.getDefault().addDebugEventListener(this);
    DebugUITools.getDebugContextManager().addDebugContextListener(this);
    IAdaptable context = DebugUITools.getDebugContext();
    if(context instanceof IDebugElement)
    {
      PICLDebugTarget target = PICLDebugPlugin.getPICLDebugTarget((IDebugElement)context);
      updateView(target);
    }  
  }

  void addCommandLine( final String newLine, final DebugConsoleSession consoleSession) throws EngineRequestException
  {
    // The echo reaches the output only if this session is still shown when the runnable runs.
    CommonUtils.getDisplay().asyncExec(new Runnable() {
      public void run()
      {    
      	if (fDisposed)
      	  return;
      	
        if (consoleSession == fCurrentDebugConsoleSession)
        {        	
          // The offset before the append makes the colour range cover just the new line, without
          // the delimiter: with 120 characters, appending 'step' colours offsets 120 to 123.
          int prevCharCount = fDebugConsoleOutput.getCharCount();
          fDebugConsoleOutput.append(newLine+DebugConsoleUtils.getLineDelimiter());
          
          fTextViewer.setTextColor(fDebugConsoleColorProvider.getForeground(newLine),
                                   prevCharCount,
                                   newLine.length(),
                                   true);
          fDebugConsoleOutput.setSelection(prevCharCount);
        }  
      }
    });     
    
    // Session history and log lines are updated even when the session is not shown, so the line is
    // replayed on a switch back; true marks it as input, which updateViewInfo colours.
    consoleSession.addToCommandHistory(newLine);
    consoleSession.addToLogLines(newLine+DebugConsoleUtils.getLineDelimiter(), true);
    // Input stays disabled for the request; enableInput is queued once the reply returns.
    disableInput();
    
    // issue the command if there is an engine
    if (consoleSession.getTarget() != null && consoleSession.getTarget().getDebugEngine() != null)
    { 
      // wait until the play all thread, if running, is holding
      while (fPlayAllThread != null && fPlayAllThread.isAlive() && !fHold)
      {
        // Polls every 10 ms until a running play-all thread reaches hold, so fHold is set before
        // the reply's model-state event can arrive and modelStateChanged can release it.
        try
        {
          Thread.sleep(10);
        }
        catch (InterruptedException e1)
        {
          break;
        }
      }
      // Stays true for the engine call; an editor-wait job started meanwhile keeps polling until
      // it clears.
      fWaitForCommand = true;
      boolean replied = false;
      try
      {
        ERepCommandLog reply = consoleSession.getTarget().getDebugEngine().commandLog(newLine, false, false);
      
        // Zero stack changes and unchanged thread state reset it to false, so the next model-ready
        // event releases playback directly.
        fCheckEditor = reply.isThreadStateChgd() || reply.getStackChanges().length > 0;
        replied = true;
      }
      finally
      {
        // A failed request re-enables the input here, as the end of this method is not reached.
        fWaitForCommand = false;
        if (!replied)
          enableInput(true);
      }
    }
    
    // Reached after a reply or when there is no engine to send to.
    enableInput(true);
  }  
  
  /**
   * Detect a change in the Debug Context.
   * 
   * @param event DebugContextEvent
   */  
  public void debugContextChanged(DebugContextEvent event)
  {
    // Every context goes through updateView; one without a PICL target clears the view.
    PICLDebugTarget debugTarget = PICLDebugPlugin.getPICLDebugTarget(event.getContext());
    updateView(debugTarget);
  }  
    
  /**
   * Called when there is a new associated target for the Debug view.
   * 
   * @param debugTarget
   */  
  private void updateView(PICLDebugTarget debugTarget)
  {
    if(debugTarget == null)
    {
      switchToNoTarget();
      return;
    }  
    
    DebugConsoleSession newDebugConsoleSession = debugTarget.getDebugConsoleSession();
    // Reselecting an element of the shown target changes nothing.
    if (isCurrentDebugSession(newDebugConsoleSession))
      return;      
    
    // Before leaving the old session, its engine listener and the log listeners are removed and
    // the combo items are stored in it, so they return when it is shown again.
    if (fCurrentDebugConsoleSession != null)
    {
      // disconnect any engine listeners
      if( fCurrentDebugConsoleSession.getTarget().getDebugEngine()!= null)
        fCurrentDebugConsoleSession.getTarget().getDebugEngine().removeListener(DebugConsoleView.this);  
      getCommandLogManager().removeEventListeners();
      fCurrentDebugConsoleSession.setCommandFieldHistory(fCommandField.getItems());
    }    
    // A session that does not support the log is treated like no session.
    if (newDebugConsoleSession != null && newDebugConsoleSession.supportsLog())
    {  
      updateViewInfo(newDebugConsoleSession);
    }
    else
    {
      switchToNoTarget();
    }  
  }
  
  
  /**
   * Create the log and Start Up Command panels with the correct content.
   * 
   */
  private void updateLogUI()
  {
    // Reloads both the startup and the history lists from the launch's configuration, not from the
    // working copy cached in fConfigMap, each time a session is shown.
    if (fCurrentDebugConsoleSession != null)
    {
      DebugConsoleLogManager logManager = getCommandLogManager();
      if (fCurrentDebugConsoleSession.getTarget() != null 
        && fCurrentDebugConsoleSession.getTarget().getLaunch() != null)
      {
        ILaunchConfiguration config = fCurrentDebugConsoleSession.getTarget().getLaunch().getLaunchConfiguration();
        
        if (config != null)
        {
          String configStartupList = EMPTY;  
          String configCurrentList = EMPTY;
          
          try
          {            
            configStartupList = config.getAttribute("StartupCommandList", EMPTY);    
            configCurrentList = config.getAttribute("CommandHistoryList", EMPTY);
          }
          catch (CoreException ce)
          {
            // A read error is logged, and any list not read stays an empty string.
            PICLUtils.logError(ce);
          }
          
          // Both lists are emptied first so entries from the previous session do not remain.
          logManager.getStartupCommands().clear();
          logManager.getCommands().clear();
          logManager.setStartupCommands(configStartupList);
          logManager.setCurrentCommands(configCurrentList);
        }
      }  
      // The list is refreshed even without a launch configuration, then import, buttons and
      // listeners are set up for the new session.
      logManager.updateLogViewer();
      if (fImportAction != null)
        fImportAction.setEnabled(true);
      updateButtons();
      logManager.resetEventListeners();
      fCommandLogViewer.redraw();    
    }
  }
  
  private void switchToNoTarget()
  {
    // terminate the command that is in the process of playing
    stopCommandLogPlayback();
    // Waits for the playback thread to end before the session is cleared; an interrupt during the
    // join is ignored.
    if (fPlayAllThread != null)
    {
      try
      {
        fPlayAllThread.join();
      }
      catch (InterruptedException e1)
      {
      }
    }  
    fCommandField.setEnabled(false);
    fButton.setEnabled(false);
    fImportAction.setEnabled(false);
    fNextCommandLogAction.setEnabled(false);
    fPlayAllCommandLogAction.setEnabled(false);
    fDebugConsoleOutput.setText(PICLLabels.DebugConsoleView_consoleNotAvailable);
    // A null session makes updateButtons take its no-session branch.
    fCurrentDebugConsoleSession = null;
    fCommandLogViewer.removeAll();
    updateButtons();
  }
  
  
  /**
   * Update the view to display the new debug console session.
   *  
   * @param debugConsoleSession the debug console session to show
   */
  private void updateViewInfo(DebugConsoleSession debugConsoleSession)
  {
    // terminate the command that is in the process of playing
    stopCommandLogPlayback();
    if (fPlayAllThread != null)
    {
      try
      {
        fPlayAllThread.join();
      }
      catch (InterruptedException e1)
      {
      }
    }  
    // Becomes current only after playback has ended; registering as engine listener brings command
    // responses and model-state events for this session.
    fCurrentDebugConsoleSession = debugConsoleSession;
    if( fCurrentDebugConsoleSession.getTarget().getDebugEngine()!= null)
      fCurrentDebugConsoleSession.getTarget().getDebugEngine().addEventListener(DebugConsoleView.this);  
      
    // Same test as enableInput, with the extra condition that the target is not terminated.
    boolean sessionOk = !debugConsoleSession.getTarget().isTerminated()
                        && debugConsoleSession.getTarget().isAcceptingRequests()
                        && Job.getJobManager().find(debugConsoleSession).length == 0   // command not running
                        ;   
    
    // enable the input command field
    fCommandField.setEnabled(sessionOk);
    
    // enable the enter command button
    fButton.setEnabled(sessionOk);
    fDebugConsoleOutput.setText(EMPTY);
    
    // Stored lines carry their own delimiter; only input lines are coloured, over the range
    // starting at each line's offset.
    LogLine[] logLines = debugConsoleSession.getLogLines();    
    
    // add the content to the text viewer.
    for (int i=0; i<logLines.length; i++)
    {                      
      int previousCharCount = fDebugConsoleOutput.getCharCount();
      
      fDebugConsoleOutput.append(logLines[i].getContent());
      if (logLines[i].isInput())
        fTextViewer.setTextColor(fDebugConsoleColorProvider.getForeground(logLines[i]), 
                                 previousCharCount, 
                                 logLines[i].getContent().length(), 
                                 true);
    }    
    // Moves the caret to the end of the replayed text.
    fDebugConsoleOutput.setSelection(fDebugConsoleOutput.getCharCount());
    
    // Runs after the command field is enabled, since updateButtons checks it for Next and Play
    // All.
    updateLogUI();
    fStopCommandLogAction.setEnabled(false);
    
    // assign input history
    fCommandField.setItems(debugConsoleSession.getCommandFieldHistory());

    // set up content assist proposals
    EPDC_EngineSession engineSession = debugConsoleSession.getTarget().getEngineSession();
    // A debug-tool engine gets proposals for its version string; any other gets none.
    if (engineSession.isDebugTool())
    {
      // available commands can depend on the levels
      fCommandFieldAssist.setProposals(fCommandFieldAssist.getProposals(engineSession.getEngineVersionString(), null));
    }
    else
      fCommandFieldAssist.setProposals(EMPTYPROPOSALS);
  }  

  
  /** 
   * dispose() - this is called when the debug console view is either closed or shutdown.
   */
  public void dispose()
  {
    // Set first so queued runnables and the play-all loop stop using widgets that are about to go.
    fDisposed = true;

    // start with the listeners we registered
    DebugUITools.getDebugContextManager().removeDebugContextListener(this);          
    DebugPlugin.getDefault().removeDebugEventListener(this);
    JFaceResources.getFontRegistry().removeListener(fFontChangeListener);
    
    // clear out the fields
    fCommandEntryLabel.dispose();
    fCommandEntryLabel = null;
        
    fCommandField.dispose();
    fCommandField = null;
    
    fButton.dispose();
    fButton = null;

    fTextViewer  = null;
    // The engine listener is removed before the session reference is dropped.
    if (fCurrentDebugConsoleSession != null && fCurrentDebugConsoleSession.getTarget().getDebugEngine() != null)
      fCurrentDebugConsoleSession.getTarget().getDebugEngine().removeListener(this);
    fCurrentDebugConsoleSession = null;
    
    // Every cached history working copy is written back through a fresh working copy of its
    // configuration, as on process termination; a failure is logged and the remaining entries are
    // still saved.
    Iterator<Entry<ILaunchConfiguration, ILaunchConfigurationWorkingCopy>> entryIter = fConfigMap.entrySet().iterator();
    while(entryIter.hasNext())
    {
      Entry<ILaunchConfiguration, ILaunchConfigurationWorkingCopy> entry = entryIter.next();
      try
      {
        ILaunchConfigurationWorkingCopy wc = entry.getKey().getWorkingCopy();
        wc.setAttribute("CommandHistoryList", entry.getValue().getAttribute("CommandHistoryList", EMPTY));
        wc.doSave();
      }
      catch(CoreException ce)
      {
        PICLUtils.logError(ce);
      }
    }
    fConfigMap.clear();
    
    // and finally do the regular super dispose processing
    super.dispose();
  }

  /**
   * setFocus - gives keyboard focus to the input field
   * 
   */
  public void setFocus()
  {
    // Falls back to the default focus handling while input is disabled.
    if (fCommandField.isEnabled())
      fCommandField.setFocus();
    else
      super.setFocus();    
  }  
  
  /**
   * addToCommandHistory
   * 
   * Add the command to the CommandHistory attribute of the launch configuration.
   * 
   * @param command
   */
  public void addToCommandHistory(String command)
  {
    // Appends to the cached working copy without saving it; the stored value is a delimiter-joined
    // string, so adding b to 'a' gives 'a', the line delimiter, then 'b'.
    ILaunchConfigurationWorkingCopy config = null;
    try
    {
      config = getWorkingLaunchConfiguration();
      
      if(config != null)
      {
        String currentCommands = config.getAttribute("CommandHistoryList", EMPTY);
        if (currentCommands == null || currentCommands.length() == 0)
          currentCommands = command;
        else
          currentCommands = currentCommands + DebugConsoleUtils.getLineDelimiter() + command;
        
        config.setAttribute("CommandHistoryList", currentCommands);
      }  
    }
    catch (CoreException ce)
    {
      PICLUtils.logError(ce);
    }
  }  

  // Returns the working copy cached for the current launch configuration, creating and caching one
  // on first use; null without a launch or configuration. A current session is required, as it is
  // dereferenced at once.
  private ILaunchConfigurationWorkingCopy getWorkingLaunchConfiguration()
  {
    ILaunchConfigurationWorkingCopy config = null;
    try
    {
      if (fCurrentDebugConsoleSession.getTarget().getLaunch() == null)
        return null;
      ILaunchConfiguration launchConfig = fCurrentDebugConsoleSession.getTarget().getLaunch().getLaunchConfiguration();
      config = fConfigMap.get(launchConfig);
      if(config == null && launchConfig != null)
      {
        config = launchConfig.getWorkingCopy();
        fConfigMap.put(launchConfig, config);
      }
    }
    catch(CoreException ce)
    {
      PICLUtils.logError(ce);
    }
    
    return config;
  }

  public void removeFromCommandHistory(boolean isAll, int index)
  {
    ILaunchConfigurationWorkingCopy config = null;
    try
    {
      config = getWorkingLaunchConfiguration();
      
      if (config != null)
      {
        if(isAll)
          config.setAttribute("CommandHistoryList", EMPTY);
        else
        {  
          String currentCommands = config.getAttribute("CommandHistoryList", EMPTY);
          currentCommands = DebugConsoleUtils.removeCommand(currentCommands, index);
          
          // A null result from removeCommand leaves the attribute unchanged.
          if (currentCommands != null)
          {
            config.setAttribute("CommandHistoryList", currentCommands);
          }  
        }
      }  
    }
    catch (CoreException ce)
    {
      PICLUtils.logError(ce);
    }
  }

  public void insertToCommandHistory(String insertedCommand, String commandAfter)
  {
    try
    {
      // Expects getWorkingLaunchConfiguration to return a working copy, as it is used without a
      // null check.
      ILaunchConfigurationWorkingCopy config = getWorkingLaunchConfiguration();
      String configCurrentCommands = config.getAttribute("CommandHistoryList", EMPTY);
      configCurrentCommands = DebugConsoleUtils.insertCommand(configCurrentCommands, insertedCommand, commandAfter);
      config.setAttribute("CommandHistoryList", configCurrentCommands);
    }
    catch (CoreException ce)
    {
      PICLUtils.logError(ce);
    }
  }
  
  public DebugConsoleLogManager getCommandLogManager()
  {
    return fCommandLogManager;
  }  
    
  /**
   * 
   * Save the command log response to the current console view.
   * 
   * @param event <code>DebugEngineCommandLogResponseEvent</code> containing the response
   */
  public void commandLogResponse(DebugEngineCommandLogResponseEvent event)
  {  
    // Lines and stop reason are read on the calling thread; the runnable appends the cleaned
    // lines, scrolls to the end, and clears the console when the engine process's stop reason
    // equals 24.
    final String[] lines = event.getResponseLines();
    
    // clear the console after the response when the process stop reason is 24
    boolean clearConsole = event.getDebugEngine().getProcess() != null
                        && event.getDebugEngine().getProcess().getProcessStopInfo() != null
                        && event.getDebugEngine().getProcess().getProcessStopInfo().getReason() == 24;
    
    CommonUtils.getDisplay().asyncExec(new Runnable(){
      public void run()
      {
        if (fDisposed)
          return;
        
        for(String line : lines)
        {
          fDebugConsoleOutput.append(DebugConsoleUtils.cleanLine(line));
        }  
        fDebugConsoleOutput.setTopIndex(fDebugConsoleOutput.getLineCount());          
        
        if (clearConsole)
          clear();
      }  
    });    
  }      

  /**
   * Cancel any jobs waiting for the engine to respond to the
   * respective Console Sessions.
   */
  public void debugEngineTerminated(DebugEngineTerminatedEvent event)
  {
    IDebugTarget target = event.getDebugEngine().getDebugTarget();
    if (target instanceof PICLDebugTarget)
    {
      // Cancels every job in the family of that target's console session, then stops listening to
      // the engine.
      Job[] jobs = Job.getJobManager().find(((PICLDebugTarget)target).getDebugConsoleSession());
      for (int i=0; i<jobs.length; i++)
        jobs[i].cancel();
    }  
    event.getDebugEngine().removeListener(this);
  }
  
  
  public void modelStateChanged(ModelStateReadyEvent event)
  {
    // Acts only while the play-all thread holds; if a reply is still awaited or the last reply
    // changed state, the editor-wait job does the release, otherwise playback is released at once.
    if (fHold)
    {
      if (fWaitForCommand || fCheckEditor)
        checkEditor();
      else
        playbackSemaphore.release(); 
    }  
  }

  public void errorOccurred(ErrorOccurredEvent event)
  {
    // nothing to do here
  }

  public void messageReceived(MessageReceivedEvent event)
  {
    // nothing to do here
  }

  public void processAdded(ProcessAddedEvent event)
  {
    // nothing to do here
  }
  
  public boolean isDisposed()
  {
    return fDisposed;
  }

  void updateCommandText(final String command, final DebugConsoleSession debugConsoleSession)
  {
    CommonUtils.getDisplay().asyncExec(new Runnable() {
      public void run()
      {                
        if (fDisposed)
          return;
        
        // The text is set only if the given session is still the one shown.
        if (debugConsoleSession == fCurrentDebugConsoleSession)
        {
          fCommandField.setText(command);
        }  
      }
    });
  }
  
  
  /**
   * Create the default page, whose control is the composite holding all controls of this view
   */
  @Override
  protected IPage createDefaultPage(PageBook book) 
  {
    // Wraps the default page so getControl returns the composite holding all controls rather than
    // the viewer alone, and null once the sash is disposed.
    final IPage viewerPage = super.createDefaultPage(book);
    Page page = new Page() {

      public void createControl(Composite parent) {
         viewerPage.createControl(parent);
      }

      public Control getControl() {
         return fSashForm.isDisposed() ? null : fSashForm.getParent();
      }

      public void setFocus()
      {
        viewerPage.setFocus();
      }
   };
   page.createControl(book);
   initPage(page);
   return page;
  }

  private void checkEditor()
  {
    // Starts a job only when none exists or the previous one has finished.
    if (waitForEditorJob == null || waitForEditorJob.getResult() != null)
    {
      waitForEditorJob = new Job("Debug Console: Wait for editor to load")
          {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
              // First waits, in 100 ms polls, for addCommandLine to finish its engine request.
              while (fWaitForCommand)
              {
                try
                {
                  Thread.sleep(100);
                  if (monitor.isCanceled())
                    break;
                }
                catch (InterruptedException e)
                {
                  break;
                }
              }
  
              // Editor checks run only when not cancelled, when the reply changed state, and while
              // a session is shown; otherwise the job goes straight to the release.
              if (!monitor.isCanceled() && fCheckEditor && fCurrentDebugConsoleSession != null)
              {
                
                DebuggeeThread thread = fCurrentDebugConsoleSession.getTarget().getDebugEngine().getCurrentThread();
                boolean sourceFound = thread.getLocation().getPart().isDebuggable();
  
                if (sourceFound)
                {
                  ViewFile file = thread.getLocation().getViewFile();
                  // Polls until the view file exists, is verified, has an editor file, and is not
                  // empty while its last line number is above 1.
                  while (file == null || !file.isVerified() || file.getEditorFile() == null || (file.isEmpty() && file.getLastLineNumber() > 1))
                  {
                    try
                    {
                      Thread.sleep(100);
                      if (monitor.isCanceled())
                        break;
                    }
                    catch (InterruptedException e)
                    {
                      break;
                    }
                    
                    // A lost or terminated session ends the job here, before the release below.
                    if (fCurrentDebugConsoleSession == null || fCurrentDebugConsoleSession.getTarget().isTerminated())
                      return Status.OK_STATUS;
                    
                    file = thread.getLocation().getViewFile();
                  }  
                  
                  // Then waits for the session to become idle, so the next played command does not
                  // start while the engine is busy.
                  while (fCurrentDebugConsoleSession != null && !fCurrentDebugConsoleSession.isIdle())
                  {
                    try
                    {
                      Thread.sleep(100);
                      if (monitor.isCanceled())
                        break;
                    }
                    catch (InterruptedException e)
                    {
                      break;
                    }                
                  }                
                }                
              }  
              // Reached after every loop exit other than the early return above, including
              // cancellation and interruption.
              playbackSemaphore.release();
              return Status.OK_STATUS;
            }              
          };
      // A system job, so it is not shown in the progress UI.
      waitForEditorJob.setSystem(true);
      waitForEditorJob.schedule();
    }
  }  
};
