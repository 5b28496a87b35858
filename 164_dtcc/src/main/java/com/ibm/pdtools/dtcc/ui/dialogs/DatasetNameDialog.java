package com.ibm.pdtools.dtcc.ui.dialogs;

import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.util.Message;
import com.ibm.pdtools.common.component.jhost.util.NonBlockingSocketIOUtilsJhost;
import com.ibm.pdtools.common.util.messages.DTCommonMessages;
import com.ibm.pdtools.dtcc.controller.conn.CommunicationProvider;
import com.ibm.pdtools.dtcc.controller.conn.ConnectionDetails;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import java.io.IOException;
import java.io.StringWriter;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.XMLMemento;

/**
 * Dialog collects z/OS Dataset Names for Code Coverage from CC Data Collection
 * Management
 */
public class DatasetNameDialog extends TitleAreaDialog {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private Text dataSetNameTxt;
	private String dataSetName;
	private NonBlockingSocketIOJhost socketIO;
	/**
	 * Socket reads and writes get a NullProgressMonitor, so they show no progress and cannot be
	 * cancelled from the UI.
	 */
	private IProgressMonitor monitor = new NullProgressMonitor();

	public DatasetNameDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	public void create() {
		super.create();
		setTitle(DTCCUIMessages.DATA_SET_NAME_DIALOG);
		setMessage(DTCCUIMessages.DATA_SET_NAME_DIALOG_TIP, IMessageProvider.INFORMATION);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(2, false);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);

		Label lbtFirstName = new Label(container, SWT.NONE);
		lbtFirstName.setText(DTCCUIMessages.DATA_SET_NAME);

		GridData dataFirstName = new GridData();
		dataFirstName.grabExcessHorizontalSpace = true;
		dataFirstName.horizontalAlignment = GridData.FILL;

		dataSetNameTxt = new Text(container, SWT.BORDER);
		dataSetNameTxt.setLayoutData(dataFirstName);
		// Each edit runs validate again, so OK stays disabled while the field is empty.
		dataSetNameTxt.addModifyListener(new ModifyListener() {	
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});

		return area;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	// save content of the Text fields because they get disposed
	// as soon as the Dialog closes
	private void saveInput() {
		dataSetName = dataSetNameTxt.getText();
	}

	@Override
	protected void okPressed() {
		// The text is saved before the request because buildRequestXML reads dataSetName. The
		// dialog stays open when the request fails.
		saveInput();
		// process the dataset name
		// send data to Debug Tool Host
		if (getCCData()) {
			super.okPressed();
		}
	}

	/**
	 * Create request then send it to the server
	 * @return true if operation succeeded, false if failed
	 */
	private boolean getCCData() {
		CommunicationProvider comm = CommunicationProvider
				.getCommunicationProvider();
		// When the provider or its socket is missing, an error shows in the message area and the
		// dialog stays open.
		if (comm == null) {
			setMessage(DTCommonMessages.NO_COMM_PROVIDER_OBJ, IMessageProvider.ERROR);
			return false;
		}
		socketIO = CommunicationProvider.getSocketIO();
		if (socketIO == null) {
			setMessage(DTCommonMessages.NO_SOCKETIO_OBJ, IMessageProvider.ERROR);
			return false;
		}
		try {
			// build the request xml
			// send data to the server
			// and wait for a response
			// display message on dialog if we get an error
			String xmlRequest = buildRequestXML();
			
			// remove the encoding and line breaks from request
			xmlRequest = xmlRequest.replaceFirst(" encoding=\"UTF-8\"", "");
			// Only CRLF pairs are removed, so the request goes as one line; a lone "\n" stays.
			xmlRequest = xmlRequest.replaceAll("\r\n", "");
			Message serviceRequest = new Message();
			// Encoded with the connection's encoding, the same one used to decode the reply.
			byte b[] = xmlRequest.getBytes(ConnectionDetails.getInstance()
					.getEncoding());
			serviceRequest.setData(108, b, 0, b.length, 1, false);
			NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, serviceRequest, PDUtils.convertIprogressToIHowIsGoing(monitor));
			Message serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(
					socketIO, PDUtils.convertIprogressToIHowIsGoing(monitor));
			System.out.println("type:" + serviceResp.getType());
			// Only reply type 1 counts as success. On failure the reply text also shows in the
			// dialog's message area.
			if (serviceResp.getType() == 1) {
				System.out
						.println("good data:"
								+ new String(serviceResp.getData(),
										ConnectionDetails.getInstance()
												.getEncoding()));
				return true;
			} else {
				System.out
						.println("bad data:"
								+ new String(serviceResp.getData(),
										ConnectionDetails.getInstance()
												.getEncoding()));
				setMessage(new String(serviceResp.getData(), ConnectionDetails.getInstance()
						.getEncoding()), IMessageProvider.ERROR);
				return false;
			}
		} catch (IOException e) {
			// I/O failures show in the dialog's message area and keep it open.
			setMessage(e.getMessage(), IMessageProvider.ERROR);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Build request XML
	 * @return  request XML string to send to the server
	 * @throws IOException
	 */
	private String buildRequestXML() throws IOException {
		StringWriter stringWriter = new StringWriter();
		// The request is a single ccdsname root element whose text is the data set name, e.g.
		// <ccdsname>MY.DS</ccdsname> after the header.
		XMLMemento memento = XMLMemento.createWriteRoot("ccdsname");
		memento.putTextData(dataSetName);		
		memento.save(stringWriter);
		return stringWriter.toString();
	}

	/**
	 * Null until OK has been pressed.
	 */
	public String getDataSetName() {
		return dataSetName;
	}

	/**
	 * Text validation here
	 */
	private void validate() {
		// getButton is null until the button bar exists, so both branches check it first.
		if (dataSetNameTxt.getText() == null || dataSetNameTxt.getText().equals("")) //$NON-NLS-1$
		{
			if (getButton(IDialogConstants.OK_ID) != null) {
				getButton(IDialogConstants.OK_ID).setEnabled(false);
			}
		} else {
			if (getButton(IDialogConstants.OK_ID) != null) {
				getButton(IDialogConstants.OK_ID).setEnabled(true);
			}
		}
	}
}
