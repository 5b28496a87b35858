/*
 * Drives FTPJobManager against a loopback FTP server that serves a temporary folder, where a
 * folder stands for a partitioned data set and its files stand for members. The first test fetches
 * one member and checks that its exact bytes land under the parser folder of the working
 * directory. The second expects a refused login to raise FTPControlException carrying the login
 * message. Both tests blank the static connection details in finally, so later tests start without
 * a user.
 */
package com.ibm.pdtools.bjfd.controller.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeNotNull;

import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.debugtool.dtlma.ftp.LoopbackFTPServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The debug session wizard fetches the job's JCL member over FTP into the parser folder. */
public class FTPJobManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void downloadsTheJCLMemberIntoTheParserFolder() throws Exception {
		File host = tmp.newFolder("host");
		File pds = new File(host, "USER1.JCL");
		pds.mkdirs();
		String jcl = "//USER1A JOB ,CLASS=A\n//STEP1 EXEC PGM=COB01A\n";
		Files.write(new File(pds, "RUNCOB").toPath(), jcl.getBytes(StandardCharsets.US_ASCII));
		String userDir = System.getProperty("user.dir");
		try (LoopbackFTPServer server = LoopbackFTPServer.start(host, "USER1", "SECRET")) {
			// assumeNotNull skips the test, rather than failing it, when the server could not bind
			// its port here.
			assumeNotNull(server);
			LoopbackFTPServer.connectAs("USER1", "SECRET");
			File workspace = tmp.newFolder("workspace");
			// The parser folder is taken from user.dir when the download runs, so user.dir points
			// at a temporary workspace and is restored in finally.
			System.setProperty("user.dir", workspace.getPath());
			FTPJobManager.getSingleton().dowoloadFile("USER1.JCL", "RUNCOB");
			File target = new File(workspace, "parser/" + FTPJobManager.JCL_FILE_NAME);
			assertEquals(jcl, new String(Files.readAllBytes(target.toPath()), StandardCharsets.US_ASCII));
		} finally {
			System.setProperty("user.dir", userDir);
			LoopbackFTPServer.connectAs("", "");
		}
	}

	@Test
	public void aWrongPasswordCannotLogIn() throws Exception {
		File host = tmp.newFolder("host");
		try (LoopbackFTPServer server = LoopbackFTPServer.start(host, "USER1", "SECRET")) {
			assumeNotNull(server);
			LoopbackFTPServer.connectAs("USER1", "WRONG");
			FTPJobManager.getSingleton().dowoloadFile("USER1.JCL", "RUNCOB");
			fail();
		} catch (FTPControlException e) {
			assertEquals(BJFDUIMessages.COULD_NOT_LOGIN_SERVER, e.getMessage());
		} finally {
			LoopbackFTPServer.connectAs("", "");
		}
	}
}
