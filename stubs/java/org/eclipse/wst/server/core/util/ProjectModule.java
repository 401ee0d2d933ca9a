// Stand-in for the Eclipse IDE: a module made from a workspace project.
package org.eclipse.wst.server.core.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.server.core.internal.ModuleFile;
import org.eclipse.wst.server.core.internal.ModuleFolder;
import org.eclipse.wst.server.core.model.IModuleResource;

public abstract class ProjectModule {
	/** The module's files and folders as they are deployed. */
	public abstract IModuleResource[] members() throws CoreException;

	/** The tree of a container's files, placed at the given module path. */
	protected IModuleResource[] getModuleResources(IPath path, IContainer container) throws CoreException {
		List<IModuleResource> resources = new ArrayList<>();
		for (IResource member : container.members()) {
			if (member instanceof IContainer) {
				ModuleFolder folder = new ModuleFolder((IContainer) member, member.getName(), path);
				folder.setMembers(getModuleResources(path.append(member.getName()), (IContainer) member));
				resources.add(folder);
			} else {
				resources.add(new ModuleFile((IFile) member, member.getName(), path));
			}
		}
		return resources.toArray(new IModuleResource[0]);
	}
}
