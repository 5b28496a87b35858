/*
 * Declares one constant: the application type identifier string.
 */
package com.ibm.debug.team.service.internal.wsa;

public interface IWSADebugConstants {

    public static final String APPLICATION_TYPE = "com.ibm.debug.wsa"; //$NON-NLS-1$
}
