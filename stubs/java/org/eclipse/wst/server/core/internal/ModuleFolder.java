// Stand-in for the Eclipse IDE: a folder of a module and its members.
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.server.core.model.IModuleResource;

public class ModuleFolder implements IModuleResource {
	private final String name;
	private final IPath path;
	private IModuleResource[] members = new IModuleResource[0];

	/**
	 * The container is dropped, unlike the Eclipse folder, which keeps it and adapts to it.
	 */
	public ModuleFolder(IContainer container, String name, IPath path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public IPath getModuleRelativePath() {
		return path;
	}

	public IModuleResource[] members() {
		return members;
	}

	public void setMembers(IModuleResource[] members) {
		this.members = members;
	}
}
