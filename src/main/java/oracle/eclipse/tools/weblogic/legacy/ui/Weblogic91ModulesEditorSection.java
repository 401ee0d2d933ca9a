/*
 * Fills the module tree from the config.xml of a server adapted as Weblogic91Server, where values
 * sit in child elements rather than attributes. The root is named after the name child of the
 * first server element. Each app-deployment whose target equals that name and whose module-type
 * passes the filter becomes a child. EAR deployments get grandchildren read from
 * META-INF/application.xml under their source-path. getChildElementValue and
 * getFirstChildElementByName look only at direct child elements.
 */
package oracle.eclipse.tools.weblogic.legacy.ui;

import java.io.File;

import oracle.eclipse.tools.weblogic.legacy.DeploymentUtil;
import oracle.eclipse.tools.weblogic.legacy.Weblogic91Server;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.wst.server.core.IServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Weblogic91ModulesEditorSection extends J2EEModulesEditorSection {

	public Weblogic91ModulesEditorSection() {
		super();
	}

	@SuppressWarnings("restriction")
	protected void showModules() {
		modules.removeAll();
		IServer s = server.getOriginal();
		Weblogic91Server gs = (Weblogic91Server) s.loadAdapter(Weblogic91Server.class, new NullProgressMonitor());
		File configXml = gs.getConfigXml();
		// Without config.xml the tree stays cleared and no root item is added.
		if (!configXml.exists()) {
			return;
		}
		// parse config.xml
		Document doc = DeploymentUtil.parse(configXml);
		if (doc == null) {
			return;
		}
		NodeList serverNodes = doc.getElementsByTagName("server");
	
		TreeItem top = new TreeItem(modules, SWT.NONE);
		String serverName = getChildElementValue((Element)serverNodes.item(0), "name");
		top.setImage(rootIcon);
		top.setText(serverName);
		top.setExpanded(true);
	
		NodeList nodes = doc.getElementsByTagName("app-deployment");
		for (int i = 0; i < nodes.getLength(); i++) {
			TreeItem cur = top;
			Element e = (Element) nodes.item(i);
	
			String name = getChildElementValue(e, "name");
	
			String target = getChildElementValue(e, "target");
			// The comparison is exact. With server name "AdminServer", a target "AdminServer"
			// passes and "AdminServer,other" is skipped.
			if (!target.equals(serverName)) {
				continue;
			}
			// module-type is compared as written, so only lowercase ear, war and ejb pass when a
			// filter other than All is selected.
			String type = getChildElementValue(e, "module-type");
			if (!isShowModuleType(type)) {
				continue;
			}
	
			String sourcePath = getChildElementValue(e, "source-path");
			cur = new TreeItem(cur, SWT.NONE);
			cur.setText(name);
			cur.setImage(getModuleImage(type));
			cur.setData("type", type);
			cur.setExpanded(true);
	
			// Child items are added before showItem, so the scrolled-to deployment already shows
			// its modules.
			if (type.equals("ear")) {
				showChildModules(cur, sourcePath);
			}
	
			modules.showItem(cur);
		}
	}

	/**
	 * sourcePath is treated as an exploded directory. Under an archive file there is no
	 * META-INF/application.xml, so nothing is added. Each module element may add a WAR item named
	 * by web/web-uri and an EJB item named by its ejb text; missing or empty values add nothing.
	 * Example: <module><web><web-uri>shop.war</web-uri></web></module> adds one WAR item
	 * "shop.war".
	 */
	private void showChildModules(TreeItem cur, String sourcePath) {
		File appXmlPath = new File(sourcePath + "/META-INF/application.xml");
		if (!appXmlPath.exists()) {
			// cannot find application.xml
			return;
		}		
		Document doc = DeploymentUtil.parse(appXmlPath);
		NodeList moduleNodes = doc.getElementsByTagName("module");
		for (int i = 0; i < moduleNodes.getLength(); i++) {
			Element e = (Element) moduleNodes.item(i);
			String webModuleName = getWebModuleName(e);
			if (webModuleName != null && webModuleName.length()>0) {
				TreeItem childItem = new TreeItem(cur, SWT.NONE);
				childItem.setText(webModuleName);
				childItem.setExpanded(true);
				childItem.setImage(getModuleImage("war"));
			}
			
			String ejbModuleName = getEjbModuleName(e);
			if (ejbModuleName != null && ejbModuleName.length()>0) {
				TreeItem childItem = new TreeItem(cur, SWT.NONE);
				childItem.setText(ejbModuleName);
				childItem.setExpanded(true);
				childItem.setImage(getModuleImage("ejb"));
			}
		}	
	}

	private String getEjbModuleName(Element e) {
		return getChildElementValue(e, "ejb");
	}

	/**
	 * Returns null when there is no direct web child, and "" when web has no web-uri child.
	 */
	private String getWebModuleName(Element e) {
		Element c = getFirstChildElementByName(e, "web");
		if (c != null) {
			return getChildElementValue(c, "web-uri");
		}
		return null;
	}

	/**
	 * Returns the text inside the first matching direct child, or "" when no child matches or the
	 * matching child is empty.
	 */
	private String getChildElementValue(Element e, String childElemName) {
		NodeList childNodes = e.getChildNodes();
		for (int j = 0; j < childNodes.getLength(); j++) {
			if (!(childNodes.item(j) instanceof Element)) {
				continue;
			}
			Element c = (Element) childNodes.item(j);
			String nodeName = c.getNodeName();
			if (nodeName.equals(childElemName)) {
				return c.getTextContent();
			}
		}
		return "";
	}

	/**
	 * Returns the first direct child element with that tag name, or null. Deeper descendants are
	 * not searched.
	 */
	private Element getFirstChildElementByName(Element e, String childElemName) {
		NodeList childNodes = e.getChildNodes();
		for (int j = 0; j < childNodes.getLength(); j++) {
			if (!(childNodes.item(j) instanceof Element)) {
				continue;
			}
			Element c = (Element) childNodes.item(j);
			String nodeName = c.getNodeName();
			if (nodeName.equals(childElemName)) {
				return c;
			}
		}
		return null;
	}	
}
