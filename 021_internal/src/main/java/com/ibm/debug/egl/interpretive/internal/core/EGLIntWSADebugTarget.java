package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.wsa.extensions.java.IInitializationInfo;
import com.ibm.debug.wsa.extensions.java.IJavaElementAttachInitInfo;
import com.ibm.debug.wsa.extensions.java.IJavaElementDebugTarget;
import com.ibm.debug.wsa.extensions.java.IJavaMethod;
import com.ibm.debug.wsa.extensions.java.IStepByStep;
import com.ibm.debug.wsa.internal.core.WSABreakpointManager;
import com.ibm.debug.wsa.internal.core.WSAInitObject;
import com.ibm.debug.wsa.internal.core.WSAJavaBreakpoint;
import com.ibm.etools.egl.debug.interpretive.EGLDebugEngine;
import com.ibm.etools.egl.debug.interpretive.EGLListeningConnector;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;

/**
 * EGL interpretive debug target for the WSA environment.
 *
 */
public class EGLIntWSADebugTarget extends EGLIntDebugTarget implements IJavaElementDebugTarget , IStepByStep
{		
    // this class also handle the entry exit mode
    private boolean fStepByStepMode;
    /**
     * Either this flag or fStepByStepMode alone turns entry/exit mode on in the engine.
     */
    private boolean fEntryExitMode;
    
    // =====================================
    // methods overriding the base class
    
    /**
     * @see IJavaElementDebugTarget#initialize(IInitializationInfo)
     */
	public void initialize(IInitializationInfo infoObj) throws CoreException
	{
		// A launch has been passed in
		fLaunch = infoObj.getLaunch();
				
		// Needs fLaunch already set, because the participant is added to the launch's source
		// locator.
		registerSourceLookupParticipant();
		
        // Add breakpoint listener
		getDebugPlugin().getBreakpointManager().addBreakpointListener(this);
		
		// Do the queue scanner if it is needed
		handleListenerDebugTarget();
		
		getDebugPlugin().addDebugEventListener(this);
		
		// if infoObj is not a WSAInitObject, fWAS6Debug keeps its default value
		if (infoObj instanceof WSAInitObject) {
			// Only a reported version of 3 sets fWAS6Debug; any other value leaves it unchanged.
			int wasVersion = ((WSAInitObject)infoObj).getWASVersion();
			if (wasVersion == 3)
				fWAS6Debug = true;
		}
		
		readLaunchConfigData();
	}

	
	/**
	 * Attach path: unlike the other initialize, this adds no breakpoint or debug event listeners
	 * and only hands the socket to the listening connector, creating the connector on first use.
	 */
	public void initialize(IJavaElementAttachInitInfo initObj) throws CoreException
	{
		// A launch has been passed in
		fLaunch = initObj.getLaunch();

		registerSourceLookupParticipant();
		
		// A socket has been passed in for attach, need to talk to listener
		Socket soc = initObj.getSocket();

		// Now just pass this socket along to the (listening) queue scanner
		if (fListeningConnector == null)
		{
			fListeningConnector = new EGLListeningConnector();	
		}

		fListeningConnector.handleRequest(soc);
	}
	
	protected synchronized EGLIntThread createThread(EGLDebugEngine engine){
		EGLIntThread thread = new EGLIntWSAThread(this, engine);
		// leveraging from hashmap for key uniqueness
		fThreads.put(engine, thread);
		fOrderedThreads.add(thread);
		return thread;
	}
	
	/**
	 * @see EGLIntDebugTarget#getModelIdentifier()
	 */
	public String getModelIdentifier()
	{
		return IEGLIntWSADebugConstants.EGL_WSA_MODEL_IDENTIFIER;
	}
	
	protected void registerSourceLookupParticipant()
	{
		// The guard keeps registration to once, though both initialize methods call it.
		if (fSourceLookupParticipant == null) {
			// Instantiate the egl source locator
			fEGLSourceLocator = new EGLIntWSASourceLocator();
			// Instantiate the source lookup participant
			fSourceLookupParticipant = new EGLSourceLookupParticipant(fEGLSourceLocator);
	
			// Add the source lookup participant to the launch as a sub-locator				
			ISourceLocator superSourceLocator = fLaunch.getSourceLocator();
			// The participant is attached only when the launch's locator is a director; otherwise
			// the EGL locator is created but not added to the launch.
			if (superSourceLocator instanceof ISourceLookupDirector)
			{
				((ISourceLookupDirector)superSourceLocator).addParticipants(new ISourceLookupParticipant[]{fSourceLookupParticipant});			
			}
		}
	}
    
	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(Class)
	 */
	public Object getAdapter(Class adapter)
	{
		if (adapter == EGLIntWSADebugTarget.class)
		{
			return this;
		}
		return super.getAdapter(adapter);
	}
	
	// ======================================
	// methods from the IStepByStep interface
	public void setStepByStepMode(boolean enable){
		fStepByStepMode = enable;
		setProgramEntryExitMode();
	}
	    
    private void setProgramEntryExitMode(){
        // Without an engine manager the flags are only stored; they reach the engine on a later
        // call of either setter.
        if(fEngineManager == null) {
        	return;
        }
        // entry/exit mode is on in the engine if either step-by-step or entry/exit is enabled
        if(!fEntryExitMode && !fStepByStepMode) {
        	fEngineManager.setEntryExitMode(false);
        }else {
        	fEngineManager.setEntryExitMode(true);
        }
    }

    public void setEntryExitMode(boolean enable)
	{
    	fEntryExitMode = enable;
    	setProgramEntryExitMode();
	}    
	
	public boolean isStepByStepEnabled()
	{
        return fStepByStepMode;
    }
	
	// =======================================
	// methods from the IJavaElementDebugTarget interface
	public String getJavaElementId()
	{
		return "com.ibm.debug.eglj.interpretive.javaDebugElement"; //$NON-NLS-1$
	}
	
	// =======================================
	// other methods        
	/**
	 * This routine will receive connection directly (without the queue scanner)
	 * @param socket that represents the connection to TUI
	 */
	public void addConnection(Socket socket) {
		// Same lazy creation as in the attach initialize, so both paths share one connector.
		if (fListeningConnector==null)
			fListeningConnector = new EGLListeningConnector();

		fListeningConnector.handleRequest(socket);
	}
    
    /**
     * No hidden breakpoints are used; always returns an empty array.
     */
	public WSAJavaBreakpoint[] initializeHiddenBreakpoints(WSABreakpointManager manager)
	{
		return new WSAJavaBreakpoint[0]; 
	}


	/**
	 * The entry points of all the target's EGL threads, in thread creation order.
	 */
	public synchronized IJavaMethod[] getEntryPoints()
	{
		List methods = new ArrayList();
		for (Iterator it = fOrderedThreads.iterator(); it.hasNext();)
		{
			Object thread = it.next();
			if (thread instanceof EGLIntWSAThread)
			{
				methods.addAll(Arrays.asList(((EGLIntWSAThread) thread).getEntryPoints()));
			}
		}
		return (IJavaMethod[]) methods.toArray(new IJavaMethod[methods.size()]);
	}

}
