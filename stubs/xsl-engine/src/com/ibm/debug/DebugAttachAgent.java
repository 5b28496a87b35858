// Stand-in for the application server's debug extension (outside product, not on any registry): a server JVM
// (started with a JDWP agent) whose attach agent registers its XSL debug engine through the debug daemon.
package com.ibm.debug;

import com.ibm.debug.xdi.jaxp.xalan.interpreted.DebugEngine;
import com.ibm.xtt.xsl.core.transform.InvokeTransformation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The attach agent of a server. Its wait thread sleeps until the application server debugger
 * attaches: the debugger writes the debug daemon's host and port and its own id into the fields
 * below and stops the wait thread with fInterruptedException. The agent then asks the daemon for
 * the extension launch (com.ibm.debug.wsa.WSAExtension) of the XSL element of that debugger and
 * hands the accepted connection to the XSL debug engine. It runs the transformation of its
 * arguments (-XSL, -IN, -OUT, as InvokeTransformation), under the XSL debugger when the extension
 * was accepted, without it when refused. It then stays up, as a server does, until it is ended.
 */
public class DebugAttachAgent
{
    private static final int NEW_PROTOCOL_VERSION = 2;
    private static final String EXTENSION_LAUNCH_TYPE = "com.ibm.debug.wsa.WSAExtension";
    private static final String XSL_ELEMENT_ID = "com.ibm.debug.xsl.javaDebugElement";

    public static String fDaemonHost = "";
    public static String fDaemonPort = "";
    public static String fSuperAdapterId = "";
    public static String fIsAttached = "0";
    public static InterruptedException fInterruptedException = new InterruptedException("debugger attached");

    public static void main(String[] args) throws Exception
    {
        Thread waitThread = new Thread("com.ibm.debug.DebugAttachAgent.WaitThread")
        {
            public void run()
            {
                try
                {
                    Thread.sleep(Long.MAX_VALUE);
                }
                catch (InterruptedException e)
                {
                    // the debugger has attached
                }
            }
        };
        System.out.println("Debug extension: waiting for the application server debugger to attach");
        waitThread.start();
        waitThread.join();
        System.out.println("Debug extension: registering with the debug daemon at " + fDaemonHost + ":" + fDaemonPort);

        Socket socket = new Socket(fDaemonHost, Integer.parseInt(fDaemonPort));
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeInt(NEW_PROTOCOL_VERSION);
        writeString(out, EXTENSION_LAUNCH_TYPE);
        out.writeInt(1);
        writeString(out, "XML");
        writeString(out, "<superAdapter id=\"" + fSuperAdapterId + "\"><extensionElement elementId=\"" + XSL_ELEMENT_ID
                + "\"/></superAdapter>");
        out.flush();
        int status = new DataInputStream(socket.getInputStream()).readInt();
        if (status != 0)
        {
            System.out.println("Debug extension: the debugger refused the extension (status " + status + ")");
            socket.close();
        }
        else
        {
            System.setProperty("com.ibm.debug.xdi.suspend", "true");
            DebugEngine.attach(socket);
        }
        InvokeTransformation.main(args);
        System.out.println("Debug extension: transformation done");
        Thread.sleep(Long.MAX_VALUE);
    }

    private static void writeString(DataOutputStream out, String text) throws IOException
    {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }
}
