package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IErrorMessageInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSSubsystemInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.model.IMSSubsystemModel;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.model.IMSTransactionModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.events.XMLEvent;

import org.eclipse.osgi.util.NLS;

/**
 * Requests and replies of the IMS isolation protocol of the host. A message is an
 * {@link IMSIsolationHeader} (its type names the request) followed by an XML body in the host's
 * encoding: {@code <IMSISOLATION>} holding the tags of {@link IIMSXMLTagConstants} that the request
 * needs. A reply lists subsystems ({@code <IMSSIDINFO><IMSSID>}) or transactions
 * ({@code <IMSTRANINFO><IMSTRANTUPLE>} with a tag per field); a {@code <MSG>} is an error of the
 * host.
 */
public class IMSIsolationProtocolUtils implements IIMSXMLTagConstants {

	private IMSIsolationProtocolUtils() {
	}

	/** An error of the host, read from {@code <MSG>}. */
	static class ErrorTransaction extends IMSTransactionModel implements IErrorMessageInfo {
		private String fMessage = BLANK;

		ErrorTransaction() {
			super((String) null, BLANK, BLANK, BLANK, false);
		}

		@Override
		public String getMessage() {
			return fMessage;
		}
	}

	/** An error of the host, read from {@code <MSG>}. */
	static class ErrorSubsystem extends IMSSubsystemModel implements IErrorMessageInfo {
		private String fMessage = BLANK;

		@Override
		public String getMessage() {
			return fMessage;
		}
	}

	/**
	 * Writes a request: the header of the type and the body.
	 */
	static void write(OutputStream out, int type, String body, String encoding) throws IOException {
		byte[] bytes = body.getBytes(Charset.forName(encoding));
		new IMSIsolationHeader(bytes.length, type).writeTo(out);
		out.write(bytes);
		out.flush();
	}

	private static String tag(String name, String value) {
		return '<' + name + '>' + escape(value == null ? BLANK : value) + "</" + name + '>'; //$NON-NLS-1$
	}

	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	private static String body(String... tags) {
		StringBuilder b = new StringBuilder('<' + IMSISOLATION + '>');
		for (String t : tags)
			b.append(t);
		return b.append("</").append(IMSISOLATION).append('>').toString(); //$NON-NLS-1$
	}

	/** @return the encoding of the host's messages; UTF-8 when the host names none */
	private static String encoding(IIMSHostConnection host) {
		String encoding = host == null ? null : host.getHostDefaultEncoding();
		return encoding == null || encoding.isEmpty() ? StandardCharsets.UTF_8.name() : encoding;
	}

	/** Asks for the IMS subsystems of the host. */
	public static void readIMSSIDInfo(OutputStream out, IIMSHostConnection host) throws IOException {
		write(out, IMSIsolationHeader.READ_IMSSID_INFO, body(tag(IMSUID, host.getUserId())), encoding(host));
	}

	/** Asks for the transactions of the subsystem. */
	public static void readTransactionInfo(OutputStream out, IIMSSubsystemInfo subsystem) throws IOException {
		write(out, IMSIsolationHeader.READ_TRANSACTION_INFO, body(tag(IMSSID, subsystem.id()), tag(IMSUID, subsystem.user())),
				encoding(subsystem.host()));
	}

	/** @return the tags of the transaction's fields */
	private static String[] transactionTags(IIMSTransactionInfo t, String user) {
		return new String[] { tag(IMSSID, t.getIMSId()), tag(IMSUID, user), tag(IMSTRANNAME, t.transactionName()),
				tag(IMSPSBNAME, t.psbName()), tag(IMSRGNNAME, t.regionName()), tag(IMSPMMSG, t.pmMessage()),
				tag(IMSPMHEX, t.pmHex()), tag(IMSPMCASE, t.pmCase()), tag(IMSPMUID, t.pmUserID()) };
	}

	private static String tuple(IIMSTransactionInfo t, IIMSHostConnection host) {
		return '<' + IMSTRANTUPLE + '>' + String.join(BLANK, transactionTags(t, host.getUserId())) + "</" + IMSTRANTUPLE + '>'; //$NON-NLS-1$
	}

