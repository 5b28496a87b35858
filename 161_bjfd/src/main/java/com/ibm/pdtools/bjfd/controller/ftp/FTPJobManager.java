package com.ibm.pdtools.bjfd.controller.ftp;

import com.ibm.pdtools.bjfd.ui.actions.LogManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.debugtool.dtlma.ftp.FTPConnDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Fetches the JCL of the debug session from the host over FTP, with the details of the current
 * host connection, into the parser folder of the workspace ({@link #getJCLFile()}), where the job
 * step parser reads it.
 */
public class FTPJobManager {

	private static final FTPJobManager INSTANCE = new FTPJobManager();

	/** Name of the downloaded JCL in the parser folder. */
	public static final String JCL_FILE_NAME = "~jclin.txt"; //$NON-NLS-1$

	public static FTPJobManager getSingleton() {
		return INSTANCE;
	}

	public File getJCLFile() {
		return new File(SystemUtility.getWorkspacePath() + File.separator + "parser", JCL_FILE_NAME); //$NON-NLS-1$
	}

	/** Downloads member of the partitioned data set datasetName. */
	public void dowoloadFile(String datasetName, String memberName) throws FTPControlException, IOException {
		download("'" + datasetName + "(" + memberName + ")'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** Downloads the sequential data set; the name is given as the server takes it. */
	public void downloadSeqFile(String datasetName) throws FTPControlException, IOException {
		download(datasetName);
	}

	private void download(String remoteName) throws FTPControlException, IOException {
		FTPConnDetails details = FTPConnDetails.loadFTPInfo();
		if (details == null) {
			throw new FTPControlException("No connection user id, host name and password."); //$NON-NLS-1$
		}
		FTPClient ftp = new FTPClient();
		try {
			ftp.connect(details.getsHost());
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				throw new FTPControlException(ftp.getReplyString());
			}
			ftp.enterLocalPassiveMode();
			if (!ftp.login(details.getsUserid(), details.getsPassword())) {
				throw new FTPControlException(BJFDUIMessages.COULD_NOT_LOGIN_SERVER);
			}
			ftp.setFileType(FTP.ASCII_FILE_TYPE);
			File target = getJCLFile();
			target.getParentFile().mkdirs();
			LogManager.info("downloading " + remoteName + " to " + target); //$NON-NLS-1$ //$NON-NLS-2$
			boolean ok;
			try (OutputStream out = new FileOutputStream(target)) {
				ok = ftp.retrieveFile(remoteName, out);
			}
			if (!ok) {
				throw new FTPControlException(ftp.getReplyString());
			}
			ftp.logout();
		} finally {
			if (ftp.isConnected()) {
				ftp.disconnect();
			}
		}
	}
}
