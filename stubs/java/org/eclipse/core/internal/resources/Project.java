// Stand-in for the Eclipse IDE: a workspace project backed by its directory.
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;

public class Project extends Folder implements IProject {
	public Project(java.io.File directory) {
		super(directory, Path.ROOT.append(directory.getAbsoluteFile().getName()));
	}
}
