// Stand-in for the Eclipse IDE: a component's reference to another component or archive.
package org.eclipse.wst.common.componentcore.resources;

public interface IVirtualReference {
	String getArchiveName();

	IVirtualComponent getReferencedComponent();
}
