package com.ibm.pdtools.debugtool.dtlma.ftp;

import com.ibm.pdtools.debugtool.dtlma.conn.ConnectionDetails;

/**
 * Host, user id and password for an FTP session, taken from the current host connection.
 */
public class FTPConnDetails {

	private String sHost;
	private String sUserid;
	private String sPassword;

	public FTPConnDetails(String host, String userid, String password) {
		sHost = host;
		sUserid = userid;
		sPassword = password;
	}

	/**
	 * The details of the current host connection, or null when no host, user id or password is
	 * known.
	 */
	public static FTPConnDetails loadFTPInfo() {
		ConnectionDetails conn = ConnectionDetails.getInstance();
		String host = conn.getHostname();
		String userid = conn.getUserId();
		String password = conn.getPassword();
		if (host == null || host.length() == 0 || userid == null || userid.length() == 0
				|| password == null || password.length() == 0) {
			return null;
		}
		return new FTPConnDetails(host, userid, password);
	}

	public String getsHost() {
		return sHost;
	}

	public String getsUserid() {
		return sUserid;
	}

	public String getsPassword() {
		return sPassword;
	}
}
