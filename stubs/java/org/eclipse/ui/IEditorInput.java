// Stand-in for the Eclipse IDE: what an editor is opened on.
package org.eclipse.ui;

public interface IEditorInput {
}
