package com.ibm.debug.pdt.sourcelocator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceContainerType;
import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainer;

/**
 * The search path of the debug engine, kept in the source lookup path of a launch. The engine
 * looks for the source files on its own system along this path, so the container finds no local
 * files; the debug target sends the path to the engine when it initializes it.
 */
public class RemoteEnginePathContainer extends AbstractSourceContainer
{
	public static final String TYPE_ID = "com.ibm.debug.pdt.sourceContainer.RemoteEnginePath"; //$NON-NLS-1$

	private final String fPath;

	public RemoteEnginePathContainer(String path)
	{
		fPath = path == null ? "" : path; //$NON-NLS-1$
	}

	/**
	 * @return the search path of the engine
	 */
	public String getPath()
	{
		return fPath;
	}

	public Object[] findSourceElements(String name) throws CoreException
	{
		return EMPTY;
	}

	public String getName()
	{
		return fPath;
	}

	public ISourceContainerType getType()
	{
		return getSourceContainerType(TYPE_ID);
	}

	public boolean equals(Object obj)
	{
		return obj instanceof RemoteEnginePathContainer && ((RemoteEnginePathContainer) obj).fPath.equals(fPath);
	}

	public int hashCode()
	{
		return fPath.hashCode();
	}
}
