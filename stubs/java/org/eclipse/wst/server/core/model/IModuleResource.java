// Stand-in for the Eclipse IDE: a file or folder of a module, at a path relative to its root.
package org.eclipse.wst.server.core.model;

import org.eclipse.core.runtime.IPath;

public interface IModuleResource {
	String getName();

	IPath getModuleRelativePath();
}
