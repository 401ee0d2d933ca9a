// Stand-in for the Eclipse IDE: how a module resource changed since the last publish.
package org.eclipse.wst.server.core.model;

public interface IModuleResourceDelta {
	IModuleResource getModuleResource();

	IModuleResourceDelta[] getAffectedChildren();
}
