// Stand-in for the Eclipse IDE: the extension registry of the running platform.
package org.eclipse.core.runtime;

public interface IExtensionRegistry {
	IConfigurationElement[] getConfigurationElementsFor(String namespace, String extensionPointName);
}
