// Stand-in for the Eclipse IDE: a version of a runtime component.
package org.eclipse.wst.common.project.facet.core.runtime;

public interface IRuntimeComponentVersion {
	String getVersionString();
}
