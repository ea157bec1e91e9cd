/*
 * Stand-in for the Resin 2 server, which no registry serves: it serves nothing, only prints its
 * name, the -conf file and that file's web-apps, then waits to be killed.
 */
package com.caucho.server.http;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HttpServer {

	public static void main(String[] args) throws Exception {
		serve(HttpServer.class, args);
	}

	static void serve(Class server, String[] args) throws Exception {
		File conf = new File(args[1]);
		System.out.println(server.getName() + " -conf " + conf.getAbsolutePath());
		NodeList apps = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(conf).getElementsByTagName("web-app");
		for (int i = 0; i < apps.getLength(); i++) {
			Element app = (Element) apps.item(i);
			System.out.println("web-app id=" + app.getAttribute("id") + " app-dir=" + app.getAttribute("app-dir"));
		}
		Thread.sleep(Long.MAX_VALUE);
	}
}
