package com.ibm.etools.iseries.edit.views;

/**
 * Event used to notify listeners when the element for which prompt information is currently being
 * displayed in the VPE Prompt View changes.  The event passes values that allow the listeners to
 * tailor their behavior based on the new regions that are being displayed in the VPE Prompt View.
 */

public class ISeriesEditorPromptChangeEvent {

	public static final String copyright="(c) Copyright Example Vendor 2002, 2003."; 

	/**
	 * All three values are set only in the constructor, and no setters exist, so an event does not
	 * change after it is created. The text and page id are not checked for null.
	 */
	protected int _iElementNumber=-1;
	protected String _strElementText=null;
	protected String _strPromptPageId=null;

	/**
	 * Constructor.
	 * @param iElementNumber The element number (on a source member) to which
	   the VPE Prompt View displayed prompt information is being provided.
	 * @param strElementText The text of the element.
	 * @param strPromptPageId The id of the prompt page.
	 */
	public ISeriesEditorPromptChangeEvent(int iElementNumber, String strElementText, String strPromptPageId) {
		_iElementNumber = iElementNumber;
		_strElementText = strElementText;
		_strPromptPageId = strPromptPageId;
	} 

	/**
	 * Get the element number.
	 * @return The element number.
	 */
	public int getElementNumber() {
		return(_iElementNumber);
	} 

	/**
	 * Get the element text.
	 * @return The element text.
	 */
	public String getElementText() {
		return(_strElementText);
	} 

	/**
	 * Get the prompt page id.
	 * @return The id of the prompt page.
	 */
	public String getPromptPageId() {
		return(_strPromptPageId);
	} 

}

// eof
