package com.ibm.debug.internal.pdt;

import org.eclipse.debug.core.model.IDebugElement;

/**
 *
 * The PDT plugin provides this interface for variables and expressions
 * which are children of a PDTVariableContainer.
 *
 */
public interface IStorage extends IDebugElement, IStorageModification {

	/**
	 * return the type of this storage element
	 * future storage types could include things like cobol, cics fields, cda, etc.
	 */
	public int getElementType();

	/**
	 * return the parent element. For a plain storage element, this is normally the same as getStackFrame().
	 * For future kinds of elements, it could be something else.
	 */
	public IDebugElement getParent();

	/**
	 * return the name of the code page used to interpret bytes in the storage.
	 * If there is no code page, then returns the empty string.
	 */
	public String getCodePage();


	/**
	 * set the name of the code page used to interpret bytes in the storage.
	 * If there is no code page, supplying the empty string sets it to the default page.
	 */
	public boolean setCodePage(String newCodePage);

	/**
	 * return the name of the display style for the storage data.
	 * If there is no display style, then returns the empty string.
	 * This is a ui-related call.
	 */
	public String getStyle();


	/**
	 * set the name of the display style for the storage data.
	 * If there is no display style, supplying the empty string sets it to the default style.
	 * This is a ui-related call.
	 */
	public boolean setStyle(String newStyle);

	/**
	 * return the expression element for this storage element.
	 * An expression element is generated if the start address of the storage is
	 * entered instead of a length, or if a length is entered that is longer than is
	 * held by the base storage variable.
	 */
	public IDebugElement getExpression();
	
	/**
	 * return the raw value.
	 */
	public String getRawStorage();


	/**
	 * return the translated (e.g.) UTF-8 representation of the raw value.
	 */
	public String getTranslatedStorage();


	/**
	 * return the start address in bytes. This is normally an offset from the beginning of the variable path.
	 * If it is a larger range than the variable (e.g. an expression), then there could be a different starting point.
	 * This is a ui-related call.
	 */
	public long getStartAddress();


	/**
	 * set the start address in bytes. This is normally an offset from the beginning of the variable path.
	 * If it is a larger range than the variable (e.g. an expression), then there could be a different starting point.
	 * This is a ui-related call.
	 */
	public boolean setStartAddress(String newStartAddress);


	/**
	 * return the length of the range of bytes from the start address of the variable path.
	 * This must be sufficient to cover the entire range. At a minimum, one byte should show.
	 * If no bytes are shown, then there should be a comment that states the entire range is beyond the end of the storage.
	 * This is a ui-related call.
	 */
	public long getLength();



	/**
	 * set the length of the range of bytes from the start address of the variable path.
	 * This must be sufficient to cover the entire range. At a minimum, one byte should show.
	 * If no bytes are shown, then there should be a comment that states the entire range is beyond the end of the storage.
	 * This is a ui-related call.
	 */
	public boolean setLength(String newLength);
}
