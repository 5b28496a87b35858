/*
 * Per-language routine contract: the two getters add entries to a list the caller supplies instead
 * of returning one, and runRoutine runs a Routine on an SPD thread.
 */
package com.ibm.debug.spd.internal.services;

import com.ibm.debug.spd.internal.core.SPDThread;

import java.util.ArrayList;

import org.eclipse.datatools.modelbase.sql.routines.Routine;

public interface IRoutineService
{

  public void getRoutineType(ArrayList<String> types);
  public void getRoutineLanguage(ArrayList<String> languages);
  public void runRoutine(Routine routine, SPDThread spdThread);

}
