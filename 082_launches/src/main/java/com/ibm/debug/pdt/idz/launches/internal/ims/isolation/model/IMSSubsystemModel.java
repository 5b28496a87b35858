package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.model;

import java.util.Objects;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSSubsystemInfo;

/**
 * IMS Subsystem information
 */

public class IMSSubsystemModel implements IIMSSubsystemInfo {

	private IIMSHostConnection fHost;
	/**
	 * The id defaults to empty, not null, until setID is called.
	 */
	private String id = "";
	private String fUser;
	
	/**
	 * Constructor
	 */
	public IMSSubsystemModel(){}
	
	@Override
	public IIMSHostConnection host() {
		return fHost;
	}

	@Override
	public String id() {
		return id;
	}

	/**
	 * Set the host
	 * @param host
	 */
	public void setHost( IIMSHostConnection host ){
		fHost = host;
	}
	
	/**
	 * Sets the subsystem id
	 * @param id
	 */
	public void setID( String id ){
		this.id = id;
	}

	@Override
	public String toString() {
		return "IMSSubsystemModel [host=" + fHost + ", id=" + id + "]";
	}
	
	
	/**
	 * Hashing uses the host id rather than the host object, matching equals, so models from
	 * different connection objects to the same host id hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((fHost != null && fHost.getHostID() != null) ? fHost.getHostID().hashCode() : 0);
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof IMSSubsystemModel))
			return false;
		IMSSubsystemModel other = (IMSSubsystemModel) obj;
		if (fHost == null && other.fHost != null) {
			return false;
		}
		if (fHost != null && other.fHost == null) {
			return false;
		}
		if (fHost == null && other.fHost == null) {
			return Objects.equals(id, other.id);
		}

		// Models compare by host id, not by connection instance; a null host id matches only
		// a null host id.
		if (fHost != null
				&& !Objects.equals(fHost.getHostID(), other.fHost.getHostID())) {
			return false;
		}
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public String user() {
		return fUser;
	}
	
	/**
	 * Sets the user id
	 * @param userId
	 */
	public void setUser(String userId) {
		fUser = userId;
	}
}
