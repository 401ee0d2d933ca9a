// Stand-in for the Eclipse IDE: an editor's place in the workbench.
package org.eclipse.ui;

public interface IEditorSite {
}
