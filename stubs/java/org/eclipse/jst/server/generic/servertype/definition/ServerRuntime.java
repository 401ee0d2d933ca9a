// Stand-in for the Eclipse IDE: a generic server definition (.serverdef) that a plug-in declares
// for a runtime type. Values are read with ${...} resolved from the given instance properties.
package org.eclipse.jst.server.generic.servertype.definition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerRuntime {
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");
	private final Element root;
	@SuppressWarnings("rawtypes")
	private final Map properties;

	@SuppressWarnings("rawtypes")
	public ServerRuntime(String id, Map properties) {
		this.properties = properties == null ? Map.of() : properties;
		Element definition = null;
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.jst.server.generic.core", "serverdefinition")) {
			if (!id.equals(element.getAttribute("id")))
				continue;
			try {
				String file = element.getAttribute("definitionfile").substring(1);
				definition = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(Thread.currentThread().getContextClassLoader().getResource(file).toString()).getDocumentElement();
			} catch (Exception e) {
				throw new IllegalStateException("Cannot read the server definition " + id, e);
			}
		}
		root = definition;
	}

	/** The declared properties (id, label, type, context, default). */
	public List<Element> getProperty() {
		List<Element> list = new ArrayList<>();
		for (Node n = root == null ? null : root.getFirstChild(); n != null; n = n.getNextSibling())
			if ("property".equals(n.getNodeName()))
				list.add((Element) n);
		return list;
	}

	/** The text at a path of elements such as "start/external", resolved; "" when absent. */
	public String get(String path) {
		Element element = root;
		for (String name : path.split("/")) {
			NodeList list = element == null ? null : element.getElementsByTagName(name);
			element = list == null || list.getLength() == 0 ? null : (Element) list.item(0);
		}
		return element == null ? "" : resolve(element.getTextContent().trim());
	}

	/** Puts the defaults of the properties of one context (runtime or server) that are not set yet. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void putDefaults(String context, Map into) {
		for (Element property : getProperty())
			if (context.equals(property.getAttribute("context")))
				into.putIfAbsent(property.getAttribute("id"), property.getAttribute("default"));
	}

	public String resolve(String value) {
		Matcher m = VARIABLE.matcher(value);
		StringBuilder resolved = new StringBuilder();
		while (m.find()) {
			Object v = properties.get(m.group(1));
			m.appendReplacement(resolved, Matcher.quoteReplacement(v == null ? m.group() : resolve(v.toString())));
		}
		return m.appendTail(resolved).toString();
	}
}
