/*
 * Stand-in for the Resin 3 server, which no registry serves: the HttpServer stand-in under its
 * own name.
 */
package com.caucho.server.http;

public class ResinServer {

	public static void main(String[] args) throws Exception {
		HttpServer.serve(ResinServer.class, args);
	}
}
