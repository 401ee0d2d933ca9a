/*
 * Opens each server editor section in a shell on a server built by Fixtures, drives its buttons as
 * a user would, and checks the server's attributes, the deployments listed in its tree and the
 * browser opened after a publish. Every test must call open, because closeEditor disposes the
 * section and shell that open stores. spinUntil waits for work that arrives later, such as a
 * listing loaded in the background. drain only flushes events already queued.
 */
package oracle.eclipse.tools.weblogic.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import oracle.eclipse.tools.weblogic.legacy.ui.StartupDeploymentEditorSection;
import oracle.eclipse.tools.weblogic.legacy.ui.WeblogicServerUIMessages;
import oracle.eclipse.tools.weblogic.legacy.ui.Weblogic81ModulesEditorSection;
import oracle.eclipse.tools.weblogic.legacy.ui.Weblogic91ModulesEditorSection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.ui.editor.ServerEditorSection;
import org.eclipse.wst.server.ui.internal.editor.ServerEditorPartInput;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The server editor's sections, the browser after a publish, the plug-in class. */
@SuppressWarnings("restriction")
public class EditorTest {
	/**
	 * Gives each test new folders for its home and domain, which are deleted after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ServerEditorSection section;
	private Shell shell;

	@After
	public void closeEditor() {
		section.dispose();
		shell.dispose();
	}

	/**
	 * init runs before createSection, as the host orders them. The first Tree found depth first is
	 * returned, or null for a section that has none, such as the startup section.
	 */
	private Tree open(ServerEditorSection editorSection, Server server) {
		section = editorSection;
		section.init(null, new ServerEditorPartInput(server.createWorkingCopy()));
		shell = new Shell(Display.getDefault());
		shell.setLayout(new GridLayout());
		section.createSection(shell);
		List<Tree> trees = Fixtures.find(shell, Tree.class);
		return trees.isEmpty() ? null : trees.get(0);
	}

