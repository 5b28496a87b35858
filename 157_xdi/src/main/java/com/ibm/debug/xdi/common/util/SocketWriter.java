/*
 * Writes packets on a thread of its own, oldest first. send adds to a queue under this object's
 * lock and wakes the writer, which takes one packet at a time under the same lock and writes it
 * outside it. stopThread ends the loop at the writer's next check.
 */
package com.ibm.debug.xdi.common.util;

import com.ibm.debug.team.service.internal.xdi.DebugPacket;
import com.ibm.debug.team.service.internal.xdi.FragmentingDataOutputStream;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.LinkedList;

/**
 * Writes packets to a socket on its own thread, in the order they were
 * passed to send(). A write failure is passed to writeExceptionReceived and
 * ends the thread.
 */
public class SocketWriter implements Runnable, ThreadInterface
{
    private final SocketManager               m_manager;
    private final FragmentingDataOutputStream m_out;
    private final int                         m_id;
    private final LinkedList<DebugPacket>     m_queue = new LinkedList<DebugPacket>();
    private Thread                            m_thread;
    private boolean                           m_daemon = false;
    /**
     * Read and written only while holding this object's lock, so every change is seen by the other
     * threads.
     */
    private boolean                           m_running = false;

    public SocketWriter(SocketManager manager, Socket socket, int id) throws IOException
    {
        m_manager = manager;
        m_id = id;
        m_out = new FragmentingDataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    /**
     * Queues a packet for writing.
     */
    public synchronized void send(DebugPacket packet)
    {
        m_queue.addLast(packet);
        // Wakes the writer thread blocked in wait() inside run.
        notifyAll();
    }

    public void run()
    {
        byte[] header = new byte[8];
        try
        {
            while (true)
            {
                DebugPacket packet;
                synchronized (this)
                {
                    // A loop rather than an if, so a wake-up that finds the queue still empty
                    // waits again.
                    while (m_running && m_queue.isEmpty())
                        wait();
                    // Checked after waking, so a stop takes effect even when packets are still
                    // queued.
                    if (!m_running)
                        break;
                    packet = m_queue.removeFirst();
                }
                if (DbgTrace.SocketWriter)
                    DbgTrace.println("SocketWriter " + m_id + " writes:" + packet.toDbgString());
                // Done outside the lock, so send() is not held up by a slow socket.
                packet.debugPacketWrite(m_out, header);
                // Without the flush the packet could stay in the buffered stream.
                m_out.flush();
            }
        }
        catch (InterruptedException e)
        {
        }
        catch (Exception e)
        {
            m_manager.writeExceptionReceived(e);
        }
        finally
        {
            synchronized (this)
            {
                // Also set after a write failure, so a later send only queues its packet.
                m_running = false;
            }
        }
    }

    public synchronized void startThread()
    {
        // Set before start() so the new thread does not leave its loop at once.
        m_running = true;
        m_thread = new Thread(this);
        m_thread.setName("XDI socket writer " + m_id);
        m_thread.setDaemon(m_daemon);
        m_thread.start();
    }

    /**
     * Stops the thread; packets still queued are not written.
     */
    public synchronized void stopThread()
    {
        m_running = false;
        notifyAll();
    }

    public void setDaemonThread(boolean daemon)
    {
        m_daemon = daemon;
        // setDaemon throws IllegalThreadStateException on a live thread; the stored value is used
        // at the next startThread.
        if (m_thread != null && !m_thread.isAlive())
            m_thread.setDaemon(daemon);
    }

    public boolean isAliveThread()
    {
        return m_thread != null && m_thread.isAlive();
    }
}
