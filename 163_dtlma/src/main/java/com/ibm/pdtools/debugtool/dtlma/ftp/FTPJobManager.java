/*
 * Lists mainframe data set names and partitioned data set member names over FTP, using connection
 * details loaded by FTPConnDetails. Every listing method first calls connect, which builds a new
 * client, checks the server's greeting reply, switches to passive mode and logs in. The method
 * then changes to a quoted data set prefix, lists names and disconnects before returning. All
 * callers share one instance through getSingleton, and with it the single client field that each
 * connect call replaces.
 */
package com.ibm.pdtools.debugtool.dtlma.ftp;

import com.ibm.pdtools.common.util.messages.DTCommonMessages;
import com.ibm.pdtools.debugtool.dtlma.ui.logging.LogManager;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;
import org.eclipse.osgi.util.NLS;

public class FTPJobManager {
	
	public static final String COPY_RIGHT =
        " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " +
        "Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users " +
        "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with IBM Corp.";
	
	private static final FTPJobManager INSTANCE = createInstance();

	private static FTPJobManager createInstance() {
		return new FTPJobManager();
	}

	public static FTPJobManager getSingleton() {
		return INSTANCE;
	}
		
	public static FTPJobManager getSingleton(int eventid) {
		// Clears logMessage on the shared instance before returning it, so each caller that uses
		// this overload starts with an empty message.
		INSTANCE.logMessage = "";
		return INSTANCE;
	}
		
	public String logMessage = "";

	/**
	 * Stays null until the first connect call; a new client replaces it on every connect.
	 */
	private FTPClient _ftpClient = null;

	public boolean connect() throws FTPControlException, SocketException,
			IOException {

		FTPConnDetails details = FTPConnDetails.loadFTPInfo();
		if (!(details == null)) {
			_ftpClient = new FTPClient();
			_ftpClient.connect(details.getsHost());
			// Any greeting reply that is not a positive completion is fatal: the socket is closed
			// and the server's reply text goes into the exception message.
			if (!FTPReply.isPositiveCompletion(_ftpClient.getReplyCode())) {
				String connectReply = _ftpClient.getReplyString();
				_ftpClient.disconnect();
				throw new FTPControlException(NLS.bind(DTCommonMessages.FTP_CONN_FAILED_REASON, connectReply));				
			}

			LogManager.info("logging in to FTP server");
			_ftpClient.enterLocalPassiveMode();
			// A rejected login closes the connection before throwing, so no half-open session is
			// left behind.
			if (!_ftpClient.login(details.getsUserid(), details.getsPassword())) {
				_ftpClient.disconnect();
				throw new FTPControlException(DTCommonMessages.COULD_NOT_LOGIN_SERVER);
			}
			
			LogManager.info("login succeeded");
			return true;
		} else {
			// Reached when FTPConnDetails.loadFTPInfo returns null, before any socket is opened.
			throw new FTPControlException(
					"No connection user id, host name and password.");				
		}
	}

