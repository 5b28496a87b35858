// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a filter of IFS files.
package com.ibm.as400.access;

public interface IFSFileFilter {
	boolean accept(IFSFile file);
}
