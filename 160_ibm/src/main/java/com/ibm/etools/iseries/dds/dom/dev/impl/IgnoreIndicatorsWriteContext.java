package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.dom.dev.IDeviceWriteContext;
import com.ibm.etools.iseries.dds.dom.dev.IIndicatorState;

/**
 * Write context for a device in which the option indicators are not judged: an indicator
 * condition counts as met whatever indicators it names, so every conditioned keyword is active.
 * Its indicator state answers every indicator as off.
 */
public class IgnoreIndicatorsWriteContext implements IDeviceWriteContext
{
    protected Device _device = null;

    public IgnoreIndicatorsWriteContext(Device device)
    {
	_device = device;
    }

    public Device getCurrentDevice()
    {
	return _device;
    }

    public IDeviceWriteContext getCopyOfWriteContextWithDevice(Device device)
    {
	return new IgnoreIndicatorsWriteContext(device);
    }

    public IIndicatorState getOptionIndicators()
    {
	return new IIndicatorState()
	{
	    public boolean getIndicatorState(int index)
	    {
		return false;
	    }
	};
    }
}
