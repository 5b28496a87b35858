package com.ibm.etools.iseries.subsystems.qsys.splf;

import com.ibm.etools.iseries.rse.ui.view.splftable.SplfTableViewProvider;
import com.ibm.etools.iseries.subsystems.qsys.QSYSAbstractSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;

/**
 * The subsystem of the spooled files of a host.
 */
public class QSYSSplfSubSystem extends QSYSAbstractSubSystem {

	public QSYSSplfSubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
	}

	/**
	 * Lists the spooled files of the user the filter string names, as the Spooled File Table lists them, each
	 * tied to this subsystem.
	 */
	@Override
	public Object[] internalResolveFilterString(String filterString, IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		try {
			List<QSYSRemoteSplf> splfs = SplfTableViewProvider.listSplfs(IBMiConnection.getConnection(getHost()), SplfTableViewProvider.getUser(filterString));
			for (QSYSRemoteSplf splf : splfs)
				splf.setRemoteSplfContext(new RemoteSplfContext(this));
			return splfs.toArray();
		} catch (InterruptedException e) {
			throw e;
		} catch (Exception e) {
			throw new InvocationTargetException(e, e.getMessage());
		}
	}
}
