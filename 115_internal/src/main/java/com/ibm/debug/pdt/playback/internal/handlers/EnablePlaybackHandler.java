package com.ibm.debug.pdt.playback.internal.handlers;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.ERepPlayback;
import com.ibm.debug.pdt.internal.epdc.EReqPlaybackStart;
import com.ibm.debug.pdt.internal.epdc.EReqPlaybackStop;
import com.ibm.debug.pdt.playback.internal.PlaybackMessages;
import com.ibm.debug.pdt.playback.internal.PlaybackOptionsUtilities;
import com.ibm.debug.pdt.playback.internal.PlaybackStateCache;
import com.ibm.debug.pdt.playback.internal.preferences.PlaybackPreferenceUtils;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.State;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.RegistryToggleState;
import org.eclipse.ui.menus.UIElement;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Playback recording button handler. Clicking on it will send EnablePlayback request to start/stop playback
 *
 */
public class EnablePlaybackHandler extends AbstractHandler implements IElementUpdater, IDebugContextListener {
	/** icons shown when the command is enabled */
	private static final ImageDescriptor STOP_ENABLED_ICON = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.playback", "/icons/etool16/playback_stop.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ImageDescriptor RECORD_ENABLED_ICON = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.playback", "/icons/etool16/playback_record.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	/** icons shown when the command is disabled */
	private static final ImageDescriptor STOP_DISABLED_ICON = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.playback", "/icons/dtool16/playback_stop.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ImageDescriptor RECORD_DISABLED_ICON = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.playback", "/icons/dtool16/playback_record.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	
	/**
	 * Flag to indicate if debug context listener has been added. 
	 * */
	private boolean fListenerAdded = false;
	private int fMemory = -1;

	@Override
	public void dispose() {
		if (fListenerAdded) {
			DebugUITools.getDebugContextManager().removeDebugContextListener(this);
			fListenerAdded = false;
		}
		super.dispose();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Register the listener so we can correctly get debug context
		if (!fListenerAdded) {
			// Added once, on the first execution, and removed when the handler is disposed. Until
			// then, context changes do not update the toggle state.
			DebugUITools.getDebugContextManager().addDebugContextListener(this);
			fListenerAdded = true;
		}
		
		Command command = event.getCommand();
		// Read before the request: the current toggle state decides whether a stop or a start
		// request is sent.
		boolean isRecording = isRecording(command);
		
		// Need to process the event from the context.
		// Most of the time, when user click on the button, the context is still the previous selection.
		// The event.getApplicationContext will give us the active part, like ConsoleView, not the previous DocumentEditor. 
		IAdaptable item = DebugUITools.getDebugContext();
		// The toggle state and the cache change only when the reply has return code 0; on failure
		// the button keeps its state.
		if (item instanceof PDTDebugElement && isPlaybackRequestHandled((PDTDebugElement)item, isRecording)) {
			// if returnCode == 0, toggle the button state
			HandlerUtil.toggleCommandState(command);
			
			// isRecording is the state before the click, so true here means recording has just
			// been stopped.
			if (isRecording) {
				PlaybackStateCache.playbackRecordingStopped(((PDTDebugElement)item).getDebugEngine());
			} else {
				PlaybackStateCache.playbackRecordingStarted(((PDTDebugElement)item).getDebugEngine());
			}
			
			// Update UI
			ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
			// Makes updateElement run again, so text, tooltip and icons match the new toggle
			// state.
			commandService.refreshElements("com.ibm.debug.pdt.playback.command.startrecording", null); //$NON-NLS-1$
		}

		return null;
	}

