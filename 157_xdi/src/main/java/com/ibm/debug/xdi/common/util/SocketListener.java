package com.ibm.debug.xdi.common.util;

import com.ibm.debug.team.service.internal.xdi.Constants;
import com.ibm.debug.team.service.internal.xdi.DebugPacket;
import com.ibm.debug.team.service.internal.xdi.FragmentingDataInputStream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Reads packets from a socket on its own thread and hands each to the
 * SocketManager: requests to requestReceived, replies and error replies to
 * replyReceived. Reading ends at the first exception, which is passed to
 * listenExceptionReceived unless the listener was stopped.
 */
public class SocketListener implements Runnable, ThreadInterface
{
    private final SocketManager              m_manager;
    private final FragmentingDataInputStream m_in;
    private final int                        m_id;
    private Thread                           m_thread;
    private boolean                          m_daemon = false;
    private volatile boolean                 m_running = false;

    public SocketListener(SocketManager manager, Socket socket, int id) throws IOException
    {
        m_manager = manager;
        m_id = id;
        m_in = new FragmentingDataInputStream(new BufferedInputStream(socket.getInputStream()));
    }

    public void run()
    {
        byte[] header = new byte[8];
        try
        {
            while (m_running)
            {
                DebugPacket packet = DebugPacket.debugPacketRead(m_in, header);
                if (DbgTrace.SocketListener)
                    DbgTrace.println("SocketListener " + m_id + " read:" + packet.toDbgString());
                if (packet.getMessageType() == Constants.MSGTYPE_REQUEST)
                    m_manager.requestReceived(packet);
                else
                    m_manager.replyReceived(packet);
            }
        }
        catch (Exception e)
        {
            if (m_running)
                m_manager.listenExceptionReceived(e);
        }
        finally
        {
            m_running = false;
            m_manager.threadRunHasEnded();
        }
    }

    public synchronized void startThread()
    {
        m_running = true;
        m_thread = new Thread(this);
        m_thread.setName("XDI socket listener " + m_id);
        m_thread.setDaemon(m_daemon);
        m_thread.start();
    }

    /**
     * Stops reading; the thread ends when the socket is closed or the next packet arrives.
     */
    public synchronized void stopThread()
    {
        m_running = false;
    }

    public void setDaemonThread(boolean daemon)
    {
        m_daemon = daemon;
        if (m_thread != null && !m_thread.isAlive())
            m_thread.setDaemon(daemon);
    }

    public boolean isAliveThread()
    {
        return m_thread != null && m_thread.isAlive();
    }
}
