// Stand-in for the Eclipse IDE: the module delegate of a J2EE project. A web module deploys its
// content folders with its Java output under WEB-INF/classes; an enterprise application deploys
// its content folders and lists its child modules with their URIs.
package org.eclipse.jst.j2ee.internal.deployables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jst.server.core.IEnterpriseApplication;
import org.eclipse.jst.server.core.IJ2EEModule;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.internal.ModuleFolder;
import org.eclipse.wst.server.core.model.IModuleResource;
import org.eclipse.wst.server.core.util.ProjectModule;

/**
 * Imitates the J2EE project module with its web content and Java output folders handed to the
 * constructor, and its child modules and URIs added through addModule, where the IDE's class
 * builds it from a project and its virtual component.
 */
public class J2EEFlexProjDeployable extends ProjectModule implements IJ2EEModule, IEnterpriseApplication {
	private final IContainer[] resourceFolders;
	private final IContainer[] javaOutputFolders;
	private final Map<IModule, String> uris = new LinkedHashMap<>();

	public J2EEFlexProjDeployable(IContainer[] resourceFolders, IContainer[] javaOutputFolders) {
		this.resourceFolders = resourceFolders;
		this.javaOutputFolders = javaOutputFolders;
	}

	public IContainer[] getResourceFolders() {
		return resourceFolders;
	}

	public IContainer[] getJavaOutputFolders() {
		return javaOutputFolders;
	}

	public void addModule(IModule module, String uri) {
		uris.put(module, uri);
	}

	public IModule[] getModules() {
		return uris.keySet().toArray(new IModule[0]);
	}

	public String getURI(IModule module) {
		return uris.get(module);
	}

	public IModuleResource[] members() throws CoreException {
		List<IModuleResource> members = new ArrayList<>();
		for (IContainer folder : resourceFolders)
			members.addAll(Arrays.asList(getModuleResources(Path.EMPTY, folder)));
		for (IContainer folder : javaOutputFolders) {
			ModuleFolder classes = new ModuleFolder(folder, "classes", new Path("WEB-INF"));
			classes.setMembers(getModuleResources(new Path("WEB-INF/classes"), folder));
			members.add(classes);
		}
		return members.toArray(new IModuleResource[0]);
	}
}
