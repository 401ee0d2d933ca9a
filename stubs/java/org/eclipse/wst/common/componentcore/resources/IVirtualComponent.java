// Stand-in for the Eclipse IDE: a deployable component of a project.
package org.eclipse.wst.common.componentcore.resources;

public interface IVirtualComponent {
	IVirtualReference[] getReferences();
}
