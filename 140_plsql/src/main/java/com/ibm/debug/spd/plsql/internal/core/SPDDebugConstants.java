package com.ibm.debug.spd.plsql.internal.core;

/**
 * Constants of the PL/SQL debug model.
 */
public interface SPDDebugConstants {
   /**
    * The PL/SQL debug model identifier
    * (value <code>"com.ibm.debug.spd.plsql.SPDModelPresentation"</code>).
    */
   public static final String SPD_MODEL_IDENTIFIER = "com.ibm.debug.spd.plsql.SPDModelPresentation";  //$NON-NLS-1$  
}
