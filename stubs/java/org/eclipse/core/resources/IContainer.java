// Stand-in for the Eclipse IDE: a workspace folder or project.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public interface IContainer extends IResource {
	IResource[] members() throws CoreException;

	IResource findMember(String path);

	IFolder getFolder(IPath path);
}
