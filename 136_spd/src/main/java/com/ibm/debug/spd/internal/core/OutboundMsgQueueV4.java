package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.Message;

import java.util.LinkedList;

/**
 * A queue of the version 4 protocol messages to be sent to the session manager.
 */
public class OutboundMsgQueueV4 {

	private LinkedList<Message> fQueue;
	private boolean fToldToStop = false;
	
	/**
	 * Constructor
	 */
	public OutboundMsgQueueV4() {
		fQueue = new LinkedList<Message>();
	}
	
	public void addMessage(Message msg) {
		synchronized (fQueue) {
			fQueue.add(msg);
			// Each added message wakes at most one waiting consumer.
			fQueue.notify();
		}
	}
	
	public Message getMessage() {
		synchronized (fQueue) {
			// Blocks until a message arrives. fToldToStop is polled rather than notified, so stop
			// is seen within about 3 seconds. Messages already queued are still returned after
			// stop, and an interrupt is logged and waiting continues.
			while (fQueue.isEmpty()) {
				if (fToldToStop) {
					SPDUtils.logText("OutboundMsgQueueV4.getMessage() told to stop... returning null");
					return null;
				}
				try {
					// wake up periodically to check whether we were told to stop
					fQueue.wait(3000);
				} catch (InterruptedException ex) {
					SPDUtils.logText("OutboundMsgQueueV4.getMessage() wait() interrupted by " + ex);
				}
			}
			return fQueue.removeFirst();
		}
	}

	public void stop() {
		fToldToStop = true;
	}
	
}
