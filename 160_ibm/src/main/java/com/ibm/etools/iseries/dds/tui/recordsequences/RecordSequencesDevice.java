package com.ibm.etools.iseries.dds.tui.recordsequences;

import com.ibm.etools.iseries.dds.dom.dev.Device;

/**
 *
 * Features of the device for which the record sequences are created.
 *
 */
public class RecordSequencesDevice {

	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	/**
	 * Type strings compared by getDdsDevice and equals; any type other than DEVICETYPE_DISPLAY is
	 * treated as a printer.
	 */
	public static final String DEVICETYPE_DISPLAY = "display"; //$NON-NLS-1$
	public static final String DEVICETYPE_PRINTER = "printer"; //$NON-NLS-1$

	/**
	 * Width and height stay 0 when the one-argument constructor is used.
	 */
	protected int _iWidth = 0;
	protected int _iHeight = 0;
	protected String _strType = null;

	/**
	 * Create a device with the specified type.
	 *
	 * @param strType type of device; values are 'display' or 'printer'
	 */
	public RecordSequencesDevice(String strType) {
		super();
		
		_strType = strType;
	}

	/**
	 * Create a device with the specified characteristics.
	 *
	 * @param strType type of device; values are 'display' or 'printer'
	 * @param iWidth width of the device in characters
	 * @param iHeight height of the device in characters
	 */
	public RecordSequencesDevice(String strType, int iWidth, int iHeight) {
		super();
		
		_strType = strType;
		_iWidth = iWidth;
		_iHeight = iHeight;
	}

	/**
	 * Compare this device with another device.
	 *
	 * @return true if the devices are equal; false otherwise
	 */
	public boolean equals(RecordSequencesDevice device) {
		if (device == null) {
			return false;
		}

		if (device._strType.equals(_strType) && device._iHeight == _iHeight && device._iWidth == _iWidth) {
			return true;
		} 
		return false;
	}

	/**
	 * @return height of the device in characters
	 */
	public int getHeight() {
		return _iHeight;
	}

	/**
	 * @return type of the device
	 */
	public String getType() {
		return _strType;
	}

	/**
	 * @return width of the device in characters
	 */
	public int getWidth() {
		return _iWidth;
	}

	/**
	 * Set the height of the device, as a number of characters.
	 *
	 * @param iHeight character height of the device
	 */
	public void setHeight(int iHeight) {
		_iHeight = iHeight;
	}

	/**
	 * Set the type of the device.
	 *
	 * @param type
	 */
	public void setType(String type) {
		_strType = type;
	}

	/**
	 * Set the width of the device, as a number of characters.
	 *
	 * @param width
	 */
	public void setWidth(int width) {
		_iWidth = width;
	}
	
	/**
	 * Maps this description to a DDS device size: a display with width exactly 80 gives 24x80, a
	 * display of any other width (including 0) gives 27x132, and any non-display type gives the
	 * printer device.
	 */
	public Device getDdsDevice() {
		if (_strType.equals(DEVICETYPE_DISPLAY)) {
			if (_iWidth == 80) {
				return Device.DSZ_24X80_LITERAL;
			}
			else {
				return Device.DSZ_27X132_LITERAL;
			}
		}
		else {
			return Device.PRT_LITERAL;
		}
	}

	/**
	 * String contents used for debugging purposes.
	 */
	public String toString() {
		return
			_strType + " width:" + Integer.toString(_iWidth) + //$NON-NLS-1$
			" height:" + Integer.toString(_iHeight); //$NON-NLS-1$
	}
}
