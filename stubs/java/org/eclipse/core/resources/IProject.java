// Stand-in for the Eclipse IDE: a workspace project.
package org.eclipse.core.resources;

public interface IProject extends IContainer {
}
