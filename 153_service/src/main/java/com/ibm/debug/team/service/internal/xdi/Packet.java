/*
 * Abstract base whose subclasses supply their encoded payload through getData.
 */
package com.ibm.debug.team.service.internal.xdi;

public abstract class Packet {

    static public final String IBMCopyRight= "(C) Copyright Example Company 2004. All rights reserved.";

    public abstract String getData();

}
