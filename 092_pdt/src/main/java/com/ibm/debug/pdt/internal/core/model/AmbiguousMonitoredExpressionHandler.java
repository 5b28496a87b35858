package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.core.IAmbiguousMonitorHandler;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ECPMonitorExpr;
import com.ibm.debug.pdt.internal.epdc.ECPMonitorExpr2;
import com.ibm.debug.pdt.internal.epdc.ECPMonitorExprBase;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.ERepContextQualGet;
import com.ibm.debug.pdt.internal.epdc.EReqContextQualGet;
import com.ibm.debug.pdt.internal.epdc.EReqExpression;
import com.ibm.debug.pdt.internal.epdc.EReqExpressionFree;
import com.ibm.debug.pdt.internal.epdc.EStdExpression2;

import java.util.Arrays;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;

/**
 * Handle requests for ambiguous monitored expressions.
 */
class AmbiguousMonitoredExpressionHandler extends DebugEngineEventAdapter implements IDebugEventProvider
{
	private IModelEventListener[] fEventListeners = new IModelEventListener[1];

	@Override
	public void errorOccurred(final ErrorOccurredEvent event)
	{
		// Run this in a Job
		Job ambiguousMonReqJob = new Job(PICLLabels.AmbiguousMonitoredExpressionHandler_job)
		{
			protected IStatus run(IProgressMonitor arg0)
			{
				Object eventSource = event.getSource();
				if (!(eventSource instanceof DebugEngine))
				{
					// Every error status carries the message of the original error event.
					return createErrorStatus();
				}

				final DebugEngine engine = (DebugEngine) eventSource;
				EPDC_Request originalRequest = event.getRequest();
				if (!(originalRequest instanceof EReqExpression))
				{
					return createErrorStatus();
				}

				EReqExpression originalMonitoredExprRequest = (EReqExpression) originalRequest;				
				EStdExpression2 expr = originalMonitoredExprRequest.getExpression();
				if (expr == null)
				{
					return createErrorStatus();
				}

				// Get Context Qualifier For Monitor Expression Request
				EReqContextQualGet request = new EReqContextQualGet(expr.getContext(), engine.getEngineSession());
				ERepContextQualGet reply = null;
				try
				{
					reply = (ERepContextQualGet) engine.processRequest(request);
				}
				catch (EngineRequestException e)
				{	
					return createErrorStatus();
				}

				int[] entryIDs = reply.getEntryIDs();
				if (entryIDs == null)
				{
					return createErrorStatus();
				}

				// Null when no ambiguous monitor handler extension is contributed or it cannot be
				// created.
				IAmbiguousMonitorHandler handler = getHandler();
				// array that holds a descriptive string for each context entry
				String monitorDescriptions[] = new String[entryIDs.length];
				// array that holds a reply object for each context entry
				// (created by the monitored expression requests below)
				EPDC_Reply epdcReplies[] = new EPDC_Reply[entryIDs.length];				
				// array of indices that marks the position for each reply from
				// above to its corresponding expression in the description array
				int matchingreplyId[] = new int[entryIDs.length];

				// Keep track of how many valid replies we have so we
				// only send good replies to the UI.
				int numGoodEntries = 0;

				String errMsg = null;
				// Indexes 0 to 4 fill placeholders {0} to {4} of the details label: type, name,
				// line number, file name and part name.
				Object details[] = new Object[5];
				for (int i = 0; i < entryIDs.length; i++)
				{
					// Modify the monitored expr request with the entry ID 
					expr.setEntryID(entryIDs[i]);
					
					// Reset the reply state so next reply won't get an exception for receiving
					// more than one reply
					originalMonitoredExprRequest.setReply(null);
					// Clears both the stored reply and the received flag so the same request
					// object can be sent again for the next entry.
					originalMonitoredExprRequest._replyReceived = false;
					
					// Try to create a monitor for the modified expression
					try
					{					
						epdcReplies[i] = engine.processRequest(originalMonitoredExprRequest);
					}
					catch (EngineRequestException e)
					{
						// Only the first failure message is kept; it is shown only if every entry
						// fails.
						if (errMsg == null) errMsg = e.getMessage();
						// skip this entry and continue
						continue;
					}					
					// Only the first monitor change of each reply is described.
					ECPMonitorExprBase monitorDetails = epdcReplies[i].getMonitorChanges()[0];
					if (monitorDetails instanceof ECPMonitorExpr2)
					{					
						details[0] = ((ECPMonitorExpr2)monitorDetails).getExprNodes()[0].getType();
						details[1] = ((ECPMonitorExpr2)monitorDetails).getExprNodes()[0].getName();
					}
					else if (monitorDetails instanceof ECPMonitorExpr)
					{					
						details[0] = ((ECPMonitorExpr)monitorDetails).getExprTree().getType();
						details[1] = ((ECPMonitorExpr)monitorDetails).getExprTree().getName();
					}
					
					details[2] = monitorDetails.getContext().getLineNumber();
					details[3] = monitorDetails.getFileName();
					details[4] = monitorDetails.getPartName();

					// Compose a descriptive string for this context entry
					monitorDescriptions[numGoodEntries] = NLS.bind(PICLLabels.AmbiguousMonitoredExpressionHandler_monitorDetails, details);
					// remember position of the entry in description array
					matchingreplyId[numGoodEntries++] = i;					
				}
				// We got no good replies. No need to ask user
				if (numGoodEntries == 0)
				{					
					// Without a handler, the failure is not reported anywhere.
					if (handler != null)
					{		
						handler.showErrorMessage(errMsg);
					}
					return Status.OK_STATUS;
				}
				// There is only one expr to monitor, no need to ask user
				else if (numGoodEntries == 1)
				{					
					// The single successful request already created its monitor, so there is
					// nothing to choose or free.
					return Status.OK_STATUS;
				}
				// else we have to ask user to make a selection
				boolean monitor[] = null;
				if (handler != null)
				{
					// Copy only the valid descriptions to a new array
					// and pass that to the UI.
					String goodMonitorDescriptions[] = new String[numGoodEntries];
					for (int i = 0; i < numGoodEntries; i++)
					{
						goodMonitorDescriptions[i] = monitorDescriptions[i];
					}					
					
					// The answer is indexed like goodMonitorDescriptions and must hold at least
					// numGoodEntries elements.
					monitor = handler.getSelectedMonitors(goodMonitorDescriptions);
				}
				else
				{
					// There is no handler registered to prompt user to specify which monitors to
					// honor. In this case, default to monitoring all ambiguous refs
					monitor = new boolean[numGoodEntries];
					// Without a handler, every monitor that was created is kept.
					Arrays.fill(monitor, true);
				}

				// Free entries which user de-selected in prompt
				for (int i = 0; i < numGoodEntries; i++)
				{
					if (!monitor[i])
					{
						int matchingId = matchingreplyId[i];
						// Frees the engine-side monitor of each deselected entry. A failed free is
						// logged and the loop goes on with the other entries.
						if (epdcReplies[matchingId] != null)
						{
							// If we did get a reply for this expr, delete it from the engine
							EReqExpressionFree removeRequest = new EReqExpressionFree(
									epdcReplies[matchingId].getMonitorChanges()[0].getId(),
									engine.getEngineSession());
							try
							{
								engine.processRequest(removeRequest);
							}
							catch (EngineRequestException e)
							{	
								PDTCoreUtils.logString(this, "Unable to remove ambiguous monitor.", IStatus.WARNING, e); //$NON-NLS-1$
							}
						}
					}
				}
				return Status.OK_STATUS;
			}
			
			private Status createErrorStatus()
			{
				return new Status(IStatus.ERROR, "com.ibm.debug.pdt.core", event.getMessage()); //$NON-NLS-1$
			}
		};
		ambiguousMonReqJob.schedule();
	}

