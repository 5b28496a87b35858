// Stand-in for the EGL interpretive debug engine (outside code, not on any registry): IEGLEngineEventListener, only the members this program calls.
package com.ibm.etools.egl.debug.interpretive;

/** Receives the events of the debug engines. */
public interface IEGLEngineEventListener {
	void handleEngineEvent(EGLEngineEvent event);
}
