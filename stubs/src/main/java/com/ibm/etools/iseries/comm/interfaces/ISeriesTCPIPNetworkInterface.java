// Stand-in for the IBM i communications layer's ISeriesTCPIPNetworkInterface (outside code, not on any registry): a TCP/IP network interface of a system.
package com.ibm.etools.iseries.comm.interfaces;

public interface ISeriesTCPIPNetworkInterface {
}
