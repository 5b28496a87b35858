/*
 * Adapts a CICS z/OS Job into a PDJob through the Eclipse adapter mechanism, marking the job's
 * completion as bad or normal and choosing which completion-code text to carry; any error while
 * reading the job is logged and gives null.
 */
package com.ibm.pdtools.common.component.core.cics.adapter;

import com.ibm.cics.zos.model.Job;
import com.ibm.pdtools.common.component.core.api.PDJob;
import com.ibm.pdtools.common.component.core.logging.PDLogger;

import org.eclipse.core.runtime.IAdapterFactory;

public class JobAF implements IAdapterFactory {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Corp. 2017. All rights reserved. "
			+ "© Copyright Sample Inc. 2013, 2017. All rights reserved.";

	private static final PDLogger logger = PDLogger.get(JobAF.class);

	@SuppressWarnings("unchecked")
	@Override
	public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType) {
		if (adaptableObject instanceof Job && adapterType == PDJob.class) {
			try {
				Job j = (Job) adaptableObject;
				boolean badCompletion = false;
				String cc = "";
				// Completion values not listed here leave cc empty and badCompletion false, the
				// same as NORMAL.
				switch (j.getCompletion()) {
				case ABEND:
				case JCLERROR:
				case SECURITY:
				case SYSFAIL:
				case SECERROR:
				case CONVABEND:
				case CONVERROR: {
					badCompletion = true;
					cc = j.getCompletionCode();
					break;
				}
				case BADRETURNCODE: {
					badCompletion = true;
					// For a bad return code, cc holds the upper-cased completion name itself, not
					// getCompletionCode().
					cc = j.getCompletion().toString().trim().toUpperCase();
					break;
				}
				case NORMAL: {
					badCompletion = false;
					break;
				}
				}
				return new PDJob(j.getId(), cc, j.getCompletionReason(),
						j.getCompletion().toString().trim().toUpperCase(), badCompletion);
			} catch (Throwable t) {
				logger.error("Throwable caught while adapting " + adaptableObject + " --> " + t);
				return null;
			}
		} else
			return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class<?>[] getAdapterList() {
		return new Class[] { Job.class };
	}

}
