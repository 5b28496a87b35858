/*
 * Decides whether to ask the user which disconnect action a debug engine session should take, and
 * asks that question. The choices come from the com.ibm.debug.pdt.ui.disconnectPrompt extension
 * point, which is read once into a static map keyed by engine type, OS and hardware. Each map
 * entry holds a list of label and action pairs. supportsPrompt checks the session's detach
 * capabilities against that map. promptForDisconnectAction shows one radio button per choice on
 * the display thread and returns the picked action through the static fDisconnectAction.
 */
package com.ibm.debug.pdt.internal.ui.util;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.engine.EngineIdentifier;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/*
 * This class manages the UI logic to determine what disconnect operation should be performed on a debug
 * session.
 */
public class DisconnectUIUtils {
	/**
	 * Holds one radio choice: the label shown and the action code parsed from disconnectType.
	 */
	static class DisconnectPrompt {
		String fPrompt;
		int fDisconnectAction;
	}
	
	/**
	 * Set before the registry is read, so the scan happens only on the first call even if some
	 * elements fail.
	 */
	private static boolean fInitialized = false;
	private static final Map<EngineIdentifier, List<DisconnectPrompt>> fDisconnectPrompts = new HashMap<EngineIdentifier, List<DisconnectPrompt>>();
	/**
	 * Written by the radio listeners and by the cancel check, then returned; the synchronized
	 * method keeps two prompts from overwriting each other's choice.
	 */
	static int fDisconnectAction = 0;
	
	private static void initialize(){
		if (!fInitialized){
			fInitialized = true;
			IConfigurationElement[] configElements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.debug.pdt.ui.disconnectPrompt"); //$NON-NLS-1$
			for (IConfigurationElement configurationElement : configElements) {
				try {
					// If type, os, hw or any disconnectType fails to parse, the catch below skips
					// the whole element.
					short type = Short.parseShort(configurationElement.getAttribute("type")); //$NON-NLS-1$
					short os = Short.parseShort(configurationElement.getAttribute("os")); //$NON-NLS-1$
					short hw = Short.parseShort(configurationElement.getAttribute("hw")); //$NON-NLS-1$
					
					EngineIdentifier id = new EngineIdentifier(type, os, hw);
					List<DisconnectPrompt> promptList = new ArrayList<DisconnectPrompt>();
					
					IConfigurationElement[] prompts = configurationElement.getChildren("promptMapping"); //$NON-NLS-1$
					for(IConfigurationElement prompt : prompts){
						DisconnectPrompt promptObj = new DisconnectPrompt();
						promptObj.fPrompt = prompt.getAttribute("prompt"); //$NON-NLS-1$
						promptObj.fDisconnectAction = Integer.parseInt(prompt.getAttribute("disconnectType")); //$NON-NLS-1$
						promptList.add(promptObj);
					}
					
					// Only elements with at least two prompts are stored, which matches the size
					// check in promptForDisconnectAction; an element with fewer is logged and left
					// out.
					if (promptList.size() > 1){
						// A later element with an equal engine identifier replaces the earlier
						// list.
						fDisconnectPrompts.put(id, promptList);
					}
					else{
						PICLUtils.logString(DisconnectUIUtils.class, "Disconnect extension point did not have enough prompts defined:" + configurationElement.getName()); //$NON-NLS-1$
					}
				} catch (Exception e) {
					// Not going to halt execution for a bad extension point
					PICLUtils.logError(e);
				}
			}
		}
	}
	
	/**
	 * Should we prompt for disconnect action
	 */
	public static boolean supportsPrompt(EPDC_EngineSession es){
		// Returns true only when the session supports at least two of the three detach modes
		// (release, kill, keep) and a prompt list is registered for its engine identifier.
		if ((es.supportsProcessDetachRelease() && (es.supportsProcessDetachKill() || es.supportsProcessDetachKeep())) ||
				(es.supportsProcessDetachKill() && es.supportsProcessDetachKeep())){
			initialize();
			
			EngineIdentifier id = new EngineIdentifier((short)es.getEngineID(), (short)es.getEngineOS(), (short)es.getEngineHardware());
			for(EngineIdentifier cmpId : fDisconnectPrompts.keySet()){
				if (cmpId.equals(id)){
					return true;
				}
			}
		}
		
		return false;
	}
	
	/*
	 * Ask the user what disconnect action should be performed, returning -1 if the user presses cancel.
	 */
	public synchronized static int promptForDisconnectAction(EPDC_EngineSession es){
		initialize();
		List<DisconnectPrompt> prompts = getPrompts(es);
		
		// The value is reset to 0 so that a session with no prompt list returns 0 rather than a
		// choice left over from a previous call.
		fDisconnectAction = 0;
		if (prompts == null || prompts.size() <= 1){
			return 0;
		}
		
		// syncExec blocks until the dialog closes, so the value returned below already holds the
		// user's choice.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
		    public void run() {
		    	MessageDialog md = new MessageDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), PICLLabels.Disconnect_title, null, PICLMessages.CRRDG3259, MessageDialog.QUESTION, 0, new String[] {IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL}) {	
					@Override
					protected Control createCustomArea(Composite parent) {
						boolean first = true;
						for(final DisconnectPrompt p : prompts){
							Button b = new Button(parent, SWT.RADIO);
							GridDataFactory.swtDefaults().indent(45, -1).applyTo(b);
							b.setText(p.fPrompt);
							
							if (first){
								first = false;
								b.setSelection(true);
								// The first radio button is preselected and its action recorded,
								// so pressing OK without touching any button returns the first
								// prompt's action.
								fDisconnectAction = p.fDisconnectAction;
							}
							b.addSelectionListener(new SelectionListener() {
								
								@Override
								public void widgetSelected(SelectionEvent arg0) {
									fDisconnectAction = p.fDisconnectAction;
								}
								
								@Override
								public void widgetDefaultSelected(SelectionEvent arg0) {
									fDisconnectAction = p.fDisconnectAction;
								}
							});
						}
						
						return super.createCustomArea(parent);
					}
				};
		        
		        // Index 0 is the OK button; any other result, such as Cancel, becomes -1.
		        if (md.open() != 0){
		        	fDisconnectAction = -1;
		        }
			}
		});
		
		return fDisconnectAction;
	}

	/**
	 * Matches by equals against each key and returns null when no entry matches, which the caller
	 * treats as having nothing to prompt for.
	 */
	private static List<DisconnectPrompt> getPrompts(EPDC_EngineSession es) {
		EngineIdentifier id = new EngineIdentifier((short)es.getEngineID(), (short)es.getEngineOS(), (short)es.getEngineHardware());		
		for (Map.Entry<EngineIdentifier, List<DisconnectPrompt>> entry : fDisconnectPrompts.entrySet()){
			if (entry.getKey().equals(id)){
				return entry.getValue();
			}
		}
		
		return null;
	}
}
