// Stand-in for the line-level coverage library's ICoverageService (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.core.service;

public interface ICoverageService {

	ICoverageDataProvider getProvider();

	// The members below are those of the workspace's coverage service; every service answers them
	// from the one DefaultCoverageService, which holds the launches and the listeners.

	default void addServiceListener(ICoverageServiceListener listener) {
		com.ibm.rational.llc.internal.core.service.DefaultCoverageService.getInstance().addServiceListener(listener);
	}

	default void removeServiceListener(ICoverageServiceListener listener) {
		com.ibm.rational.llc.internal.core.service.DefaultCoverageService.getInstance().removeServiceListener(listener);
	}

	default com.ibm.rational.llc.common.launch.CoverageLaunch[] getLaunches(org.eclipse.core.runtime.IProgressMonitor monitor) throws org.eclipse.core.runtime.CoreException {
		return com.ibm.rational.llc.internal.core.service.DefaultCoverageService.getInstance().getLaunches(monitor);
	}

	default com.ibm.rational.llc.common.launch.CoverageLaunch getLaunch(org.eclipse.core.runtime.IProgressMonitor monitor, boolean create) throws org.eclipse.core.runtime.CoreException {
		return com.ibm.rational.llc.internal.core.service.DefaultCoverageService.getInstance().getLaunch(monitor, create);
	}

	default void addExternalLaunch(com.ibm.rational.llc.common.launch.CoverageLaunch launch, org.eclipse.core.runtime.IProgressMonitor monitor) throws org.eclipse.core.runtime.CoreException {
		com.ibm.rational.llc.internal.core.service.DefaultCoverageService.getInstance().addExternalLaunch(launch, monitor);
	}

	default void muteMigration() {
		com.ibm.rational.llc.internal.core.service.DefaultCoverageService.getInstance().muteMigration();
	}

	default void migrateCoverageLaunch(String[] oldLaunches, org.eclipse.core.runtime.IProgressMonitor monitor) throws org.eclipse.core.runtime.CoreException, java.io.IOException {
		com.ibm.rational.llc.internal.core.service.DefaultCoverageService.getInstance().migrateCoverageLaunch(oldLaunches, monitor);
	}
}
