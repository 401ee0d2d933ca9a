/*
 * Drives a WebLogic server through the generic external-server support: it starts and stops it
 * through shell scripts, publishes web modules and EARs, attaches a debugger once the server is
 * up, and can open a browser at the server's default URL. The setup methods put the debug launch
 * data in the f-fields through setDebuggingConfig, and setServerStarted later uses that data once
 * and clears it. Which debugger it starts depends on the static delegate that setupLaunch looks up
 * in debug mode. The launch working copy saved in setupLaunchConfiguration is read again in
 * publishFinish to open the browser. The class also listens to the workbench so it can stop a
 * running server before the IDE exits.
 */
package oracle.eclipse.tools.weblogic.legacy;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.eclipse.tools.weblogic.legacy.ui.WeblogicServerUIMessages;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.sourcelookup.containers.JavaSourceLookupParticipant;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jst.server.generic.core.internal.CorePlugin;
import org.eclipse.jst.server.generic.core.internal.ExternalDebugLaunchConfigurationDelegate;
import org.eclipse.jst.server.generic.core.internal.ExternalServerBehaviour;
import org.eclipse.jst.server.generic.core.internal.GenericServer;
import org.eclipse.jst.server.generic.core.internal.GenericServerCoreMessages;
import org.eclipse.jst.server.generic.core.internal.GenericServerRuntime;
import org.eclipse.jst.server.generic.core.internal.Trace;
import org.eclipse.jst.server.generic.core.internal.publishers.AbstractModuleAssembler;
import org.eclipse.jst.server.generic.core.internal.publishers.AntPublisher;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.internal.ServerWorkingCopy;
import org.eclipse.wst.server.core.model.IModuleResourceDelta;
import org.eclipse.wst.server.core.model.ServerDelegate;

@SuppressWarnings( "restriction" )

public class GenericWeblogicServerBehaviour extends ExternalServerBehaviour implements IWorkbenchListener
{
    /**
     * Prefix that appears on source names of JSP servlet classes, as the lookup participant sees
     * them; it ends in a single backslash, so its length is 12.
     */
    private final static String PREFIX_SERVLET = "jsp_servlet\\";

    /**
     * Starts as true and is overwritten from the server attribute on each standalone web publish,
     * so the getter gives the default until the first web module is published.
     */
    private boolean isRunStandAloneWebModuleFromWorkspace = true;
    /**
     * Remembered in setupLaunchConfiguration so publishFinish can read the default URL from it; it
     * stays null until a launch has been set up.
     */
    private ILaunchConfigurationWorkingCopy workingLaunchConfig = null;
    
    static final String WORKSHOP_JSP_DEBUG_LAUNCH_CONFIGURATION_DELEGATE = "com.bea.wstudio.debugger.wls.WeblogicDebuggerLaunchConfigurationDelegate";
    /**
     * Static, so it is shared by every server instance; it holds the result of the most recent
     * debug-mode lookup in setupLaunch, and null means the WTP debugger path is used.
     */
    static ILaunchConfigurationDelegate jspDebuggerLaunchConfigDelegate = null;

    /**
     * One generic external debug delegate, shared by all instances, used by launchWTPDebugger.
     */
    private static ExternalDebugLaunchConfigurationDelegate debuggingDelegate = new ExternalDebugLaunchConfigurationDelegate();

    public boolean isRunStandAloneWebModuleFromWorkspace()
    {
        return isRunStandAloneWebModuleFromWorkspace;
    }

    private static class JspSourceLookupParticipant extends JavaSourceLookupParticipant
    {
        /**
         * Maps a servlet class source name back to its JSP path. For example,
         * "jsp_servlet\_foo\_bar.java" has its underscores removed to give
         * "jsp_servlet\foo\bar.java", and cutting off the 12-character prefix leaves
         * "foo\bar.java".
         */
        public String getSourceName( Object object ) throws CoreException
        {
            String sourceName = super.getSourceName( object ); 
            if( !sourceName.startsWith( PREFIX_SERVLET ) )
            {
                return sourceName; 
            } 
            try
            {
                // Remove the underscores that follow each path separator,
                // then drop the jsp_servlet prefix.

                StringBuffer result = new StringBuffer( sourceName );                                
                // Starts at index 11, which is the prefix's own backslash, so an underscore that
                // comes straight after the prefix is also removed.
                int start = PREFIX_SERVLET.length() - 1;

                // After each deletion the search starts again at the same backslash, which now
                // comes before the next character, so the scan keeps moving through the string and
                // never rereads a removed character.
                for( int cur = result.indexOf( "\\_", start ); cur > 0; cur = result.indexOf( "\\_", cur ) ) 
                { 
                    result.delete( cur + 1, cur + 2 ); 
                } 

                return result.substring( PREFIX_SERVLET.length() ); 
            }
            catch (RuntimeException re) 
            { 
                // If the rewrite fails, the plain name is used, so the lookup falls back to normal
                // Java source resolution.
                return sourceName; 
            } 
        }
    }
    
