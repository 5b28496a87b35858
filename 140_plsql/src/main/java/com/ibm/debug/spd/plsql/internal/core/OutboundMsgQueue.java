package com.ibm.debug.spd.plsql.internal.core;

import java.util.LinkedList;

/**
 * A queue used to store XML messages to be sent to the router.
 */
public class OutboundMsgQueue {

	private LinkedList<ClientRequest> fQueue;
	private volatile boolean fToldToStop = false;
	
	/**
	 * Constructor
	 */
	public OutboundMsgQueue() {
		fQueue = new LinkedList<ClientRequest>();
	}
	
	public void addMessage(ClientRequest msg) {
		synchronized (fQueue) {
			fQueue.add(msg);
			// Each added message wakes at most one waiting consumer.
			fQueue.notify();
		}
	}
	
	public ClientRequest getMessage() {
		synchronized (fQueue) {
			// Blocks until a message arrives. fToldToStop is polled rather than notified, so stop
			// is seen within about 3 seconds. Messages already queued are still returned after
			// stop, and an interrupt is logged and waiting continues.
			while (fQueue.isEmpty()) {
				if (fToldToStop) {
					SPDUtils.logText("outboundmessagequeue.getMessage() told to stop... returning null");
					return null;
				}
				try {
					// wake up periodically to check whether we were told to stop
					fQueue.wait(3000);
				} catch (InterruptedException ex) {
					SPDUtils.logText("outboundmessagequeue.getMessage() wait() interrupted by " + ex);
				}
			}
			return fQueue.removeFirst();
		}
	}

	public void stop() {
		fToldToStop = true;
	}
	
}
