package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.plsql.Activator;

/**
 * The PL/SQL debugger's plug-in under the name its core uses: the plug-in is Activator (bundle
 * com.ibm.debug.spd.plsql), whose instance, preferences, log, shell and error reporting these
 * calls reach.
 */
public abstract class StoredProcedureDebugger extends Activator
{
}
