package cn.ralrotra.client1059220;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Starts the stub API server (stubs/server) once in the test JVM and points the JVM's proxy at it. */
class TestServer {
	static File data;

	static File start() throws Exception {
		if (data == null) {
			data = Files.createTempDirectory("api").toFile();
			new File(data, "images").mkdir();
			ServerSocket socket = new ServerSocket(0);
			int port = socket.getLocalPort();
			socket.close();
			Class.forName("ApiServer").getMethod("main", String[].class)
					.invoke(null, (Object) new String[] { "" + port, data.getPath() });
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + port);
		}
		return data;
	}

	static void write(String name, String text) throws Exception {
		Files.write(new File(start(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Runs the main looper until the work of a background thread shows. */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
