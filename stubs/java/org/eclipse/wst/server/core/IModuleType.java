// Stand-in for the Eclipse IDE: a module type such as jst.web or jst.ear.
package org.eclipse.wst.server.core;

public interface IModuleType {
	String getId();
}
