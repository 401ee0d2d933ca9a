/*
 * Checks incremental publishing through the WebLogic server adapter by building a server with
 * Fixtures.server, adding one module, publishing, and then inspecting files on disk, the
 * module.dir Ant property of the latest launch, and the module publish state. Web modules are
 * covered in two modes: run from the workspace, where compiled classes are copied into the
 * project's WEB-INF, and published generically, into a folder under the server temp directory. The
 * weblogic.xml tests cover both the 8.1 and 9.1 layouts, and a repeat update must leave an already
 * current file untouched. The last test assembles an EAR that holds a web module and jar
 * libraries. Each test gets fresh folders from the TemporaryFolder rule.
 */
package oracle.eclipse.tools.weblogic.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Manifest;

import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.Path;
import org.eclipse.jst.j2ee.internal.deployables.J2EEFlexProjDeployable;
import org.eclipse.jst.server.generic.core.internal.publishers.AntPublisher;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.Module;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.internal.ServerWorkingCopy;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Publishing web modules and EARs, and keeping weblogic.xml current. */
@SuppressWarnings("restriction")
public class PublishTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Sets the run-from-workspace attribute before adding the module and publishing, so the first
	 * publish already runs in the chosen mode; any failed publish status fails the calling test.
	 */
	private Server server(boolean v91, boolean fromWorkspace, IModule module) throws Exception {
		Server server = Fixtures.server(tmp, v91, "<Domain/>");
		((ServerWorkingCopy) server.createWorkingCopy()).setAttribute(GenericWeblogicServer.RUN_WEB_MODULE_FROM_WORKSPACE, fromWorkspace);
		server.createWorkingCopy().modifyModules(new IModule[] { module }, new IModule[0], null);
		publish(server);
		return server;
	}

	private static void publish(Server server) {
		assertTrue(server.publish(IServer.PUBLISH_INCREMENTAL, null).isOK());
	}

	/**
	 * The timestamp is moved 5000 ms ahead after the write, so the next publish sees the file as
	 * newer than what it last published, not as rewritten within the same clock tick.
	 */
	private static void touch(File file) throws Exception {
		Files.writeString(file.toPath(), "changed");
		file.setLastModified(file.lastModified() + 5000);
	}

	private static String read(File file) throws Exception {
		return Files.readString(file.toPath());
	}

	/**
	 * Reads the Ant properties of the most recent launch; the empty default map makes a property
	 * that was never passed come back as null.
	 */
	private static Object antProperty(String name) throws Exception {
		return Fixtures.lastLaunch().getLaunchConfiguration().getAttribute(AntPublisher.ATTR_ANT_PROPERTIES, new HashMap<>()).get(name);
	}

	@Test
	public void webModuleRunsFromTheWorkspace() throws Exception {
		File project = tmp.newFolder("shop");
		Module web = Fixtures.web(project);
		Server server = server(false, true, web);
		// cart is the copy inside WebContent/WEB-INF/classes, while the class under build/classes
		// is the one the project compiles.
		File webInf = new File(project, "WebContent/WEB-INF"), cart = new File(webInf, "classes/shop/Cart.class");
		// With v91 false the generated descriptor uses the 8.1 DTD, and the root element starts on
		// the line after the DOCTYPE.
		assertTrue(read(new File(webInf, "weblogic.xml")).contains("weblogic810-web-jar.dtd\">\n<weblogic-web-app>"));
		assertTrue(cart.isFile());
		// In workspace mode the module directory is WebContent itself, not a copy under the
		// server.
		assertEquals(new File(project, "WebContent").getPath(), antProperty("module.dir"));
		assertEquals(IServer.PUBLISH_STATE_NONE, server.getModulePublishState(new IModule[] { web }));

		// The deployed class is deleted first, so its absence after the next publish proves the
		// classes were not copied again.
		cart.delete();
		touch(new File(project, "WebContent/index.html"));
		publish(server);
		assertFalse("only static content changed: not republished", cart.exists());

		// A newer compiled class is copied over the deleted one, and its content "changed" shows
		// where the copy came from.
		touch(new File(project, "build/classes/shop/Cart.class"));
		publish(server);
		assertEquals("changed", read(cart));

		// Removing the module deletes the copied WEB-INF/classes but leaves the project's own
		// web.xml in place.
		server.createWorkingCopy().modifyModules(new IModule[0], new IModule[] { web }, null);
		publish(server);
		assertFalse(new File(webInf, "classes").exists());
		assertTrue(new File(webInf, "web.xml").exists());
	}

	@Test
	public void webModuleWithoutTheAttributeIsPublishedGenerically() throws Exception {
		File project = tmp.newFolder("shop");
		Server server = server(false, false, Fixtures.web(project));
		// In generic mode the module is staged under the server temp directory, in a folder named
		// after the project, and no weblogic.xml is written into the project.
		assertEquals(server.getTempDirectory().append("shop").toFile().getPath(), antProperty("module.dir"));
		assertFalse(new File(project, "WebContent/WEB-INF/weblogic.xml").exists());

		Server failing = Fixtures.server(tmp, false, "<Domain/>");
		// A regular file sits where the publish must create shop/WEB-INF, so the copy cannot
		// succeed; publish reports this as a non-OK status instead of throwing.
		Fixtures.write(failing.getTempDirectory().append("shop/WEB-INF").toFile(), "a file where the folder goes");
		failing.createWorkingCopy().modifyModules(new IModule[] { Fixtures.web(project) }, new IModule[0], null);
		assertFalse("the generic publish failed", failing.publish(IServer.PUBLISH_INCREMENTAL, null).isOK());
	}

	@Test
	public void weblogicXmlGainsTheJspDescriptorAndContextRootOnce() throws Exception {
		File project = tmp.newFolder("shop");
		Module web = Fixtures.web(project);
		// The starting 8.1 descriptor already names a context root, "old", that does not match the
		// project name.
		File xml = Fixtures.write(new File(project, "WebContent/WEB-INF/weblogic.xml"), "<!DOCTYPE weblogic-web-app PUBLIC "
				+ "\"-//BEA Systems, Inc.//DTD Web Application 8.1//EN\" \"http://www.bea.com/servers/wls810/dtd/weblogic810-web-jar.dtd\">"
				+ "<weblogic-web-app><context-root>old</context-root></weblogic-web-app>");
		Server server = server(false, true, web);
		// The DOCTYPE is kept, a jsp-descriptor with compileFlags -g and keepgenerated true goes
		// before context-root, and the context root becomes the project name "shop".
		assertTrue(read(xml), read(xml).matches("(?s).*<!DOCTYPE weblogic-web-app PUBLIC \"-//BEA Systems, Inc.//DTD Web Application 8.1//EN\".*"
				+ "<jsp-descriptor><jsp-param><param-name>compileFlags</param-name><param-value>-g</param-value></jsp-param><jsp-param>"
				+ "<param-name>keepgenerated</param-name><param-value>true</param-value></jsp-param></jsp-descriptor><context-root>shop</context-root>.*"));
		// An old timestamp that is still unchanged after a second update shows that a file already
		// holding these entries is not rewritten.
		xml.setLastModified(1000000);
		((Weblogic81ServerBehaviour) server.loadAdapter(Weblogic81ServerBehaviour.class, null)).updateWeblogicXml(web);
		assertEquals(1000000, xml.lastModified());

		File project91 = tmp.newFolder("blog");
		Module web91 = Fixtures.web(project91);
		Server server91 = server(true, true, web91);
		File xml91 = new File(project91, "WebContent/WEB-INF/weblogic.xml");
		// For 9.1 the JSP working directory is work/<project> under the server temp directory,
		// here work/blog.
		String workingDir = server91.getTempDirectory().append("work/blog").toFile().getPath();
		// A descriptor generated from scratch for 9.1 uses the wls: prefix and is indented with
		// newlines and spaces.
		assertTrue(read(xml91).contains("<wls:working-dir>" + workingDir + "</wls:working-dir>\n      <wls:debug>true</wls:debug>\n"
				+ "    </wls:jsp-descriptor>\n  <wls:context-root>blog</wls:context-root>"));

		// An existing 9.1 file with a wls prefix but no jsp-descriptor gains one before
		// context-root, using the file's own prefix and no added whitespace.
		Fixtures.write(xml91, "<!DOCTYPE wls:weblogic-web-app><wls:weblogic-web-app xmlns:wls=\"http://www.bea.com/ns/weblogic/90\"><wls:context-root>blog</wls:context-root></wls:weblogic-web-app>");
		Weblogic91ServerBehaviour behaviour91 = (Weblogic91ServerBehaviour) server91.loadAdapter(Weblogic91ServerBehaviour.class, null);
		behaviour91.updateWeblogicXml(web91);
		assertTrue(read(xml91).contains("<wls:jsp-descriptor><wls:keepgenerated>true</wls:keepgenerated><wls:working-dir>" + workingDir
				+ "</wls:working-dir><wls:debug>true</wls:debug></wls:jsp-descriptor><wls:context-root>blog</wls:context-root>"));
		xml91.setLastModified(1000000);
		behaviour91.updateWeblogicXml(web91);
		assertEquals(1000000, xml91.lastModified());

		// When the 9.1 namespace is the default, with no prefix, the added elements are unprefixed
		// too, and the stale context root "old" is replaced with "blog".
		Fixtures.write(xml91, "<weblogic-web-app xmlns=\"http://www.bea.com/ns/weblogic/90\"><context-root>old</context-root></weblogic-web-app>");
		behaviour91.updateWeblogicXml(web91);
		assertTrue(read(xml91), read(xml91).contains("<weblogic-web-app xmlns=\"http://www.bea.com/ns/weblogic/90\"><jsp-descriptor><keepgenerated>true"
				+ "</keepgenerated><working-dir>" + workingDir + "</working-dir><debug>true</debug></jsp-descriptor><context-root>blog</context-root></weblogic-web-app>"));
	}

	@Test
	public void earIsAssembledWithItsWebModulesAndLibrariesExpanded() throws Exception {
		File shop = tmp.newFolder("shop"), store = tmp.newFolder("store");
		Module web = Fixtures.web(shop);
		Fixtures.write(new File(store, "EarContent/META-INF/application.xml"), "<application/>");
		Fixtures.jar(new File(store, "EarContent/lib/util.jar"), new Manifest(), "util/Tool.class", "../escape.txt");
		Fixtures.jar(new File(store, "EarContent/APP-INF/lib/kept.jar"), new Manifest(), "kept/Kept.class");
		// The component file lists both jars as dependent modules with archive paths inside the
		// EAR, one under lib and one under APP-INF/lib.
		Fixtures.write(new File(store, ".settings/org.eclipse.wst.common.component"), "<project-modules><wb-module deploy-name='store'>"
				+ "<dependent-module archiveName='lib/util.jar' handle='module:/classpath/lib/EarContent/lib/util.jar'/>"
				+ "<dependent-module archiveName='APP-INF/lib/kept.jar' handle='module:/classpath/lib/EarContent/APP-INF/lib/kept.jar'/>"
				+ "</wb-module></project-modules>");
		Project project = new Project(store);
		// The EAR's content root is the project's EarContent folder, and the web module is added
		// under the URI shop.war.
		J2EEFlexProjDeployable app = new J2EEFlexProjDeployable(new IContainer[] { project.getFolder(new Path("EarContent")) }, new IContainer[0]);
		app.addModule(web, "shop.war");
		Server server = server(false, false, new Module("store", "jst.ear", project, app));

		File root = server.getTempDirectory().append("store").toFile();
		assertTrue(new File(root, "META-INF/application.xml").isFile());
		// Publishing the EAR also writes weblogic.xml into the contained web project, even though
		// the server is not in workspace mode.
		assertTrue(new File(shop, "WebContent/WEB-INF/weblogic.xml").isFile());
		// Inside the EAR the web module is expanded into a folder named shop.war that holds both
		// static content and compiled classes.
		for (String file : new String[] { "index.html", "WEB-INF/weblogic.xml", "WEB-INF/classes/shop/Cart.class" })
			assertTrue(file, new File(root, "shop.war/" + file).isFile());
		// A jar under lib is expanded into a folder with the jar's own name, while a jar under
		// APP-INF/lib is copied as a file.
		assertTrue(new File(root, "lib/util.jar/util/Tool.class").isFile());
		assertFalse(new File(root, "lib/escape.txt").exists());
		assertTrue(new File(root, "APP-INF/lib/kept.jar").isFile());
		assertEquals(root.getPath(), antProperty("module.dir"));

		// Replacing the jar with plain text means it can no longer be expanded, so the next
		// publish fails.
		Fixtures.write(new File(store, "EarContent/lib/util.jar"), "not a jar");
		assertFalse("a library that cannot be expanded", server.publish(IServer.PUBLISH_INCREMENTAL, null).isOK());
	}
}
