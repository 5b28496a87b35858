/*
 * Holds the object subsystem that an object came from; objects use it to reach that subsystem's
 * host, connection and filter resolution.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

public class RemoteObjectContext implements IRemoteObjectContext
{	
	public static String copyright = "\u00a9 Copyright Example Corp 2008.";

    private QSYSObjectSubSystem subsystem;
    
    public RemoteObjectContext(QSYSObjectSubSystem subsystem)
    {
        this.subsystem = subsystem;       
    }

    
    public QSYSObjectSubSystem getObjectSubsystem()
    {
        return subsystem;
    }

}
