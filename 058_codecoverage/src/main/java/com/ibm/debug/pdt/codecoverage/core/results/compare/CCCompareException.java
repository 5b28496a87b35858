package com.ibm.debug.pdt.codecoverage.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;

import java.util.ArrayList;

/**
 * Exception thrown when a compare can not be performed.
 * This can arise from a number of conditions:
 * <ul>
 * <li>The user passed in one or more result files that were in a path that does not exist. Get the exception message for detailed info.</li>
 * <li>Source file(s) for a function can not be found.</li>
 * <li>Source code used to generate coverage files changed between code coverage runs.</li>
 * <li>Unable to read source files, in a way other then not found.</li>
 * </ul>
 *
 */
public class CCCompareException extends CCAbstractException {
	/**
	 * Serialization version for this class.
	 */
	private static final long serialVersionUID = 20151111L;
	/**
	 * Optional compare result attached to the failure. While it is null, getMessages uses the key
	 * and tokens given to the constructor.
	 */
	private ICCCompareResult fResult = null;
	
	/**
	 * Constructor
	 * @param e the exception that was thrown
	 */
	public CCCompareException(final Throwable e){
		super(e);
	}
	
	/**
	 * Constructor
	 * @param msgKey a message key.
	 */
	public CCCompareException(final String msgKey){
		super(msgKey);
	}
	
	/**
	 * Constructor
	 * @param msgKey the message key
	 * @param token the token for the message
	 */
	public CCCompareException(final String msgKey, final String token){
		super(msgKey, token);
	}
	
	/**
	 * Constructor
	 * @param msgKey the message key
	 * @param token1 the first token for the message
	 * @param token2 the second token for the message
	 */
	public CCCompareException(final String msgKey, final String token1, final String token2){
		super(msgKey, token1, token2);
	}
	
	/**
	 * Returns the compare result, if any
	 * @return the compare result, if any
	 */
	public ICCCompareResult getResult(){
		return fResult;
	}
	
	/**
	 * Sets a new compare result
	 * @param result result to set
	 */
	public void setResult(final ICCCompareResult result){
		fResult = result;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException#getMessages()
	 */
	@Override
	public String[] getMessages() {
		// No result attached, so the messages come from the constructor's message key and tokens.
		if(fResult == null){
			return super.getMessages();
		}
		// Once a result is attached, its messages replace this exception's own message entirely. A
		// fresh array is built on every call.
		final ArrayList<String> msgs = new ArrayList<String>();
		for(final String encodedMessage : fResult.getMessages()){
			msgs.add(encodedMessage);
		}
		return msgs.toArray(new String[msgs.size()]);
	}
}
