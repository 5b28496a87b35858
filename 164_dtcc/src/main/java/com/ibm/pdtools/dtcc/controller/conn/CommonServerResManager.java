package com.ibm.pdtools.dtcc.controller.conn;

import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.util.Message;
import com.ibm.pdtools.common.component.jhost.util.NonBlockingSocketIOUtilsJhost;
import com.ibm.pdtools.common.util.FileUtil;
import com.ibm.pdtools.common.util.messages.DTCommonMessages;
import com.ibm.pdtools.dtcc.controller.optionsfile.OptionsFile;
import com.ibm.pdtools.dtcc.controller.optionsfile.ProgramNameList;
import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;
import com.ibm.pdtools.dtcc.ui.actions.LogManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ui.XMLMemento;

/**
 * This class used to send various requests to common client communication
 * provider to get data.
 */

public class CommonServerResManager {

	/** The Constant COPY_RIGHT. */
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS"
			+ " Copyright IBM Corp. 2009, 2014 All Rights Reserved."
			+ " US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA ADP"
			+ " Schedule Contract with IBM Corp.";

	/** The instance of CommonServerResManager class. */
	private static final CommonServerResManager INSTANCE = createInstance();

	/** The Log message string. */
	public String logMessage = "";

	/** The instance of NonBlockingSocketIOJhost class. */
	private NonBlockingSocketIOJhost socketIO;

	/** The msg. */
	private String msg = null;

	/** The monitor. */
	private IProgressMonitor monitor = new NullProgressMonitor();

	/**
	 * The instance of CommonServerResManager class.
	 * 
	 * @return the instance
	 */
	private static CommonServerResManager createInstance() {
		return new CommonServerResManager();
	}

	/**
	 * Gets the instance of CommonServerResManager class.
	 * 
	 * @return the instance
	 */
	public static CommonServerResManager getSingleton() {
		return INSTANCE;
	}

	/**
	 * Gets the instance of CommonServerResManager class.
	 * 
	 * @param eventid
	 *            the eventid
	 * @return the instance
	 */
	public static CommonServerResManager getSingleton(int eventid) {
		// Clears the shared log text before handing out the single instance. The eventid argument
		// is not used.
		INSTANCE.logMessage = "";
		return INSTANCE;
	}

	/**
	 * This method is used to retrieve code coverage raw data(DTCC on host)
	 * 
	 * @param dataSetName
	 *            (Dataset name)
	 * @throws CommonServerControlException
	 * @throws IOException
	 */
	public void getCCRawData(String dataSetName)
			throws CommonServerControlException, IOException {
		// The request is a "ccdsname" root element whose text is the data set name. getComm later
		// strips its encoding attribute.
		String XMLRequest = buildRequestXML(dataSetName);
		// 108: retrieve the data set contents
		String ccRawDataStr = getComm(108, XMLRequest);
		if (ccRawDataStr != null) {
			// The host may send its own upper-case declaration. Only the exact text <?XML
			// VERSION="1.0"?> is removed, so the wrapped document starts with just one lower-case
			// declaration.
			if (ccRawDataStr.trim().startsWith("<?XML")) {
				ccRawDataStr = ccRawDataStr.replace(
						"<?XML VERSION=\"1.0\"?>", "");
				// The reply is wrapped in a DTCODECOVERAGE root so that it forms a single XML
				// document.
				ccRawDataStr = "<?xml version=\"1.0\"?><DTCODECOVERAGE>"
						+ ccRawDataStr + "</DTCODECOVERAGE>";
			} else {
				ccRawDataStr = "<?xml version=\"1.0\"?><DTCODECOVERAGE>"
						+ ccRawDataStr + "</DTCODECOVERAGE>";
			}
			// No separator is inserted, so for data set A.B the path is DATASET_FOLDER_NAME
			// followed by "A.B.xml".
			File file = new File(CodeCoverageTags.DATASET_FOLDER_NAME
					+ dataSetName + ".xml");
			FileUtil.writeFile(file, ccRawDataStr);
		}
	}

