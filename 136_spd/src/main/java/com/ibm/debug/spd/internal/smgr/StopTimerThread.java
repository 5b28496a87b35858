/*
 * Counts elapsed minutes and terminates the manager on m_MgrPort once m_TimeOut minutes pass
 * without resetTimer. Call setMgrPort and setTimeout before start.
 */
package com.ibm.debug.spd.internal.smgr;

public class StopTimerThread extends Thread {

	protected int m_MgrPort;
	protected int m_TimeOut;
	protected volatile int m_TimeOutCount;
	
	public StopTimerThread() {
		setName("StopTimer");
	}

	public void setMgrPort(int mgrport) {
		this.m_MgrPort = mgrport;
	}

	public void setTimeout(int timeout) {
		m_TimeOut = timeout;
		m_TimeOutCount = 0;
	}

	public void run() {

		// With m_TimeOut 0 the loop is skipped and termination is immediate.
		while ( m_TimeOutCount < m_TimeOut )
		{
			synchronized (this) { m_TimeOutCount ++; }
			try
			{
				// this is set to one minute
				Thread.sleep(60000);
			}catch (InterruptedException iex){ }
		}

		// On timeout, terminate the manager
		SessionUtil.terminateManager(m_MgrPort);
	}

	public synchronized void resetTimer()
	{
		m_TimeOutCount = 0;
	}
}
