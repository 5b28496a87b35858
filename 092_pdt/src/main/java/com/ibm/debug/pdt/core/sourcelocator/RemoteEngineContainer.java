/*
 * A source container that answers lookups with the view file set on it before a search, as long as
 * the debug engine has verified that file. It labels itself with the engine session's global path.
 * Every instance, and any DefaultSourceContainer that directly holds one, counts as equal, so the
 * hash code depends only on the class.
 */
package com.ibm.debug.pdt.core.sourcelocator;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourceContainerType;
import org.eclipse.debug.core.sourcelookup.containers.DefaultSourceContainer;

/**
 * 
 * Use this class to add an engine container to the source lookup.
 *
 */
public class RemoteEngineContainer extends ViewFileSourceContainer {

	public final static String TYPE_ID = "com.ibm.debug.pdt.core.sourceContainer.RemoteEngine";  //$NON-NLS-1$

	public RemoteEngineContainer() {
	}
	
	@Override
	public Object[] findSourceElements(String name) throws CoreException {
		// The name argument is never consulted; the result depends only on the view file set
		// before the search, and no view file means no elements.
		if (fViewFile != null) {
			try {
				// The verification outcome is read back through isEngineVerified below; a lost
				// engine connection returns no elements instead of failing the lookup.
				fViewFile.verify();
			} catch (EngineConnectionException e) {
				return EMPTY;
			}
			if (fViewFile.isEngineVerified()) {
				return new Object[] { fViewFile };
			}
		}
		return EMPTY;
	}

	@Override
	public String getName() {
		String debugEngineLabel = PICLLabels.sourcelocation_debugEngine_label;

		String globalEnginePath = null;
		if (fViewFile != null) {
			globalEnginePath = fViewFile.getEngineSession().getGlobalEnginePath();
		}
		
		// A null or empty path gives the bare label; a path such as "p" gives the label, " : ",
		// then "p".
		if (globalEnginePath == null || globalEnginePath.length() == 0) {
			return debugEngineLabel;
		}
		
		return debugEngineLabel + " : " + globalEnginePath;  //$NON-NLS-1$
	}

	@Override
	public ISourceContainerType getType() {
		return getSourceContainerType(TYPE_ID);
	}
	
	public boolean containsRemoteEngineContainer(DefaultSourceContainer defaultSourceContainer) {
		try {
			if (defaultSourceContainer == null) {
				return false;
			}
			
			ISourceContainer containers[] = defaultSourceContainer.getSourceContainers();
			if (containers == null) {
				return false;
			}
			
			// Only direct children are checked, not containers nested in composites.
			for(int i = 0; i < containers.length; i++) {
				if (containers[i] instanceof RemoteEngineContainer) {
					return true;
				}
			}
			
			return false;
		} catch (CoreException e) {};
		
		// Reached only when getSourceContainers throws a CoreException.
		return false;
	}
	
	//
	//  Any RemoteEngineContainer, or a DefaultSourceContainer holding one,
	//  is considered equal to this container.
	//
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof RemoteEngineContainer) {
			return true;
		}

		if (obj instanceof DefaultSourceContainer) {
			if (containsRemoteEngineContainer((DefaultSourceContainer)obj)) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		return getClass().hashCode();
	}
}
