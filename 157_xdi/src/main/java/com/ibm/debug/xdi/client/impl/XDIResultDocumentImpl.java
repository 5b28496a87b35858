package com.ibm.debug.xdi.client.impl;

import com.ibm.debug.xdi.client.AdapterResultDocument;
import com.ibm.debug.xdi.common.util.DbgTrace;

public class XDIResultDocumentImpl extends XDIDocumentImpl implements AdapterResultDocument {

	/**
	 * Starts true, so the first poll reports even when nothing has been appended.
	 */
	private boolean			m_updatesPending = true;

	private int				m_previousLength = 0;

	private final StringBuffer m_pendingUpdate = new StringBuffer();

	private String m_tempPendingUpdate = ""; //$NON-NLS-1$

	/**
	 * @see com.ibm.debug.xdi.client.AdapterResultDocument#getOutputMethod
	 */
	private int m_outputMethod = 0;

	public final static String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved."; //$NON-NLS-1$


	/**
	 * Create the virtual result document with the given id
	 */
	public XDIResultDocumentImpl(String uri, int id, XDITransformImpl transformer)
	{
		super(uri, id, false, transformer);
	}
	
	public void appendToUpdateBuffer(String output)
	{
		m_pendingUpdate.append(output);
		// Empty output neither raises nor clears the flag.
		if (!m_updatesPending && output.length() > 0) {
			m_updatesPending = true;
		}
		// Now reset the temp update
		m_tempPendingUpdate = ""; //$NON-NLS-1$

		if (DbgTrace.XDIResultDocumentImpl && output.length() > 0) {
			DbgTrace.println("XDIResultDocumentImpl.appendToUpdateBuffer('" + output + "')"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Saves a temporary update that is reported together with the pending
	 * updates. The string is not a part of the pendingUpdate StringBuffer,
	 * so it can be replaced continually without having to remove it first.
	 * 
	 * @param output
	 */
	public void setTempUpdate(String output)
	{
		m_tempPendingUpdate = output;
		if (!m_updatesPending && output.length() > 0) {
			m_updatesPending = true;
		}
		if (DbgTrace.XDIResultDocumentImpl && output.length() > 0) {
			DbgTrace.println("XDIResultDocumentImpl.setTempUpdate('" + output + "')"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}


	/**
	 * @see com.ibm.debug.xdi.client.AdapterResultDocument#getUpdates(java.lang.StringBuffer)
	 */
	public int getUpdates(StringBuffer buffer)
	{
		// The return value is the position in the whole output where this batch starts. The
		// temporary text is left out of m_previousLength, so the next batch starts where it began
		// and overwrites it. With 10 characters already reported, pending "abc" and temp "de", the
		// buffer gets "abcde", 10 is returned and the next offset is 13.
		int offset = m_previousLength;

		// The temp update is appended but not counted in the previous length
		buffer.append(m_pendingUpdate);
		buffer.append(m_tempPendingUpdate);
		m_previousLength += m_pendingUpdate.length();
		m_pendingUpdate.setLength(0);
		// Now reset the temp update
		m_tempPendingUpdate = ""; //$NON-NLS-1$
		// Updates should be consumed at this point, so reset the flag
		m_updatesPending = false;
		return offset;
	}


	/**
	 * @see com.ibm.debug.xdi.client.AdapterResultDocument#isGenerated()
	 */
	public boolean isGenerated()
	{
		// A result document is never generated, so return false here
		return false;
	}

	/**
	 * @see com.ibm.debug.xdi.client.AdapterResultDocument#generatedFile()
	 */
	public String generatedFile()
	{
		// A result document is never generated, so return null here
		return null;
	}

	/**
	 * @see com.ibm.debug.xdi.client.AdapterResultDocument#getOutputMethod
	 */
	public int getOutputMethod() {
		return m_outputMethod;
    }

	/**
	 * Sets the enumeration value of the given output method type;
	 * unknown types leave the current value unchanged
	 * @param methodType output method type
	 */
	public void setOutputMethod(String methodType) {
		// Matching is case-sensitive. The initial 0 means no method has been set.
		if ("xml".equals(methodType)) {//$NON-NLS-1$
			m_outputMethod = 1;
		} else if ("html".equals(methodType)) {//$NON-NLS-1$
			m_outputMethod = 2;
		} else if ("text".equals(methodType)) {//$NON-NLS-1$
			m_outputMethod = 3;
		} else if ("xhtml".equals(methodType)) {//$NON-NLS-1$
			m_outputMethod = 4;
		}
	}
}
