package com.ibm.debug.xdi.common.util;

/**
 * An object that runs its work on a thread of its own.
 */
public interface ThreadInterface
{
    public void startThread();

    public void stopThread();

    /**
     * Marks the thread as a daemon thread; must be called before startThread to take effect.
     */
    public void setDaemonThread(boolean daemon);

    public boolean isAliveThread();
}
