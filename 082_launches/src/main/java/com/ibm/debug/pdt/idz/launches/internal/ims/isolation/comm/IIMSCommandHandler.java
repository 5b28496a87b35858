/*
 * Defines one operation: given transaction info, write a command to an output stream, reporting
 * failures as isolation exceptions.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;

import java.io.OutputStream;

public interface IIMSCommandHandler {
	public void handle(OutputStream out, IIMSTransactionInfo info) throws IMSIsolationException;
}
