package com.ibm.etools.iseries.dds.tui.screens;

import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.tui.assembly.Assembly;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesDevice;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * An assembly of display file records designed as one screen. The display size of a screen is
 * kept as the device of its sequence.
 */
public class Screen extends Assembly
{
	public Screen(ScreenManager screenManager)
	{
		super(screenManager);
	}

	/**
	 * @return the display size of the screen's sequence; the file's primary size if the sequence
	 * names none
	 */
	public Device getCurrentDevice()
	{
		if (_sequence != null && _sequence.getDevice() != null) {
			return _sequence.getDevice().getDdsDevice();
		}
		return super.getCurrentDevice();
	}

	/**
	 * Make the screen show on a display of the given size.
	 */
	public void setCurrentDevice(Device device)
	{
		if (_sequence != null) {
			_sequence.setDevice(new RecordSequencesDevice(RecordSequencesDevice.DEVICETYPE_DISPLAY, device.getMaximumColumn(), device.getMaximumRow()));
		}
	}

	/**
	 * @return columns and rows of the screen's display
	 */
	public Dimension getSize()
	{
		Device device = getCurrentDevice();
		return new Dimension(device.getMaximumColumn(), device.getMaximumRow());
	}
}
