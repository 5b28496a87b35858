package com.ibm.debug.pdt.playback.internal;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebugEngineCommandLogResponseEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngineTerminatedEvent;
import com.ibm.debug.pdt.internal.core.model.ErrorOccurredEvent;
import com.ibm.debug.pdt.internal.core.model.IDebugEngineEventListener;
import com.ibm.debug.pdt.internal.core.model.MessageReceivedEvent;
import com.ibm.debug.pdt.internal.core.model.ModelStateReadyEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessAddedEvent;
import com.ibm.debug.pdt.internal.epdc.ERepPlaybackControl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.State;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

/**
 * Class that maintains current 'move back/forward' state. It updates states based on events.   
 */
public class PlaybackStateCache implements IDebugEngineEventListener, IDebugEventSetListener
{
    //////////////////////////////////////////////////////////////////////
    // Helper class that maintains the current state of a playback      //
	//////////////////////////////////////////////////////////////////////
	static class PlaybackState
	{
		public boolean fMoveBackAllowed = false;
		public boolean fMoveForwardAllowed = false;
		/**
		 * Steps stay at -1 until the first playback control reply arrives.
		 */
		public int fCurrentStep = -1;
		public int fNumSteps = -1;
		public boolean fResumeAllowed = false;
		/**
		 * Last reply flag. handleDebugEvents recomputes move-back from it.
		 */
		public int flag;
	}
	
	//////////////////////////////////////////////////////////////////////
	// Meta data event mask for events that affect state of scrolling   //
	//////////////////////////////////////////////////////////////////////
	private static final int INTERESTED_EVENTS_MASK = 7;

	
	
	// Keep playback state around, one entry per debug target.
    // The key is the debug target id, value is playback state.
	private final static Map<String, PlaybackState> fEngineMap = new HashMap<String, PlaybackState>();
	
    // Singleton reference
	private final static PlaybackStateCache fInstance = new PlaybackStateCache();
	
	/////////////////////////////////////////////////////////////////////////
	// NOTE: All state map updates/queries must be associated with a given //
	// debug engine.                                                       //
	/////////////////////////////////////////////////////////////////////////
	