	/**
	 * Gets the data set file by name.
	 * 
	 * @param dataSetName
	 *            the data set name
	 * @return the data set file by name
	 * @throws IOException
	 * @throws CommonServerControlException
	 */
	public String getDataSetFileByName(String dataSetName) throws IOException,
			CommonServerControlException {

		String XMLRequest = buildRequestXML(dataSetName);

		// 108: retrieve the data set contents
		String ccRawDataStr = getComm(108, XMLRequest);
		// Unlike getCCRawData, nothing is stripped here. The reply is wrapped in an optionFile
		// root exactly as received.
		ccRawDataStr = "<?xml version=\"1.0\"?><optionFile>" + ccRawDataStr
				+ "</optionFile>";

		return ccRawDataStr;
	}

	/**
	 * This method is used to build XML request for host
	 * 
	 * @param dataSetName
	 *            (Dataset name)
	 * @return (XML string)
	 * @throws IOException
	 */
	private String buildRequestXML(String dataSetName) throws IOException {
		StringWriter stringWriter = new StringWriter();

		XMLMemento memento = XMLMemento.createWriteRoot("ccdsname");
		memento.putTextData(dataSetName);
		memento.save(stringWriter);

		return stringWriter.toString();
	}

	/**
	 * This method is used to get program source for host
	 * 
	 * @return data source in string
	 * @throws CommonServerControlException
	 * @throws IOException
	 */
	public String getProgramSource() throws CommonServerControlException,
			IOException {
		// The request body is read from a local source.xml in the data set folder.
		String sourceXML = CodeCoverageTags.DATASET_FOLDER_NAME + "source.xml";
		String XMLRequest = buildProgramRequestXML(sourceXML);
		LogManager.info("Program request:" + XMLRequest);
		// 109: retrieve the program source
		return getComm(109, XMLRequest);
	}

	/**
	 * This method is used to remove id tag from source XML.
	 * 
	 * @param fileName
	 *            the file name
	 * @return the string
	 * @throws IOException
	 *             Exception
	 */
	private String buildProgramRequestXML(String fileName) throws IOException {
		// FileReader decodes the file with the platform default charset.
		BufferedReader br = new BufferedReader(new FileReader(fileName));
		String line;
		String lineBreak = System.getProperty("line.separator");
		StringBuilder sb = new StringBuilder();
		while ((line = br.readLine()) != null) {
			// Only lines that start with <id> in the first column are dropped. An indented <id>
			// line is kept.
			if (line.startsWith("<id>")) {
				continue;
			}
			sb.append(line);
			// On Windows this appends "\r\n", which getComm then removes, joining the lines. On
			// other platforms the "\n" stays in the request.
			sb.append(lineBreak);
		}
		br.close();
		LogManager.info("retrieve program source string:" + sb.toString());
		return sb.toString();
	}

	/**
	 * This method updates the option file on host.
	 * 
	 * @param requestType
	 *            the request type
	 * @param options
	 *            the options
	 * @return the response from the host
	 * @throws UnsupportedEncodingException
	 * @throws CommonServerControlException
	 */
	public String updateOptionFile(int requestType, OptionsFile options)
			throws UnsupportedEncodingException,
			CommonServerControlException {
		return getComm(requestType, buildOptionFileReqStr(options));
	}

	/**
	 * This method is used to build XML request for host and create xml
	 * tag for dataset.
	 * 
	 * @param options
	 *            (options)
	 * @return (XML string)
	 */
	private String buildOptionFileReqStr(OptionsFile options) {
		StringBuffer sb = new StringBuffer();
		sb.append("<DSINFO>");
		// A null field leaves out its whole element.
		if (options.getDataSetName() != null) {
			sb.append("<CODSNAME>" + options.getDataSetName() + "</CODSNAME>");
		}
		if (options.getGroupID1() != null) {
			sb.append("<GROUPID1>" + options.getGroupID1() + "</GROUPID1>");
		}
		if (options.getGroupID2() != null) {
			sb.append("<GROUPID2>" + options.getGroupID2() + "</GROUPID2>");
		}
		ArrayList<ProgramNameList> list = options.getProgramNameList();
		// getProgramNameList must not return null. An empty list leaves out the CCPROGRAMS
		// element.
		if (!list.isEmpty()) {
			sb.append("<CCPROGRAMS>");
			for (Iterator<ProgramNameList> iterator = list.iterator(); iterator
					.hasNext();) {
				sb.append("<EXTNAME>" + iterator.next().getProgramName()
						+ "</EXTNAME>");
			}
			sb.append("</CCPROGRAMS>");
		}
		sb.append("</DSINFO>");
		LogManager.info("Updating or creating option file:" + sb.toString());
		return sb.toString();
	}

