package com.ibm.etools.iseries.remotebuild.internal;

/**
 * An empty placeholder class.
 */
public class Activation {

}
