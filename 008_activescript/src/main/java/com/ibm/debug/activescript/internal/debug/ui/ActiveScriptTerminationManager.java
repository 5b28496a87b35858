package com.ibm.debug.activescript.internal.debug.ui;

import com.ibm.debug.activescript.internal.debug.core.model.ActiveScriptDebugTarget;
import com.ibm.debug.activescript.internal.debug.ui.launcher.ActiveScriptSourceLocator;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.swt.widgets.Shell;

/**
 * Decides whether the browser is terminated when an ActiveScript debug target terminates.
 */
public class ActiveScriptTerminationManager implements IDebugEventSetListener {
	
    //by default we will not bring up the dialogue nor will we terminate we call this
    //"leave the browser alone"
    private boolean bringUpDialog = false;
    private boolean terminateBrowser      = false;
    /**
     * The constructor calls updateFromPreference, which overwrites terminateBrowser and
     * promptAgain whenever the stored choice matches one of the three known values.
     */
    private boolean promptAgain         = true; 
	private int promptCount = 0;
	/**
	 * Hash of the last terminating target. A different hash resets promptCount, so the dialog can
	 * appear once per target. Two targets with equal hashes share a single prompt.
	 */
	private int lastSourceHashCode = 0;

	public ActiveScriptTerminationManager() {
		super();
		DebugPlugin.getDefault().addDebugEventListener(this);
		//now update based on the pref. page setting
		updateFromPreference();
	}

	/**
	 * This method is called when a list of DebugEvents occur in the debugger.
	 * @see org.eclipse.debug.core.IDebugEventSetListener#handleDebugEvents(DebugEvent[])
	 */
	public void handleDebugEvents(DebugEvent[] events) {
		// Only the first event of the set is examined. A CREATE event for an
		// ActiveScript debug target that is already terminating is treated as
		// the browser termination event.
		if (events.length > 0) {
			DebugEvent event = events[0];
			if (event.getKind() == DebugEvent.CREATE){
				if (event.getSource() instanceof ActiveScriptDebugTarget) {
					ActiveScriptDebugTarget activeScriptDebugTarget = (ActiveScriptDebugTarget) event.getSource();
					
					//terminated or terminating
					if (activeScriptDebugTarget.isTerminating()) {
						//has the application been running on the same data source as before, if so don't
						//bring up the term dialog again....
						//update if not
						if (event.getSource().hashCode() != lastSourceHashCode) {
							lastSourceHashCode = event.getSource().hashCode();
							promptCount = 0;
						}
						//If we are asked to bring up the dialog then do so depending on the 
						//prompt again flag
						if (bringUpDialog && promptAgain) {
							// promptCount is only reset when a target with a different hash
							// arrives, so a repeated CREATE event for the same target shows no
							// second dialog.
							if (promptCount == 0){
								//prompt only once per debug target
								++promptCount;
								// syncExec blocks this thread until the dialog closes, so the
								// terminateBrowser check below already sees the user's answer.
								final Shell shell = ActiveScriptDebugUIPlugin.getInstance().getShell();
								//Now bring up the terminate browser dialog on the right thread
								shell.getDisplay().syncExec(new Runnable()
								{
								  public void run() {
									// open() blocks. The dialog's OK handler writes
									// terminateBrowser and promptAgain back into this manager.
									TerminateBrowserDialog dialog = new TerminateBrowserDialog(shell);
									dialog.open();
								  }
								});
							}
						}
						
						//pass the terminate preference on to the debug target
						if (terminateBrowser) {
							activeScriptDebugTarget.setTerminateBrowser(true);
						} else {
							activeScriptDebugTarget.setTerminateBrowser(false);
						}
						//when the debug target terminates or is going to terminate clean up
						//the temp files for this run of the application
						ActiveScriptSourceLocator.cleanupCacheDirectories();
					}
				}
			}
		}
	}
	
	/**
	 * Sets the boolean flag for this class to show the dialog.
	 * @param newBringUpDialog boolean
	 */
	public void setBringUpDialog(boolean newBringUpDialog) {
		bringUpDialog = newBringUpDialog;
	}

	/**
	 * Sets the terminatePreference flag.  If true this instructs the debug target to terminate the browser,
	 * else it leaves it alone.
	 * @param newTerminateBrowser boolean
	 */
	public void setTerminateBrowser(boolean newTerminateBrowser) {
		terminateBrowser = newTerminateBrowser;
		
		/* makes sure that when this preference is changed via the TerminateBrowserDialog,
		 * the preference store is updated as well. 
		 */
		if (terminateBrowser)
			ActiveScriptDebugUIPlugin.getDefault().getPreferenceStore().setValue(HTMLScriptDebugPreferencePage.P_CHOICE,HTMLScriptDebugPreferencePage.TERMINATE);
		else
			ActiveScriptDebugUIPlugin.getDefault().getPreferenceStore().setValue(HTMLScriptDebugPreferencePage.P_CHOICE,HTMLScriptDebugPreferencePage.LEAVE_ALONE);
	}

	/**
	 * Sets the promptAgain flag.
	 * @param newPromptAgain boolean
	 */
	public void setPromptAgain(boolean newPromptAgain) {
		promptAgain = newPromptAgain;
		
		// Passing false writes nothing to the store. The dialog calls setTerminateBrowser first,
		// so the stored choice stays TERMINATE or LEAVE_ALONE.
		if (promptAgain)
			ActiveScriptDebugUIPlugin.getDefault().getPreferenceStore().setValue(HTMLScriptDebugPreferencePage.P_CHOICE,HTMLScriptDebugPreferencePage.PROMPT_USER);
	}
	
	/*
	 * Want to set the flags based on the state in the preference store.
	 * This is done when the manager is constructed and again if the user
	 * changes the users preference. Then it will read from the preference
	 * store and set up the flags based on that value.
	 */
	public void updateFromPreference() {
		
		String preferenceValue;
		
		preferenceValue = ActiveScriptDebugUIPlugin.getDefault().getPreferenceStore().getString(HTMLScriptDebugPreferencePage.P_CHOICE);
		
		// A value that matches none of the three constants leaves both flags as they were.
		// bringUpDialog is never changed here.
		if(preferenceValue.equals(HTMLScriptDebugPreferencePage.PROMPT_USER)){			
			terminateBrowser = false;
			promptAgain = true;									
		}
		
		if(preferenceValue.equals(HTMLScriptDebugPreferencePage.TERMINATE)){
			terminateBrowser = true;
			promptAgain = false;
		}
		
		if(preferenceValue.equals(HTMLScriptDebugPreferencePage.LEAVE_ALONE)){
			terminateBrowser = false;
			promptAgain = false;
		}
		
	}
	
}
