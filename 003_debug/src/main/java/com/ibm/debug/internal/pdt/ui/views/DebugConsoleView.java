/*
 * Implements a debug console view. It shows engine output in a read-only text pane, keeps a
 * command log list beside it, and takes commands from a combo field or from a multi-command
 * dialog. Selecting a debug target in the Debug view switches the current console session. The
 * session's console text, log and combo history are then restored, and the log is reloaded from
 * the launch configuration's "StartupCommandList" and "CommandHistoryList" attributes. Each
 * command is written into the log, sent to the target and appended to the saved history. Play-all
 * runs a background thread that plays one log command, then waits on a semaphore that
 * modelStateChanged releases. It shares fCurrentDebugConsoleSession and fStopPlayAllThread with
 * the UI thread.
 */
package com.ibm.debug.internal.pdt.ui.views;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.common.CommonUtils;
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
import com.ibm.debug.internal.pdt.ui.actions.DebugConsoleViewClearAction;
import com.ibm.debug.internal.pdt.ui.actions.DebugConsoleViewClearCommandsAction;
import com.ibm.debug.internal.pdt.ui.actions.DebugConsoleViewCopyAction;
import com.ibm.debug.internal.pdt.ui.actions.DebugConsoleViewDeleteCommandAction;
import com.ibm.debug.internal.pdt.ui.actions.DebugConsoleViewEditCommandAction;
import com.ibm.debug.internal.pdt.ui.actions.DebugConsoleViewExportCommandHistoryAction;
import com.ibm.debug.internal.pdt.ui.actions.DebugConsoleViewExportCommandLogAction;
import com.ibm.debug.internal.pdt.ui.actions.DebugConsoleViewImportCommandLogAction;
import com.ibm.debug.internal.pdt.ui.actions.DebugConsoleViewInsertCommandAction;
import com.ibm.debug.internal.pdt.ui.actions.DebugConsoleViewNextCommandLogAction;
import com.ibm.debug.internal.pdt.ui.actions.DebugConsoleViewPlayAllCommandLogAction;
import com.ibm.debug.internal.pdt.ui.actions.DebugConsoleViewPrintAction;
import com.ibm.debug.internal.pdt.ui.actions.DebugConsoleViewSelectAllAction;
import com.ibm.debug.internal.pdt.ui.actions.DebugConsoleViewStopCommandAction;
import com.ibm.debug.pdt.internal.ui.contentassist.ContentAssistProvider;
import com.ibm.debug.internal.pdt.ui.dialogs.AddDebugConsoleDialog;
import com.ibm.debug.internal.pdt.ui.dialogs.ChangeCommandStringDialog;
import com.ibm.debug.internal.pdt.ui.util.DebugConsoleColorProvider;
import com.ibm.debug.internal.pdt.ui.util.DebugConsoleUtils;
import com.ibm.debug.internal.pdt.ui.util.LogLine;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractDebugView;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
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
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class DebugConsoleView extends AbstractDebugView implements
			ISelectionListener,
			IDebugEventSetListener,
			IDebugEngineEventListener
{
	/**
	 * Background thread started by playAllCommandLog. nextLogCommand compares the calling thread
	 * with it to tell playback calls from user calls.
	 */
	private Thread fPlayAllThread = null;
	/**
	 * True whenever playback must not run. It starts true, is cleared just before the play thread
	 * starts and is set again by stopCommandLogPlayback. Both the play loop and nextLogCommand's
	 * UI runnable check it.
	 */
	private boolean fStopPlayAllThread = true;
	/**
	 * The play thread holds on this after each step, and modelStateChanged releases it. The next
	 * log command therefore waits until the engine reports a model state event.
	 */
	protected SemaphoreConsole playbackSemaphore = new SemaphoreConsole();

	private TextViewer fTextViewer;
	/**
	 * The StyledText owned by fTextViewer, kept directly for appending text and reading the
	 * character count.
	 */
	private StyledText fDebugConsoleOutput;
	private List fCommandLogViewer;
	/**
	 * Built in createViewer over fCommandLogViewer. It holds the startup and current commands and
	 * the selected position in the log.
	 */
	private DebugConsoleLogManager fCommandLogManager;
	
	/**
	 * When a command is typed and Enter is pressed, it moves to index 0, so the most recent typed
	 * command comes first. Its items are saved into the session when the target changes.
	 */
	Combo fCommandField;
	private Button fButton = null;
	private AddDebugConsoleDialog fAddDebugConsoleDialog;
	private SashForm fSashForm;
	private Label fCommandEntryLabel;
	private FontChangeListener fFontChangeListener;
	/**
	 * Null when no selected target supports the log. Most actions and button updates check it
	 * first.
	 */
	private DebugConsoleSession fCurrentDebugConsoleSession = null;
	
	private DebugConsoleViewCopyAction fCopyAction;

	private DebugConsoleViewClearAction fClearAction;
	private DebugConsoleViewSelectAllAction fSelectAllAction;
	private DebugConsoleViewPrintAction fPrintAction;
	private DebugConsoleViewExportCommandHistoryAction fExportHistoryAction;
	private DebugConsoleViewExportCommandLogAction fExportLogAction;
	private DebugConsoleViewImportCommandLogAction fImportAction;
	private DebugConsoleViewNextCommandLogAction    fNextCommandLogAction;
	private DebugConsoleViewPlayAllCommandLogAction fPlayAllCommandLogAction;
	private DebugConsoleViewStopCommandAction       fStopCommandLogAction;

	private DebugConsoleViewEditCommandAction       fEditCommandAction;
	private DebugConsoleViewInsertCommandAction     fInsertCommandAction;
	private DebugConsoleViewDeleteCommandAction     fDeleteCommandAction;
	private DebugConsoleViewClearCommandsAction     fClearCommandsAction;
	private DebugConsoleColorProvider fDebugConsoleColorProvider;

/**
 * Registered on the JFace font registry in createViewer and removed in dispose. It only refreshes
 * the output text font; the log list keeps the font it was given at creation.
 */
private class FontChangeListener implements IPropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent event)
		{
			if (event.getProperty().equals("com.ibm.debug.pdt.ui.DebugConsoleFont")) //$NON-NLS-1$
			{
				Font debugConsoleFont = JFaceResources.getFont("com.ibm.debug.pdt.ui.DebugConsoleFont"); //$NON-NLS-1$
				fTextViewer.getTextWidget().setFont(debugConsoleFont);
			}
		}
	}

	DebugConsoleSession getCurrentSession()
	{
		return fCurrentDebugConsoleSession;
	}

	/**
	 * Compares by identity, so a null argument matches a null current session. selectionChanged
	 * relies on this to return early when neither the old nor the new target has a console
	 * session.
	 */
	boolean isCurrentDebugSession(DebugConsoleSession session)
	{
		if (session == fCurrentDebugConsoleSession)
		{
			return true;
		} 
		
		return false;
	}

	/**
	 * Only events from a PICL target, thread or process are considered. Events from any other
	 * debug target are ignored because currentSession compares the event's target with the current
	 * session's target.
	 */
	public void handleDebugEvents(DebugEvent[] events)
	{
		for (int i = 0; i < events.length; i++)
		{
			DebugEvent event = events[i];
			Object source = event.getSource();
			
			if (source instanceof PICLDebugTarget || source instanceof DebuggeeThread || source instanceof DebuggeeProcess)
			{
				boolean currentSession = false;
				if (fCurrentDebugConsoleSession != null)
				{
					currentSession = ((PDTDebugElement) source).getDebugTarget().equals(fCurrentDebugConsoleSession.getTarget());
				}
				
				switch (event.getKind()) {
				// A resume locks command entry while the target runs, and a suspend unlocks it. A
				// terminate only locks input when the source is the process, so thread
				// terminations leave the input state unchanged.
				case DebugEvent.RESUME:
					if (currentSession)
					{
						disableInput();
					}
					break;
				case DebugEvent.SUSPEND:
					if (currentSession)
					{
						enableInput();
					}
					break;
				case DebugEvent.TERMINATE:
					if ((source instanceof DebuggeeProcess) && currentSession)
					{
						disableInput();
					}
					break;					
				}
			}
		}
	}

	/**
	 * The change is posted with asyncExec because debug events can arrive off the UI thread. Each
	 * widget and action is null-checked because dispose nulls fCommandField and fButton, and a
	 * posted runnable may run afterwards.
	 */
	private void disableInput()
	{
		PlatformUI.getWorkbench().getDisplay().asyncExec(
			new Runnable()
			{
			public void run()
			{
				if (fCommandField != null)
				{
					fCommandField.setEnabled(false);
				}
				if (fNextCommandLogAction != null)
				{
					fNextCommandLogAction.setEnabled(false);
				}
				if (fPlayAllCommandLogAction != null)
				{
					fPlayAllCommandLogAction.setEnabled(false);
				}
				if (fButton != null)
				{
					fButton.setEnabled(false);
				}	
			}
		});
	}
	
	private void enableInput()
	{
		PlatformUI.getWorkbench().getDisplay().asyncExec(
			new Runnable()
			{
			// Does nothing after dispose. Next and play-all are re-enabled only when a session
			// exists and the log is non-empty, but hasNextCommand is not checked here, unlike in
			// updateButtons.
			public void run()
			{
				if (fCommandField == null || fButton == null)
				{
					return;
				}
				fCommandField.setEnabled(true);
				fButton.setEnabled(true);
				if (fCurrentDebugConsoleSession != null && getCommandLogManager().getSize() > 0)
				{
					fNextCommandLogAction.setEnabled(true);
					fPlayAllCommandLogAction.setEnabled(true);
				}	
			}
		});
	}
	protected Viewer createViewer(Composite parent)
	{
		// Three columns: the sash spans all three on the first row, then the label, combo and
		// button share the second row.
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

		fTextViewer = new TextViewer(fSashForm,  SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
		fTextViewer.setDocument(new Document());
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		gd.grabExcessHorizontalSpace = true;
		fTextViewer.getControl().setLayoutData(gd);
		fDebugConsoleOutput = fTextViewer.getTextWidget();
		fDebugConsoleOutput.setText(PICLMessages.DebugConsoleView_consoleNotAvailable);
		fDebugConsoleOutput.setDoubleClickEnabled(true);
	
		fCommandLogViewer = new List(fSashForm,  SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY | SWT.SINGLE);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		gd.horizontalIndent = 5;
		fCommandLogViewer.setLayoutData(gd);
		
		// The output pane gets 80 parts of the width and the command log gets 20.
		fSashForm.setWeights(new int[] { 80, 20 });

		fCommandEntryLabel = new Label(parent, SWT.NONE);
		fCommandEntryLabel.setText(PICLMessages.DebugConsoleView_piclCommand);
		gd = new GridData();
		gd.horizontalSpan = 1;
		gd.horizontalIndent = 5;
		fCommandEntryLabel.setLayoutData(gd);
		
		fCommandField = new Combo(parent, SWT.BORDER);

		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		fCommandField.setLayoutData(gd);
		// The field and the button stay disabled until updateViewInfo enables them for a session
		// whose target is not terminated.
		fCommandField.setEnabled(false);
		
		// Proposals are filled per session in updateViewInfo.
		fCommandFieldAssist = new ContentAssistProvider(fCommandField);
		
		fCommandField.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e) {}
			// On Enter with non-empty text the command goes into the log, moves to the top of the
			// combo, is played, and is then saved to history. For example, with items [a, b],
			// entering b removes index 1 and inserts it at 0, giving [b, a], with no duplicate.
			public void keyReleased(KeyEvent e)
			{
				String command = fCommandField.getText();
				if (e.character == SWT.CR && command.length() > 0)
				{
					addCommandToLog(command);
					int idx = fCommandField.indexOf(command);
					if (idx != -1)
						fCommandField.remove(idx);
					fCommandField.add(command, 0);
					// The command is sent only when the session accepts asynchronous requests.
					// Otherwise it stays in the log and the field is still cleared.
					checkAndPlayCommand(command);
					fCommandField.setText("");  //$NON-NLS-1$
					addToCommandHistory(command);					
				}
			}
		});

		fButton = new Button(parent, SWT.PUSH);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.horizontalSpan = 1;
		fButton.setLayoutData(gd);
		final String debugConsoleDialogText;
		debugConsoleDialogText = PICLMessages.DebugConsoleView_EnterCommands;
		fButton.setText(debugConsoleDialogText);
		fButton.setEnabled(false);
		// Opens a dialog prefilled with the field text. On OK with a non-empty value, the value is
		// split on semicolons, so "a;b" yields two commands. Each is processed in order. Unlike
		// the Enter path, each command is appended to the end of the combo without removing an
		// earlier copy.
		fButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				fAddDebugConsoleDialog = new AddDebugConsoleDialog(fButton.getShell(),
					fCurrentDebugConsoleSession, fCommandField.getText());
				int rc = fAddDebugConsoleDialog.open();
				
				if (rc != Window.OK) return;
				
				if (fAddDebugConsoleDialog.getValue().length() > 0)
				{
					String debugConsoleDialogText = fAddDebugConsoleDialog.getValue();
					String [] commandList;
					commandList = DebugConsoleUtils.toArray(debugConsoleDialogText, ";"); //$NON-NLS-1$
					for (int i = 0; i < commandList.length; i++)
					{
						fCommandField.add(commandList[i]);
						addCommandToLog(commandList[i]);
						addToCommandHistory(commandList[i]);						
						checkAndPlayCommand(commandList[i]);
					}
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		fFontChangeListener = new FontChangeListener();
		JFaceResources.getFontRegistry().addListener(fFontChangeListener);
		// Applies the current registry font once. Later font changes reach only the text widget,
		// through FontChangeListener.
		Font debugConsoleFont = JFaceResources.getFont("com.ibm.debug.pdt.ui.DebugConsoleFont"); //$NON-NLS-1$
		fTextViewer.getTextWidget().setFont(debugConsoleFont);
		fCommandLogViewer.setFont(debugConsoleFont);
		
		// Must follow the creation of fCommandLogViewer, because the manager is built over that
		// list.
		fCommandLogManager = new DebugConsoleLogManager(getCommandLogViewer(), this); 
		
		fDebugConsoleColorProvider = new DebugConsoleColorProvider();	
		
		return fTextViewer;
	}

	private void addCommandToLog(String command)
	{
		// Uses the last row of the list, at item count minus one, instead of adding a row. It
		// selects that row in the manager, replaces the row's text with the formatted command, and
		// records the command at the same index.
		int logIndex = fCommandLogViewer.getItemCount() - 1;
		DebugConsoleLogManager logManager = getCommandLogManager();
		logManager.setSelected(logIndex);
		fCommandLogViewer.setItem(logIndex, DebugConsoleUtils.formatCommandLogViewerCommand(command, logIndex)); 
		logManager.editCommand(logIndex, command);		
	}
	
	protected List getCommandLogViewer()
	{
		return fCommandLogViewer;
	}
	
	protected void createActions()
	{
		// Copy, select-all and clear work without a session and start enabled. The log and history
		// actions start disabled until updateButtons or updateViewInfo enables them for a session.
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
		return PICLUtils.getHelpResourceString("debug_console"); //$NON-NLS-1$
	}

	// --- Context menu
	protected void fillContextMenu(IMenuManager menu)
	{

		// Context menu of the output pane. The MB_ADDITIONS marker lets other contributions extend
		// it.
		menu.add(fCopyAction);
		menu.add(fSelectAllAction);
		menu.add(new Separator());
		
		menu.add(fClearAction);
		
		menu.add(fPrintAction);
		menu.add(fExportHistoryAction);
		menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	protected void createLogContextMenu(Control menuControl)
	{
		MenuManager menuMgr = new MenuManager();
		// With remove-all-when-shown, the menu is rebuilt from the listener each time it opens.
		// The actions' current enabled states are therefore shown.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener()
		{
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
		// Registering the manager lets other contributions add to the log menu through its
		// additions marker.
		addContextMenuManager(menuMgr); // so it can be extended
	}

	// --- Actions
	public void copySelection() 
	{
		fTextViewer.doOperation(ITextOperationTarget.COPY);
	}

    public void clear() 
	{
		// Only the widget text is cleared. The session's log lines are untouched, so
		// updateViewInfo shows them again the next time this session is selected.
		fDebugConsoleOutput.setText(""); //$NON-NLS-1$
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
    	if (fCurrentDebugConsoleSession == null) return;

    	// Exports the selected text if there is a selection, otherwise the whole console text.
    	String exportText = fDebugConsoleOutput.getSelectionText();
    	if (exportText == null || exportText.length() == 0)
    	{
    		exportText = fDebugConsoleOutput.getText();
    	}

    	fExportHistoryAction.doExport(fTextViewer.getTextWidget().getShell(), exportText);
    }

    public void exportCommandLog()
    {
    	if (fCurrentDebugConsoleSession != null)
		{
			DebugConsoleLogManager logManager = getCommandLogManager();
			// Nothing is exported for an empty log. The target file path is asked for through a
			// dialog first.
			if (logManager.getSize() > 0)
			{
				String exportFilePath = DebugConsoleUtils.getExportFilePath(fTextViewer.getTextWidget().getShell());
				logManager.exportCommandLog(exportFilePath);
			}
		}
	}

    public void updateButtons()
    {
		// With a session, delete, insert and edit follow the log manager, and edit uses the insert
		// rule. Next and play-all need a non-empty log, an enabled command field (the target is
		// suspended and not terminated) and a further command. Without a session, the log editing
		// and playback actions are all disabled.
		if (fCurrentDebugConsoleSession != null)
		{
			DebugConsoleLogManager logManager = getCommandLogManager();
				
			fDeleteCommandAction.setEnabled(logManager.canDelete());
			fInsertCommandAction.setEnabled(logManager.canInsert());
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
			
			if (fCurrentDebugConsoleSession != null && logManager.getSize() > 0)
			{
				fExportLogAction.setEnabled(true);
			}
			else
			{
				fExportLogAction.setEnabled(false);
			}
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
    		boolean hasImportedCommands;
		
    		// Buttons are refreshed only when the import actually added commands.
    		hasImportedCommands = getCommandLogManager().doImport();
    		if (hasImportedCommands)
			{
				updateButtons();
			}
		}
    }
	
	/*
	 * Plays next command in the command log
	 */
	public boolean nextLogCommand()
	{
		// Plays the selected log command and advances. The returned flag tells the play thread
		// whether any command remains.
		return nextLogCommand(null, true);
	}
	
	/* Plays the given command on the UI thread.
	 * Note, if command is null, then it plays the next command in the command log
	 */
	public boolean nextLogCommand(String command, boolean gotoNextCommand)
	{
		final String com1 = command;
		// Read here, before syncExec, because inside run the current thread is always the UI
		// thread.
		final boolean fromPlayThread = Thread.currentThread() == fPlayAllThread;
		class Exec implements Runnable
		{
			private boolean gotoNextCommand;

			Exec(boolean gotoNextCommand) 
			{
				this.gotoNextCommand = gotoNextCommand;
			}

			public void run() 
			{
				// A stop requested between scheduling and running makes a playback step do
				// nothing. Calls made by the user still run.
				if (fromPlayThread && fStopPlayAllThread)
				{
					return;
				}
				String nextCommand = null;
				if (com1 != null)
				{
					nextCommand = com1;
				}
		
				DebugConsoleLogManager logManager = getCommandLogManager();
				String currentlySelectedCommand = logManager.getCommand();
				// A non-empty selected log command takes precedence over the given command. The
				// given command is used only when no log command is selected or the selected one
				// is empty.
				if (currentlySelectedCommand != null && !currentlySelectedCommand.equals("")) //$NON-NLS-1$
				{
					nextCommand = currentlySelectedCommand;
				}
				if (nextCommand != null)
				{
					try
					{
						// A failed engine request is ignored, so the log still advances and the
						// buttons still refresh.
						addCommandLine(nextCommand);
					}
					catch (EngineRequestException e){}
					if (gotoNextCommand) logManager.goToNextCommand();

					updateButtons();	
				}
				int currentCommandIndex = logManager.getCurCommandNum();
				ArrayList<String> commands = logManager.getCommands();
				// If the entry now current is an empty string, it is removed from the log and the
				// saved history. The command just taken from the log is put back into the field.
				if (currentCommandIndex >= 0 && currentCommandIndex < commands.size())
				{
					if (commands.get(currentCommandIndex).equals(""))  //$NON-NLS-1$
					{
						deleteCommand();
						if (currentlySelectedCommand != null)
						{
							fCommandField.setText(currentlySelectedCommand);
						}
					}
				}
			}
		}
		// syncExec blocks the caller until the UI work finishes. The play thread therefore checks
		// hasNextCommand only after the step has been applied.
		CommonUtils.getDisplay().syncExec(new Exec(gotoNextCommand));
		return getCommandLogManager().hasNextCommand();
	}
	
	public void playAllCommandLog()
    {
		// A new thread starts only when none exists or the last one has ended, so a second
		// play-all while playing does nothing.
		if (fPlayAllThread == null || fPlayAllThread.isAlive() == false)
    	{
			fPlayAllThread = new Thread(new Runnable() {
			  public void run() 
			  {
				  while(true)
				  {
					  // The session is read into a local once per pass, so switching targets
					  // mid-pass cannot give a null after the check. When the session does not
					  // accept requests, nothing is played and the thread waits on the semaphore
					  // for the next model state event.
					  DebugConsoleSession session = fCurrentDebugConsoleSession;
					  if (session == null || fStopPlayAllThread)
					  {
						  return;
					  }
					  if (session.isAcceptingAsynchronousRequests())
					  {
						  // Ends playback once the last command has been played, and disables the
						  // stop action.
						  if (!nextLogCommand())
						  {
							  fStopCommandLogAction.setEnabled(false);
							  return;
						  }
					  }
					  
					  try 
					  {
						  playbackSemaphore.hold();
					  } 
					  catch (InterruptedException e) 
					  {
						  // Interruption from stopCommandLogPlayback wakes the wait and ends the
						  // thread.
						  return;
					  }
				  }
			  }
			}, "Play"); //$NON-NLS-1$
			
			// Cleared before start so the thread's first check does not exit at once.
			fStopPlayAllThread = false;
			fPlayAllThread.start();
    	  	fStopCommandLogAction.setEnabled(true);
    	}
    }
    
    public void stopCommandLogPlayback()
    {
    	fStopPlayAllThread = true;
    	// Interrupting wakes a thread blocked in hold, because hold declares InterruptedException.
    	// The flag also stops any step already queued on the UI thread.
    	if (fPlayAllThread != null) fPlayAllThread.interrupt();
        fStopCommandLogAction.setEnabled(false);
    }

    public void editCommandString()
	{
		if ((fCurrentDebugConsoleSession != null) && (fCommandLogViewer != null))
		{
			DebugConsoleLogManager logManager = getCommandLogManager();
			String string = logManager.getCommand();
			// With no selected command the dialog opens empty. On OK the new text replaces the
			// selected log entry and is also placed in the command field.
			if (string == null)
			{
				string = new String();
			}
			ChangeCommandStringDialog dlg = new ChangeCommandStringDialog(
					fSashForm.getShell(), string,
					PICLMessages.EditCommandStringDialog_title);
			
			int rc = dlg.open();
			if (rc == Window.OK) 
			{
				logManager.setSelectedTo(dlg.getString());
				fCommandField.setText(dlg.getString());
				updateButtons();
			}
		}
	}
    
    public void insertCommand()
    {
    	if ((fCurrentDebugConsoleSession != null) && (fCommandLogViewer != null))
		{
			DebugConsoleLogManager logManager = getCommandLogManager();
			// The current log entry is read before the dialog opens. It is then passed to
			// DebugConsoleUtils.insertCommand as the command that follows the inserted one in the
			// saved history.
			String commandAfter = (logManager.getCommands().get(logManager.getCurCommandNum()));
			String string = new String();
			
			ChangeCommandStringDialog dlg = new ChangeCommandStringDialog(
					fSashForm.getShell(), string,
					PICLMessages.InsertCommandStringDialog_title);
			
			int rc = dlg.open();
			String newCommand = dlg.getString();
			// Cancelled dialogs and empty strings insert nothing.
			if ((rc == Window.OK) && (newCommand != null) && (newCommand.length() > 0) ) 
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
    		DebugConsoleLogManager logManager = getCommandLogManager();
    		
    		// The saved history holds only the non-startup commands (see updateLogUI), so startup
    		// entries are subtracted. For example, with 2 startup commands and current entry 5,
    		// history index 3 is removed. The index is taken before the manager deletes the entry.
    		int index = logManager.getCurCommandNum() -
    				(logManager.getStartupCommands()).size();
    		logManager.deleteCommand();
    		removeFromCommandHistory(false, index);
    	}    	
    }
    
    public void clearCommands()
    {
    	if (fCurrentDebugConsoleSession != null)
    	{
    		getCommandLogManager().clearCommands();
    		// With isAll set, the index is ignored and the whole history attribute is emptied.
    		removeFromCommandHistory(true, 0);
    	}
    }

    public void checkAndPlayCommand(String command)
    {
		// Sends the given command only when the session accepts asynchronous requests, and
		// advances the log after it.
		if (fCurrentDebugConsoleSession.isAcceptingAsynchronousRequests())		
    	{
    		nextLogCommand(command, true);
    	}
    }

    public void checkAndPlayCommand()
    {
    	checkAndPlayCommand(true);
    }
    
    public void checkAndPlayCommand(boolean gotoNextCommand)
    {
    	if (fCurrentDebugConsoleSession != null)
    	{
    		// A non-null edit action shows that createActions has run, so nextLogCommand can
    		// safely update the buttons.
    		if (fEditCommandAction != null)
    		{
    			if (fCurrentDebugConsoleSession.isAcceptingAsynchronousRequests())		    			
    	    	{
    	    		nextLogCommand(null, gotoNextCommand);
    	    	}
    		}
    	}
    }
	protected void configureToolBar(IToolBarManager tbm)
	{
		// Toolbar order: output actions, log editing, import/export, then playback.
		tbm.add(fClearAction);
		tbm.add(fPrintAction);

		org.eclipse.jface.action.Separator separator =
			new org.eclipse.jface.action.Separator(getClass().getName());
		tbm.add(separator);

		tbm.add(fInsertCommandAction);
		tbm.add(fDeleteCommandAction);
		tbm.add(fClearCommandsAction);
		
		// each separator of the tool bar needs an id of its own
		separator =
			new org.eclipse.jface.action.Separator(getClass().getName() + 2);
		tbm.add(separator);
		
		tbm.add(fImportAction);
		tbm.add(fExportLogAction);
		tbm.add(fExportHistoryAction);
		
		tbm.add(new org.eclipse.jface.action.Separator(getClass().getName() + 3));
		
		tbm.add(fNextCommandLogAction);
		tbm.add(fPlayAllCommandLogAction);
		tbm.add(fStopCommandLogAction);		
		 }

	public void createPartControl(Composite parent) 
	{
		// super builds the viewer, so fCommandLogViewer exists before its context menu is attached
		// here.
		super.createPartControl(parent);
		
		createLogContextMenu(fCommandLogViewer);

		DebugPlugin.getDefault().addDebugEventListener(this);
		getViewSite().getWorkbenchWindow().getSelectionService().addSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW, this);
		try {
			// Pulls the Debug view's current selection once, so the console opens on the target
			// already selected.
			ISelection selection = getViewSite().getWorkbenchWindow().getSelectionService().getSelection(IDebugUIConstants.ID_DEBUG_VIEW);
			selectionChanged(null, selection);
		}
		catch (NullPointerException e)	{				// DebugView for platform did not exist yet
		}
	}

	void addCommandLine(String newLine) throws EngineRequestException
	{
		// If the existing text does not end with a carriage return, one is appended and the start
		// offset grows by one. For example, "abc" (3 characters) becomes "abc\r" and the new line
		// starts at 4. Only the command itself is coloured, not the delimiter.
		int prevCharCount = fDebugConsoleOutput.getCharCount();

		if (prevCharCount > 0)
		{
			if (!fDebugConsoleOutput.getText(prevCharCount - 1, prevCharCount - 1).equals(String.valueOf('\r')))
			{
				fDebugConsoleOutput.append(String.valueOf('\r'));
				prevCharCount++;
			}
		}
		fDebugConsoleOutput.append(newLine + DebugConsoleUtils.getLineDelimiter());
		
		fTextViewer.setTextColor(fDebugConsoleColorProvider.getForeground(newLine), prevCharCount, newLine.length(), true);
		// Moves the caret to the start of the new line, which scrolls it into view.
		fDebugConsoleOutput.setSelection(prevCharCount);
		
		// The session records the command and its input log line before sending, so it is kept and
		// shown even if sendCommand throws.
		fCurrentDebugConsoleSession.addToCommandHistory(newLine);
		fCurrentDebugConsoleSession.addToLogLines(newLine + DebugConsoleUtils.getLineDelimiter(), true);
		fCurrentDebugConsoleSession.getTarget().sendCommand(newLine);
	}

	// START SelectionListener 
	public void selectionChanged(IWorkbenchPart part, ISelection selection)
	{
		// A selection without a PICL target returns early and keeps the current session. Selecting
		// an unrelated element does not clear the console.
		PICLDebugTarget debugTarget = PICLDebugPlugin.getDebugTarget(selection);

		if (debugTarget == null)
		{
			return;
		}

		DebugConsoleSession newDebugConsoleSession = debugTarget.getDebugConsoleSession();

		if (isCurrentDebugSession(newDebugConsoleSession))
		{
			return;
		}
		// The old session is detached from its engine and from the log manager's listeners. Its
		// combo items are saved so they can be restored when it is selected again.
		if (fCurrentDebugConsoleSession != null)
		{
			if (fCurrentDebugConsoleSession.getTarget().getDebugEngine() != null)
				fCurrentDebugConsoleSession.getTarget().getDebugEngine().removeListener(this);
			
			DebugConsoleLogManager logManager = getCommandLogManager();
			logManager.removeEventListeners();
			fCurrentDebugConsoleSession.setCommandFieldHistory(fCommandField.getItems());
		}
		// A session that does not support the log is treated as having no target.
		if (newDebugConsoleSession == null || newDebugConsoleSession.supportsLog() == false)
		{
			switchToNoTarget();
		}		
		else
		{
			updateViewInfo(newDebugConsoleSession);
		}
	} 
	 
	private void updateLogUI()
	{
		// When the target has a launch, the startup and current command lists are reloaded from
		// the launch configuration attributes. A CoreException is logged and the lists are loaded
		// from empty strings.
		if ( fCurrentDebugConsoleSession != null )
		{
			DebugConsoleLogManager logManager = getCommandLogManager();
			if (fCurrentDebugConsoleSession.getTarget().getLaunch() != null)
			{
				ILaunchConfiguration config =
					fCurrentDebugConsoleSession.getTarget().getLaunch().getLaunchConfiguration();
				String configStartupList = new String();
				String configCurrentList = new String();
				try 
				{
					configStartupList = config.getAttribute("StartupCommandList", new String()); //$NON-NLS-1$
					configCurrentList = config.getAttribute("CommandHistoryList", new String()); //$NON-NLS-1$
				}
				catch (CoreException ce)
				{
					PICLUtils.logError(ce);
				}
				
				(logManager.getStartupCommands()).clear();
				(logManager.getCommands()).clear();
				logManager.setStartupCommands(configStartupList);
				logManager.setCurrentCommands(configCurrentList);
			}
			logManager.updateLogViewer();
			fImportAction.setEnabled(true);
			updateButtons();
			// Listeners are reattached after the lists are filled, pairing with
			// removeEventListeners in selectionChanged.
			logManager.resetEventListeners();
			fCommandLogViewer.redraw();
		}		
	}
	
	private void switchToNoTarget()
	{
		// Playback is stopped before the session changes, so no queued step plays against the new
		// state.
		stopCommandLogPlayback();
		while (fStopPlayAllThread == false);		
		fCommandField.setEnabled(false);
		fButton.setEnabled(false);
		fImportAction.setEnabled(false);
		fNextCommandLogAction.setEnabled(false);
		fPlayAllCommandLogAction.setEnabled(false);
		fDebugConsoleOutput.setText(PICLMessages.DebugConsoleView_consoleNotAvailable);
		// The session is nulled before updateButtons, so the no-session branch disables the log
		// actions.
		fCurrentDebugConsoleSession = null;
    	fCommandLogViewer.removeAll();
    	updateButtons();
	}
	
	private void updateViewInfo(DebugConsoleSession debugConsoleSession)
	{
		stopCommandLogPlayback();
		while (fStopPlayAllThread == false);				
		fCurrentDebugConsoleSession = debugConsoleSession;
		// Listening on the engine brings commandLogResponse output and the model state events that
		// drive playback.
		if (fCurrentDebugConsoleSession.getTarget().getDebugEngine() != null)
			fCurrentDebugConsoleSession.getTarget().getDebugEngine().addEventListener(this);
		
		// Input is allowed only while the target has not terminated.
		fCommandField.setEnabled(!debugConsoleSession.getTarget().isTerminated());
		fButton.setEnabled(!debugConsoleSession.getTarget().isTerminated());
		
		fDebugConsoleOutput.setText(""); //$NON-NLS-1$
		LogLine[] logLines = debugConsoleSession.getLogLines();
		// Rebuilds the output from the session's log lines. Only input lines get a colour,
		// starting at the offset before each append.
		for (int i = 0; i < logLines.length; i++)
		{
			int previousCharCount = fDebugConsoleOutput.getCharCount();
			fDebugConsoleOutput.append(logLines[i].getContent());            
			if (logLines[i].isInput()) 
			{
				fTextViewer.setTextColor(
					fDebugConsoleColorProvider.getForeground(logLines[i]), previousCharCount, logLines[i].getContent().length(), true);
			}
		}
		fDebugConsoleOutput.setSelection(fDebugConsoleOutput.getCharCount());
        updateLogUI();
		
		// Playback was stopped above, so stop has nothing to act on.
		fStopCommandLogAction.setEnabled(false);
		fCommandField.setItems(debugConsoleSession.getCommandFieldHistory());
		fCommandFieldAssist.setProposals(fCurrentDebugConsoleSession.getCommandProposals());
	}
	
	public void dispose()
    {
        // Listeners are removed before the widgets are disposed, so no later event reaches
        // disposed controls.
        getViewSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW, this);
		DebugPlugin.getDefault().removeDebugEventListener(this);
		
		JFaceResources.getFontRegistry().removeListener(fFontChangeListener);
		
		stopCommandLogPlayback();
		if (fCurrentDebugConsoleSession != null && fCurrentDebugConsoleSession.getTarget().getDebugEngine() != null)
			fCurrentDebugConsoleSession.getTarget().getDebugEngine().removeListener(this);
		
		fCommandEntryLabel.dispose();
		fCommandEntryLabel = null;
		// Nulling the field and the button makes pending disableInput and enableInput runnables
		// skip their work.
		fCommandField.dispose();
		fCommandField = null;
		fButton.dispose();
		fButton = null;
		fTextViewer = null;
		fCurrentDebugConsoleSession = null;

		super.dispose();
    }

	public void setFocus() 
	{
		fCommandField.setFocus();
	} 
	
	
	/**
	 * Appends to the saved history in the launch configuration's working copy and saves it, only
	 * when a launch and configuration exist. For example, an empty attribute plus "a" gives "a";
	 * adding "b" then gives "a", the line delimiter, then "b". Save failures are logged.
	 */
	public void addToCommandHistory(String command)
	{
		ILaunchConfigurationWorkingCopy config = null;		
		try
		{
			if (fCurrentDebugConsoleSession.getTarget().getLaunch() != null && fCurrentDebugConsoleSession.getTarget().getLaunch().getLaunchConfiguration() != null)
				config = fCurrentDebugConsoleSession.getTarget().getLaunch().getLaunchConfiguration().getWorkingCopy();
			if (config != null)
			{
				String currentCommands = config.getAttribute("CommandHistoryList", new String()); //$NON-NLS-1$
				if (currentCommands == null || currentCommands.length() == 0)
				{
					currentCommands = command;
				}
				else
				{
					currentCommands += (DebugConsoleUtils.getLineDelimiter() + command);
				}
				config.setAttribute("CommandHistoryList", currentCommands); //$NON-NLS-1$
				config.doSave();
			}
		}
		catch (CoreException ce)
		{
			PICLUtils.logError(ce);
		}				
	}
	
	/**
	 * Removes one entry by history index, or empties the attribute when isAll is set. If
	 * removeCommand returns null, the attribute is left as it was but the working copy is still
	 * saved.
	 */
	public void removeFromCommandHistory(boolean isAll, int index)
	{
		ILaunchConfigurationWorkingCopy config = null;
		try
		{
			if (fCurrentDebugConsoleSession.getTarget().getLaunch() != null)
				config = fCurrentDebugConsoleSession.getTarget().getLaunch().getLaunchConfiguration().getWorkingCopy();
			if (config != null)
			{
				if (isAll)
				{
					config.setAttribute("CommandHistoryList", new String()); //$NON-NLS-1$
				}
				else
				{
					String currentCommands = (config.getAttribute("CommandHistoryList", new String())); //$NON-NLS-1$
					currentCommands = DebugConsoleUtils.removeCommand(currentCommands, index);
					if (currentCommands != null)
					{
						config.setAttribute("CommandHistoryList", currentCommands); //$NON-NLS-1$
					}
				}
				config.doSave();
			}
		}
		catch (CoreException ce)
		{
			PICLUtils.logError(ce);
		}	
	}

	/**
	 * Places the inserted command into the saved history relative to commandAfter, then saves.
	 * CoreExceptions are logged.
	 */
	public void insertToCommandHistory(String insertedCommand, String commandAfter)
	{
		ILaunchConfigurationWorkingCopy config;
		try
		{
			config = fCurrentDebugConsoleSession.getTarget().getLaunch().getLaunchConfiguration().getWorkingCopy();
			String configCurrentCommands = config.getAttribute("CommandHistoryList", new String()); //$NON-NLS-1$
			
			configCurrentCommands = DebugConsoleUtils.insertCommand(configCurrentCommands, insertedCommand, commandAfter);
			config.setAttribute("CommandHistoryList", configCurrentCommands); //$NON-NLS-1$
			config.doSave();
		}
		catch (CoreException ce)
		{
			PICLUtils.logError(ce);
		}		
	}
	
	/**
	 * Content assist for the command field, created in createViewer. Its proposals are replaced
	 * for each selected session.
	 */
	private ContentAssistProvider fCommandFieldAssist;

	public DebugConsoleLogManager getCommandLogManager() 
	{
		return fCommandLogManager;
	}
	public void commandLogResponse(final DebugEngineCommandLogResponseEvent event) 
	{
		// The engine event's lines are captured before posting, so the runnable appends them on
		// the UI thread in their received order.
		final String[] lines = event.getResponseLines();
		CommonUtils.getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				for (int i = 0; i < lines.length; ++i) 
				{
					fDebugConsoleOutput.append(lines[i]);
				}
				// Setting the top index to the line count scrolls the output to its last line.
				fDebugConsoleOutput.setTopIndex(fDebugConsoleOutput.getLineCount());
			}
		});
	}
	public void debugEngineTerminated(DebugEngineTerminatedEvent event)
	{
		// Detaches from the engine that ended, so no further engine events arrive from it.
		event.getDebugEngine().removeListener(this);
	}
	public void errorOccurred(ErrorOccurredEvent event){}
	public void messageReceived(MessageReceivedEvent event){}
	public void modelStateChanged(ModelStateReadyEvent event)
	{
	    // One release per model state event lets the play thread run one more log command.
	    playbackSemaphore.release();
	}
	public void processAdded(ProcessAddedEvent event){}
}
