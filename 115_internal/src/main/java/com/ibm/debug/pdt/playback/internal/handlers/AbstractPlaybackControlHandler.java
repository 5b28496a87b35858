package com.ibm.debug.pdt.playback.internal.handlers;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.ERepPlaybackControl;
import com.ibm.debug.pdt.internal.epdc.EReqPlaybackControl;
import com.ibm.debug.pdt.playback.internal.PlaybackStateCache;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.ui.DebugUITools;

/**
 * An abstract playback control handler
 *
 */
public abstract class AbstractPlaybackControlHandler extends AbstractHandler {

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Need to process the event from the context.
		// Most of the time, when user click on the button, the context is still the previous selection.
		// The event.getApplicationContext will give us the active part, like ConsoleView, not the previous DocumentEditor. 
		IAdaptable item = DebugUITools.getDebugContext();
		// Only PDT elements carry an engine and session; any other debug context, or none, makes
		// this command a no-op.
		if (item instanceof PDTDebugElement) {
			PDTDebugElement element = (PDTDebugElement) item;
			DebugEngine engine = element.getDebugEngine();
			try {
				EReqPlaybackControl playbackControl = new EReqPlaybackControl(element.getEngineSession(), getPlaybackControlID());
				EPDC_Reply reply = engine.processRequest(playbackControl);
				// Replies of another type are ignored. The playback state cache changes only on
				// return code 0; otherwise the reply details are logged as a warning.
				if (reply instanceof ERepPlaybackControl) {
					if (reply.getReturnCode() == 0) {
						PlaybackStateCache.updatePlaybackStateFromReply(engine, (ERepPlaybackControl)reply);
					} else {
						PDTCoreUtils.logString(this, getReplyMessage(reply), IStatus.WARNING);
					}
				}
			} catch (EngineRequestException e) {
				// Falls back to toString when the exception has no message, so the log entry is
				// never empty.
				PDTCoreUtils.logString(this, e.getMessage() != null ? e.getMessage() : e.toString(), IStatus.ERROR, e);
			}
		}

		return null;
	}
	
	/**
	 * Control ID placed in the playback control request; each subclass supplies its own.
	 */
	protected abstract int getPlaybackControlID();

	/**
	 * Creates a message with RC and replyCode
	 */
	static String getReplyMessage(EPDC_Reply reply) {
		// Produces e.g. "text(rc=4,replyCode=2)"; with no message text the result starts at "(".
		StringBuilder message = new StringBuilder();
		if (reply.getMessageText() != null) {
			message.append(reply.getMessageText());
		}
		message.append("("); //$NON-NLS-1$
		message.append("rc="); //$NON-NLS-1$
		message.append(reply.getReturnCode());
		message.append(","); //$NON-NLS-1$
		message.append("replyCode="); //$NON-NLS-1$
		message.append(reply.getReplyCode());
		message.append(")"); //$NON-NLS-1$
		return message.toString();
	}
}
