package com.ibm.etools.iseries.connectorservice;

/**
 *  <p>
 *  Marker interface for the IBM i subsystem; it declares no methods.
 *  </p>
 */
public interface IToolboxSubSystem
{
}