    /**
     * Adds the JSP-aware participant only when the launch's locator is a source lookup director;
     * any other locator is left as it is.
     */
    protected void setupSourceLocator( ILaunch launch)
    {
        ISourceLocator sourceLocator = launch.getSourceLocator();
        if ( sourceLocator instanceof ISourceLookupDirector )
        {
            ISourceLookupDirector srcLookupDirector = (ISourceLookupDirector)sourceLocator;

            srcLookupDirector.addParticipants( new ISourceLookupParticipant[] { new JspSourceLookupParticipant() } );
        }
    }
    
    /*
     *  The debugging launch config is remembered here until
     *  the call to setServerStarted()
     */
    private ILaunchConfigurationWorkingCopy fLaunchConfigurationWC;
    private String fMode;
    private ILaunch fLaunch;
    private IProgressMonitor fProgressMonitor;

    /**
     * Stores the debug launch so it can be deferred; nothing is launched until setServerStarted
     * sees the server come up.
     */
    protected synchronized void setDebuggingConfig( ILaunchConfigurationWorkingCopy wc, String mode, ILaunch launch, IProgressMonitor monitor )
    {
        fLaunchConfigurationWC = wc;
        fMode = mode;
        fLaunch = launch;
        fProgressMonitor = monitor;
    }

    private synchronized void clearDebuggingConfig()
    {
        fLaunchConfigurationWC = null;
        fMode = null;
        fLaunch = null;
        fProgressMonitor = null;
    }
    
    /**
     * Returns early while the server is stopping, so a server that is shutting down is not marked
     * started and no debugger is attached. Otherwise, if the Workshop delegate was not found, it
     * takes the WTP path. If the delegate was found and a launch is pending, that launch runs only
     * in debug mode. Both paths clear the pending data, so each stored launch is used at most
     * once.
     */
    protected synchronized void setServerStarted()
    {
        if ( getServer().getServerState() == IServer.STATE_STOPPING )
            return;
        
        if ( jspDebuggerLaunchConfigDelegate == null )
        {
            launchWTPDebugger();
        }
        else if ( fLaunchConfigurationWC != null )
        {
            try
            {
                if (fMode.equals(ILaunchManager.DEBUG_MODE))
                    jspDebuggerLaunchConfigDelegate.launch( fLaunchConfigurationWC, fMode, fLaunch, fProgressMonitor );
            }
            catch (CoreException e)
            {
                // When the JSP debugger cannot be attached, the server keeps running in run mode
                // instead of failing.
                setMode(ILaunchManager.RUN_MODE);
                e.printStackTrace();
            }
            finally
            {
                clearDebuggingConfig();
            }
        }
        
        // Reached in every case except the stopping one, including after a failed debug attach.
        setServerState( IServer.STATE_STARTED );
    }    
        
    /**
     * Does nothing unless a launch is pending. It adds the JSP source participant before
     * launching, so servlet frames resolve to JSP files. If the launch fails, it logs the error
     * under the generic core plugin id, switches to run mode and still clears the pending launch.
     */
    private void launchWTPDebugger()
    {
        if ( fLaunchConfigurationWC != null )
        {
            try
            {
                setupSourceLocator( fLaunch );
                debuggingDelegate.launch( fLaunchConfigurationWC, fMode, fLaunch, fProgressMonitor );          
            }
            catch ( CoreException ce )
            {
                setMode(ILaunchManager.RUN_MODE); // switch to run mode.

                IStatus status = new Status( IStatus.ERROR, "org.eclipse.jst.server.generic.core", 1, GenericServerCoreMessages.errorStartingExternalDebugging,
                                        ce );
                CorePlugin.getDefault().getLog().log( status );

                Trace.trace( Trace.SEVERE, GenericServerCoreMessages.errorStartingExternalDebugging, ce );
            }
            finally
            {
                clearDebuggingConfig();
            }
        }        
    }

