/*
 * Fills the module tree from the config.xml of a server adapted as Weblogic81Server. The root item
 * is named after the first Server element. Each Application element that passes the type filter
 * becomes a child, and EAR applications get one grandchild per web or EJB component. The
 * application type is inferred from the file system at the application's Path attribute, not read
 * from the XML.
 */
package oracle.eclipse.tools.weblogic.legacy.ui;

import java.io.File;

import oracle.eclipse.tools.weblogic.legacy.DeploymentUtil;
import oracle.eclipse.tools.weblogic.legacy.Weblogic81Server;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.wst.server.core.IServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Weblogic81ModulesEditorSection extends J2EEModulesEditorSection {

	public Weblogic81ModulesEditorSection() {
		super();
	}

	@SuppressWarnings("restriction")
	protected void showModules() {
		// The tree is cleared first because every refresh rebuilds it completely from the file.
		modules.removeAll();
		IServer s = server.getOriginal();
		// The original server, not the working copy, is adapted to reach config.xml.
		Weblogic81Server gs = (Weblogic81Server) s.loadAdapter(Weblogic81Server.class, new NullProgressMonitor());
		File configXml = gs.getConfigXml();
		// When config.xml is missing or unreadable, the tree is left empty.
		if (configXml.exists()) {
			Document doc = DeploymentUtil.parse(configXml);
			if (doc == null) {
				return;
			}
			NodeList serverNodes = doc.getElementsByTagName("Server");
			
			TreeItem top = new TreeItem(modules, SWT.NONE);
			top.setImage(rootIcon);
			// The root label is the Name attribute of the first Server element in the file.
			top.setText(((Element)serverNodes.item(0)).getAttribute("Name"));
			top.setExpanded(true);
			
			NodeList nodes = doc.getElementsByTagName("Application");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				// cur is reset to top on each pass, so every application is added directly under
				// the root.
				TreeItem cur = top;
				String name = e.getAttribute("Name");
				// determine the application type
				String type = getApplicationType(e);
				if (!isShowModuleType(type)) {
					continue;
				}
				cur = new TreeItem(cur, SWT.NONE);
				cur.setText(name);
				cur.setExpanded(true);
				cur.setImage(getModuleImage(type));
				cur.setData("type", type);
				// showItem scrolls the tree until this item is visible.
				modules.showItem(cur);
				if ("ear".equals(type)) {
					showChildModules(cur, e);
				}
			}
		}
	}

	/**
	 * Only direct WebAppComponent and EJBComponent children get items, with WAR and EJB icons.
	 * Other elements and text nodes are skipped.
	 */
	private void showChildModules(TreeItem cur, Element e) {
		NodeList childNodes = e.getChildNodes();
		for (int j = 0; j < childNodes.getLength(); j++) {
			if (!(childNodes.item(j) instanceof Element)) {
				continue;
			}
			Element c = (Element) childNodes.item(j);
			String nodeName = c.getNodeName();
			if (nodeName.equals("WebAppComponent")) {
				TreeItem item = new TreeItem(cur, SWT.NONE);
				String componentName = c.getAttribute("Name");
				item.setText(componentName);
				item.setExpanded(true);
				item.setImage(getModuleImage("war"));
			} else if (nodeName.equals("EJBComponent")) {
				TreeItem item = new TreeItem(cur, SWT.NONE);
				String componentName = c.getAttribute("Name");
				item.setText(componentName);
				item.setExpanded(true);
				item.setImage(getModuleImage("ejb"));
			}
		}	
	}
	
	/**
	 * An existing file is typed by its name ending. An existing directory is ear when it holds
	 * META-INF. A missing or empty Path gives ear. Example: a file shop.war gives war, and an
	 * exploded directory shop containing META-INF gives ear.
	 */
	private String getApplicationType(Element e) {
		String ret = "ear";
		String path = e.getAttribute("Path");
		File appPath = new File(path);
		if (appPath.exists()) {
			if (appPath.isFile()) {
				if (appPath.getAbsolutePath().endsWith(".ear")) {
					return "ear";
				} else if (appPath.getAbsolutePath().endsWith(".war")) {
					return "war";
				} else { // any other archive is shown as ejb
					return "ejb";
				}
			}
			File metaInf = new File(appPath, "META-INF");
			if (metaInf.exists()) {
				return ret;
			}
			return "war";	// a directory without META-INF is treated as a web module
		}
		return ret;
	}
	
}
