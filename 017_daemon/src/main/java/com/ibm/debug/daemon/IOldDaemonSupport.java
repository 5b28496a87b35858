package com.ibm.debug.daemon;

/**
 * Provides support for the Debug Daemon.
 */
public interface IOldDaemonSupport
{

     /**
      * Determine what the daemon should do - start the debuggee,
      * reject the request, or add to an existing debug group.
      *
      * The class which implements this method will establish reusability or grouping criteria.
      * It will accept and persist debuggee configuration options, such as environment variables,
      * command line parameters, file redirection, etc.
      *
      * Returns true if the request should be persisted for potential reuse.
      */
     public boolean figureOutWhatToDo(IOldDaemonInput input);


     /**
      * Input handed to figureOutWhatToDo: the socket the request arrived on plus the request's
      * fields as strings.
      */
     public interface IOldDaemonInput
     {
          public DaemonSocketConnection getSocket();
          public String[] getInputArray();
     }

}
