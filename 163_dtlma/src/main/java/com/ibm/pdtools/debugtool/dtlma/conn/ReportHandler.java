package com.ibm.pdtools.debugtool.dtlma.conn;

import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.util.Message;
import com.ibm.pdtools.common.component.jhost.util.NonBlockingSocketIOUtilsJhost;
import com.ibm.pdtools.common.util.FileUtil;
import com.ibm.pdtools.common.util.messages.DTCommonMessages;
import com.ibm.pdtools.debugtool.dtlma.LMATags;
import com.ibm.pdtools.debugtool.dtlma.model.LMAReportRequest;
import com.ibm.pdtools.debugtool.dtlma.pdf.PDFReportGenerator;
import com.ibm.pdtools.debugtool.dtlma.ui.logging.LogManager;
import com.ibm.pdtools.debugtool.dtlma.xml.XMLRequestFactory;
import com.ibm.pdtools.debugtool.dtlma.xml.XMLResponseParser;
import com.ibm.pdtools.debugtool.dtlma.xml.XMLUserDataManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.xml.sax.SAXException;

/**
 * This is a utility class to generate
 * the report for the given module. 
 *
 */
public class ReportHandler {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
		
	/**
	 * Created eagerly when the class loads; every caller shares this one instance, so socketIO,
	 * msg and logMessage are shared too.
	 */
	private static final ReportHandler INSTANCE = createInstance();
	private String logMessage = "";
	private NonBlockingSocketIOJhost socketIO;
	private String msg = null;
	private IProgressMonitor monitor = new NullProgressMonitor();


	private static ReportHandler createInstance() {
		return new ReportHandler();
	}

	/**
	 * Get singleton instance
	 */
	public static ReportHandler getSingleton() {
		return INSTANCE;
	}

	/**
	 * Get the singleton instance and reset
	 * its log message.
	 * @param eventid
	 */
	public static ReportHandler getSingleton(int eventid) {
		// eventid is not used; this overload only clears logMessage before handing back the shared
		// instance.
		INSTANCE.logMessage = "";
		return INSTANCE;
	}

