package com.ibm.etools.iseries.subsystems.qsys.api;

/**
 * A factory class for creating objects used for making connections to IBM iSeries systems.
 */
public class IBMiConnectionFactory {

   public static final String Copyright = "(C) Copyright Example Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

   /**
    * Constructor for IBMiConnectionFactory.
    */
   public IBMiConnectionFactory()
   {
   	  super();
   }
 
   /**
    * getConnection returns a Connection object from the connection name string.
    * 
    * @param In - connectionName.
    * @return Connection.
    */
   public IBMiConnection getConnection(String connectionName)
   {
      // The factory keeps no state, so every instance returns the same result as the static
      // lookup.
      return IBMiConnection.getConnection(connectionName);
   }

}
