/*
 * Defines an abstract callback for connection events; subclasses implement handleEvent, and each
 * event is an integer code from 0 to 4 that also indexes the name table.
 */
package com.ibm.debug.pdt.ui.profile.internal.extensions;

import com.ibm.debug.pdt.profile.internal.connection.Connection;

/**
 * Listener for RSE connection event notifications.
 */
public abstract class RSEEventListener 
{
  public final static int CONNECTION_CREATE = 0;
  public final static int CONNECTION_DELETE = 1;
  public final static int CONNECTION_RENAME = 2;
  public final static int CONNECTION_LOGIN  = 3;
  public final static int CONNECTION_LOGOUT = 4;
  /**
   * Entries follow the code order, so eventNames[CONNECTION_RENAME] (index 2) is
   * "CONNECTION_RENAME"; a new code needs a matching entry here.
   */
  final static String[] eventNames = {"CONNECTION_CREATE", "CONNECTION_DELETE", "CONNECTION_RENAME", "CONNECTION_LOGIN", "CONNECTION_LOGOUT"};

  public abstract void handleEvent (Connection conn, int eventType, String oldName);
}
