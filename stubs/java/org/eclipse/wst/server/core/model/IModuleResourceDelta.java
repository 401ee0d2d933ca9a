// Stand-in for the Eclipse IDE: how a module resource changed since the last publish.
package org.eclipse.wst.server.core.model;

public interface IModuleResourceDelta {
	int NO_CHANGE = 0;
	int ADDED = 1;
	int CHANGED = 2;
	int REMOVED = 3;

	IModuleResource getModuleResource();

	int getKind();

	IModuleResourceDelta[] getAffectedChildren();
}