	/**
	 * Get a production report
	 * 
	 * @param request
	 * @throws CommonServerControlException
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public void getReport(LMAReportRequest request)
			throws CommonServerControlException,
			TransformerFactoryConfigurationError, TransformerException,
			ParserConfigurationException, SAXException, IOException
	{
		String xmlRequest = makeXMLRequest(request);	
		String theReport = "<LMAOUT> </LMAOUT><LMAOUT>1                                                                                             1</LMAOUT><LMAOUT> </LMAOUT><LMAOUT> </LMAOUT><LMAOUT> Parm:</LMAOUT><LMAOUT> NATLANG=ENU,LEINFO,DATEFMT=YYYYMMDD,SORTBY=OFFSET</LMAOUT><LMAOUT> </LMAOUT><LMAOUT> EQAIN:</LMAOUT><LMAOUT> </LMAOUT><LMAOUT> SELECT MEMBER=ASM89A</LMAOUT><LMAOUT> </LMAOUT><LMAOUT>1 5655-Q10   Debug Tool Version 13 Release 1.2  Load Module Analyzer   2014/07/21  18:41  Page 2</LMAOUT><LMAOUT>           Load Module  DTRAT06.TEST.LOAD(ASM89A)  AMODE(24),RMODE(24)</LMAOUT><LMAOUT> </LMAOUT><LMAOUT> CSECT     Sg  Offset Len/Ent  Program-ID  Trn-Date    Program-Description</LMAOUT><LMAOUT> ASM89A             0     2C8   569623400  2011/06/07  High Level Assembler for MVS & VM & VSE Version 1</LMAOUT><LMAOUT>                                ASSEMBLER</LMAOUT><LMAOUT> </LMAOUT>";		
		// Sends the request as message type 113 and keeps the host's reply as the report text.
		theReport = FileUtil.replaceXMLString(getComm(113, xmlRequest));
		// Must run before the text and PDF exports, because both read LMATags.OUTPUT_XML_FILE,
		// which this call writes.
		saveToWorkspace(theReport, xmlRequest, request);
		if (request.saveAsTxt()) {
			saveReport(LMATags.OUTPUT_XML_FILE, request.getSaveFilePath());
		}
		if (request.saveAsPdf()) {
			PDFReportGenerator gen = new PDFReportGenerator();
			gen.buildPDF(LMATags.OUTPUT_XML_FILE, request.getSaveFilePath());
		}
	}


	/**
	 * Extract the text from the XML file
	 * and save it to file
	 * 
	 * @param reportFilePath - the XML report file
	 * @param saveFilePath - the text file to write
	 * @throws ParserConfigurationException
	 * @throws SAXException 
	 * @throws IOException 
	 */
	private void saveReport(String reportFilePath, String saveFilePath) throws ParserConfigurationException, SAXException, IOException
	{
		PrintWriter out = null;
		try {
			// If the file cannot be opened, the stack trace is printed, the exception is rethrown
			// and no text file is written. Lines are copied until getNextLine returns null.
			out = new PrintWriter(saveFilePath);	
			XMLResponseParser parser = new XMLResponseParser(reportFilePath);
			String line = parser.getNextLine();
			while(line != null) 
			{
				out.println(line);
				line = parser.getNextLine();
			}
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Save the XML request and response to workspace
	 * @param theReport
	 * @param xmlRequest
	 * @param request
	 * @throws SAXException 
	 * @throws IOException 
	 */
	private void saveToWorkspace(String theReport, String xmlRequest, LMAReportRequest request) throws SAXException, IOException
	{
		PrintWriter out;
		String readyReport = new String();
		try 
		{
			//Build the initial xml output file
			readyReport += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			readyReport += "<root>";
			// Only ampersands are escaped, so tags already in the report such as <LMAOUT> stay
			// markup. For example, "A&B" becomes "A&amp;B".
			readyReport += theReport.replaceAll("&", "&amp;");
			readyReport += "</root>";
			File outPutFile = new File(LMATags.OUTPUT_XML_FILE);
			if (!outPutFile.exists())
			{
				outPutFile.createNewFile();
			}
			// PrintWriter truncates an existing file, so each report replaces the previous XML
			// output.
			out = new PrintWriter(outPutFile);	
			out.println(readyReport);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}	
		//Now save to the user settings file
		String userID = null;
		// The report is added to the user's settings file only when the XML file was written,
		// because that failure is rethrown above.
		userID = ConnectionDetails.getInstance().getUserId();
		XMLUserDataManager dataMan = new XMLUserDataManager(userID);
		dataMan.addNewReport(xmlRequest, readyReport, request);
	}

	/* Create the request XML
	 * 
	 */
	public String makeXMLRequest(LMAReportRequest myRequest) throws IOException {
		
		XMLRequestFactory fact = new XMLRequestFactory(myRequest);
		fact.createXML();
		return fact.exportAsString(true);
	}

	 /**
	 * 
	 * @param requestType
	 *            The type of production report message
	 * 
	 * @param xmlRequest
	 *            This is the xml request string
	 * 
	 * @return response
	 * 
	 * @throws CommonServerControlException
	 * @throws UnsupportedEncodingException 
	 */
	private String getComm(int requestType, String xmlRequest) throws CommonServerControlException, UnsupportedEncodingException {
		CommunicationProvider comm = CommunicationProvider
				.getCommunicationProvider();
		if (comm == null) {
			throw new CommonServerControlException(
					DTCommonMessages.NO_COMM_PROVIDER_OBJ);
		}

		socketIO = CommunicationProvider.getSocketIO();

		if (socketIO == null) {
			
			throw new CommonServerControlException(
					DTCommonMessages.NO_SOCKETIO_OBJ);
		}
		
		/*Remove the first encoding attribute from the request string*/
		xmlRequest = xmlRequest.replaceFirst(" encoding=\"UTF-8\"", "");
		/*Remove all CRLF line breaks*/
		xmlRequest = xmlRequest.replaceAll("\r\n", "");

		LogManager.info("Sending xml request....");

		Message serviceRequest = new Message();
		// The request is encoded and the reply decoded with the same connection encoding, so that
		// encoding must match the host.
		byte[] data = xmlRequest.getBytes(ConnectionDetails.getInstance().getEncoding());
		serviceRequest.setData(requestType, data, 0, data.length,
				2, false);
		// The write is followed by a read that waits for the reply. The monitor is a
		// NullProgressMonitor, so neither step reports progress or can be cancelled from here.
		NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, serviceRequest,
				PDUtils.convertIprogressToIHowIsGoing(monitor));

		/* Read incoming response */
		Message serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(socketIO,
				PDUtils.convertIprogressToIHowIsGoing(monitor));

		if (serviceResp != null) {
			msg = new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding());
			if (msg != null) {
				// Only message type 1 counts as success. Any other type shows the reply in a
				// dialog and then throws.
				if (serviceResp.getType() != 1) {
					openInfoDialog(msg);
					throw new CommonServerControlException(
							DTCommonMessages.CREATE_REQEST_FAILED + ": "
									+ msg + " "
									+ DTCommonMessages.MESSAGE_TYPE + ":"
									+ serviceResp.getType());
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

		return msg;

	}

	/**
	 * Open a dialog with error message
	 * 
	 * @param message
	 */
	private void openInfoDialog(String message) {
		// Must be called on the UI thread, because Display.getCurrent() returns null on any other
		// thread.
		MessageBox dialog = new MessageBox(Display.getCurrent()
				.getActiveShell(), SWT.ICON_ERROR);
		dialog.setText("Error");
		// Strips the MSG tags, so "<MSG>text</MSG>" is shown as "text".
		dialog.setMessage(message.replaceAll("<MSG>", "").replaceAll("</MSG>", ""));
		dialog.open();
	}
}
