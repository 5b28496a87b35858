package com.ibm.etools.iseries.dds.dom.dev;

/**
 * The state in which records are written to a device: the device and the option indicators.
 */
public interface IDeviceWriteContext
{
    /**
     * @return the device written to
     */
    Device getCurrentDevice();

    /**
     * @return a context with the same indicators for another device
     */
    IDeviceWriteContext getCopyOfWriteContextWithDevice(Device device);

    /**
     * @return the state of the option indicators
     */
    IIndicatorState getOptionIndicators();
}
