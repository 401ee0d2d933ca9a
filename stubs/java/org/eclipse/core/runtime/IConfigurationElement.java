// Stand-in for the Eclipse IDE: one element of an extension in a plug-in's plugin.xml.
package org.eclipse.core.runtime;

public interface IConfigurationElement {
	String getAttribute(String name);

	Object createExecutableExtension(String propertyName) throws CoreException;
}
