package com.ibm.debug.idebug.product.installer;

/**
 * Interface holds ids needed by install/uninstall processes in eclipse.
 */
public interface Constants {
	
    /**
     * Plugin identifier
     */
    public static final String ID_PLUGIN = 
    "com.ibm.debug.idebug.product.installer"; //$NON-NLS-1$

}