	public String[] getDataSet(String filter) throws FTPControlException,
			SocketException, IOException {

		if (filter != null) {
			filter = filter.toUpperCase();
		}
		List<String> dsList = new ArrayList<String>();
		if (!connect()) {			
			throw new FTPControlException(DTCommonMessages.COULD_NOT_LOGIN_SERVER);				
		}
		
		LogManager.debug("Buffer Size:" + _ftpClient.getBufferSize());
		_ftpClient.setBufferSize(1024 * 1024); // 1 MB
		LogManager.debug("Buffer Size:" + _ftpClient.getBufferSize());
		_ftpClient.enterLocalPassiveMode();
		FTPClientConfig ftpConf = new FTPClientConfig("MVS");
		ftpConf.setServerTimeZoneId("GMT");
		_ftpClient.configure(ftpConf);
		String replyText = _ftpClient.getReplyString();
		LogManager.debug(replyText);

		// The filter is split at its last dot. For example, "hlq.test.lo*" is uppercased to
		// "HLQ.TEST.LO*", which gives the prefix "HLQ.TEST" and the pattern "LO*". The method then
		// changes to 'HLQ.TEST' and keeps the names that start with "LO". A filter with no dot
		// becomes the whole prefix with an empty pattern, so every name under it is returned.
		if (!(filter == null) && !filter.equals("")) {
			LogManager.debug("Filter specified:" + filter);
			String firstQualifier = "";
			String restQualifier = "";
			if (filter.indexOf(".") != -1) {
				firstQualifier = filter.substring(0, filter.lastIndexOf("."));
				restQualifier = filter.substring(filter.lastIndexOf(".") + 1,
						filter.length());
			} else {
				firstQualifier = filter;
			}
			_ftpClient.changeWorkingDirectory("'" + firstQualifier + "'");
			replyText = _ftpClient.getReplyString();
			LogManager.debug(replyText);
			String[] datasets = _ftpClient.listNames();
			// A null listing is treated as an empty one, so the result is an empty array rather
			// than an exception.
			if (datasets == null) {
				datasets = new String[0];
			}
			replyText = _ftpClient.getReplyString();
			LogManager.debug(replyText);

			for (int i = 0; i < datasets.length; i++) {
				// Only the text before the first "*" is used as a prefix; anything after that
				// asterisk is ignored.
				if (restQualifier.endsWith("*")) {
					String qualifier = restQualifier.substring(0,
							restQualifier.indexOf("*"));
					if (datasets[i].startsWith(qualifier)) {
						dsList.add(firstQualifier + "." + datasets[i]);
					}
				}

				else if (!(restQualifier.equals(""))) {
					if (datasets[i].startsWith(restQualifier)) {
						dsList.add(firstQualifier + "." + datasets[i]);
					}
				} else {
					dsList.add(firstQualifier + "." + datasets[i]);
				}
			}
			disconnect();
			return dsList.toArray(new String[dsList.size()]);
		} else {
			LogManager.debug("No filter specified");
			// getUserDatasets opens its own connection
			disconnect();
			// The filter here is null or empty, so getUserDatasets lists every data set under the
			// user id on its own fresh connection.
			return getUserDatasets(filter);
		}	
	}
	
	public String[] getMemberNamesByDataset(String dataset) throws FTPControlException, IOException{
		
		if (!connect()){
			throw new FTPControlException();
		}
		_ftpClient.enterLocalPassiveMode();
		_ftpClient.changeWorkingDirectory("'" + dataset + "'");
		LogManager.info(_ftpClient.getReplyString());
		String[] fileArray = _ftpClient.listNames();
		String replyString = _ftpClient.getReplyString();
		LogManager.info(replyString);
		// Reply code 250 is the only success case. Any other reply closes the connection and
		// becomes the exception message.
		if(replyString.startsWith("250")){
			disconnect();
			return fileArray;
		}else{
			disconnect();
			throw new FTPControlException(replyString);
		}
	}
	
	public String[] getUserDatasets(String filter) throws FTPControlException,
			IOException {

		List<String> dataSetList = new ArrayList<String>();
		FTPConnDetails details = FTPConnDetails.loadFTPInfo();
		if (!connect()) {
			throw new FTPControlException(DTCommonMessages.COULD_NOT_LOGIN_SERVER);				
		}
		LogManager.debug("Buffer Size:" + _ftpClient.getBufferSize());
		_ftpClient.setBufferSize(1024 * 1024); // 1 MB
		LogManager.debug("Buffer Size:" + _ftpClient.getBufferSize());
		// The uppercased user id is used as the high-level qualifier that both the listing and the
		// returned names are built on.
		String user = details.getsUserid().toUpperCase();
		_ftpClient.changeWorkingDirectory("'" + user + "'");
		String[] dataSetArray = _ftpClient.listNames();
		if (dataSetArray == null) {
			dataSetArray = new String[0];
		}

		if (!(filter == null) && !filter.equals("")) {
			for (String dataSet : dataSetArray) {
				dataSet = user.toUpperCase() + "." + dataSet;
				// This is a substring match on the full qualified name, so "TEST" matches both
				// "USER.TEST" and "USER.MYTEST.LOAD".
				if (dataSet.contains(filter.toUpperCase())) {
					dataSetList.add(dataSet);
				}
			}
		}

		else {
			for (String dataSet : dataSetArray) {
				dataSetList.add(user.toUpperCase() + "." + dataSet);
			}
		}
		disconnect();
		return dataSetList.toArray(new String[dataSetList.size()]);
	}

	public void disconnect() throws IOException {
		// Logout and disconnect run only while the socket is still open, so a second call does
		// nothing.
		if (_ftpClient.isConnected()) {
			_ftpClient.logout();
			_ftpClient.disconnect();
		}
	}
}
