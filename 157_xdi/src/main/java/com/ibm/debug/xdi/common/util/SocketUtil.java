package com.ibm.debug.xdi.common.util;

import java.io.IOException;
import java.net.ServerSocket;

public class SocketUtil
{
    private SocketUtil()
    {
    }

    /**
     * Returns a local port that is free at the time of the call, or -1 if none could be found.
     */
    public static int findUnusedLocalPort()
    {
        ServerSocket socket = null;
        try
        {
            socket = new ServerSocket(0);
            return socket.getLocalPort();
        }
        catch (IOException e)
        {
            return -1;
        }
        finally
        {
            if (socket != null)
            {
                try
                {
                    socket.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
}
