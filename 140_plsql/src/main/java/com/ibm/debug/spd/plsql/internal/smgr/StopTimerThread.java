/*
 * Watchdog thread that sends the exit-manager request to the manager on m_MgrPort unless
 * resetTimer is called within each m_TimeOut milliseconds; run reads the port and timeout, so set
 * them before start.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

public class StopTimerThread extends Thread {
	
	protected int m_MgrPort;
	protected long		m_TimeOut;
	protected volatile boolean	m_Continue;

	public StopTimerThread() {
		super();
		setName("StopTimer");
		m_Continue=true;
	}
	
	public void setMgrPort( int theMgrPort )
	{
		m_MgrPort = theMgrPort;
	}
	
	public void setTimeout( long aTimeOut )
	{
		m_TimeOut=aTimeOut;
	}
	
	public void run()
	{
		m_Continue=true;
		// A reset during the sleep sets m_Continue and interrupts it, so the loop sleeps again;
		// otherwise the manager is terminated and the loop ends.
		while(m_Continue)
		{
			synchronized(this)
			{
				m_Continue=false;
				Thread.interrupted();
			}
			try {
				sleep( m_TimeOut );
			} catch (InterruptedException e) {
				//catch, but just continue looping
			}
			if(m_Continue==false)SessionUtil.terminateManager( m_MgrPort );
		}
	}
	
	public synchronized void resetTimer()
	{
		if(isAlive())
		{
			m_Continue=true;
			interrupt();
		}
	}
}
