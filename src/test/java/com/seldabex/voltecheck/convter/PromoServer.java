/*
 * Runs an in-process HTTP server serving fixed bodies for the left, right and exit lists, and
 * points AppHelper's matching addresses at it. Those fields are static, so the last server built
 * serves every later fetch; policy_url is never changed.
 */
package com.seldabex.voltecheck.convter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seldabex.voltecheck.convter.exit.AppHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The tests' own promo server on loopback, named in AppHelper's addresses. */
final class PromoServer {

	static final String OWN = "com.seldabex.voltecheck.convter";

	private final HttpServer server;

	PromoServer(String left, String right, String exit) throws Exception {
		// Port 0 lets the system pick a free port, read back on the next line.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		AppHelper.home_static_left_url = serve("/left", left, base);
		AppHelper.home_static_right_url = serve("/right", right, base);
		AppHelper.exit_list_url = serve("/exit", exit, base);
		server.start();
	}

	private String serve(String path, String body, String base) {
		server.createContext(path, exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		return base + path;
	}

	void stop() {
		server.stop(0);
	}

	/** One promo list in the server's form, from (name, icon, package) triples. */
	static String list(String... nameIconPackage) {
		// Arguments are taken three at a time without escaping, so their count must be a multiple
		// of 3 and values must hold no quotes or backslashes. For example, list("A", "", "a.b")
		// gives {"data":[{"app_name":"A","app_icon":"","package_name":"a.b"}]}.
		StringBuilder json = new StringBuilder("{\"data\":[");
		for (int i = 0; i < nameIconPackage.length; i += 3) {
			json.append(i > 0 ? "," : "").append("{\"app_name\":\"").append(nameIconPackage[i])
					.append("\",\"app_icon\":\"").append(nameIconPackage[i + 1])
					.append("\",\"package_name\":\"").append(nameIconPackage[i + 2]).append("\"}");
		}
		return json.append("]}").toString();
	}

	/** Runs the main looper until done holds, for 15 s at most (a leftover 5 s task may be queued first). */
	static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		// Sleeping before each idle lets background threads post their results. 300 rounds of 50
		// ms make the 15 s limit.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}
}