	/**
	 * This method is used to query a DATASET on the host. The returned string
	 * contains the response message in case of successful/error status.
	 * 
	 * @param dataSetName
	 *            the data set name
	 * @return (XML format in string)
	 * @throws UnsupportedEncodingException
	 * @throws CommonServerControlException
	 */
	public String queryDataSet(String dataSetName)
			throws UnsupportedEncodingException,
			CommonServerControlException {
		// 112: query the data set
		return getComm(112,
				new StringBuilder("<CCDSNAME>").append(dataSetName)
						.append("</CCDSNAME>").toString());
	}

	/**
	 * This method is used to send request to host using socket.
	 * 
	 * @param requestType
	 *            the request type
	 * @param xmlRequest
	 *            the xml request
	 * @return the response from the host
	 * @throws CommonServerControlException
	 * @throws UnsupportedEncodingException
	 *             the unsupported encoding exception
	 */
	public String getComm(int requestType, String xmlRequest)
			throws CommonServerControlException,
			UnsupportedEncodingException {

		CommunicationProvider comm = CommunicationProvider
				.getCommunicationProvider();
		if (comm == null) {
			throw new CommonServerControlException(
					DTCommonMessages.NO_COMM_PROVIDER_OBJ);
		}
		// The provider does not open a socket. This is whatever was last passed to
		// saveCurrentConn, so null means no connection is saved.
		socketIO = CommunicationProvider.getSocketIO();
		if (socketIO == null) {
			throw new CommonServerControlException(
					DTCommonMessages.NO_SOCKETIO_OBJ);
		}

		// The text is sent in the host encoding (cp037 by default), so a UTF-8 label would
		// misdescribe the bytes. Only the first occurrence is removed.
		xmlRequest = xmlRequest.replaceFirst(" encoding=\"UTF-8\"", "");
		// Only CRLF pairs are removed. A lone "\n" is sent unchanged.
		xmlRequest = xmlRequest.replaceAll("\r\n", "");

		LogManager.info("Sending xml request....");
		Message serviceRequest = new Message();
		// An encoding name the JVM does not know throws UnsupportedEncodingException before
		// anything is written.
		byte[] b = xmlRequest.getBytes(ConnectionDetails.getInstance()
				.getEncoding());
		serviceRequest.setData(requestType, b, 0, b.length, 1, false);
		NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, serviceRequest,
				PDUtils.convertIprogressToIHowIsGoing(monitor));

		// The reply is read on the same socket right after the write. Each request expects exactly
		// one response message.
		Message serviceResp = NonBlockingSocketIOUtilsJhost
				.readMessage(socketIO,
						PDUtils.convertIprogressToIHowIsGoing(monitor));

		if (serviceResp != null) {
			// The decoded reply is kept in the msg field, so it holds the last response.
			msg = new String(serviceResp.getData(), ConnectionDetails
					.getInstance().getEncoding());
			if (msg != null) {
				// message type 1 marks a successful response
				if (serviceResp.getType() != 1) {
					// The error text carries both the host's message and the returned type.
					throw new CommonServerControlException(
							DTCommonMessages.CREATE_REQEST_FAILED + ": " + msg
									+ " " + DTCommonMessages.MESSAGE_TYPE + ":"
									+ serviceResp.getType());
				} else {
					return msg;
				}
			} else {
				throw new CommonServerControlException(
						DTCommonMessages.CREATE_REQEST_FAILED + ": "
								+ DTCommonMessages.NO_RESPONSE_COMMON_SERVER);
			}
		} else {
			throw new CommonServerControlException(
					DTCommonMessages.CREATE_REQEST_FAILED + ": "
							+ DTCommonMessages.NO_RESPONSE_COMMON_SERVER);
		}
	}
}
