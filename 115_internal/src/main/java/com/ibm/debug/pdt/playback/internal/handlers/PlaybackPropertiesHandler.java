/*
 * Opens a preference dialog whose tree holds only the playback preference page, built fresh each
 * time the command runs.
 */
package com.ibm.debug.pdt.playback.internal.handlers;

import com.ibm.debug.pdt.playback.internal.preferences.PlaybackPreferencePage;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.PlatformUI;

/**
 * Playback preference page Handler
 */
public class PlaybackPropertiesHandler extends AbstractHandler {

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final IPreferencePage page = new PlaybackPreferencePage();			
		final IPreferenceNode node = new PreferenceNode("com.ibm.debug.pdt.preferences.playback", page); //$NON-NLS-1$
		// A new manager with just this node as root keeps the dialog from showing any other
		// preference pages.
		PreferenceManager prefManager = new PreferenceManager();
		prefManager.addToRoot(node);		
		final PreferenceDialog dialog = new PreferenceDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), prefManager);
		
		// The busy cursor covers building and opening the dialog; create() must run before
		// setMessage(), because the message area exists only once the dialog's controls are built.
		BusyIndicator.showWhile(PlatformUI.getWorkbench().getDisplay(), new Runnable() {
            
            @Override
            public void run() {
                dialog.create();
                dialog.setMessage(node.getLabelText());
                dialog.open();
            }
        });
		
		return null;
	}

}
