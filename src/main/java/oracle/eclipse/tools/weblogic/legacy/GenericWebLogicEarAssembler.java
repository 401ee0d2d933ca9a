/*
 * Builds an exploded enterprise-application layout under the assemble root for a generic server.
 * assemble first copies the application's own members with copyModule. It then hands each child
 * module to a per-type assembler rooted at its deployment URI. Finally it replaces each referenced
 * library archive kept outside APP-INF/lib with an expanded directory of the same name, using
 * unzipJarFile. unzipJarFile relies on isInsideDirectory to keep entries under the target and on
 * copyInputStream, which closes both streams it is given.
 */
package oracle.eclipse.tools.weblogic.legacy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.j2ee.componentcore.J2EEModuleVirtualArchiveComponent;
import org.eclipse.jst.server.core.IEnterpriseApplication;
import org.eclipse.jst.server.core.PublishUtil;
import org.eclipse.jst.server.generic.core.internal.GenericServer;
import org.eclipse.jst.server.generic.core.internal.Trace;
import org.eclipse.jst.server.generic.core.internal.publishers.AbstractModuleAssembler;
import org.eclipse.jst.server.generic.core.internal.publishers.EarModuleAssembler;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.util.ProjectModule;

public class GenericWebLogicEarAssembler extends EarModuleAssembler {

    public GenericWebLogicEarAssembler(IModule module, GenericServer server, IPath assembleRoot) {
        super(module, server, assembleRoot);
    }

    @Override
    public IPath assemble(IProgressMonitor monitor) throws CoreException {
        Trace.trace((byte) 4, "GenericWebLogicEarAssembler: assembling EAR, root: " + fAssembleRoot);
        
        // The application's own files go to fAssembleRoot first, so the child modules and expanded
        // libraries below are written on top of that copy.
        IPath path = copyModule(fModule, monitor);
        IEnterpriseApplication appModule = (IEnterpriseApplication) fModule.loadAdapter(IEnterpriseApplication.class, monitor);
        IModule[] childModules = appModule.getModules();
        
        for (int i = 0; i < childModules.length; i++) {
            IModule childModule = childModules[i];
            String deploymentURI = appModule.getURI(childModule);
            // A child without a deployment URI has no place under the root, so the whole assembly
            // stops with an error at the first such child.
            if (deploymentURI == null) {
                IStatus status = new Status(IStatus.ERROR, "org.eclipse.jst.server.generic.core", 0, "unable to assemble module null uri", null);
                throw new CoreException(status);
            }
            
            assembleChildModule(childModule, deploymentURI, path);
        }
        
        IVirtualComponent component = ComponentCore.createComponent(fModule.getProject());
        IVirtualReference [] vrefs = component.getReferences();
        String name;

        IVirtualComponent referenced;
        J2EEModuleVirtualArchiveComponent archive;
        File file;
        IPath refPath;
        // expand referenced library archives that are not placed under APP-INF/lib
        for (IVirtualReference ref : vrefs) {
            name = ref.getArchiveName();
            
            referenced = ref.getReferencedComponent();
            if (referenced  instanceof J2EEModuleVirtualArchiveComponent) {
                archive = (J2EEModuleVirtualArchiveComponent)referenced;
                // Only library archives qualify: an archive named "lib/util.jar" is expanded,
                // while one named "APP-INF/lib/util.jar" stays a jar.
                if (archive.getArchiveType().equals("lib") && !name.startsWith("APP-INF/lib/")) {
                    refPath = path.append(name);
                    file = archive.getUnderlyingDiskFile();
                    File f = new File(refPath.toOSString());
                    // The copy step may have left the archive as a plain file at this path; it is
                    // deleted so a directory of the same name can be created, while an existing
                    // directory is kept and extracted into.
                    if (f.exists()) {
                        if (f.isFile()) {
                           f.delete();
                        }
                    }
                    // The trailing "/" matters because unzipJarFile joins it to entry names by
                    // plain string concatenation, giving for example "lib/util.jar/" +
                    // "META-INF/MANIFEST.MF".
                    unzipJarFile(file.getAbsolutePath(), refPath + "/");
                }
            }
        }
        
        return path;
    }
    
