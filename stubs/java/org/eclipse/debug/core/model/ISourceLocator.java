// Stand-in for the Eclipse IDE: finds the source of a stack frame.
package org.eclipse.debug.core.model;

public interface ISourceLocator {
}