	/**
	 * Method that tells you whether move back is allowed. This is a static method.
	 * @param debugEngine associated debug engine
	 * @return boolean to indicate whether move back is allowed
	 */
	public static boolean isMoveBackAllowed(DebugEngine debugEngine)
	{
		// Non-PDT targets never get an entry. They, and targets with no recording, always report
		// false.
		if (debugEngine.getDebugTarget() instanceof PDTDebugTarget)
		{
			String id = ((PDTDebugTarget) debugEngine.getDebugTarget()).getId();
			PlaybackState state = fEngineMap.get(id);
			if (state != null && state.fMoveBackAllowed)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Method that tells you whether move forward is allowed. This is a static method.
	 * @param debugEngine associated debug engine
	 * @return boolean to indicate whether move forward is allowed.
	 */
	public static boolean isMoveForwardAllowed(DebugEngine debugEngine)
	{
		if (debugEngine.getDebugTarget() instanceof PDTDebugTarget)
		{
			String id = ((PDTDebugTarget) debugEngine.getDebugTarget()).getId();
			PlaybackState state = fEngineMap.get(id);
			if (state != null && state.fMoveForwardAllowed)
			{
				return true;
			}
			else 
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Method that tells you whether playback recording is active for the engine's target.
	 * @param debugEngine associated debug engine
	 * @return boolean to indicate whether a playback state is being tracked.
	 */
	public static Boolean isPlaybackActive(DebugEngine debugEngine)
	{
		// True exactly while an entry exists, from recording start until stop or engine
		// termination.
		if(debugEngine.getDebugTarget() instanceof PDTDebugTarget)
		{
			String id = ((PDTDebugTarget) debugEngine.getDebugTarget()).getId();
			PlaybackState state = fEngineMap.get(id);
			if (state != null)
			{
				return true;
			}
			else 
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Method that tells you whether resume is allowed. 
	 * @param debugEngine associated debug engine
	 * @return boolean to indicate whether we can resume 
	 */
	public static boolean isResumeAllowed(DebugEngine debugEngine)
	{
		if (debugEngine.getDebugTarget() instanceof PDTDebugTarget)
		{
			String id = ((PDTDebugTarget) debugEngine.getDebugTarget()).getId();
			PlaybackState state = fEngineMap.get(id);
			if (state != null && state.fResumeAllowed)
			{
				return true;
			}
			else 
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	

	/**
	 * Method called when playback recording is started.
	 * It is called to initialize move back/forward state maintenance and track recording associated with a debug target.
	 */
	public static void playbackRecordingStarted(DebugEngine debugEngine)
	{
		if (debugEngine.getDebugTarget() instanceof PDTDebugTarget)
		{
			String id = ((PDTDebugTarget) debugEngine.getDebugTarget()).getId();
			// A fresh state allows nothing until the first reply. Starting again on the same
			// target replaces the old state.
			PlaybackState state = new PlaybackState();
			fEngineMap.put(id, state);
			// The one shared instance listens to every recording engine, so events from all
			// engines go to the same methods.
			debugEngine.addEventListener(fInstance);			
		}
	}
	

	/**
	 * Method called when recording is stopped 
	 * @param debugEngine the debug engine
	 */
	public static void playbackRecordingStopped(DebugEngine debugEngine)
	{
		if (debugEngine.getDebugTarget() instanceof PDTDebugTarget)
		{
			String id = ((PDTDebugTarget) debugEngine.getDebugTarget()).getId();
			// With the entry gone, every query for this target returns false.
			fEngineMap.remove(id);
			debugEngine.removeListener(fInstance);
		}
	}
	
	/**
	 * Called when we receive playback control reply. Update a playback state based on the reply.
	 * @param debugEngine debug engine
	 */
	public static void updatePlaybackStateFromReply(DebugEngine debugEngine, ERepPlaybackControl reply)	
	{
		if (debugEngine.getDebugTarget() instanceof PDTDebugTarget)
		{
			String id = ((PDTDebugTarget) debugEngine.getDebugTarget()).getId();
			PlaybackState state = fEngineMap.get(id);
			// Replies for a target that is not recording are ignored.
			if (state != null) 
			{
				// Update the state with reply.
				state.fCurrentStep = reply.getCurrentStep();
				state.fNumSteps = reply.getNumberOfRecordedSteps();
				state.flag = reply.getFlag();

				// Flag 1 blocks forward and resume; flag 2 blocks forward only; flag 3 blocks back
				// only; any other value allows all three.
				if (state.flag ==1 || state.flag ==2)
				{
					state.fMoveForwardAllowed = false;
				}
				else
				{
					state.fMoveForwardAllowed = true;
				}
				if (state.flag ==3)
				{
					state.fMoveBackAllowed = false;
				}
				else
				{
					state.fMoveBackAllowed = true;
				}
				if (state.flag ==1)
				{
					state.fResumeAllowed = false;
				}
				else
				{
					state.fResumeAllowed = true;
				}				
			}
		}				
	}
	
	/**
	 * Runs once, when the class creates the singleton, so the debug event listener lives as long
	 * as the class.
	 */
	private PlaybackStateCache()
	{
		DebugPlugin.getDefault().addDebugEventListener(this);
	}

	/*****************************************************************************
	 * Listener for debug engine and model events.  Called when state of engine changes.
	 ****************************************************************************/

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IDebugEngineEventListener#commandLogResponse(com.ibm.debug.pdt.internal.core.model.DebugEngineCommandLogResponseEvent)
	 */
	public void commandLogResponse(DebugEngineCommandLogResponseEvent event)
	{
		// Do nothing
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IDebugEngineEventListener#debugEngineTerminated(com.ibm.debug.pdt.internal.core.model.DebugEngineTerminatedEvent)
	 */
	public void debugEngineTerminated(DebugEngineTerminatedEvent event)	
	{
		// Termination drops the state and turns the record toggle off. refreshElements then
		// updates the menu and toolbar check marks to match.
		if (event.getDebugEngine().getDebugTarget() instanceof PDTDebugTarget )
		{
			String id = ((PDTDebugTarget) event.getDebugEngine().getDebugTarget()).getId();
			fEngineMap.remove(id);
			IWorkbench workbench = PlatformUI.getWorkbench();
			ICommandService commandService = workbench.getService(ICommandService.class);
			Command command = commandService.getCommand(IPlaybackConstants.RECORD_COMMAND_ID);
			// This is the standard toggle state id that Eclipse command handlers use for checked
			// commands.
			State state = command.getState("org.eclipse.ui.commands.toggleState");
			state.setValue(false);
			commandService.refreshElements(IPlaybackConstants.RECORD_COMMAND_ID, null);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IDebugEngineEventListener#errorOccurred(com.ibm.debug.pdt.internal.core.model.ErrorOccurredEvent)
	 */
	public void errorOccurred(ErrorOccurredEvent event)	
	{
		// Do nothing
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IDebugEngineEventListener#messageReceived(com.ibm.debug.pdt.internal.core.model.MessageReceivedEvent)
	 */
	public void messageReceived(MessageReceivedEvent event)	
	{
		// Do nothing
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IDebugEngineEventListener#modelStateChanged(com.ibm.debug.pdt.internal.core.model.ModelStateReadyEvent)
	 */
	public void modelStateChanged(ModelStateReadyEvent event)
	{
		// Do nothing
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IDebugEngineEventListener#processAdded(com.ibm.debug.pdt.internal.core.model.ProcessAddedEvent)
	 */
	public void processAdded(ProcessAddedEvent event)
	{
		// Do nothing
	}

	/*****************************************************************************
	 *  Listener for events to invalidate Back/Forwards buttons if user monitor events occur
	 ****************************************************************************/
	public void handleDebugEvents(DebugEvent[] events) 
	{
		for (int i = 0; i < events.length; i++)
		{
			DebugEvent e = events[i];
			 // Only PDT elements with an event kind in the mask affect the state.
			 if (e.getSource() instanceof PDTDebugElement && (e.getKind() & INTERESTED_EVENTS_MASK) != 0 )
			 {
			     DebugEngine engine = ((PDTDebugElement) e.getSource()).getDebugEngine();
			     if (engine.getDebugTarget() instanceof PDTDebugTarget)
			     {
				     String id = ((PDTDebugTarget) engine.getDebugTarget()).getId();
				     PlaybackState state = fEngineMap.get(id);
				     if (state != null )
				     {
					     // Only move-back is recomputed; forward and resume wait for the next
					     // reply. Before any reply the flag is 0, so a matching event enables move
					     // back.
					     state.fMoveBackAllowed = (state.flag == 3) ? false : true ;  // recomputed from the last reply flag
				     }					     
			     }
			}			 
		}
	}
	
}
