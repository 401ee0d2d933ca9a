/*
 * Publishes a stand-alone web module through the generic Ant publisher. Before that, it copies the
 * module's compiled classes into WEB-INF/classes under the web content root, so the folder handed
 * to Ant as module.dir holds both the web content and the classes. The web content root comes from
 * getWebContentRoot, and assembleModule, setupAntLaunchConfiguration and unpublish each look it up
 * again. unpublish deletes the copied WEB-INF/classes. Both the copy and the delete are skipped
 * when the Java output folder already is that WEB-INF/classes.
 */
package oracle.eclipse.tools.weblogic.legacy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.internal.resources.Folder;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jst.server.core.IJ2EEModule;
import org.eclipse.jst.server.core.PublishUtil;
import org.eclipse.jst.server.generic.core.internal.publishers.AntPublisher;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.ModuleFile;
import org.eclipse.wst.server.core.internal.ModuleFolder;
import org.eclipse.wst.server.core.model.IModuleResource;
import org.eclipse.wst.server.core.util.ProjectModule;

public class WebLogicStandAloneWebModulePublisher extends AntPublisher {

    /**
     * First element of the module array given to the constructor; every lookup of resource and
     * output folders goes through its ProjectModule adapter.
     */
    private IModule webModule = null;

    /**
     * Constructor for WebLogicStandAloneWebModulePublisher.
     */
    public WebLogicStandAloneWebModulePublisher(IServer server, int kind, IModule[] module, int deltaKind) {
        super();
        // initialize hands the server, module array and publish kinds to AntPublisher; an empty
        // module array makes the following line throw ArrayIndexOutOfBoundsException.
        initialize(module, server, kind, deltaKind);
        webModule = module[0];
    }

    protected void assembleModule(IProgressMonitor monitor) throws CoreException {
        IContainer webContentRoot = getWebContentRoot();
        if (webContentRoot == null) {
            return;
        }
        String strWebRootPath = webContentRoot.getLocation().toPortableString();
        ProjectModule pm = (ProjectModule) webModule.loadAdapter(ProjectModule.class, new NullProgressMonitor());
        IJ2EEModule m = null;

        if (pm instanceof IJ2EEModule) {
            m = (IJ2EEModule) pm;
            IContainer[] javaOutputFolders = m.getJavaOutputFolders();
            // Only the first Java output folder is copied; any further output folders are ignored.
            if (javaOutputFolders.length > 0) {
                String javaOutputPath = javaOutputFolders[0].getLocation().toOSString();
                File webInf = new File(new File(strWebRootPath), "WEB-INF");
                File webInfClasses = new File(webInf, "classes");
                // Example: web root /ws/app/WebContent with output /ws/app/build/classes differs
                // from /ws/app/WebContent/WEB-INF/classes, so the classes are copied; an output
                // folder already at that path is not copied onto itself.
                if (!javaOutputPath.equals(webInfClasses.getAbsolutePath())) {
                    IModuleResource[] javaClasses = getModuleResources(Path.EMPTY, javaOutputFolders[0]);
                    IPath target = new Path(webInfClasses.getAbsolutePath());
                    // The tree's paths are relative to the output folder, so a file at
                    // com/x/A.class there lands at WEB-INF/classes/com/x/A.class.
                    PublishUtil.publishSmart(javaClasses, target, monitor);
                }
            }

        }
    }

