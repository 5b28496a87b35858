package com.ibm.etools.iseries.subsystems.qsys.splf;

/**
 * Ties remote spooled files to the subsystem that listed them.
 */
public class RemoteSplfContext implements IRemoteSplfContext
{
	private final QSYSSplfSubSystem subsystem;

	public RemoteSplfContext(QSYSSplfSubSystem subsystem)
	{
		this.subsystem = subsystem;
	}

	public QSYSSplfSubSystem getSplfSubsystem()
	{
		return subsystem;
	}
}
