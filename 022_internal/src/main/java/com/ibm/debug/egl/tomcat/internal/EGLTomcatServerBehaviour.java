/*
 * Customizes the Tomcat server behaviour by overriding stop and process-listener registration,
 * both of which only delegate to the superclass.
 */
package com.ibm.debug.egl.tomcat.internal;

import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jst.server.tomcat.core.internal.TomcatServerBehaviour;

public class EGLTomcatServerBehaviour extends TomcatServerBehaviour{

	@Override
	public void stopImpl() {
		super.stopImpl();
	}

	@Override
	public void addProcessListener(IProcess newProcess) {
		super.addProcessListener(newProcess);

	}

}
