/*
 * Reports routine language and type codes by appending fixed literals to lists the caller
 * supplies; running a routine does nothing.
 */
package com.ibm.debug.spd.java.internal.core;

import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.services.IRoutineService;

import java.util.ArrayList;

import org.eclipse.datatools.modelbase.sql.routines.Routine;

/**
 * Provides routine specific information about the database.
 *
 */


public class JavaRoutineService implements IRoutineService {

    /**
     * Null lists are ignored; repeated calls append the same code again.
     */
    public void getRoutineLanguage(ArrayList<String> langList) {
        if (langList != null)
            langList.add("1"); //$NON-NLS-1$
    }


    public void getRoutineType(ArrayList<String> typeList) {
        if (typeList != null) {
            typeList.add("01"); //$NON-NLS-1$
        }
    }

    /**
     * The body is empty for every routine and thread.
     */
    public void runRoutine(Routine routine, SPDThread thread) {
    }
}