	public static IAmbiguousMonitorHandler getHandler()
	{
		// Only the first contributed element is used, and each call creates a new handler
		// instance. A CoreException is logged and null is returned.
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.debug.pdt.core.ambiguousmonitorhandler"); //$NON-NLS-1$
		if (ep == null)
		{
			return null;
		}
		IConfigurationElement[] configElements = ep.getConfigurationElements();
		if (configElements.length == 0)
		{
			return null;
		}
		try
		{
			return (IAmbiguousMonitorHandler)configElements[0].createExecutableExtension("class"); //$NON-NLS-1$
		}
		catch (CoreException e)
		{
			PDTCoreUtils.logError(e);
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.debug.pdt.internal.core.model.IDebugEventProvider#getListeners()
	 */
	@Override
	public IModelEventListener[] getListeners()
	{
		return fEventListeners;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.debug.pdt.internal.core.model.IDebugEventProvider#addListener(com.ibm.debug.pdt.internal.core.model.IModelEventListener)
	 */
	@Override
	public void addListener(IModelEventListener listener)
	{
		fEventListeners[0] = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.debug.pdt.internal.core.model.IDebugEventProvider#removeListener(com.ibm.debug.pdt.internal.core.model.IModelEventListener)
	 */
	@Override
	public void removeListener(IModelEventListener listener)
	{
		fEventListeners[0] = null;
	}
}
