/*
 * Adds the language and routine-type codes this SQL service claims to the lists the caller passes
 * in; runRoutine does nothing.
 */
package com.ibm.debug.spd.sql.internal.core;

import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.services.IRoutineService;

import java.util.ArrayList;

import org.eclipse.datatools.modelbase.sql.routines.Routine;

public class SQLRoutineService implements IRoutineService{

    @Override
    public void getRoutineLanguage(ArrayList<String> langList) { 
        // A null list is ignored; each call appends, so calling twice with the same list repeats
        // the codes.
        if ((langList != null)) {        	
        	langList.add("0");   
        	langList.add("3"); // PL/SQL routines of DB2 debug as SQL routines do
        }    
        
    }

    @Override
    public void getRoutineType(ArrayList<String> typeList) { 
        
        if ((typeList != null)) {        	
        	typeList.add("00");
        	typeList.add("10");
        	typeList.add("20");
        }              
    }

    @Override
    public void runRoutine(Routine routine, SPDThread spdThread) {
        // nothing to run for SQL routines
    }

}