	/**
	 * Sends a request about one transaction: REGISTER_TRANSACTION, DEREGISTER_TRANSACTION, UPDATE
	 * or STOP_PRIVATE_REGION.
	 */
	public static void transactionRequest(OutputStream out, int type, IIMSTransactionInfo t, IIMSHostConnection host)
			throws IOException {
		write(out, type, body(tuple(t, host)), encoding(host));
	}

	/**
	 * Asks for a private region of the transaction to be started, with the libraries of its
	 * STEPLIB, and, when given, the region's job name and class.
	 */
	public static void startRegion(OutputStream out, IIMSTransactionInfo t, String[] stepLibs, String regionName,
			String jobClass, IIMSHostConnection host) throws IOException {
		StringBuilder libs = new StringBuilder('<' + IMSULIBINFO + '>');
		for (String lib : stepLibs)
			libs.append(tag(IMSULIB, lib.trim()));
		libs.append("</").append(IMSULIBINFO).append('>'); //$NON-NLS-1$
		String job = regionName == null ? BLANK : tag(IMSISOJOBNAME, regionName) + tag(IMSRGNCLASS, jobClass);
		write(out, IMSIsolationHeader.START_PRIVATE_REGION, body(tuple(t, host), libs.toString(), job), encoding(host));
	}

	/**
	 * Sends a request about the transaction over the host's socket and reads the reply.
	 *
	 * @param type REGISTER_TRANSACTION, DEREGISTER_TRANSACTION, UPDATE, START_PRIVATE_REGION or
	 *            STOP_PRIVATE_REGION
	 * @param stepLibs the STEPLIB of a region to start
	 * @return the transactions of the reply
	 * @throws IMSIsolationException when the request failed or the host answered with an error
	 */
	public static List<IIMSTransactionInfo> exchange(IIMSHostConnection host, int type, IIMSTransactionInfo t, String[] stepLibs,
			String regionName, String jobClass) throws IMSIsolationException {
		host.connect();
		try {
			OutputStream out = host.getjHost().getSocket().getOutputStream();
			synchronized (out) {
				if (type == IMSIsolationHeader.START_PRIVATE_REGION) {
					startRegion(out, t, stepLibs, regionName, jobClass, host);
				} else {
					transactionRequest(out, type, t, host);
				}
				InputStream in = new JHostInputStream(host.getjHost(), null);
				IMSIsolationHeader header = new IMSIsolationHeader(in);
				IMSSubsystemModel subsystem = new IMSSubsystemModel();
				subsystem.setHost(host);
				subsystem.setID(t.getIMSId());
				subsystem.setUser(host.getUserId());
				List<IIMSTransactionInfo> reply = transactionsFromXML(Integer.toHexString(type), subsystem, in, header.getBodyLength());
				StringBuilder errors = new StringBuilder();
				for (IIMSTransactionInfo info : reply) {
					if (info instanceof IErrorMessageInfo) {
						errors.append(((IErrorMessageInfo) info).getMessage());
					}
				}
				if (header.getType() == IMSIsolationHeader.REQUEST_PROCESSED_FAILED || errors.length() > 0) {
					throw new IMSIsolationException(NLS.bind(Messages.CRRDG8105, t.transactionName(), errors));
				}
				return reply;
			}
		} catch (IOException e) {
			throw new IMSIsolationException(e);
		}
	}