    /**
     * The JVM's install directory, taken from the runtime's VM install.
     */
    public File getJvmPath()
    {
        GenericServerRuntime runtime = (GenericServerRuntime) getRuntimeDelegate();
        
        IVMInstall jrt = runtime.getVMInstall();
        
        File jvmPath = jrt.getInstallLocation();
        
        return jvmPath;
    }

    /**
     * In debug mode it looks up the Workshop JSP debugger again and stores the result in the
     * static field for setServerStarted to use. If that debugger is missing, it posts a warning on
     * the UI thread instead of blocking here. Run mode leaves the field as it was.
     */
    protected void setupLaunch(ILaunch launch, String launchMode, IProgressMonitor monitor) throws CoreException
    {
        if ( launchMode.equals( ILaunchManager.DEBUG_MODE ) )
        {
                jspDebuggerLaunchConfigDelegate = findWorkshopJspDebuggerLaunchConfigurationDelegate();
                
                if ( jspDebuggerLaunchConfigDelegate == null )
                {
                    Display.getDefault().asyncExec( new Runnable() 
                    {
        
                                public void run() {
                                    String message = "Note that BEA WebLogic Server 8.1 does not support JSR45, JSP debugging will not be available.\nYou can still debug Java classes.";
                                    
                                    MessageDialog.openWarning( Display.getDefault().getActiveShell(), "Warning", message );
        
                                }
                        });
                }
        }
        
        super.setupLaunch(launch, launchMode, monitor);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jst.server.generic.core.internal.ExternalServerBehaviour#setupLaunchConfiguration(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy, 
     *      org.eclipse.core.runtime.IProgressMonitor)
     */
    public void setupLaunchConfiguration( ILaunchConfigurationWorkingCopy workingCopy, IProgressMonitor monitor ) throws CoreException 
    {   
       // The superclass fills in the command-line and executable attributes first; the code below
       // reads and rewrites them.
       super.setupLaunchConfiguration( workingCopy, monitor );
       workingLaunchConfig = workingCopy;
         
       String url = DeploymentUtil.getDefaultUrl( getServer() );
       
       // The URL attribute is set only when DeploymentUtil can build one; without it,
       // openInBrowser does nothing.
       if (url != null)
       {
           workingCopy.setAttribute( GenericWeblogicServer.DEFAULT_URL, url);
       }
      
       String commandline = workingCopy.getAttribute("org.eclipse.jst.server.generic.core.COMMANDLINE", "");
       if(commandline != null && commandline.length()!=0)
       {
           String os = Platform.getOS();
           // Outside Windows the .cmd start script is swapped for the .sh script of the same name,
           // both in the command line and in the displayed executable name.
           if(!os.equals(Platform.OS_WIN32)) 
           {
              commandline = commandline.replaceAll("startWebLogic.cmd","startWebLogic.sh");
              workingCopy.setAttribute("org.eclipse.jst.server.generic.core.COMMANDLINE", commandline);
              String executableName = workingCopy.getAttribute("org.eclipse.jst.server.generic.core.EXECUTABLE_NAME", "External Generic Server");
              executableName = executableName.replaceAll("startWebLogic.cmd","startWebLogic.sh");
              workingCopy.setAttribute("org.eclipse.jst.server.generic.core.EXECUTABLE_NAME", executableName);              
           }
       }
       else
           abort(GenericServerCoreMessages.commandlineUnspecified, null, 150); 
      
       // Registers for shutdown so preShutdown can stop a running server; dispose removes this
       // registration.
       PlatformUI.getWorkbench().addWorkbenchListener(this);        
    }

