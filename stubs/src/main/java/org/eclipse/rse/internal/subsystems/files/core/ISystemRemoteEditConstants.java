// Stand-in for the remote system explorer's ISystemRemoteEditConstants (outside product, not on any registry): the type only, as this program reads none of its constants.
package org.eclipse.rse.internal.subsystems.files.core;

/**
 * Constants shared by the editors of remote files.
 */
public interface ISystemRemoteEditConstants
{
}
