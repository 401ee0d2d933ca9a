// Stand-in for the Eclipse IDE: a workspace resource, backed by a java.io.File.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IResource {
	int DEPTH_ONE = 1;

	String getName();

	boolean exists();

	IPath getLocation();

	IPath getFullPath();

	void refreshLocal(int depth, IProgressMonitor monitor) throws CoreException;

	void delete(boolean force, IProgressMonitor monitor) throws CoreException;
}