    /**
     * Makes the same .cmd-to-.sh swap for the stop script as setupLaunchConfiguration. Unlike the
     * start setup, a missing command line here is only logged, because the CoreException from
     * abort is caught, and the stop configuration stays as the superclass built it.
     */
    protected void setupStopLaunchConfiguration(GenericServerRuntime runtime,  ILaunchConfigurationWorkingCopy workingCopy)
    {      
        super.setupStopLaunchConfiguration(runtime, workingCopy);
        
        try {
        String commandline = workingCopy.getAttribute("org.eclipse.jst.server.generic.core.COMMANDLINE", "");
        if(commandline != null && commandline.length()!=0)
        {
            String os = Platform.getOS();
            if(!os.equals(Platform.OS_WIN32)) 
            {
               commandline = commandline.replaceAll("stopWebLogic.cmd","stopWebLogic.sh");
               workingCopy.setAttribute("org.eclipse.jst.server.generic.core.COMMANDLINE", commandline);
               String executableName = workingCopy.getAttribute("org.eclipse.jst.server.generic.core.EXECUTABLE_NAME", "External Generic Server");
               executableName = executableName.replaceAll("stopWebLogic.cmd","stopWebLogic.sh");
               workingCopy.setAttribute("org.eclipse.jst.server.generic.core.EXECUTABLE_NAME", executableName);              
            }
        }
        else
            abort(GenericServerCoreMessages.commandlineUnspecified, null, 150);
        } catch(CoreException e)
        {
            
            CorePlugin.getDefault().getLog().log(new Status(IStatus.ERROR, CorePlugin.getDefault().getBundle().getSymbolicName(), 
                                                 GenericServerCoreMessages.commandlineUnspecified));
        }
    }
  
    /**
     * Always throws; the status carries the generic core bundle's symbolic name, the given code
     * and the cause.
     */
    protected void abort(String message, Throwable exception, int code) throws CoreException
    {
        throw new CoreException(new Status(IStatus.ERROR, CorePlugin.getDefault().getBundle().getSymbolicName(), code, message, exception));
    }
    
    /**
     * Only the first element of the module path is checked for its type. An EAR that is being
     * removed, and every other type, go to the generic publish.
     */
    protected IStatus publishModule(int kind, IModule[] module, int deltaKind, IProgressMonitor monitor)
    {       
        // Web modules are always handled here. Run from the workspace they report OK; otherwise
        // the generic publish's status is reported.
        if( DeploymentUtil.isModuleType(module[0], "jst.web") )
        {
            return publishStandaloneWebModule( kind, module, deltaKind, monitor );
        }               
        else if( REMOVED != deltaKind
			 && DeploymentUtil.isModuleType(module[0], "jst.ear") )
        {
            // Web descriptors of the child modules are updated only when the EAR is first added,
            // not on later changes.
            if( ADDED == deltaKind )
                updateWeblogicXmlInChildModules( kind, module, deltaKind, monitor );

            // An EAR is assembled for WebLogic (child modules and library archives expanded)
            // before the Ant publish deploys it.
            AntPublisher publisher = new AntPublisher()
            {
                protected void assembleModule( IProgressMonitor m ) throws CoreException
                {
                    // Assembles into the default assemble root for this module and server, using
                    // the WebLogic EAR assembler instead of the default one.
                    new GenericWebLogicEarAssembler( module[0], getServer(), AbstractModuleAssembler.Factory.getDefaultAssembleRoot( module[0], getServer() ) ).assemble( m );
                }
            };
            publisher.initialize( module, getServer(), kind, deltaKind );
            // A null or empty status array counts as success; otherwise only the first status is
            // reported.
            IStatus[] status = publisher.publish( null, monitor );
            ((Server) getServer()).setModulePublishState( module, IServer.PUBLISH_STATE_NONE );
            return status == null || status.length == 0 ? Status.OK_STATUS : status[0];
        }

        return super.publishModule(kind, module, deltaKind, monitor);
    }
    
    public void publishFinish( IProgressMonitor monitor ) throws CoreException
    {
        super.publishFinish(monitor);
        
        // A fresh working copy is used just to read the current browser option.
        ServerWorkingCopy swc = (ServerWorkingCopy) getServer().createWorkingCopy();
        
        boolean launchBrowser = swc.getAttribute( GenericWeblogicServer.LAUNCH_BROWSER_AFTER_START, false );
        // Opens the URL stored in the launch working copy; before any launch setup that copy is
        // null and nothing opens.
        if ( launchBrowser ) 
            openInBrowser(workingLaunchConfig);        
    } 
                    
