// Stand-in for the Eclipse IDE: J2EE project settings. A web project's context root is the one
// its component file (.settings/org.eclipse.wst.common.component) sets, else its name.
package org.eclipse.jst.j2ee.internal.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.componentcore.ComponentCore;

public final class J2EEProjectUtilities {
	private J2EEProjectUtilities() {
	}

	public static String getServerContextRoot(IProject project) {
		String contextRoot = ComponentCore.getProperty(project, "context-root");
		return contextRoot == null ? project.getName() : contextRoot;
	}
}
