// The host's part, as the Eclipse IDE plays it, through the stand-ins in stubs/: it creates the
// plug-in's classes the way plugin.xml and META-INF/MANIFEST.MF declare them, uses them as a user
// would and prints what each step returned. Run it with example/run.sh.
//
// Arguments: the version (81 or 91), a WebLogic home, a domain directory and a web project.

import java.io.File;
import java.net.URL;
import java.util.Map;
import java.util.jar.Manifest;

import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.jst.j2ee.internal.deployables.J2EEFlexProjDeployable;
import org.eclipse.jst.server.generic.core.internal.GenericServer;
import org.eclipse.jst.server.generic.core.internal.GenericServerRuntime;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.internal.Module;
import org.eclipse.wst.server.core.internal.ServerWorkingCopy;
import org.eclipse.wst.server.ui.editor.ServerEditorSection;
import org.eclipse.wst.server.ui.internal.editor.ServerEditorPartInput;

/**
 * Drives one WebLogic runtime, server, publish, editor session and shutdown in sequence, printing
 * each result so a run can be checked by reading its output.
 */
public class Example {
	/**
	 * Needs exactly four arguments in the documented order. Each step builds on the one before:
	 * the server is created on the runtime, is started only after it is saved, is published only
	 * after the module is added, and gets its editor sections only after publishing.
	 */
	public static void main(String[] args) throws Exception {
		String version = args[0];
		// Relative arguments are resolved against the current directory, so the paths stored in
		// properties below still work after the directory changes.
		File home = new File(args[1]).getAbsoluteFile(), domain = new File(args[2]).getAbsoluteFile(), webProject = new File(args[3]).getAbsoluteFile();
		// SWT needs the Display before any Shell is made; getDefault creates it on first use, on
		// this thread.
		Display display = Display.getDefault();

		// plugin.xml is found on the class path, and its URL then serves as the base for finding
		// the manifest.
		URL pluginXml = Example.class.getClassLoader().getResource("plugin.xml");
		// The manifest is resolved relative to plugin.xml, so it is the one in the same root. For
		// example, .../classes/plugin.xml gives .../classes/META-INF/MANIFEST.MF.
		String activator = new Manifest(new URL(pluginXml, "META-INF/MANIFEST.MF").openStream()).getMainAttributes().getValue("Bundle-Activator");
		// The activator named by Bundle-Activator is made through its no-argument constructor, as
		// the host would do when the plug-in starts.
		System.out.println("Plug-in started: " + Class.forName(activator).getDeclaredConstructor().newInstance());

		// The version argument completes the type id: "81" gives
		// oracle.eclipse.tools.weblogic.legacy.runtime.81.
		IRuntimeWorkingCopy runtime = ServerCore.findRuntimeType("oracle.eclipse.tools.weblogic.legacy.runtime." + version).createRuntime("WebLogic " + version, null);
		GenericServerRuntime runtimeDelegate = (GenericServerRuntime) runtime.loadAdapter(GenericServerRuntime.class, null);
		// The home goes both into the delegate's serverRootDirectory property and into the runtime
		// location, and both are set before validate is called.
		runtimeDelegate.getServerInstanceProperties().put("serverRootDirectory", home.getPath());
		runtime.setLocation(new Path(home.getPath()));
		System.out.println("Runtime " + runtime.getRuntimeType().getId() + " validation: " + runtimeDelegate.validate());
		System.out.println("Runtime Java VM: " + runtimeDelegate.getVMInstall().getInstallLocation());

		// The server type id is built the same way and the server is tied to the runtime above.
		IServerWorkingCopy wc = ServerCore.findServerType("oracle.eclipse.tools.weblogic.legacy.server." + version).createServer("WebLogic " + version + " server", null, runtime, null);
		GenericServer serverDelegate = (GenericServer) wc.loadAdapter(GenericServer.class, null);
		// The map is written back with setServerInstanceProperties rather than relying on the put
		// alone.
		@SuppressWarnings("unchecked")
		Map<String, Object> properties = serverDelegate.getServerInstanceProperties();
		properties.put("domainDirectory", domain.getPath());
		serverDelegate.setServerInstanceProperties(properties);
		((ServerWorkingCopy) wc).setAttribute("RUN_WEB_MODULE_FROM_WORKSPACE", true);
		((ServerWorkingCopy) wc).setAttribute("LAUNCH_BROWSER_AFTER_START", true);
		// The two attributes are set on the working copy before it is saved; from here on, all
		// work goes through the saved server.
		IServer server = wc.save(false, null);
		System.out.println("Server port: " + serverDelegate.getServerInstanceProperties().get("port"));

		// After start, the launch manager holds the launch, and launches[0] is taken as this
		// server's launch.
		server.start("run", null);
		ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
		System.out.println("Server state after start: " + server.getServerState() + " (" + IServer.STATE_STARTED + " is started)");
		// getAttribute returns "" when the launch configuration lacks the attribute, so a missing
		// command line prints as empty.
		System.out.println("Start command line: " + launches[0].getLaunchConfiguration().getAttribute("org.eclipse.jst.server.generic.core.COMMANDLINE", ""));
		System.out.println("Default URL: " + launches[0].getLaunchConfiguration().getAttribute("DEFAULT_URL", ""));

		// The module id is the project folder's name and its type is jst.web, with content from
		// WebContent and classes from build/classes.
		Project project = new Project(webProject);
		IModule web = new Module(webProject.getName(), "jst.web", project, new J2EEFlexProjDeployable(
				new IContainer[] { project.getFolder(new Path("WebContent")) }, new IContainer[] { project.getFolder(new Path("build/classes")) }));
		// Adds the web module to the server and removes none.
		server.createWorkingCopy().modifyModules(new IModule[] { web }, new IModule[0], null);
		System.out.println("Publish: " + server.publish(IServer.PUBLISH_INCREMENTAL, null));
		// These checks look in the project's own WEB-INF, where publishing is expected to write
		// weblogic.xml and copy build/classes.
		File webInf = new File(webProject, "WebContent/WEB-INF");
		System.out.println("weblogic.xml written: " + new File(webInf, "weblogic.xml") + " " + new File(webInf, "weblogic.xml").isFile());
		System.out.println("Classes copied: " + new File(webInf, "classes/shop/messages.properties") + " " + new File(webInf, "classes/shop/messages.properties").isFile());

		Shell shell = new Shell(display);
		shell.setText("Server editor: " + server.getName());
		shell.setLayout(new GridLayout(2, true));
		// Only sections declared for this server type are shown.
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.wst.server.ui", "editorPageSections")) {
			// Wrapping both sides in commas makes each id match whole. With typeIds "x.81,x.91",
			// the text ",x.81,x.91," contains ",x.81," but not ",x.8,". A missing attribute
			// becomes ",null," and matches nothing.
			if (!("," + element.getAttribute("typeIds") + ",").contains("," + server.getServerType().getId() + ","))
				continue;
			ServerEditorSection section = (ServerEditorSection) element.createExecutableExtension("class");
			// Each section gets its own working copy and must be initialised before createSection.
			section.init(null, new ServerEditorPartInput(server.createWorkingCopy()));
			section.createSection(shell);
			System.out.println("Editor section: " + section.getClass().getSimpleName());
		}
		// Runs the event loop for three seconds, sleeping 10 ms when idle, so queued UI work such
		// as listings and browser requests can run before the checks below.
		shell.setSize(900, 500);
		shell.open();
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end;)
			if (!display.readAndDispatch())
				Thread.sleep(10);
		System.out.println("Browser opened: " + ((Workbench) PlatformUI.getWorkbench()).getOpenedURLs());
		// Each root item is a server and its children are the deployments listed under it.
		for (Tree tree : find(shell))
			for (TreeItem root : tree.getItems())
				for (TreeItem item : root.getItems())
					System.out.println("Deployed on " + root.getText() + ": " + item.getText() + " " + item.getData("type"));
		shell.close();

		// The server state is printed after the workbench closes, to show what closing did to a
		// running server.
		System.out.println("Workbench closed: " + PlatformUI.getWorkbench().close());
		System.out.println("Server state after shutdown: " + server.getServerState() + " (" + IServer.STATE_STOPPING + " is stopping)");
		// exit ends the JVM even if other threads are still running.
		System.exit(0);
	}

	/**
	 * Searches depth first. A Tree is collected without searching inside it, and any other
	 * Composite is searched recursively.
	 */
	private static java.util.List<Tree> find(org.eclipse.swt.widgets.Composite composite) {
		java.util.List<Tree> trees = new java.util.ArrayList<>();
		for (org.eclipse.swt.widgets.Control child : composite.getChildren())
			if (child instanceof Tree)
				trees.add((Tree) child);
			else if (child instanceof org.eclipse.swt.widgets.Composite)
				trees.addAll(find((org.eclipse.swt.widgets.Composite) child));
		return trees;
	}
}
