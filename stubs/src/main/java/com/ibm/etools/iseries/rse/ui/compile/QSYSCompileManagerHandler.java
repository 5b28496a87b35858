// Stand-in for the IBM i RSE compile support's QSYSCompileManagerHandler (outside code, not on any registry): holds the one compile manager of IBM i connections.
package com.ibm.etools.iseries.rse.ui.compile;

public class QSYSCompileManagerHandler {

	private static QSYSCompileManagerHandler instance;

	private final QSYSCompileManager manager = new QSYSCompileManager();

	public static synchronized QSYSCompileManagerHandler getInstance() {
		if (instance == null) instance = new QSYSCompileManagerHandler();
		return instance;
	}

	public QSYSCompileManager getQSYSCompileManager() {
		return manager;
	}
}
