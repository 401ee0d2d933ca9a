/*
 * Editor section for two startup and deployment options, each shown as a checkbox on the server
 * working copy. createSection builds the checkboxes, and then initialize loads their state from
 * the working copy. Each user click runs an undoable command through the editor's execute. The
 * command stores the new value and remembers the old one for undo. The run-from-workspace command
 * reuses the launch-browser command and only swaps the attribute name in its constructor.
 */
package oracle.eclipse.tools.weblogic.legacy.ui;

import oracle.eclipse.tools.weblogic.legacy.GenericWeblogicServer;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.wst.server.core.internal.ServerWorkingCopy;
import org.eclipse.wst.server.ui.editor.ServerEditorSection;
import org.eclipse.wst.server.ui.internal.command.ServerCommand;

/**
 * Editor section with two checkboxes bound to the server attributes "LAUNCH_BROWSER_AFTER_START"
 * and "RUN_WEB_MODULE_FROM_WORKSPACE", which default to false.
 */
public class StartupDeploymentEditorSection extends ServerEditorSection {
	private Section section;
	/**
	 * These are read by the click handlers for the new value and set by initialize from the stored
	 * attributes.
	 */
	private Button launchBrowserAfterStart;
	private Button runWebModuleFromWorkspace;

	public StartupDeploymentEditorSection() {
		super();
	}

	public void createSection(Composite parent) {
		super.createSection(parent);
		FormToolkit toolkit = getFormToolkit(parent.getDisplay());

        section = toolkit.createSection(parent, Section.TITLE_BAR | Section.DESCRIPTION | Section.FOCUS_TITLE | Section.TWISTIE);
        section.setLayout(new FillLayout());
        section.setText(WeblogicServerUIMessages.startAndDeploy);
        GridData sectionGrid = new GridData(SWT.FILL, SWT.FILL, true, true);
        section.setLayoutData(sectionGrid);
        section.setExpanded(true);

        Composite composite = toolkit.createComposite(section);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        layout.marginHeight = 5;
        layout.marginWidth = 10;  
        layout.verticalSpacing = 5;
        layout.horizontalSpacing = 15;
        composite.setLayout(layout);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        composite.setLayoutData(data);

        toolkit.paintBordersFor(composite);
        section.setClient(composite);

        launchBrowserAfterStart = toolkit.createButton(composite, "", SWT.CHECK);
        launchBrowserAfterStart.setText(WeblogicServerUIMessages.launchBrowser);
        launchBrowserAfterStart.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	setLaunchBrowserAfterStart();
            }
        });

        runWebModuleFromWorkspace = toolkit.createButton(composite, WeblogicServerUIMessages.runWebModuleFromWorkspace, SWT.CHECK);
        runWebModuleFromWorkspace.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	setRunWebModuleFromWorkspace();
            }
        });

		// Runs after the checkboxes exist. A programmatic setSelection does not fire widgetSelected
		// in SWT, so loading the value creates no command.
		initialize();

		section.pack();
        section.update();
        section.redraw();
	}

	private void initialize() {
		// A server that never stored these attributes shows both boxes cleared.
		ServerWorkingCopy swc = (ServerWorkingCopy) server;
		boolean isLaunchBrowserAfterStart = swc.getAttribute(GenericWeblogicServer.LAUNCH_BROWSER_AFTER_START, false);
        launchBrowserAfterStart.setSelection(isLaunchBrowserAfterStart);
        runWebModuleFromWorkspace.setSelection(swc.getAttribute(GenericWeblogicServer.RUN_WEB_MODULE_FROM_WORKSPACE, false));
	}

	/**
	 * The command captures the checkbox state at click time, so a later undo restores the
	 * attribute without reading the widget.
	 */
	protected void setLaunchBrowserAfterStart() {
		ServerWorkingCopy swc = (ServerWorkingCopy) server;
		boolean val = launchBrowserAfterStart.getSelection();
		execute(new SetLaunchBrowserCommand(swc,val));
	}

	/**
	 * Like the launch-browser change, an undoable command. The warning tells that modules already
	 * published keep their deployment until they are published anew.
	 */
	protected void setRunWebModuleFromWorkspace() {
		execute(new SetRunWebModuleFromWorkspaceCommand((ServerWorkingCopy) server, runWebModuleFromWorkspace.getSelection()));
		// The warning opens after the command has already changed the attribute, so dismissing it
		// keeps the change.
		MessageDialog.openWarning(runWebModuleFromWorkspace.getShell(), WeblogicServerUIMessages.startAndDeploy, WeblogicServerUIMessages.warnStandAloneWebChange);
	}

	/**
	 * oldValue is read in execute, not in the constructor, so undo restores the value that held
	 * when the command ran. Example: the attribute is false and the box is checked; execute stores
	 * oldValue false and sets true, and undo sets false again.
	 */
	class SetLaunchBrowserCommand extends ServerCommand {
        ServerWorkingCopy swc;
        protected boolean value, oldValue;
        /**
         * Not final so the subclass constructor can point the same execute and undo at another
         * attribute. It has to be changed before execute runs.
         */
        protected String attribute = GenericWeblogicServer.LAUNCH_BROWSER_AFTER_START;
        
        public void execute() {
        	oldValue = swc.getAttribute(attribute, false);
        	swc.setAttribute(attribute, value);
        }
        public void undo() {
        	swc.setAttribute(attribute, oldValue);
        }
        public SetLaunchBrowserCommand(ServerWorkingCopy server, boolean value) {
            // The second argument is fixed, so the subclass, which calls this constructor, passes
            // the same string.
            super(server, "launchBrowserAfterStart");
            swc = server;
            this.value = value;
        }
    }

	/**
	 * The same command for the "RUN_WEB_MODULE_FROM_WORKSPACE" attribute.
	 */
	class SetRunWebModuleFromWorkspaceCommand extends SetLaunchBrowserCommand {
		public SetRunWebModuleFromWorkspaceCommand(ServerWorkingCopy server, boolean value) {
			super(server, value);
			// Runs after the super constructor has set the launch-browser attribute and before
			// execute, so execute and undo act on the workspace attribute.
			attribute = GenericWeblogicServer.RUN_WEB_MODULE_FROM_WORKSPACE;
		}
	}
}
