// Stand-in for the Eclipse IDE: an enterprise application's modules and their URIs.
package org.eclipse.jst.server.core;

import org.eclipse.wst.server.core.IModule;

public interface IEnterpriseApplication {
	IModule[] getModules();

	String getURI(IModule module);
}
