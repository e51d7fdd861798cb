package jp.ixmevo.android.kodokunatatakai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Test helpers: the stub server's log and waiting for background work. */
public final class Stub {

	private Stub() {
	}

	/** The length of the server log now, to read what comes after it. */
	public static long mark() {
		try {
			return Files.size(StubServerListener.LOG);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static String logSince(long mark) {
		try {
			byte[] all = Files.readAllBytes(StubServerListener.LOG);
			// The mark is a byte count from mark() on this same log. The int cast assumes the log
			// stays under 2 GB.
			return new String(all, (int) mark, all.length - (int) mark, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Runs the main looper until the condition holds (background threads go on meanwhile). */
	public static void await(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls for up to 30 seconds. Each round idles the main looper so that work posted back
		// from background threads runs before the check.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		// Reached only when 30 seconds pass without the condition holding.
		fail("timed out waiting for " + what);
	}
}
