/*
 * Runs a local HTTP server on a free loopback port that answers every path with code 1 but an
 * empty d. A test points LWSdkUtils.server_host at it when needed. After each test the server
 * stops and the saved host is put back.
 */
package com.velteto.asparent.demo;

import com.sun.net.httpserver.HttpServer;
import com.talrolia.framework.utils.LWSdkUtils;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** An LW server whose success replies lack their data: the game's calls through it end in failure callbacks. */
public abstract class IncompleteLwServerSupport extends GameTestSupport {
    /**
     * Read when the test instance is made, before any test changes the static host, so the
     * after-step can restore it for later tests.
     */
    private final String lwHost = LWSdkUtils.server_host;
    private HttpServer incomplete;

    @Before
    public void startIncompleteLwServer() throws IOException {
        // Port 0 lets the system choose a free port, which useIncompleteLwServer reads back from
        // getAddress.
        incomplete = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        incomplete.createContext("/", exchange -> {
            byte[] reply = "{\"code\":1,\"msg\":\"success\",\"d\":{}}".getBytes(StandardCharsets.UTF_8);
            // Giving the length up front sends the body with a fixed Content-Length.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        incomplete.start();
    }

    @After
    public void stopIncompleteLwServer() {
        incomplete.stop(0);
        LWSdkUtils.server_host = lwHost;
    }

    protected void useIncompleteLwServer() {
        InetSocketAddress address = incomplete.getAddress();
        LWSdkUtils.server_host = "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }
}
