/*
 * Lookup contract: given a workspace project and a debugger routine, an implementation returns a
 * matching data-tools Routine model.
 */
package com.ibm.debug.spd.internal.services;

import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import org.eclipse.core.resources.IProject;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public interface IPLSQLPackageService
{

  public Routine findPackageRoutine(IProject project, PSMDRoutine spdRoutine);

}
