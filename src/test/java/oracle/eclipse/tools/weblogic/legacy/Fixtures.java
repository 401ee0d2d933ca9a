/*
 * Builds on disk what the tests need: a WebLogic home with a versioned weblogic.jar and
 * commEnv.sh, a domain with config.xml and start and stop scripts, and a web project. It creates
 * runtimes and servers on them through ServerCore. A listener registered once, when the class
 * loads, copies every status the plug-in logs into LOG. Other helpers run the event loop, close
 * dialogs automatically and search widget trees. LOG, DIALOGS and closing are static, so they
 * persist across tests in the same JVM.
 */
package oracle.eclipse.tools.weblogic.legacy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jst.j2ee.internal.deployables.J2EEFlexProjDeployable;
import org.eclipse.jst.server.generic.core.internal.GenericServer;
import org.eclipse.jst.server.generic.core.internal.GenericServerRuntime;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.internal.Module;
import org.eclipse.wst.server.core.internal.Server;
import org.junit.rules.TemporaryFolder;

/** What the tests make: WebLogic homes and domains, projects, and servers made by the stand-in host. */
@SuppressWarnings({ "restriction", "unchecked" })
final class Fixtures {
	// These runtime and server type ids take the same form Example builds from its version
	// argument.
	static final String RT81 = "oracle.eclipse.tools.weblogic.legacy.runtime.81", RT91 = "oracle.eclipse.tools.weblogic.legacy.runtime.91";
	static final String SV81 = "oracle.eclipse.tools.weblogic.legacy.server.81", SV91 = "oracle.eclipse.tools.weblogic.legacy.server.91";
	static final List<IStatus> LOG = new ArrayList<>();
	private static final List<String> DIALOGS = new ArrayList<>();
	// Becomes true once the repeating dialog timer is started, so later closeDialogs calls only
	// clear DIALOGS instead of starting a second timer.
	private static boolean closing;

	static {
		// Registered here so that every status the plug-in logs, from any test, is added to LOG.
		new Plugin().getLog().addLogListener((status, plugin) -> LOG.add(status));
	}

