/*
 * FIFO of messages on a Vector: enqueue appends at the tail and interrupts the registered
 * SessionThread, if there is one, while dequeue removes from the head or returns null when empty.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

import java.util.Vector;

public class PSMDMgrMessageQueue extends Vector<Object> {

	private static final long serialVersionUID = 1L;
	protected SessionThread waitingThread;

	public PSMDMgrMessageQueue() { }

	public void enqueue(Object obj) {
		if (SessionManager.doLog()) {
			try {
				SessionManager.logX("XML: ", ((PSMDMgrMessage)obj).getXmlData()); 
				SessionManager.logX("BIN: ", ((PSMDMgrMessage)obj).getBinData());
			}
			catch (Exception ign) { }
		}
		add(obj);
		// Interrupt and then clear, so each registration is woken by one enqueue only.
		if (waitingThread != null) {
			waitingThread.interrupt();
			waitingThread = null;
		}	
	}

	public Object dequeue() {
		if (elementCount > 0)
			return remove(0);
		else
			return null;
	}

	public void setWaitingThread(SessionThread thread) {
		waitingThread = thread;
	}

}