	/**
	 * Reads the transactions of a reply.
	 *
	 * @param command the request replied to, for messages
	 * @return the transactions, with an {@link IErrorMessageInfo} for each error of the host
	 */
	public static List<IIMSTransactionInfo> transactionsFromXML(String command, final IIMSSubsystemInfo subsystem, InputStream in,
			int length) throws IMSIsolationException {
		ProtocolStreamDeserializer<IIMSTransactionInfo> reader = new ProtocolStreamDeserializer<IIMSTransactionInfo>(in, length,
				encoding(subsystem.host()));
		reader.addStarter(new QName(IMSTRANTUPLE), event -> new IMSTransactionModel(subsystem,
				BLANK, BLANK, subsystem.id(), false));
		reader.addStarter(new QName(MSG), event -> new ErrorTransaction());
		Map<String, IIMSInfoSetter<IIMSTransactionInfo>> setters = new HashMap<String, IIMSInfoSetter<IIMSTransactionInfo>>();
		setters.put(IMSTRANNAME, (t, v) -> ((IMSTransactionModel) t).setTransactionName(v));
		setters.put(IMSPSBNAME, (t, v) -> ((IMSTransactionModel) t).setPsbName(v));
		setters.put(IMSRGNNAME, (t, v) -> t.setRegion(v));
		setters.put(IMSRGNSTATUS, (t, v) -> ((IMSTransactionModel) t).setRegionStatus(v));
		setters.put(IMSUID, (t, v) -> ((IMSTransactionModel) t).setRegistered(!v.isEmpty()));
		setters.put(IMSPMMSG, (t, v) -> ((IMSTransactionModel) t).setPmMessage(t.pmMessage() == null ? v : t.pmMessage() + v));
		setters.put(IMSPMHEX, (t, v) -> ((IMSTransactionModel) t).setPmHex(v));
		setters.put(IMSPMCASE, (t, v) -> ((IMSTransactionModel) t).setPmCase(v));
		setters.put(IMSPMUID, (t, v) -> ((IMSTransactionModel) t).setPmUserID(v));
		setters.put(MSG, (t, v) -> ((ErrorTransaction) t).fMessage += v);
		addSetters(reader, setters);
		return reader.getItems();
	}

	/**
	 * Reads the subsystems of a reply.
	 *
	 * @return the subsystems, with an {@link IErrorMessageInfo} for each error of the host
	 */
	public static List<IIMSSubsystemInfo> subsystemsFromXML(final String userID, final IIMSHostConnection host, InputStream in, int length)
			throws IMSIsolationException {
		ProtocolStreamDeserializer<IIMSSubsystemInfo> reader = new ProtocolStreamDeserializer<IIMSSubsystemInfo>(in, length,
				encoding(host));
		reader.addStarter(new QName(IMSSID), event -> {
			IMSSubsystemModel s = new IMSSubsystemModel();
			s.setHost(host);
			s.setUser(userID);
			return s;
		});
		reader.addStarter(new QName(MSG), event -> new ErrorSubsystem());
		Map<String, IIMSInfoSetter<IIMSSubsystemInfo>> setters = new HashMap<String, IIMSInfoSetter<IIMSSubsystemInfo>>();
		setters.put(IMSSID, (s, v) -> ((IMSSubsystemModel) s).setID(s.id() + v));
		setters.put(MSG, (s, v) -> ((ErrorSubsystem) s).fMessage += v);
		addSetters(reader, setters);
		return reader.getItems();
	}

	/**
	 * Sets the text of each tag on the current item with the tag's setter.
	 */
	private static <T> void addSetters(ProtocolStreamDeserializer<T> reader, final Map<String, IIMSInfoSetter<T>> setters) {
		final String[] element = new String[1];
		reader.addHandler(XMLStreamConstants.START_ELEMENT, new IIMSStreamXMLEventHandler<T>() {
			@Override
			public T handle(XMLEvent event, T item) {
				element[0] = event.asStartElement().getName().getLocalPart();
				return null;
			}

			@Override
			public boolean handles(XMLEvent event, T item) {
				return true;
			}
		});
		reader.addHandler(XMLStreamConstants.END_ELEMENT, new IIMSStreamXMLEventHandler<T>() {
			@Override
			public T handle(XMLEvent event, T item) {
				element[0] = null;
				return null;
			}

			@Override
			public boolean handles(XMLEvent event, T item) {
				return true;
			}
		});
		reader.addSetter(XMLStreamConstants.CHARACTERS, new IIMSStreamXMLEventHandler<T>() {
			@Override
			public T handle(XMLEvent event, T item) {
				setters.get(element[0]).setValue(item, event.asCharacters().getData().trim());
				return null;
			}

			@Override
			public boolean handles(XMLEvent event, T item) {
				return element[0] != null && setters.containsKey(element[0]);
			}
		});
	}
}
