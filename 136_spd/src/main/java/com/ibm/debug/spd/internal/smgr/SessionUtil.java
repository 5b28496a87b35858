package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Logic common to the session manager's threads: sequence numbers, reading whole blocks from a
 * socket, stopping a running manager and naming message types in the log.
 */
public class SessionUtil {

	/**
	 * All sequence numbers of a server come from here.
	 */
	public static int getNewSQN(int sqn) {
		return sqn + 1;
	}

	/**
	 * Reads until byteArray is full.
	 * 
	 * @return false when the stream ends first (the bytes read so far are in the array)
	 */
	public static boolean readBytes(BufferedInputStream ins, byte[] byteArray) throws IOException {
		int index = 0;
		int toBeRead = byteArray.length;
		while (toBeRead > 0) {
			int amountRead = ins.read(byteArray, index, toBeRead);
			if (amountRead == -1)
				break;
			index += amountRead;
			toBeRead -= amountRead;
		}
		return toBeRead == 0;
	}

	/**
	 * Stops the manager listening on mgrPort of this machine by sending it the exit manager
	 * request. A failure (no manager there) is only logged.
	 */
	public static void terminateManager(int mgrPort) {
		Socket sock = null;
		try {
			sock = new Socket(InetAddress.getLocalHost(), mgrPort);
			BufferedOutputStream out = new BufferedOutputStream(sock.getOutputStream());
			byte xmlRequest[] = PSMDMgrComposer.composeReqExitManager();
			PSMDMgrMessageHeader header = new PSMDMgrMessageHeader(PSMDMgrMessageHeader.END_MANAGER,
					xmlRequest.length, 0, 0);
			out.write(header.getData());
			out.write(xmlRequest);
			out.flush();
			out.close();
			sock.close();
		} catch (Exception e) {
			SPDUtils.logError(e);
		} finally {
			if (sock != null) {
				try {
					sock.close();
				} catch (IOException e) {
					// already closed or unusable
				}
			}
		}
	}

	/**
	 * @return the name of a message type for the log; an unknown type gives its number
	 */
	public static String getCmdString(short cmd) {
		switch (cmd) {
		case PSMDMgrMessageHeader.END_MANAGER: return "END_MANAGER"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.CLI_PING_MANAGER: return "CLI_PING_MANAGER"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.CLI_INITIALIZE_CLIENT: return "CLI_INITIALIZE_CLIENT"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.CLI_SEND_ROUTINE_COMMAND: return "CLI_SEND_ROUTINE_COMMAND"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.CLI_SEND_MANAGER_COMMAND: return "CLI_SEND_MANAGER_COMMAND"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.CLI_RECV_DEBUG_REPORTS: return "CLI_RECV_DEBUG_REPORTS"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.CLI_TERMINATE_CLIENT: return "CLI_TERMINATE_CLIENT"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.CLI_INIT_CONNECTION: return "CLI_INIT_CONNECTION"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.CLI_TERM_CONNECTION: return "CLI_TERM_CONNECTION"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_PRE_ENTER_ROUTINE: return "SVR_PRE_ENTER_ROUTINE"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_ENTER_ROUTINE: return "SVR_ENTER_ROUTINE"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_EXIT_ROUTINE: return "SVR_EXIT_ROUTINE"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_INITIALIZE_ROUTINE: return "SVR_INITIALIZE_ROUTINE"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_PUT_DEBUG_REPORTS_GET_DEBUG_COMMANDS: return "SVR_PUT_DEBUG_REPORTS_GET_DEBUG_COMMANDS"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_PUT_DEBUG_REPORTS: return "SVR_PUT_DEBUG_REPORTS"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_GET_DEBUG_COMMANDS: return "SVR_GET_DEBUG_COMMANDS"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_TERMINATE_ROUTINE: return "SVR_TERMINATE_ROUTINE"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_SET_MGR_INFO: return "SVR_SET_MGR_INFO"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_GET_MGR_INFO: return "SVR_GET_MGR_INFO"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_REQ_SEND_EXE_MODE: return "SVR_REQ_SEND_EXE_MODE"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_PING_MGR: return "SVR_PING_MGR"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_SET_PORT_RANGE: return "SVR_SET_PORT_RANGE"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_RESERVE_PORT: return "SVR_RESERVE_PORT"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_RESERVE_ALTERNATE_PORT: return "SVR_RESERVE_ALTERNATE_PORT"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_RELEASE_PORT: return "SVR_RELEASE_PORT"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_INIT_MAIN_CONNECTION: return "SVR_INIT_MAIN_CONNECTION"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_TERM_MAIN_CONNECTION: return "SVR_TERM_MAIN_CONNECTION"; //$NON-NLS-1$
		case PSMDMgrMessageHeader.SVR_INIT_NON_BLOCKING_CONNECTION: return "SVR_INIT_NON_BLOCKING_CONNECTION"; //$NON-NLS-1$
		default: return String.valueOf(cmd);
		}
	}
}
