/*
 * Base for server editor sections that show the modules published to a server as a tree, with
 * radio buttons filtering by EAR, WAR or EJB and a refresh button. Subclasses fill the tree in
 * showModules, using isShowModuleType for the filter, getModuleImage for icons and rootIcon for
 * the root item. Every refresh path goes through refreshModules, which posts showModules to the
 * display thread. These paths are the filter buttons, the refresh button, the initial job, a
 * finished publish and a settled server state. init registers the listeners on the original
 * server, createSection builds the widgets and starts the first rebuild, and dispose removes the
 * listeners and frees the icon.
 */
package oracle.eclipse.tools.weblogic.legacy.ui;

import oracle.eclipse.tools.weblogic.legacy.Plugin;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jst.j2ee.internal.plugin.J2EEUIPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.wst.server.core.IPublishListener;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerListener;
import org.eclipse.wst.server.core.ServerEvent;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.ui.editor.ServerEditorSection;

@SuppressWarnings("restriction")
public abstract class J2EEModulesEditorSection extends ServerEditorSection {
	/**
	 * Subclasses clear and rebuild this tree on every showModules call.
	 */
	protected Tree modules;
	/**
	 * Loaded in createSection, put on the root item by subclasses, and disposed in dispose.
	 */
	protected Image rootIcon = null;
	
	/**
	 * Both listeners are kept so dispose can remove the very instances init added. They stay null
	 * until init runs.
	 */
	private IPublishListener publishListener;
	private IServerListener serverListener;
	private Section section;
	private Button refresh;
	/**
	 * The filter buttons are created in createSection. isShowModuleType reads them, so it can only
	 * run after createSection.
	 */
	private Button showAll = null;
	private Button showWAR = null;
	private Button showEAR = null;
	private Button showEJB = null;