	/**
	 * Matches the button text exactly; get throws when no button has that text.
	 */
	private Button button(String text) {
		return Fixtures.find(shell, Button.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
	}

	/**
	 * setSelection fires no event in SWT, so Selection is sent by hand to run the section's
	 * listener.
	 */
	private static void click(Button button, boolean selected) {
		button.setSelection(selected);
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static void drain() {
		while (Display.getDefault().readAndDispatch())
			;
	}

	/**
	 * Joins the child texts with spaces; for example, three applications give "shop blog tools".
	 */
	private static String items(TreeItem item) {
		return Stream.of(item.getItems()).map(TreeItem::getText).collect(Collectors.joining(" "));
	}

	@Test
	public void startupSectionSetsItsAttributesUndoablyAndTheBrowserOpensAfterPublish() throws Exception {
		Server server = Fixtures.server(tmp, false, "<Domain><Server Name='myserver' ListenPort='7501'/></Domain>");
		open(new StartupDeploymentEditorSection(), server);
		// The first click sets the attribute and undo clears it. The second click leaves it set
		// for the publish at the end of the test.
		click(button(WeblogicServerUIMessages.launchBrowser), true);
		assertTrue(server.getAttribute(GenericWeblogicServer.LAUNCH_BROWSER_AFTER_START, false));
		section.undo();
		assertFalse(server.getAttribute(GenericWeblogicServer.LAUNCH_BROWSER_AFTER_START, false));
		click(button(WeblogicServerUIMessages.launchBrowser), true);

		// Started before the click, because this option opens a warning dialog that would
		// otherwise block. The returned list fills with "title: message" as dialogs close.
		List<String> dialogs = Fixtures.closeDialogs();
		click(button(WeblogicServerUIMessages.runWebModuleFromWorkspace), true);
		assertTrue(server.getAttribute(GenericWeblogicServer.RUN_WEB_MODULE_FROM_WORKSPACE, false));
		assertEquals(WeblogicServerUIMessages.startAndDeploy + ": " + WeblogicServerUIMessages.warnStandAloneWebChange, dialogs.get(0));
		// Undo reverts only the latest change, so launch browser stays on.
		section.undo();
		assertFalse(server.getAttribute(GenericWeblogicServer.RUN_WEB_MODULE_FROM_WORKSPACE, false));
		assertTrue(server.getAttribute(GenericWeblogicServer.LAUNCH_BROWSER_AFTER_START, false));

		server.start("run", null);
		server.publish(IServer.PUBLISH_INCREMENTAL, null);
		List<?> opened = ((Workbench) PlatformUI.getWorkbench()).getOpenedURLs();
		// The expected URL uses port 7501 from config.xml and the localhost host.
		assertTrue(Fixtures.spinUntil(() -> opened.toString().contains("http://localhost:7501/")));
		server.stop(false);
	}

	@Test
	public void modules81AreListedFilteredAndRefreshed() throws Exception {
		File apps = tmp.newFolder();
		for (String app : new String[] { "shop.ear", "blog.war", "tools.jar" })
			Fixtures.write(new File(apps, app), app);
		String config = "<Domain><Server Name='myserver'/><Application Name='shop' Path='" + apps + "/shop.ear'><WebAppComponent Name='shopWeb'/>"
				+ "<EJBComponent Name='shopEjb'/></Application><Application Name='blog' Path='" + apps + "/blog.war'/><Application Name='tools' Path='"
				+ apps + "/tools.jar'/>";
		Server server = Fixtures.server(tmp, false, config + "</Domain>");
		Tree tree = open(new Weblogic81ModulesEditorSection(), server);
		// Waits for one server root holding the three applications. shop's children are its two
		// components.
		assertTrue(Fixtures.spinUntil(() -> tree.getItemCount() == 1 && tree.getItem(0).getItemCount() == 3));
		assertEquals("myserver", tree.getItem(0).getText());
		assertEquals(16, tree.getItem(0).getImage().getBounds().width);
		assertEquals("shop blog tools", items(tree.getItem(0)));
		assertEquals("shopWeb shopEjb", items(tree.getItem(0).getItem(0)));

		// With All cleared and only WAR selected, only blog.war remains.
		click(button(WeblogicServerUIMessages.All), false);
		click(button("WAR"), true);
		drain();
		assertEquals("blog", items(tree.getItem(0)));

		File configXml = new File(Fixtures.domainOf(server), "config.xml");
		// wiki's Path is the apps folder itself. With the WAR filter still on, the refreshed list
		// is expected to show it beside blog.
		Fixtures.write(configXml, config + "<Application Name='wiki' Path='" + apps + "'/></Domain>");
		click(button(WeblogicServerUIMessages.refresh), true);
		drain();
		assertEquals("blog wiki", items(tree.getItem(0)));

		Fixtures.write(configXml, config + "</Domain>");
		// After a publish, the list is reloaded from the rewritten config.xml, so wiki is gone.
		server.publish(IServer.PUBLISH_INCREMENTAL, null);
		drain();
		assertEquals("blog", items(tree.getItem(0)));

		Fixtures.write(configXml, "<Domain><Server Name='myserver'/></Domain>");
		// While the server is starting the old list stays. Once it is started, the list reloads
		// from the now empty domain and shows nothing.
		server.setServerState(IServer.STATE_STARTING);
		drain();
		assertEquals("blog", items(tree.getItem(0)));
		server.setServerState(IServer.STATE_STARTED);
		drain();
		assertEquals("", items(tree.getItem(0)));
	}

	@Test
	public void modules91ListTheServersDeploymentsWithEarChildren() throws Exception {
		File ear = tmp.newFolder("shopEar");
		Fixtures.write(new File(ear, "META-INF/application.xml"), "<application><module><web><web-uri>shop.war</web-uri></web></module>"
				+ "<module><ejb>shop-ejb.jar</ejb></module></application>");
		String deployment = "<app-deployment><name>%s</name><target>%s</target><module-type>%s</module-type><source-path>" + ear + "</source-path></app-deployment>";
		// Only deployments targeted at AdminServer are listed. "other" targets Managed1 and
		// "untargeted" has no target. shop's children come from its application.xml.
		Tree tree = open(new Weblogic91ModulesEditorSection(), Fixtures.server(tmp, true, "<domain><server><name>AdminServer</name></server>"
				+ String.format(deployment, "shop", "AdminServer", "ear") + String.format(deployment, "blog", "AdminServer", "war")
				+ String.format(deployment, "other", "Managed1", "war") + String.format(deployment, "untargeted", "", "war") + "</domain>"));
		assertTrue(Fixtures.spinUntil(() -> tree.getItemCount() == 1 && tree.getItem(0).getItemCount() == 2));
		assertEquals("AdminServer", tree.getItem(0).getText());
		assertEquals("shop blog", items(tree.getItem(0)));
		assertEquals("shop.war shop-ejb.jar", items(tree.getItem(0).getItem(0)));
	}

	@Test
	public void pluginGivesItsImagesMessagesAndLogsToTheHost() throws Exception {
		open(new StartupDeploymentEditorSection(), Fixtures.server(tmp, false, "<Domain/>"));
		Image logo = Plugin.getDefault().getImage("bea-logo-small.gif");
		assertEquals(16, logo.getBounds().height);
		// The image is disposed because it holds a system resource that SWT does not free on its
		// own.
		logo.dispose();
		// LOG lives for the whole JVM, so it is cleared before this test reads entry 0.
		Fixtures.LOG.clear();
		Plugin.log(new IllegalStateException("boom"));
		IStatus logged = Fixtures.LOG.get(0);
		assertEquals(Plugin.PLUGIN_ID, logged.getPlugin());
		assertEquals("boom", logged.getException().getMessage());
		// NLS sets a field whose key is missing to text starting "NLS missing message", so this
		// checks that every field has a key in the bundle.
		for (java.lang.reflect.Field message : WeblogicServerUIMessages.class.getFields())
			assertFalse(message.getName(), ((String) message.get(null)).startsWith("NLS missing message"));
	}
}
