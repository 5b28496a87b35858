// Stand-in for the XSL debug engine (outside product, not on any registry): the engine's side of the XDI
// connection, in the transformation JVM. It speaks the program's own XDI protocol (157's common classes).
package com.ibm.debug.xdi.jaxp.xalan.interpreted;

import com.ibm.debug.team.service.internal.xdi.DebugPacket;
import com.ibm.debug.xdi.common.util.CanonicalURI;
import com.ibm.debug.xdi.common.util.SocketListener;
import com.ibm.debug.xdi.common.util.SocketManager;
import com.ibm.debug.xdi.common.util.SocketWriter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Connects back to the debugger's listening connector on the port of -Dcom.ibm.debug.xdi.port (or
 * takes the connection the application server's debug extension made through the daemon),
 * keeps the breakpoints and modes the debugger sets, and passes the requests for one transformation
 * to its DebugTransformerImpl. With -Dcom.ibm.debug.xdi.suspend=true a transformation waits until
 * the debugger reports its setup complete.
 */
public class DebugEngine implements SocketManager
{
    private static DebugEngine s_engine;
    private static boolean s_tried;

    private final SocketWriter m_writer;
    private final SocketListener m_listener;
    private volatile boolean m_connected = true;
    private boolean m_setupComplete;
    private boolean m_entryExitMode;
    /** Line breakpoints: fileName, fullPath, line, charStart, charEnd, enabled ("1"/"0"). */
    private final List m_breakpoints = new ArrayList();
    private final Map m_transforms = new HashMap();
    private int m_nextTransformId;

    /**
     * Returns the engine of this JVM, connecting on first use; null when no debug port is set or
     * the debugger cannot be reached (the transformation then runs without debugging).
     */
    static synchronized DebugEngine getEngine()
    {
        if (!s_tried)
        {
            s_tried = true;
            String port = System.getProperty("com.ibm.debug.xdi.port");
            if (port != null && port.length() > 0)
            {
                try
                {
                    s_engine = new DebugEngine(new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port.trim())));
                }
                catch (IOException e)
                {
                    System.err.println("XSL debug engine: cannot connect to the debugger on port " + port + ": " + e);
                }
            }
        }
        return s_engine;
    }

    /**
     * Makes a connection that the debugger accepted elsewhere (through the debug daemon) the
     * engine of this JVM.
     */
    public static synchronized void attach(Socket socket) throws IOException
    {
        s_tried = true;
        s_engine = new DebugEngine(socket);
    }

    private DebugEngine(Socket socket) throws IOException
    {
        m_setupComplete = !"true".equals(System.getProperty("com.ibm.debug.xdi.suspend"));
        m_writer = new SocketWriter(this, socket, 0);
        m_writer.setDaemonThread(true);
        m_writer.startThread();
        m_listener = new SocketListener(this, socket, 0);
        m_listener.setDaemonThread(true);
        m_listener.startThread();
    }

    boolean isConnected()
    {
        return m_connected;
    }

    synchronized boolean isEntryExitMode()
    {
        return m_entryExitMode;
    }

    /** Registers a transformation and waits for the debugger's setup; returns its transformer id. */
    synchronized int register(DebugTransformerImpl transform)
    {
        while (!m_setupComplete && m_connected)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                break;
            }
        }
        int id = m_nextTransformId++;
        m_transforms.put(Integer.valueOf(id), transform);
        return id;
    }

    synchronized void unregister(int id)
    {
        m_transforms.remove(Integer.valueOf(id));
    }

    /**
     * Returns the breakpoint set at this stylesheet line as "fileName,line,charStart,charEnd" (as
     * the debugger named it), or null.
     */
    synchronized String getBreakpoint(String systemId, int line)
    {
        if (systemId == null)
            return null;
        String uri = CanonicalURI.getCanonicalURI(systemId);
        for (Iterator it = m_breakpoints.iterator(); it.hasNext();)
        {
            String[] bp = (String[]) it.next();
            if ("1".equals(bp[5]) && Integer.parseInt(bp[2]) == line
                    && (uri.equals(CanonicalURI.getCanonicalURI(bp[1])) || uri.equals(CanonicalURI.getCanonicalURI(bp[0]))))
                return bp[0] + "," + bp[2] + "," + bp[3] + "," + bp[4];
        }
        return null;
    }

    void send(int transformerId, int messageType, int requestId, String[] data)
    {
        if (m_connected)
            m_writer.send(new DebugPacket(transformerId, messageType, requestId, data));
    }

    void reply(int transformerId, int requestId, String data)
    {
        send(transformerId, 101, requestId, new String[] { data });
    }

    public void requestReceived(DebugPacket packet)
    {
        int requestId = packet.getRequestId();
        String data = packet.getData().length > 0 ? packet.getData()[0] : null;
        synchronized (this)
        {
            switch (requestId)
            {
                case 70: // setup complete
                    m_setupComplete = true;
                    notifyAll();
                    return;
                case 14: // new line breakpoint: enabled (the request's flag is not its state)
                    String[] bp = data.split(",");
                    bp[5] = "1";
                    m_breakpoints.add(bp);
                    return;
                case 15: // delete line breakpoint
                case 16: // enable or disable it
                    String[] changed = data.split(",");
                    for (Iterator it = m_breakpoints.iterator(); it.hasNext();)
                    {
                        String[] known = (String[]) it.next();
                        if (known[1].equals(changed[1]) && known[2].equals(changed[2]))
                        {
                            if (requestId == 15)
                                it.remove();
                            else
                                known[5] = changed[5];
                        }
                    }
                    return;
                case 18: // entry/exit mode
                    m_entryExitMode = "1".equals(data);
                    return;
                case 11: // are all transformations suspended?
                    boolean all = !m_transforms.isEmpty();
                    for (Iterator it = m_transforms.values().iterator(); it.hasNext();)
                        all &= ((DebugTransformerImpl) it.next()).isSuspended();
                    reply(-1, 11, all ? "1" : "0");
                    return;
                case 20: // terminate: the transformations stop and the JVM exits
                    System.exit(1);
                    return;
                default:
                    break;
            }
        }
        if (requestId == 12 || requestId == 13 || requestId == 58)
        {
            // resume all, or the debugger leaves (13, 58): the transformations run on undebugged
            if (requestId != 12)
                m_connected = false;
            resumeAll();
            return;
        }
        DebugTransformerImpl transform;
        synchronized (this)
        {
            transform = (DebugTransformerImpl) m_transforms.get(Integer.valueOf(packet.getTransformerId()));
        }
        if (transform != null)
            transform.requestReceived(requestId, data);
    }

    private void resumeAll()
    {
        Object[] transforms;
        synchronized (this)
        {
            notifyAll();
            transforms = m_transforms.values().toArray();
        }
        for (int i = 0; i < transforms.length; i++)
            ((DebugTransformerImpl) transforms[i]).resume();
    }

    public void replyReceived(DebugPacket packet)
    {
        // the debugger's only reply is to the end of a transformation; nothing waits for it
    }

    public void listenExceptionReceived(Exception e)
    {
        m_connected = false;
        resumeAll();
    }

    public void writeExceptionReceived(Exception e)
    {
        listenExceptionReceived(e);
    }

    public void threadRunHasEnded()
    {
    }
}
