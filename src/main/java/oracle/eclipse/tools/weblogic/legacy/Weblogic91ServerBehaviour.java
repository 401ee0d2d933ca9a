/*
 * Keeps a web module's WEB-INF/weblogic.xml in the namespaced WebLogic 9 form. That form has a
 * jsp-descriptor with keepgenerated, working-dir and debug, plus a context-root equal to the
 * project's server context root. An existing descriptor is edited through DOM: the jsp-descriptor
 * is added only when absent, the context-root is set when missing or different, and the file is
 * written back only on a change. Without a file, a new one is produced from weblogicXmlTemplate.
 * Both branches take the working directory from getWorkingDirectory and refresh WEB-INF after
 * writing.
 */
package oracle.eclipse.tools.weblogic.legacy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jst.j2ee.internal.project.J2EEProjectUtilities;
import org.eclipse.jst.server.core.IJ2EEModule;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.util.ProjectModule;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Weblogic91ServerBehaviour extends GenericWeblogicServerBehaviour {

	static private final String LINE_BREAK = "\n";
	
	/**
	 * Two %s placeholders, filled in order with the JSP working directory and then the context
	 * root, so the format arguments must keep that order.
	 */
	static private final String weblogicXmlTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
														"  <wls:weblogic-web-app xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:wls=\"http://www.bea.com/ns/weblogic/90\" xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/web-app_2_4.xsd http://www.bea.com/ns/weblogic/90 http://www.bea.com/ns/weblogic/90/weblogic-web-app.xsd\">\n" +
														"    <wls:jsp-descriptor>\n" +
														"      <wls:keepgenerated>true</wls:keepgenerated>\n" +
														"      <wls:working-dir>%s</wls:working-dir>\n" +
														"      <wls:debug>true</wls:debug>\n" +
														"    </wls:jsp-descriptor>\n" +					
														"  <wls:context-root>%s</wls:context-root>\n" +
													"</wls:weblogic-web-app>";

	/**
	 * Requires an IJ2EEModule adapter with at least one resource folder (the first is the web
	 * content root) and at least one Java output folder; otherwise nothing happens.
	 */
	protected void updateWeblogicXml(IModule module) {
		ProjectModule pm = (ProjectModule) module.loadAdapter(ProjectModule.class, new NullProgressMonitor());

        if (pm instanceof IJ2EEModule) {
            IJ2EEModule webModule = (IJ2EEModule) pm;

            IContainer[] resFolders = webModule.getResourceFolders();
            String webContentRoot = null;
            if (resFolders.length > 0) {
            	webContentRoot = resFolders[0].getLocation().toPortableString();

                IContainer javaOutputFolders[] = webModule.getJavaOutputFolders();
                if (javaOutputFolders.length > 0) {
                	File webInf = new File(new File(webContentRoot), "WEB-INF");
                    String contextRoot = J2EEProjectUtilities.getServerContextRoot(module.getProject());
                    File weblogicXml = new File(webInf, "weblogic.xml");

                    if (weblogicXml.exists()) {
                    	Document doc = DeploymentUtil.parse(weblogicXml);
                    	
                    	// If parsing yields no document, the existing file is left unchanged.
                    	if (doc == null) return;
                    	
                    	Element root = doc.getDocumentElement();
                    	NodeList list;
                    	
                    	// Matching is on the qualified name with the root element's prefix ("wls:"
                    	// as in the template, or none under a default namespace), and elements are
                    	// added with that prefix too.
                    	String prefix = root.getTagName().substring(0, root.getTagName().indexOf(':') + 1);
                    	// Example: root "wls:weblogic-web-app" has its colon at index 3, giving
                    	// prefix "wls:" and a search for wls:context-root. A root without a colon
                    	// gives indexOf -1 and so an empty prefix.
                    	list = doc.getElementsByTagName(prefix + "context-root");
                    	// Just an aesthetic thing to insert the <jsp-descriptor> node BEFORE the <context-root> node.
						Element contextRootNode = (list.getLength() == 0) ? null : (Element)list.item(0);
                    	
                    	boolean isDocumentUpdated = false;
                    	
                    	list = doc.getElementsByTagName(prefix + "jsp-descriptor");
                    	// The search covers the whole document, so any existing jsp-descriptor is
                    	// left alone even if its children differ.
                    	if (list.getLength() == 0) {
                    		isDocumentUpdated = true;
                    		
                    		Element jspDescNode = doc.createElement(prefix + "jsp-descriptor");
                    		Element elem1 = doc.createElement(prefix + "keepgenerated");
                    		Element elem2 = doc.createElement(prefix + "working-dir");
                    		Element elem3 = doc.createElement(prefix + "debug");
                    		
                    		elem1.appendChild(doc.createTextNode("true"));	
                    		
                    		// Same working directory a newly written file would get, so both
                    		// branches agree.
                    		String workingDir = getWorkingDirectory(module);
                    		elem2.appendChild(doc.createTextNode(workingDir));
                    		
                    		elem3.appendChild(doc.createTextNode("true"));
                    		
                    		jspDescNode.appendChild(elem1);
                    		jspDescNode.appendChild(elem2);
                    		jspDescNode.appendChild(elem3);
                    		
                    		// With no context-root, the descriptor is appended and the
                    		// context-root added below follows it, matching the template's order.
                    		if (contextRootNode == null) 
                    			root.appendChild(jspDescNode);
                            else 
                            	root.insertBefore(jspDescNode, contextRootNode);
                        }
                    		
                    	list = doc.getElementsByTagName(prefix + "context-root");
                    	// Only the first context-root is compared; text differing from the
                    	// project's context root, say "old" against "shop", is replaced and marks
                    	// the file for rewriting.
                    	if (list.getLength() == 0) {
                    		isDocumentUpdated = true;
                    		Element ctxRootNode = doc.createElement(prefix + "context-root");
                    		ctxRootNode.appendChild(doc.createTextNode(contextRoot));
                    		
                    		root.appendChild(ctxRootNode);
                    	} else {
                    		Element ctxRootNode = (Element)list.item(0);
                    		String strCtxRoot = ctxRootNode.getTextContent();
                    		if (!strCtxRoot.equals(contextRoot)) {
                    			isDocumentUpdated = true;
                    			ctxRootNode.setTextContent(contextRoot);
                    		}
                    	}
                    	
                    	
                    	// writeXmlToFile sits outside the try, so only the refresh's CoreException
                    	// is caught and printed here; the depth-one refresh lets the workspace see
                    	// the rewritten file.
                    	if (isDocumentUpdated) {
                    			DeploymentUtil.writeXmlToFile(weblogicXml, doc);
								try {
									resFolders[0].getFolder(new Path("WEB-INF")).refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
								} catch (CoreException e) {
									e.printStackTrace();
								}
                    	}
                    } else {
                       String workingDir = getWorkingDirectory(module);
                    	String strXml = String.format(weblogicXmlTemplate, workingDir, contextRoot);
                    	try {
                         	// Written as UTF-8 and closed before the refresh; if WEB-INF is
                         	// missing on disk, the stream cannot be opened and the exception is
                         	// only printed.
                         	try (Writer out = new OutputStreamWriter(new FileOutputStream(weblogicXml), "UTF8")) {
                         		out.write(strXml);
                         	}
                         		
                         	resFolders[0].getFolder(new Path("WEB-INF")).refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
                        } catch (Exception e) {
                         	e.printStackTrace();
                        }
                    	
                    }
                    
                    
                }
            }
        }
		
	}
	
}
