// Stand-in for the Eclipse IDE: the running platform. Its extension registry holds the
// extensions of every plugin.xml on the context class path, read when asked.
package org.eclipse.core.runtime;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class Platform {
	public static final String OS_WIN32 = "win32";

	private Platform() {
	}

	public static String getOS() {
		String os = System.getProperty("os.name").toLowerCase();
		return os.startsWith("windows") ? OS_WIN32 : os.startsWith("mac") ? "macosx" : os;
	}

	public static IExtensionRegistry getExtensionRegistry() {
		// Each call re-parses every plugin.xml the context class loader finds, instead of reading
		// a registry built once from the installed bundles as Eclipse does.
		return (namespace, extensionPointName) -> {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			List<IConfigurationElement> elements = new ArrayList<>();
			try {
				for (URL url : Collections.list(loader.getResources("plugin.xml"))) {
					NodeList extensions = DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(url.toString()).getElementsByTagName("extension");
					for (int i = 0; i < extensions.getLength(); i++) {
						Element extension = (Element) extensions.item(i);
						if (!extension.getAttribute("point").equals(namespace + "." + extensionPointName))
							continue;
						for (Node n = extension.getFirstChild(); n != null; n = n.getNextSibling())
							if (n instanceof Element)
								elements.add(new ConfigurationElement((Element) n, loader));
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return elements.toArray(new IConfigurationElement[0]);
		};
	}

	private static final class ConfigurationElement implements IConfigurationElement {
		private final Element element;
		private final ClassLoader loader;

		ConfigurationElement(Element element, ClassLoader loader) {
			this.element = element;
			this.loader = loader;
		}

		public String getAttribute(String name) {
			return element.hasAttribute(name) ? element.getAttribute(name) : null;
		}

		public Object createExecutableExtension(String propertyName) throws CoreException {
			try {
				// Only the no-argument constructor is called here; Eclipse also accepts a
				// "class:data" value and passes initialization data to an IExecutableExtension.
				return Class.forName(getAttribute(propertyName), true, loader).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException | RuntimeException e) {
				throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.equinox.registry", e.toString(), e));
			}
		}
	}
}
