/*
 * Sets up the stub server for the whole JUnit run: it refreshes a writable copy of the served
 * folder, starts the server in a child JVM with all its output going to the log file, and then
 * blocks until that log shows READY or the process dies. testRunFinished and a JVM shutdown hook
 * both destroy the process, so it also stops when the run ends without the finish callback.
 */
package jp.ixmevo.android.kodokunatatakai;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts stubs/server/StubServer.java as its own process before the tests (serving a copy of its www
 * folder, target/stub-www, that tests may change) and stops it after them. Its log: target/stub-server.log.
 */
public class StubServerListener extends RunListener {

	public static final Path WWW = Paths.get("target/stub-www");
	public static final Path LOG = Paths.get("target/stub-server.log");

	private Process server;

	@Override
	public void testRunStarted(Description description) throws Exception {
		copyTree(Paths.get("stubs/server/www"), WWW);
		// The log starts empty, so READY below, and any Stub.mark offset taken later, refer only
		// to this run.
		Files.deleteIfExists(LOG);
		server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/server/StubServer.java", WWW.toString(), "stubs/server/apps.json",
				System.getProperty("stub.keystore"), System.getProperty("stub.storepass"))
				.redirectErrorStream(true).redirectOutput(LOG.toFile()).start();
		// This hook still stops the server if the JVM exits without calling testRunFinished.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// This polls 600 times at 100 ms, about 60 seconds. If READY has not shown up by then, the
		// loop ends without an error and the tests start anyway.
		for (int i = 0; i < 600 && !Files.readString(LOG).contains("READY"); i++) {
			if (!server.isAlive()) {
				throw new IllegalStateException("stub server stopped: " + Files.readString(LOG));
			}
			Thread.sleep(100);
		}
	}

	@Override
	public void testRunFinished(Result result) {
		server.destroy();
	}

	public static void copyTree(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				// Each walked path keeps its place relative to from. Files.walk visits a directory
				// before its entries, so createDirectories runs before any copy into it. Files
				// that exist only under to are left in place.
				Path target = to.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
