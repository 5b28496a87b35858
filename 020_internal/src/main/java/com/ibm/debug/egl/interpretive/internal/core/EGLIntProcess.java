package com.ibm.debug.egl.interpretive.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamsProxy;

/**
 * This is the process associated with an EGL interpretive debug target.
 */
public class EGLIntProcess implements IProcess {
	
	/**
	 * Streams proxy for this process.
	 */
	private IStreamsProxy fStreamsProxy;
	
	/**
	 * The launch this process was created from.
	 */
	private ILaunch fLaunch;
	
	private boolean fTerminated = false;
	
	/**
	 * Creates a EGL interpretive process.
	 */
	public EGLIntProcess(ILaunch launch, IStreamsProxy streamProxy) {
		fLaunch= launch;
		fStreamsProxy= streamProxy;			
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IProcess#getLabel()
	 */
	public String getLabel() {
		// The same label is used for every process instance.
		return EGLIntMessages.egl_process_label_process;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IProcess#getLaunch()
	 */
	public ILaunch getLaunch() {
		return fLaunch;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IProcess#getStreamsProxy()
	 */
	public IStreamsProxy getStreamsProxy() {
		return fStreamsProxy;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		// No adapters are supplied for any type.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.ITerminate#canTerminate()
	 */
	public boolean canTerminate() {
		return !fTerminated;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.ITerminate#isTerminated()
	 */
	public boolean isTerminated() {
		return fTerminated;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.ITerminate#terminate()
	 */
	public void terminate() throws DebugException {
		// Repeat calls return here, so the target is terminated at most once through this process.
		if (fTerminated)
			return;
		// The flag is set before the target is terminated. If the target calls back into this
		// terminate during shutdown, it returns at the check above instead of recursing.
		fTerminated = true;
		// terminate the debug target associated with this process
		IDebugTarget myTarget =getLaunch().getDebugTarget(); 
			if (myTarget!=null)
				if (!myTarget.isTerminated())
					myTarget.terminate();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IProcess#getAttribute(java.lang.String)
	 */
	public String getAttribute(String key) {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IProcess#getExitValue()
	 */
	public int getExitValue() throws DebugException {
		// Always 0, because this class tracks no exit code.
		return 0;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IProcess#setAttribute(java.lang.String, java.lang.String)
	 */
	public void setAttribute(String key, String value) {
	}

}