	/**
	 * 
	 * @param item
	 * @param isRecording true if playback recording is currently on
	 * @return true if the playback request was processed successfully
	 */
	private boolean isPlaybackRequestHandled(PDTDebugElement item, boolean isRecording) {
		DebugEngine engine = item.getDebugEngine();
		
		EPDC_Reply reply = null;
		try {
			if (isRecording) {
				reply = engine.processRequest(new EReqPlaybackStop(item.getEngineSession()));
			} else {
				// The start request carries the preferred memory size and the engine's playback
				// options.
				reply = engine.processRequest(new EReqPlaybackStart(item.getEngineSession(), 
						PlaybackPreferenceUtils.getPlaybackMemory(), PlaybackOptionsUtilities.getPlaybackOptions(engine)));	
				
			}
			if (reply instanceof ERepPlayback) {
				// Overwritten by any ERepPlayback reply, including the reply to a stop request.
				fMemory = ((ERepPlayback)reply).getMemory();
				// A size mismatch is only logged; recording still counts as started if the return
				// code is 0.
				if (!isRecording && fMemory != PlaybackPreferenceUtils.getPlaybackMemory()) {
					// if playback recording is being started and the memory allocated is different from the memory requested
					StringBuilder message = new StringBuilder();
					message.append("Memory desired="); //$NON-NLS-1$
					message.append(PlaybackPreferenceUtils.getPlaybackMemory());
					message.append(",memory allocated:"); //$NON-NLS-1$
					message.append(fMemory);
					PDTCoreUtils.logString(this, message.toString(), IStatus.WARNING);
				}
			}
		} catch (EngineRequestException e) {
			PDTCoreUtils.logString(this, e.getMessage() != null ? e.getMessage() : e.toString(), IStatus.ERROR, e);
		}
		
		// A null reply, left when the request threw, counts as failure; the exception was already
		// logged above, so only a non-null reply is logged below.
		if (reply != null && reply.getReturnCode() == 0) {
			return true; 
		} 
		
		// Failed, log the reply details
		if (reply != null) {
			PDTCoreUtils.logString(this, AbstractPlaybackControlHandler.getReplyMessage(reply), IStatus.WARNING);
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.commands.IElementUpdater#updateElement(org.eclipse.ui.menus.UIElement, java.util.Map)
	 */
	@Override
	public void updateElement(final UIElement element, Map parameters) {
		ICommandService commandService = element.getServiceLocator().getService(ICommandService.class);
		if (commandService != null) {
			final Command command = commandService.getCommand("com.ibm.debug.pdt.playback.command.startrecording"); //$NON-NLS-1$
			// Element changes run on the display thread; syncExec blocks the caller until they are
			// done.
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {						
					if (isRecording(command)) {
						element.setTooltip(PlaybackMessages.STOP_RECORDING);
						element.setText(PlaybackMessages.STOP_RECORDING);
						element.setIcon(STOP_ENABLED_ICON);
						element.setDisabledIcon(STOP_DISABLED_ICON);
					} else {						
						element.setTooltip(PlaybackMessages.START_RECORDING);
						element.setText(PlaybackMessages.START_RECORDING);
						element.setIcon(RECORD_ENABLED_ICON);
						element.setDisabledIcon(RECORD_DISABLED_ICON);
					}
				}
			});
		}
	}

	/**
	 * A state value that is not a Boolean is treated as not recording.
	 */
	private Boolean isRecording(Command command) {
		State state = command.getState(RegistryToggleState.STATE_ID);
		Object stateValue = state.getValue();
		if (stateValue instanceof Boolean) {
			return (Boolean)stateValue;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.contexts.IDebugContextListener#debugContextChanged(org.eclipse.debug.ui.contexts.DebugContextEvent)
	 */
	@Override
	public void debugContextChanged(DebugContextEvent event) {
	    ISelection selection = event.getContext();

	    // Only a single selected element updates the button; empty or multiple selections leave it
	    // unchanged.
	    if (selection instanceof IStructuredSelection && ((IStructuredSelection) selection).size() == 1) {
	    	Object element = ((IStructuredSelection) selection).getFirstElement();
	    	DebugEngine engine = null;
	    	if (element instanceof PDTDebugElement) {
	    		engine = ((PDTDebugElement)element).getDebugEngine();
	    	} else if (element instanceof ILaunch && ((ILaunch)element).getDebugTarget() != null) {
	    		IDebugTarget dt = ((ILaunch)element).getDebugTarget();
	    		if (dt instanceof PDTDebugElement) {
	    			engine = ((PDTDebugElement) dt).getDebugEngine();
	    		}
	    	}
	    	if (engine != null) {
				final IWorkbench workbench = PlatformUI.getWorkbench();
				ICommandService commandService = workbench.getService(ICommandService.class);
				final Command command = commandService.getCommand("com.ibm.debug.pdt.playback.command.startrecording"); //$NON-NLS-1$
				State state = command.getState(RegistryToggleState.STATE_ID);
				// if currently in playback recording mode, turn on the button
				state.setValue(PlaybackStateCache.isPlaybackActive(engine));
				commandService.refreshElements(command.getId(), null);
	    	}
	    }
	}
}