    /**
     * Does nothing for a null configuration or an empty URL. The browser is created on the UI
     * thread, and any error from reading the attribute, parsing the URL or opening the browser is
     * ignored.
     */
    public static void openInBrowser( final ILaunchConfiguration configuration ) 
    {
        if ( configuration == null ) 
            return;
        try{            
            final String openURL = configuration.getAttribute( GenericWeblogicServer.DEFAULT_URL, "" );
            if ( openURL.length() == 0 ) return;
            
            Display.getDefault().asyncExec( new Runnable() 
            {
                public void run() 
                {                    
                    try 
                    {
                        IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
                        IWebBrowser browser = browserSupport.createBrowser( 
                                                    IWorkbenchBrowserSupport.LOCATION_BAR | IWorkbenchBrowserSupport.NAVIGATION_BAR,
                                                    null, null, null );
                        browser.openURL( new URL( openURL ) );
                    } catch ( Exception ignore ) {}
                }
            } );
        }catch(Exception e){}
    }
        
    /**
     * True only if every published resource delta allows skipping the redeploy; an empty delta
     * array also gives true.
     */
    protected boolean canSkipPublishingWebModule( Server server, IModule[] module )
    {
        int j;
        
        IModuleResourceDelta[] delta = server.getPublishedResourceDelta(module);
                    
        for (j=0;j<delta.length;j++)
        {
            if (!DeploymentUtil.canSkipRedeploy(delta[j], false))
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Reads the run-from-workspace option again on each call. When it is off, the generic publish
     * is used.
     */
    protected IStatus publishStandaloneWebModule( int kind, IModule[] module, int deltaKind, IProgressMonitor monitor )
    {
        ServerWorkingCopy swc = (ServerWorkingCopy) getServer().createWorkingCopy();
        
        isRunStandAloneWebModuleFromWorkspace = swc.getAttribute( GenericWeblogicServer.RUN_WEB_MODULE_FROM_WORKSPACE, 
                                                                  false );
        Server server = (Server) getServer();        
        
        if ( isRunStandAloneWebModuleFromWorkspace )
        {            
            // Unpublish on removal. On change, publishing is skipped when every delta allows it.
            // On first add, weblogic.xml is updated before publishing.
            WebLogicStandAloneWebModulePublisher publisher = new WebLogicStandAloneWebModulePublisher( server, kind, module, deltaKind );
            if( REMOVED == deltaKind )
            {
                publisher.unpublish( monitor );
            }
            else
            {     
                // Check if we can skip publishing this time, anyway
                if (CHANGED == deltaKind && canSkipPublishingWebModule((Server) getServer(), module))
                {
                    // The module is still marked as published so the server does not show it as
                    // out of date.
                    server.setModulePublishState( module, IServer.PUBLISH_STATE_NONE );
                    return Status.OK_STATUS;
                }

                if( ADDED == deltaKind )
                {
                    updateWeblogicXml( module[0] );
                }

                publisher.publish( null, monitor );
            }

            server.setModulePublishState( module, IServer.PUBLISH_STATE_NONE );
            return Status.OK_STATUS;
        }
        else 
            return super.publishModule( kind, module, deltaKind, monitor );
    }
    
    /**
     * Does nothing here; it is called for each web module that is added, directly or as an EAR
     * child.
     */
    protected void updateWeblogicXml( IModule module )
    {
    }
             
    /**
     * Acts only on a top-level module path of length one; deeper paths and removals are ignored.
     * Each web child gets updateWeblogicXml.
     */
    protected void updateWeblogicXmlInChildModules( int kind, IModule[] module, int deltaKind, IProgressMonitor monitor )
    {
        if ( REMOVED == deltaKind )
            return;            
            
        if ( module.length == 1)
        {
            IModule[] childModules = ((Server)getServer()).getChildModules(module, monitor);
            
            for ( int i = 0; i < childModules.length; i++ )
            {
                IModule m = childModules[i];
                if ( DeploymentUtil.isModuleType( m, "jst.web") )
                    updateWeblogicXml(m);
            }
            return;
        }
    }

    protected String getWorkingDirectory(IModule m)
    {
        IPath path=((Server)getServer()).getTempDirectory();
        // For example, a temp directory /tmp/srv and project "shop" give /tmp/srv/work/shop.
        IPath dirPath=path.append("work").append(m.getProject().getName());
        File workingDir=dirPath.toFile();
        
        return workingDir.getAbsolutePath();
    }
    
    public Map getInstanceProperties()
    {   
        GenericServerRuntime runtime = (GenericServerRuntime) getRuntimeDelegate();
        Map runtimeProperties = runtime.getServerInstanceProperties();
                        
        GenericServer gs = (GenericServer) getServer().loadAdapter(ServerDelegate.class, new NullProgressMonitor());
        Map serverProperties = gs.getServerInstanceProperties();
        
        // Runtime properties are added first and server properties second, so a server value
        // replaces a runtime value with the same key.
        Map instanceProperties = new HashMap( runtimeProperties.size() + serverProperties.size() );
        instanceProperties.putAll( runtimeProperties );
        instanceProperties.putAll( serverProperties );
        
        return instanceProperties;
    }
    
    /**
     * Finds the Workshop JSP debugger launch configuration delegate.
     */
    public static ILaunchConfigurationDelegate findWorkshopJspDebuggerLaunchConfigurationDelegate()
    {
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        // Scans every contributed launch configuration type and picks the one whose delegate class
        // name matches the Workshop constant.
        IConfigurationElement[] elements = registry.getConfigurationElementsFor( DebugPlugin.getUniqueIdentifier(), DebugPlugin.EXTENSION_POINT_LAUNCH_CONFIGURATION_TYPES);
        
        int j;
        
        for (j=0;j<elements.length;j++)
        {
            try 
            {
                String delegateName = elements[j].getAttribute( "delegate" );
                if ( !WORKSHOP_JSP_DEBUG_LAUNCH_CONFIGURATION_DELEGATE.equals( delegateName ) )
                    continue;

                // The delegate is created only for a matching element. If creating it fails, the
                // error is printed and the scan goes on; if nothing matches, the result is null.
                Object launchConfigDelegate = elements[j].createExecutableExtension( "delegate" );
                
                if ( launchConfigDelegate != null && launchConfigDelegate instanceof ILaunchConfigurationDelegate )
                    return (ILaunchConfigurationDelegate) launchConfigDelegate;
            }
            catch (CoreException e)
            {
                e.printStackTrace();                
            }
        }        

        return null;
    }
    
    /**
     * Lets go of the workbench listener that setupLaunchConfiguration added, so a deleted server's
     * behaviour is not kept or asked at shutdown.
     */
    public void dispose()
    {
        // The check avoids touching the workbench once it is no longer running.
        if ( PlatformUI.isWorkbenchRunning() )
            PlatformUI.getWorkbench().removeWorkbenchListener( this );
        super.dispose();
    }

    public void postShutdown( IWorkbench workbench )
    {
    }

    public boolean preShutdown( IWorkbench workbench, boolean forced )
    {
        // Only a started server is stopped; otherwise shutdown goes on at once.
        if ( getServer().getServerState() == IServer.STATE_STARTED )
        {
            IRunnableWithProgress op = new IRunnableWithProgress() 
            {
                public void run( IProgressMonitor monitor ) 
                {
                    monitor.beginTask( WeblogicServerUIMessages.shuttingDownWeblogicServer, 100 );
                    
                    monitor.worked( 10 );
                    // The stop is requested and the state is set to stopping. Because of that
                    // state, a setServerStarted that comes late will not mark the server started
                    // again.
                    stop( false );
                    setServerState( IServer.STATE_STOPPING );
                    monitor.worked( 20 );
                                    
                    //Wait for up to 18 seconds for the server to shutdown                    
                    try
                    {
                        // Sleeps nine times for two seconds, so 18 seconds in total, whatever the
                        // server does, unless the thread is interrupted.
                        for ( int i = 0; i < 9; i ++ )
                        {
                            monitor.subTask( WeblogicServerUIMessages.shuttingDownWeblogicServer );                                    
                            Thread.sleep( 2 * 1000 ); //two seconds
                            monitor.worked( 10 );
                        }                        
                    }
                    catch ( InterruptedException e )
                    {
                        e.printStackTrace();
                    }
                }
            };

            Shell shell = null;
            IWorkbench wb = PlatformUI.getWorkbench();
            IWorkbenchWindow win = wb.getActiveWorkbenchWindow();
            if (win != null) 
            {
                shell = win.getShell();
            }
            try
            {
                // The dialog runs the operation in a forked thread and cannot be cancelled, and it
                // blocks the shutdown until the wait ends.
                new ProgressMonitorDialog(shell).run(true, false, op);
            }
            catch ( InvocationTargetException e )
            {
                e.printStackTrace();
            }                    
            catch ( InterruptedException e )
            {
                e.printStackTrace();
                // Only an interrupted dialog vetoes the shutdown; a failure inside the operation
                // still lets the workbench close.
                return false;
            }            
        }
        
        return true;
    }    
}
