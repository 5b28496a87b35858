/*
 * Answers the enablement tests for the playback commands by looking at the first element of a
 * structured selection. Only a PDTDebugElement whose target can resume, and that is not a process,
 * can yield true. The property name then picks one check. Playback needs a connected, unterminated
 * target that supports playback. Back, forward and resume need a thread or stack frame, plus the
 * flags that PlaybackStateCache keeps for that target.
 */
package com.ibm.debug.pdt.playback.internal;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Property tester for the playback commands
 */
public class PlaybackPropertyTester extends PropertyTester
{
	/**
	 * Property names are compared case-insensitively, and an unknown name leaves the result false.
	 */
	protected static final String PLAYBACK_ALLOWED_PROPERTY = "playbackAllowed"; //$NON-NLS-1$
	protected static final String MOVE_BACK_ALLOWED_PROPERTY = "moveBackAllowed"; //$NON-NLS-1$
	protected static final String MOVE_FORWARD_ALLOWED_PROPERTY = "moveForwardAllowed"; //$NON-NLS-1$
	protected static final String RESUME_ALLOWED_PROPERTY = "resumeAllowed"; //$NON-NLS-1$
	
	/**
	 * Constructor
	 */
	public PlaybackPropertyTester(){}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[], java.lang.Object)
	 */
	public boolean test(Object receiver, String property, final Object[] args, final Object expectedValue) 
	{	
		boolean value = false;	
		if(receiver instanceof IStructuredSelection)
		{
			Object element = ((IStructuredSelection)receiver).getFirstElement();
			if(element instanceof PDTDebugElement)
			{
				
				// A process element is excluded even when its target can resume, so every property
				// is false for it.
				boolean resumeEnabled = ((PDTDebugElement)element).getDebugTarget().canResume() && !(element instanceof IProcess);
				boolean isThreadOrStackFrame = ( element instanceof IThread || element instanceof IStackFrame ) ;

				if(resumeEnabled){				
					if(property.equalsIgnoreCase(PLAYBACK_ALLOWED_PROPERTY)) {
						IDebugTarget target = ((PDTDebugElement)element).getDebugTarget();
						value = (target instanceof PDTDebugTarget && !((PDTDebugTarget)target).isDisconnected()
								&& !((PDTDebugTarget)target).isTerminated() && 
								 ((PDTDebugTarget)target).supportsPlayback());
					}
					else if(property.equalsIgnoreCase(MOVE_BACK_ALLOWED_PROPERTY)) {
						// The cache answers false when no recording is tracked for the target, so
						// move back stays disabled until recording starts.
						value = isThreadOrStackFrame && PlaybackStateCache.isMoveBackAllowed(((PDTDebugElement)element).getDebugEngine());
					}
					else if(property.equalsIgnoreCase(MOVE_FORWARD_ALLOWED_PROPERTY)) {
						value =  isThreadOrStackFrame && PlaybackStateCache.isMoveForwardAllowed(((PDTDebugElement)element).getDebugEngine());
					}
					else if(property.equalsIgnoreCase(RESUME_ALLOWED_PROPERTY)) {
						value =  isThreadOrStackFrame && PlaybackStateCache.isResumeAllowed(((PDTDebugElement)element).getDebugEngine());
					}
				}
			}
		}
		// Comparing with expectedValue lets an expression test for either true or false; a null
		// expected value never matches.
		return Boolean.valueOf(value).equals(expectedValue);
	}			
}
