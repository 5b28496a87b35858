/*
 * Keeps a named first-in, first-out list of parsed manager messages on top of Vector. enqueue logs
 * the payload, appends the message and can wake one registered SessionThread by interrupting it.
 * dequeue takes from the front.
 */
package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.util.Vector;

public class PSMDMgrMessageQueue extends Vector<PSMDMgrMessage> {

	private static final long serialVersionUID = 1L;
	
	private String fName;

	protected SessionThread waitingThread;
		
	//-----------------------------------------------		
	public PSMDMgrMessageQueue(String name) {
		fName = name;
	}
	
	//-----------------------------------------------	
	public void enqueue(PSMDMgrMessage obj, boolean wakeupSleepingThread) {

		if (obj != null) {
			try {
				SessionManager.log("enqueue - XML1: " + new String(obj.getXmlData(), "UTF-8"));
				SessionManager.logX("enqueue - XML2: ", obj.getXmlData());
				SessionManager.logX("enqueue - BIN: ", obj.getBinData());
			} catch (Exception e) {
				SPDUtils.logError(e);
			}
			this.add(obj);
			SessionManager.log(this.fName + " size: " + this.size());
		}
		
		// Runs even when obj is null. The registration is cleared whether or not the thread was
		// interrupted, so each setWaitingThread call allows at most one wakeup.
		if (waitingThread != null) {
			if (wakeupSleepingThread)
				waitingThread.interrupt();	// wakes up the waiting thread
			
			waitingThread = null;
		}
	}
	
	//-----------------------------------------------	
	public Object dequeue() {
		// elementCount is Vector's internal size field. This returns the oldest message, or null
		// when the queue is empty.
		return elementCount > 0 ? remove(0) : null;
	}

	//-----------------------------------------------
	public void setWaitingThread(SessionThread thread) {
		this.waitingThread = thread;
	}

}
