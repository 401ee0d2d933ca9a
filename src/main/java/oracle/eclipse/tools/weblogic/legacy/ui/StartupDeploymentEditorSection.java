package oracle.eclipse.tools.weblogic.legacy.ui;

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
 * Editor section with one checkbox bound to the server attribute "LAUNCH_BROWSER_AFTER_START",
 * which defaults to false.
 */
public class StartupDeploymentEditorSection extends ServerEditorSection {
	private Section section;
	private Button launchBrowserAfterStart;

	public StartupDeploymentEditorSection() {
		super();
	}

	public void createSection(Composite parent) {
		super.createSection(parent);
		FormToolkit toolkit = getFormToolkit(parent.getDisplay());

        section = toolkit.createSection(parent, 394);
        section.setLayout(new FillLayout());
        section.setText(WebloigcServerUIMessages.startAndDeploy);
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
        launchBrowserAfterStart.setText(WebloigcServerUIMessages.launchBrowser);
        launchBrowserAfterStart.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	setLaunchBrowserAfterStart();
            }
        });

		// Runs after the checkbox exists. A programmatic setSelection does not fire widgetSelected
		// in SWT, so loading the value creates no command.
		initialize();

		section.pack();
        section.update();
        section.redraw();
	}

	private void initialize() {
		// Assumes the editor's server object is a ServerWorkingCopy.
		ServerWorkingCopy swc = (ServerWorkingCopy) server;
		boolean isLaunchBrowserAfterStart = swc.getAttribute("LAUNCH_BROWSER_AFTER_START", false);
        launchBrowserAfterStart.setSelection(isLaunchBrowserAfterStart);
	}

	/**
	 * The change goes through execute() as a command so the editor can undo it.
	 */
	protected void setLaunchBrowserAfterStart() {
		ServerWorkingCopy swc = (ServerWorkingCopy) server;
		boolean val = launchBrowserAfterStart.getSelection();
		execute(new SetLaunchBrowserCommand(swc,val));
	}

	class SetLaunchBrowserCommand extends ServerCommand {
        ServerWorkingCopy swc;
        protected boolean value, oldValue;
        
        /**
         * oldValue is read when the command runs, not when it is built, so undo restores the value
         * held just before this change.
         */
        public void execute() {
        	oldValue = swc.getAttribute("LAUNCH_BROWSER_AFTER_START", false);
        	swc.setAttribute("LAUNCH_BROWSER_AFTER_START", value);
        }
        public void undo() {
        	swc.setAttribute("LAUNCH_BROWSER_AFTER_START", oldValue);
        }
        public SetLaunchBrowserCommand(ServerWorkingCopy server, boolean value) {
            super(server, "launchBrowserAfterStart");
            swc = server;
            this.value = value;
        }
    }
}
