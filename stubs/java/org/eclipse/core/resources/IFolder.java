// Stand-in for the Eclipse IDE: a workspace folder.
package org.eclipse.core.resources;

public interface IFolder extends IContainer {
}