	// Creates missing parent folders and replaces any existing content. The file is returned so
	// callers can chain calls such as setExecutable.
	static File write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file;
	}

	// The manifest is written first, then each entry with its own name as its content.
	static void jar(File file, Manifest manifest, String... entries) throws IOException {
		file.getParentFile().mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest)) {
			for (String entry : entries) {
				out.putNextEntry(new ZipEntry(entry));
				out.write(entry.getBytes());
			}
		}
	}

	/** A WebLogic home: server/lib/weblogic.jar with the version in its manifest, commEnv.sh naming a JDK. */
	static File home(File dir, String version) throws IOException {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// A version such as "9.1" or "8.1" matches the major.minor pattern of
		// WlsRuntimeComponentType.detectVersion, which then reports that release.
		manifest.getMainAttributes().putValue("Implementation-Version", version);
		jar(new File(dir, "server/lib/weblogic.jar"), manifest);
		// Only the indented, quoted JAVA_HOME line matches the pattern in WeblogicServerRuntime,
		// giving dir/jdk. The BEA_HOME and export lines do not match.
		write(new File(dir, "common/bin/commEnv.sh"), "BEA_HOME=\"" + dir + "\"\n  JAVA_HOME=\"" + dir + "/jdk\"\nexport JAVA_HOME\n");
		return dir;
	}

	/** A domain with its config.xml where the version keeps it, and scripts that leave a mark and exit. */
	static File domain(File dir, boolean v91, String config) throws IOException {
		// A 9.1 domain keeps config.xml under config/, while an 8.1 domain keeps it at the domain
		// root.
		write(new File(dir, v91 ? "config/config.xml" : "config.xml"), config);
		for (String command : new String[] { "start", "stop" })
			write(new File(dir, command + "WebLogic.sh"), "echo " + command + " > " + command + ".txt\n").setExecutable(true);
		return dir;
	}

	// The runtime location and serverRootDirectory are set before the server is created. nanoTime
	// gives each server a distinct name. domainDirectory is set after save through the delegate.
	static Server server(String serverType, String runtimeType, File home, String domain) throws CoreException {
		IRuntimeWorkingCopy runtime = ServerCore.findRuntimeType(runtimeType).createRuntime("runtime", null);
		runtime.setLocation(new Path(home.getPath()));
		((GenericServerRuntime) runtime.loadAdapter(GenericServerRuntime.class, null)).getServerInstanceProperties().put("serverRootDirectory", home.getPath());
		Server server = (Server) ServerCore.findServerType(serverType).createServer("s" + System.nanoTime(), null, runtime, null).save(false, null);
		Map<String, Object> properties = properties(server);
		properties.put("domainDirectory", domain);
		((GenericServer) server.loadAdapter(GenericServer.class, null)).setServerInstanceProperties(properties);
		return server;
	}

	/** A WebLogic 8.1 or 9.1 server on a new home, and on a new domain with the given config.xml. */
	static Server server(TemporaryFolder tmp, boolean v91, String config) throws IOException, CoreException {
		// For example, v91 true gives types SV91 and RT91, a home whose manifest says "9.1", and
		// config.xml under config/.
		return server(v91 ? SV91 : SV81, v91 ? RT91 : RT81, home(tmp.newFolder(), v91 ? "9.1" : "8.1"), domain(tmp.newFolder(), v91, config).getPath());
	}

	static File domainOf(Server server) {
		return new File((String) properties(server).get("domainDirectory"));
	}

	static Map<String, Object> properties(Server server) {
		return ((GenericServer) server.loadAdapter(GenericServer.class, null)).getServerInstanceProperties();
	}

	/** A web project: WebContent with WEB-INF, and compiled classes in build/classes. */
	static Module web(File dir) throws IOException {
		write(new File(dir, "WebContent/index.html"), "<html/>");
		write(new File(dir, "WebContent/WEB-INF/web.xml"), "<web-app/>");
		write(new File(dir, "build/classes/shop/Cart.class"), "class");
		Project project = new Project(dir);
		return new Module(dir.getName(), "jst.web", project, new J2EEFlexProjDeployable(new IContainer[] { project.getFolder(new Path("WebContent")) },
				new IContainer[] { project.getFolder(new Path("build/classes")) }));
	}

	// Takes the newest launch; it throws when there are none.
	static ILaunch lastLaunch() {
		ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
		return launches[launches.length - 1];
	}

	/** Runs the UI until the condition holds, for five seconds at most. */
	static boolean spinUntil(BooleanSupplier condition) throws InterruptedException {
		Display display = Display.getDefault();
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end;) {
			if (condition.getAsBoolean())
				return true;
			if (!display.readAndDispatch())
				Thread.sleep(5);
		}
		return condition.getAsBoolean();
	}

	/** From now on closes each dialog that opens; returns the titles and messages of those closed after this call. */
	static List<String> closeDialogs() {
		Display display = Display.getDefault();
		// The same list is returned and keeps filling as the timer closes dialogs, so callers read
		// it after the action that opens one.
		DIALOGS.clear();
		if (!closing)
			display.timerExec(20, new Runnable() {
				public void run() {
					for (Shell shell : display.getShells())
						if (shell.getData() instanceof Dialog && !(shell.getData() instanceof ProgressMonitorDialog) && shell.isVisible()) {
							DIALOGS.add(shell.getText() + ": " + labels(shell));
							shell.close();
						}
					display.timerExec(20, this);
				}
			});
		closing = true;
		return DIALOGS;
	}

	// Concatenates Label texts depth first with no separator.
	private static String labels(Control control) {
		String text = control instanceof Label ? ((Label) control).getText() : "";
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				text += labels(child);
		return text;
	}

	// The control itself is included when it matches, and matching Composites are still searched
	// inside.
	static <T> List<T> find(Control control, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(control))
			found.add((T) control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				found.addAll(find(child, type));
		return found;
	}
}
