/*
 * Makes sure a web module's WEB-INF/weblogic.xml carries the JSP parameters compileFlags -g and
 * keepgenerated true, plus a context-root equal to the project's server context root. An existing
 * descriptor is edited in place through DOM, touching only what is missing or different, and is
 * written back only when something changed. When no file exists, a new one is written from
 * weblogicXmlTemplate. After a write, the WEB-INF folder is refreshed so the workspace sees the
 * file.
 */
package oracle.eclipse.tools.weblogic.legacy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jst.j2ee.internal.project.J2EEProjectUtilities;
import org.eclipse.jst.server.core.IJ2EEModule;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.util.ProjectModule;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Weblogic81ServerBehaviour extends GenericWeblogicServerBehaviour {

	static private final String LINE_BREAK = "\n";
	
	/**
	 * Used only when no descriptor exists; its single %s is filled with the context root by
	 * String.format, and its JSP parameters match those the DOM branch adds.
	 */
	static private final String weblogicXmlTemplate = "<!DOCTYPE weblogic-web-app PUBLIC\n" +
														"  \"-//BEA Systems, Inc.//DTD Web Application 8.1//EN\" \n" +
														"  \"http://www.bea.com/servers/wls810/dtd/weblogic810-web-jar.dtd\">\n" +
														"<weblogic-web-app>\n" +
														"  <jsp-descriptor>\n" +
														"    <jsp-param>\n" +
														"      <param-name>compileFlags</param-name>\n" +
														"\t\t <param-value>-g</param-value>\n" +
														"    </jsp-param>\n" +
														"    <jsp-param>\n" +
														"       <param-name>keepgenerated</param-name>\n" +
														"\t      <param-value>true</param-value>\n" +
														"    </jsp-param>\n" +
														"  </jsp-descriptor>\n" +											
														"<context-root>%s</context-root>\n" +
													"</weblogic-web-app>";

	/**
	 * Works only when the adapter is an IJ2EEModule with at least one resource folder and at least
	 * one Java output folder; otherwise it returns without touching anything. The first resource
	 * folder is taken as the web content root.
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
                    // Context root configured for the module's project; it is written into a new
                    // file and compared with an existing context-root element.
                    String contextRoot = J2EEProjectUtilities.getServerContextRoot(module.getProject());
                    File weblogicXml = new File(webInf, "weblogic.xml");
                    
                    if (weblogicXml.exists()) {
                    	Document doc = DeploymentUtil.parse(weblogicXml);
                    	
                    	// If parsing yields no document, the existing file is left as it is.
                    	if (doc == null) return;
                    	
                    	Element root = doc.getDocumentElement();
                    	NodeList list;
                    	
                    	list = doc.getElementsByTagName("context-root");
                    	// Taken before anything is added, so a new jsp-descriptor can be inserted
                    	// ahead of an existing context-root.
                    	Element contextRootNode = (list.getLength() == 0) ? null : (Element)list.item(0);
                    	
                    	boolean isDocumentUpdated = false;
                    	
                    	list = doc.getElementsByTagName("jsp-descriptor");
                    	// The search covers the whole document, so any existing jsp-descriptor is
                    	// kept as is, even one lacking these two parameters.
                    	if (list.getLength() == 0) {
                    		isDocumentUpdated = true;
                    		Element jspDescNode = doc.createElement("jsp-descriptor");
                    		Element jspParamNode1 = doc.createElement("jsp-param");
                    		Element paramName1 = doc.createElement("param-name");
                    		Element paramValue1 = doc.createElement("param-value");
                    		
                    		paramName1.appendChild(doc.createTextNode("compileFlags"));
                    		paramValue1.appendChild(doc.createTextNode("-g"));
                    		
                    		Element jspParamNode2 = doc.createElement("jsp-param");
                    		Element paramName2 = doc.createElement("param-name");
                    		Element paramValue2 = doc.createElement("param-value");
	                    		
                    		paramName2.appendChild(doc.createTextNode("keepgenerated"));
                    		paramValue2.appendChild(doc.createTextNode("true"));
                    		
                    		jspParamNode1.appendChild(paramName1);
                    		jspParamNode1.appendChild(paramValue1);
                    		
                    		jspParamNode2.appendChild(paramName2);
                    		jspParamNode2.appendChild(paramValue2);
                    		
                    		jspDescNode.appendChild(jspParamNode1);
                    		jspDescNode.appendChild(jspParamNode2);
                    		
                    		// With no context-root yet, the descriptor is appended at the end, and
                    		// the context-root appended later follows it, giving the same order as
                    		// the template.
                    		if (contextRootNode == null) {
                    			root.appendChild(jspDescNode);
                    		} else {
                    			root.insertBefore(jspDescNode, contextRootNode);
                    		}
                    	}
                    		
                    	list = doc.getElementsByTagName("context-root");
                    	// Only the first context-root is checked. A differing text, say "old"
                    	// against "shop", is replaced and the file is rewritten, while a matching
                    	// value leaves the flag unchanged.
                    	if (list.getLength() == 0) {
                    		isDocumentUpdated = true;
                    		Element ctxRootNode = doc.createElement("context-root");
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
                    	
                    	
                    	// Rewriting only on change leaves an unchanged file untouched; the
                    	// depth-one refresh of WEB-INF lets the workspace see the new contents. A
                    	// failure in either step is only printed.
                    	if (isDocumentUpdated) {
                    		try {
                    			DeploymentUtil.writeXmlToFile(weblogicXml, doc);
                    			resFolders[0].getFolder(new Path("WEB-INF")).refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
                    		} catch (Exception e) {
                    			e.printStackTrace();
                    		}
                    	}
                    } else {
                    	String strXml = String.format(weblogicXmlTemplate, contextRoot);
                    	try {
                         	// Written as UTF-8 and closed before the refresh; if WEB-INF does not
                         	// exist on disk, opening the stream fails and the exception is only
                         	// printed.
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
