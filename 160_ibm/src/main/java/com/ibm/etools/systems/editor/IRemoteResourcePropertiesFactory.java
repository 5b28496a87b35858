package com.ibm.etools.systems.editor;

import org.eclipse.core.resources.IFile;

/**
 * Gives the remote resource properties of the local files it supports; factories are contributed
 * to the extension point com.ibm.etools.systems.editor.remoteResourcePropertiesExtender.
 */
public interface IRemoteResourcePropertiesFactory
{
	public boolean supports(IFile file);

	public IRemoteResourceProperties getProperties(IFile file);
}
