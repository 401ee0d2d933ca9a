/*
 * Exercises the WebLogic server and its behaviour: the port read from the domain's config.xml for
 * 8.1 and 9.1 layouts, the 7001 default, starting and stopping through the domain's scripts, the
 * failure when a server type has no command lines, server state rules, debug launches, and
 * stopping on workbench shutdown. In debug mode the test either acts as the listening debug port
 * itself or puts a Workshop debugger on the context class loader, and each way of failing to
 * attach drops the server to run mode. Fixtures supplies the servers, the latest launch, the
 * captured log, and the dialogs closed during the test.
 */
package oracle.eclipse.tools.weblogic.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;
import org.eclipse.jst.server.generic.core.internal.GenericServerCoreMessages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bea.wstudio.debugger.wls.WeblogicDebuggerLaunchConfigurationDelegate;

/** The server's port, start, stop, debug, and stopping when the workbench closes. */
@SuppressWarnings("restriction")
public class ServerTest {
	/**
	 * Launch configuration attribute that holds the start command line.
	 */
	private static final String COMMANDLINE = "org.eclipse.jst.server.generic.core.COMMANDLINE";
	/**
	 * An 8.1 domain whose server myserver listens on port 7501.
	 */
	private static final String CONFIG81 = "<Domain><Server Name='myserver' ListenPort='7501'/></Domain>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void portIsTheListenPortOfTheDomainsServer() throws Exception {
		assertEquals("7501", Fixtures.properties(Fixtures.server(tmp, false, CONFIG81)).get("port"));
		// The listen-port inside ssl (7002) and the one on the second server (1) must both be
		// skipped; only the first server's direct listen-port, 7101, counts.
		String config91 = "<domain><server><name>AdminServer</name><ssl><listen-port>7002</listen-port></ssl>"
				+ "<listen-port>7101</listen-port><listen-address>box</listen-address></server><server><listen-port>1</listen-port></server></domain>";
		Server server = Fixtures.server(tmp, true, config91);
		assertEquals("7101", Fixtures.properties(server).get("port"));
		assertEquals(new File(Fixtures.domainOf(server), "config/config.xml"), ((Weblogic91Server) server.loadAdapter(Weblogic91Server.class, null)).getConfigXml());
	}

	@Test
	public void portFallsBackTo7001AndIsLeftForAnUnresolvedDomain() throws Exception {
		assertEquals("7001", Fixtures.properties(Fixtures.server(tmp, false, "<Domain><Server Name='myserver'/></Domain>")).get("port"));
		assertEquals("7001", Fixtures.properties(Fixtures.server(tmp, true, "<domain><server><name>AdminServer</name></server></domain>")).get("port"));
		// The domain directory is set to a path that still holds an unresolved
		// ${serverRootDirectory} variable, so setServerInstanceProperties cannot read a config and
		// must keep the port 8001 rather than reset it.
		Server server = Fixtures.server(tmp, false, CONFIG81);
		Fixtures.properties(server).put("port", "8001");
		Fixtures.properties(server).put("domainDirectory", "${serverRootDirectory}/domains/mydomain");
		((GenericWeblogicServer) server.loadAdapter(GenericWeblogicServer.class, null)).setServerInstanceProperties(Fixtures.properties(server));
		assertEquals("8001", Fixtures.properties(server).get("port"));
	}

	@Test
	public void startRunsTheDomainsStartScriptAndStopItsStopScript() throws Exception {
		Server server = Fixtures.server(tmp, false, CONFIG81);
		server.start("run", null);
		assertEquals(IServer.STATE_STARTED, server.getServerState());
		ILaunchConfiguration config = Fixtures.lastLaunch().getLaunchConfiguration();
		File domain = Fixtures.domainOf(server);
		// The domain's startWebLogic.sh is both the command line and the executable name, and the
		// default URL is built from the listen port, 7501.
		assertEquals(domain + "/startWebLogic.sh", config.getAttribute(COMMANDLINE, ""));
		assertEquals(domain + "/startWebLogic.sh", config.getAttribute("org.eclipse.jst.server.generic.core.EXECUTABLE_NAME", ""));
		assertEquals("http://localhost:7501/", config.getAttribute("DEFAULT_URL", ""));
		// start.txt appearing in the domain shows the start script really ran; spinUntil polls
		// because the script runs asynchronously.
		assertTrue(Fixtures.spinUntil(() -> new File(domain, "start.txt").exists()));

		server.stop(false);
		assertEquals(IServer.STATE_STOPPED, server.getServerState());
		assertTrue(new File(domain, "stop.txt").exists());
	}

	@Test
	public void withoutCommandLinesStartAbortsAndStopLogs() throws Exception {
		// A server built on test.server and test.runtime has no start or stop command line.
		Server server = Fixtures.server("test.server", "test.runtime", tmp.newFolder(), Fixtures.domain(tmp.newFolder(), false, CONFIG81).getPath());
		try {
			server.start("run", null);
			fail();
		} catch (CoreException e) {
			// Start fails with a CoreException carrying status code 150.
			assertEquals(150, e.getStatus().getCode());
		}
		Fixtures.LOG.clear();
		server.stop(false);
		// Stop does not throw; it logs commandlineUnspecified and still moves the server to
		// STOPPED.
		assertEquals(GenericServerCoreMessages.commandlineUnspecified, Fixtures.LOG.get(0).getMessage());
		assertEquals(IServer.STATE_STOPPED, server.getServerState());
	}

	@Test
	public void startedServerThatIsBeingStoppedStaysStopping() throws Exception {
		Server server = Fixtures.server(tmp, false, CONFIG81);
		// The server is put into STOPPING first, so a late setServerStarted must not move it back
		// to STARTED.
		server.setServerState(IServer.STATE_STOPPING);
		((GenericWeblogicServerBehaviour) server.loadAdapter(GenericWeblogicServerBehaviour.class, null)).setServerStarted();
		assertEquals(IServer.STATE_STOPPING, server.getServerState());
	}

	@Test
	public void debugWithoutWorkshopWarnsAndAttachesTheJavaDebuggerWithJspSources() throws Exception {
		Server server = Fixtures.server(tmp, false, CONFIG81);
		List<String> dialogs = Fixtures.closeDialogs();
		// Port 0 gives a free port, and this socket stands in for the debug port the debugger
		// attaches to; the 5000 ms timeout makes accept fail instead of hanging if nothing
		// connects.
		try (ServerSocket debugPort = new ServerSocket(0)) {
			Fixtures.properties(server).put("debugPort", "" + debugPort.getLocalPort());
			server.start("debug", null);
			debugPort.setSoTimeout(5000);
			debugPort.accept().close();
		}
		assertEquals("debug", server.getMode());
		ILaunch launch = Fixtures.lastLaunch();
		// The first source lookup participant maps generated JSP servlet names to JSP paths.
		ISourceLookupParticipant jsp = ((ISourceLookupDirector) launch.getSourceLocator()).getParticipants()[0];
		// jsp_servlet\_a\_b.java maps to a\b.java: the jsp_servlet segment and the leading
		// underscore of each segment are removed, while the forward-slash name on the next line is
		// returned unchanged.
		assertEquals("a\\b.java", jsp.getSourceName("jsp_servlet\\_a\\_b.java"));
		assertEquals("jsp_servlet/_a.java", jsp.getSourceName("jsp_servlet/_a.java"));
		assertTrue(Fixtures.spinUntil(() -> !dialogs.isEmpty()));
		// Without Workshop, the user is warned that 8.1 lacks JSR45 support; the dialog shows up
		// asynchronously, hence the polling.
		assertTrue(dialogs.get(0), dialogs.get(0).startsWith("Warning: Note that BEA WebLogic Server 8.1 does not support JSR45"));
		server.stop(false);
	}

	@Test
	public void debugFallsBackToRunModeWhenNoDebuggerAttaches() throws Exception {
		Server server = Fixtures.server(tmp, false, CONFIG81);
		Fixtures.closeDialogs();
		int closedPort;
		// The socket is closed as soon as its free port is known, so nothing listens there and the
		// debugger cannot attach.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Fixtures.properties(server).put("debugPort", "" + closedPort);
		Fixtures.LOG.clear();
		server.start("debug", null);
		assertEquals("run", server.getMode());
		assertEquals(IServer.STATE_STARTED, server.getServerState());
		// The failed attach is logged, and the server still starts, in run mode.
		assertEquals(GenericServerCoreMessages.errorStartingExternalDebugging, Fixtures.LOG.get(0).getMessage());
		server.stop(false);
	}

	@Test
	public void registeredWorkshopDebuggerIsLaunchedInsteadAndItsFailureMeansRunMode() throws Exception {
		Server server = Fixtures.server(tmp, false, CONFIG81);
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		URL workshop = getClass().getResource("/workshop/");
		// The context class loader gains the /workshop/ test resources, which the extension
		// registry reads plugin.xml files from, so the Workshop debugger is registered only inside
		// this try block.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { workshop }, loader));
		try {
			WeblogicDebuggerLaunchConfigurationDelegate.launches = 0;
			server.start("debug", null);
			assertEquals(1, WeblogicDebuggerLaunchConfigurationDelegate.launches);
			assertEquals("debug", server.getMode());
			// When the Workshop debugger handles the launch, no JSP source lookup participant is
			// added.
			assertEquals(0, ((ISourceLookupDirector) Fixtures.lastLaunch().getSourceLocator()).getParticipants().length);
			server.stop(false);

			server.start("run", null);
			// A run-mode start leaves the launch count at 1, so the Workshop debugger is used only
			// in debug mode.
			assertEquals(1, WeblogicDebuggerLaunchConfigurationDelegate.launches);
			server.stop(false);

			WeblogicDebuggerLaunchConfigurationDelegate.fail = true;
			server.start("debug", null);
			assertEquals("run", server.getMode());
			server.stop(false);
		} finally {
			// The static fail flag and the original class loader are restored so that later tests
			// see neither the failure nor the Workshop registration.
			WeblogicDebuggerLaunchConfigurationDelegate.fail = false;
			Thread.currentThread().setContextClassLoader(loader);
		}
	}

	@Test
	public void closingTheWorkbenchStopsAStartedServer() throws Exception {
		Server server = Fixtures.server(tmp, false, CONFIG81);
		GenericWeblogicServerBehaviour behaviour = (GenericWeblogicServerBehaviour) server.loadAdapter(GenericWeblogicServerBehaviour.class, null);
		// preShutdown allows a stopped server to shut down and leaves it stopped.
		assertTrue(behaviour.preShutdown(PlatformUI.getWorkbench(), false));
		assertEquals(IServer.STATE_STOPPED, server.getServerState());

		server.start("run", null);
		assertTrue(PlatformUI.getWorkbench().close());
		assertTrue(new File(Fixtures.domainOf(server), "stop.txt").exists());
		// Closing the workbench runs the stop script but leaves the state at STOPPING.
		assertEquals(IServer.STATE_STOPPING, server.getServerState());
	}
}