    /**
     * Builds the resource tree by recursion: each folder becomes a ModuleFolder whose members come
     * from the next level, with the folder name appended to the relative path. Each file becomes a
     * ModuleFile at the current path. Null or no longer existing members are skipped, and other
     * resource kinds are dropped.
     */
    protected IModuleResource[] getModuleResources(IPath path, IContainer container) throws CoreException {
        IResource[] resources = container.members();

        if (resources != null) {
            int size = resources.length;
            List<IModuleResource> list = new ArrayList<IModuleResource>(size);
            for (int i = 0; i < size; i++) {
                IResource resource = resources[i];
                if (resource != null && resource.exists()) {
                    String name = resource.getName();
                    if (resource instanceof IContainer) {
                        IContainer container2 = (IContainer) resource;
                        ModuleFolder mf = new ModuleFolder(container2, name, path);
                        mf.setMembers(getModuleResources(path.append(name), container2));
                        list.add(mf);
                    } else if (resource instanceof IFile) {
                        list.add(new ModuleFile((IFile) resource, name, path));
                    }
                }
            }
            IModuleResource[] moduleResources = new IModuleResource[list.size()];
            list.toArray(moduleResources);
            return moduleResources;
        }
        return new IModuleResource[] {};
    }

    /**
     * Adds module.dir, the web content root in portable form, to the Ant properties stored on the
     * launch configuration (an empty map if none are stored yet) and writes the map back. Without
     * a web content root the configuration is left unchanged, and a CoreException is only printed.
     */
    protected void setupAntLaunchConfiguration(ILaunchConfigurationWorkingCopy wc) {
        try {
            Map properties = wc.getAttribute("org.eclipse.ui.externaltools.ATTR_ANT_PROPERTIES", new HashMap());
            IContainer webContentRoot = getWebContentRoot();
            if (webContentRoot != null) {
                String strWebRootPath = webContentRoot.getLocation().toPortableString();
                properties.put("module.dir", strWebRootPath);
                wc.setAttribute("org.eclipse.ui.externaltools.ATTR_ANT_PROPERTIES", properties);
            }
        } catch (CoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * The loop overwrites the result on each pass, so the last resource folder is returned; the
     * result is null when the adapter is not an IJ2EEModule or has no resource folders.
     */
    private IContainer getWebContentRoot() {
        IContainer webContentRoot = null;
        ProjectModule pm = (ProjectModule) webModule.loadAdapter(ProjectModule.class, new NullProgressMonitor());
        IJ2EEModule m = null;

        if (pm instanceof IJ2EEModule) {
            m = (IJ2EEModule) pm;
            IContainer[] resFolders = m.getResourceFolders();

            for (int i = 0; i < resFolders.length; i++) {
                webContentRoot = resFolders[i];

            }
            return webContentRoot;
        }

        return webContentRoot;
    }

    public IStatus[] unpublish(IProgressMonitor monitor) {

        // The parent's unpublish runs first, and its status is returned whatever happens to the
        // classes folder below.
        IStatus[] status = super.unpublish(monitor);

        /* This will delete the classes folder and all of its contents. 
         * We won't delete the folder if it happens to be the same as the output 
         * directory.
         */
        IContainer webContentRoot = getWebContentRoot();
        if (webContentRoot != null) {
            String strWebRootPath = webContentRoot.getLocation().toPortableString();
            ProjectModule pm = (ProjectModule) webModule.loadAdapter(ProjectModule.class, monitor);
            IJ2EEModule m = null;

            if (pm instanceof IJ2EEModule) {
                m = (IJ2EEModule) pm;
                IContainer[] javaOutputFolders = m.getJavaOutputFolders();
                if (javaOutputFolders.length > 0) {
                    String javaOutputPath = javaOutputFolders[0].getLocation().toOSString();
                    File webInf = new File(new File(strWebRootPath), "WEB-INF");
                    File webInfClasses = new File(webInf, "classes");
                    // Same test as assembleModule, so only a WEB-INF/classes filled by copying is
                    // deleted, never the project's own output folder.
                    if (!javaOutputPath.equals(webInfClasses.getAbsolutePath())) {
                        Folder f = (Folder) webContentRoot.findMember("/WEB-INF/classes");
                        try {
                            // Deleted with force set, so files out of sync with the file system go
                            // too; a missing folder is skipped and a failed delete is only
                            // printed.
                            if (f != null)
                                f.delete(true, monitor);
                        } catch (CoreException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return status;
    }

}