    /**
     * In various super classes, this utility method is used to assemble
     * the "child" module, specific to beans or web.
     */
    private void assembleChildModule(IModule module, String deploymentURI, IPath destination) throws CoreException {
        IPath assembleRoot = destination.append(deploymentURI);
        
        Trace.trace((byte) 4, "GenericWebLogicEarAssembler: assembling child, URI " + deploymentURI + ", root: " + assembleRoot);
        AbstractModuleAssembler assembler = AbstractModuleAssembler.Factory.getModuleAssembler(module, fServer, assembleRoot);
        // An assembler is obtained for every child, but it is run only when the module name does
        // not start with "lib/", so such library modules get no assembly here.
        if (!module.getName().startsWith("lib/"))
        assembler.assemble(new NullProgressMonitor());
    }

    /**
     * In various super classes, this utility method is used to copy an individual
     * module.
     */
    protected IPath copyModule(IModule module, IProgressMonitor monitor) throws CoreException {
        ProjectModule pm = (ProjectModule)module.loadAdapter(ProjectModule.class, monitor);
        // The destination is always fAssembleRoot, whatever module is passed in, and that same
        // root is the path returned.
        IStatus[] status = PublishUtil.publishSmart(pm.members(), fAssembleRoot, monitor);
        if (status.length > 0) {
            // ignore status except to log
            Plugin.getDefault().getLog().log(new MultiStatus(Plugin.PLUGIN_ID, 1, status, "Warning: there are errors copying files in module " + module.getName(), null));
        }
        
        return fAssembleRoot;
    }
    
    /**
     * Extracts every entry of the archive under strOutputDir, which must end with a separator
     * because entry names are appended to it directly.
     */
    private void unzipJarFile(String strFileName, String strOutputDir) throws CoreException {
        try (JarFile zipFile = new JarFile(strFileName)) {
            Enumeration<JarEntry> e = zipFile.entries();
            // The canonical form resolves links and drops the trailing "/", so it can be compared
            // with the canonical entry paths in isInsideDirectory.
            File outputDir = new File(strOutputDir).getCanonicalFile();

            while (e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                File destinationFilePath = new File(strOutputDir + entry.getName());

                // Entries whose name, such as "../x.txt", resolves outside the output directory
                // are skipped without error.
                if (!isInsideDirectory(outputDir, destinationFilePath)) {
                    continue;
                }

                if (entry.isDirectory()) {
                    // mkdir creates only the last level; file entries create any missing parent
                    // directories themselves below.
                    destinationFilePath.mkdir();
                } else {
                    File destinationFileParents = destinationFilePath.getAbsoluteFile().getParentFile();

                    if(!destinationFileParents.exists()) {
                        destinationFileParents.mkdirs();
                    }
                    copyInputStream(zipFile.getInputStream(entry),
                            new BufferedOutputStream(new FileOutputStream(destinationFilePath)));
                }
            }
        } catch (IOException ioe) {
            // A read or write failure fails the assembly, as the archive may be left partly
            // expanded.
            throw new CoreException(new Status(IStatus.ERROR, Plugin.PLUGIN_ID, 0, "unable to expand library " + strFileName, ioe));
        }
    }

    /**
     * dir is expected to be canonical already, as unzipJarFile passes it, so only file is
     * canonicalised here. Appending the separator keeps "/out/lib" from matching
     * "/out/lib2/a.class", and a path equal to dir itself also counts as inside.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }

    public static final void copyInputStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int len;

        // read returns -1 at end of stream. Both streams are closed here, also on failure, so the
        // caller hands over ownership of them.
        try {
            // Each read fills up to 1024 bytes and only the len bytes actually read are written,
            // so a 2500-byte entry takes writes of 1024, 1024 and 452.
            while((len = in.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

}
