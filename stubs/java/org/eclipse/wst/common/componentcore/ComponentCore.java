// Stand-in for the Eclipse IDE: a project's component, read from its component file
// .settings/org.eclipse.wst.common.component: its properties, and its dependent modules, of
// which archives are referenced by handles such as module:/classpath/lib/<path of the jar>.
package org.eclipse.wst.common.componentcore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.jst.j2ee.componentcore.J2EEModuleVirtualArchiveComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ComponentCore {
	private static final String ARCHIVE = "module:/classpath/";

	private record Reference(String getArchiveName, IVirtualComponent getReferencedComponent) implements IVirtualReference {
	}

	private ComponentCore() {
	}

	public static IVirtualComponent createComponent(IProject project) {
		// The component file is read again on each getReferences call. A project without that file
		// gives an empty array here, whereas Eclipse's createComponent returns null for a project
		// that is not a component project.
		return () -> {
			List<IVirtualReference> references = new ArrayList<>();
			NodeList modules = read(project).getElementsByTagName("dependent-module");
			for (int i = 0; i < modules.getLength(); i++) {
				Element module = (Element) modules.item(i);
				String handle = module.getAttribute("handle");
				// Only archive references under module:/classpath/ are kept. Eclipse also returns
				// references to other projects' modules.
				if (!handle.startsWith(ARCHIVE))
					continue;
				String archive = handle.substring(ARCHIVE.length());
				int slash = archive.indexOf('/');
				File file = new File(archive.substring(slash + 1));
				file = file.isAbsolute() ? file : new File(project.getLocation().toFile(), file.getPath());
				references.add(new Reference(module.getAttribute("archiveName"), new J2EEModuleVirtualArchiveComponent(archive.substring(0, slash), file)));
			}
			return references.toArray(new IVirtualReference[0]);
		};
	}

	/** A property the component file sets, or null. */
	public static String getProperty(IProject project, String name) {
		NodeList properties = read(project).getElementsByTagName("property");
		for (int i = 0; i < properties.getLength(); i++)
			if (name.equals(((Element) properties.item(i)).getAttribute("name")))
				return ((Element) properties.item(i)).getAttribute("value");
		return null;
	}

	private static Document read(IProject project) {
		File file = project.getLocation().append(".settings/org.eclipse.wst.common.component").toFile();
		try {
			return file.isFile() ? DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
					: DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + file, e);
		}
	}
}
