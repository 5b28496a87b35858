/*
 * Declares one lookup that maps a given element to a remote file.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dialog;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public interface ICLImportRSEAdapter 
{
	IRemoteFile getRemoteFile(Object element);
}
