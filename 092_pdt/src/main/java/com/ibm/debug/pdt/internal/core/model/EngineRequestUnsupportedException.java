/*
 * Exception whose message is always the shared localized feature-not-supported text, with no
 * further detail.
 */
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PICLMessages;

public class EngineRequestUnsupportedException extends EngineRequestException
{
	private static final long serialVersionUID = 20090619L;

	public EngineRequestUnsupportedException()
	{
		super(PICLMessages.FeatureNotSupported);
	}
}