	@Override
	public void createSection(Composite parent) {
		super.createSection(parent);
		FormToolkit toolkit = getFormToolkit(parent.getDisplay());

        // TWISTIE makes the section collapsible. It is expanded below so the tree is visible at
        // first.
        section = toolkit.createSection(parent, Section.TITLE_BAR | Section.DESCRIPTION | Section.FOCUS_TITLE | Section.TWISTIE);
        section.setLayout(new FillLayout());
        section.setText(WeblogicServerUIMessages.publishedModule);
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

        // filter radio group
        Group radioGroup = new Group(composite, SWT.NONE);
        radioGroup.setText(WeblogicServerUIMessages.filterModules);
        layout = new GridLayout();
        // Five columns leave room for all four radio buttons on one row.
        layout.numColumns = 5;
        radioGroup.setLayout(layout);
        radioGroup.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
        
        // Both the newly selected and the deselected radio button report widgetSelected, so one
        // click can queue two rebuilds. Each of them simply redraws the whole tree.
        SelectionListener filterListener = new SelectionListener() {
        	public void widgetSelected(SelectionEvent e) {
        		refreshModules();
        	}
        	public void widgetDefaultSelected(SelectionEvent e) {
        	}
        };
       
        showAll = toolkit.createButton(radioGroup, WeblogicServerUIMessages.All, SWT.RADIO);
        showAll.addSelectionListener(filterListener);
        // All is preselected, so the first rebuild shows every module type.
        showAll.setSelection(true);
        
        showEAR = toolkit.createButton(radioGroup, "EAR", SWT.RADIO);
        showEAR.addSelectionListener(filterListener);         
        
        showWAR = toolkit.createButton(radioGroup, "WAR", SWT.RADIO);
        showWAR.addSelectionListener(filterListener);
       
        showEJB = toolkit.createButton(radioGroup, "EJB", SWT.RADIO);
        showEJB.addSelectionListener(filterListener);
        
        // tree of modules
        modules = toolkit.createTree(composite, SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
        data = new GridData(SWT.FILL, SWT.FILL, true, true);
        modules.setLayoutData(data);
       
        Composite buttonComp = toolkit.createComposite(composite);
        layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        buttonComp.setLayout(layout);
        buttonComp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));
		
 
        // refresh button
        refresh = toolkit.createButton(buttonComp, WeblogicServerUIMessages.refresh, SWT.PUSH);
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        // The width hint of 75 pixels keeps the button from shrinking to the width of its label.
        data.widthHint = 75;
        refresh.setLayoutData(data);
        refresh.setEnabled(true);
        refresh.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                refreshModules();
            }
        });
       
        modules.update();
        section.pack();

        section.update();
        section.redraw();
        
        // The icon is loaded before initialize schedules the first rebuild, so the root item gets
        // it.
        rootIcon = Plugin.getDefault().getImage("bea-logo-small.gif");
		initialize();
	}
	
	/**
	 * Removes the listeners from the same original server that init added them to. The null checks
	 * cover the case where init never registered them.
	 */
	public void dispose() {
	    super.dispose();

	    Server serverImpl = (Server) server.getOriginal();
	    if (publishListener != null)
	      serverImpl.removePublishListener(publishListener);
	    if (serverListener != null)
	      serverImpl.removeServerListener(serverListener);

	    if (rootIcon != null)
	    	rootIcon.dispose();
	}

	
	/**
	 * Listeners are registered here, before createSection. Their runnables check section, so
	 * events that arrive before the widgets exist or after disposal are ignored.
	 */
	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
	    addPublishListener();
	    addServerListener();
	  }

	/**
	 * The background job only posts the rebuild through refreshModules, so showModules itself
	 * still runs on the display thread.
	 */
	protected void initialize() {
		// show modules when first loaded, so there will be no need to
		// press 'refresh' button
		Job job = new Job("Updating") {
			public IStatus run(IProgressMonitor monitor) {
				refreshModules();
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}
	
	/**
	 * After each finished publish, re-enables refresh and rebuilds the tree. Starting a publish
	 * does nothing.
	 */
	private void addPublishListener() {
        Runnable runnable = new Runnable() {
            public void run() {
                if (section != null && !section.isDisposed()) {
                    refresh.setEnabled(true);
                    refreshModules();
                }
            }
        };
       
        publishListener = new IPublishListener() {
            public void publishStarted(IServer server) {  
            }
            public void publishFinished(IServer server, IStatus status) {
                // asyncExec moves the widget access onto the display thread, whichever thread
                // reports the publish.
                Display.getDefault().asyncExec(runnable);
            }
        };

        // The listener is added to the original server, not the editor's working copy. dispose
        // removes it from that same object.
        Server serverImpl = (Server) server.getOriginal();
        serverImpl.addPublishListener(publishListener);
    }

    private void addServerListener() {
        // Unlike the publish runnable, this one leaves the refresh button untouched.
        final Runnable refreshRunnable = new Runnable() {
            public void run() {
                if (section != null && !section.isDisposed()) {
                    refreshModules();
                }
            }
        };

        serverListener = new IServerListener() {
            public void serverChanged(ServerEvent event) {
                // Only state changes of this editor's server are handled. STARTING and STOPPING
                // are skipped, so the tree is rebuilt only when the state has settled.
                if (event.getKind() != ServerEvent.STATE_CHANGE) {
                    return;
                }
                if (event.getServer() != server.getOriginal()) {
                    return;
                }
                if (event.getState() == IServer.STATE_STARTING || event.getState() == IServer.STATE_STOPPING) {
                // server is still starting or stopping, nothing to refresh yet
                } else {
                    Display.getDefault().asyncExec(refreshRunnable);
                }
            }
        };

        Server serverImpl = (Server) server.getOriginal();
        serverImpl.addServerListener(serverListener);
    }
	
	/**
	 * While All is selected, returns true for any type. Otherwise returns true only when the type
	 * is "ear", "war" or "ejb" in lowercase and its button is selected. Example: with WAR
	 * selected, "war" gives true, while "ear" and "" give false. Outside the All case the type
	 * must not be null.
	 */
	protected boolean isShowModuleType(String type) {
		if (showAll.getSelection()) {
			return true;
		}
		if (type.equals("ear") && showEAR.getSelection()) {
			return true;
		} else if (type.equals("war") && showWAR.getSelection()) {
			return true;
		} else if (type.equals("ejb") && showEJB.getSelection()) {
			return true;
		}
		return false;
	}

	/**
	 * Every request is queued on the default display. Repeated requests each run showModules in
	 * turn, and each run rebuilds the whole tree.
	 */
	private void refreshModules() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				showModules();
			}			
		});
	}

	/**
	 * Maps a module type to an icon from the J2EE UI plugin. An unknown or null type falls back to
	 * the EAR icon.
	 */
	protected Image getModuleImage(String type) {
		if ("ear".equals(type)) {
			return J2EEUIPlugin.getDefault().getImage("import_ear");
		} else if ("ejb".equals(type)) {
			return J2EEUIPlugin.getDefault().getImage("import_ejbjar");
		} else if ("war".equals(type)) {
			return J2EEUIPlugin.getDefault().getImage("importwar_wiz");			
		}
		return J2EEUIPlugin.getDefault().getImage("import_ear");
	}
	
	/**
	 * Only called from the runnable posted by refreshModules, so implementations run on the
	 * display thread and may touch the tree directly.
	 */
	protected abstract void showModules();
}
