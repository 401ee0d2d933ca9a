// Stand-in for the Eclipse IDE: a workspace file.
package org.eclipse.core.resources;

public interface IFile extends IResource {
}
