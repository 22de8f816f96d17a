/*
 * JUnit tests start one local tile server process for the whole class on a free port, then drive
 * DirectMapRipper, ScriptingMapRipper and the main window against it. Each test writes into its
 * own temporary folder. ms and ps build the shared settings, which a test changes field by field
 * to probe titles, directories and URL patterns. The checks cover the montaged image, the text of
 * the written script, running that script, and the error messages for refused settings and a
 * failed download.
 */
package telmeza;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapRipperTest {
    private static Process server;
    private static String url;
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @BeforeClass public static void startTileServer() throws Exception {
	int port;
	// Port 0 asks the system for a free port; the socket is closed at once so the server process
	// can bind it.
	try (ServerSocket s = new ServerSocket(0)) {
	    port = s.getLocalPort();
	}
	// Runs the server through the single-file source launcher; its per-request log lines are
	// discarded.
	server = new ProcessBuilder("java", "stubs/TileServer.java", String.valueOf(port))
	    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
	url = "http://localhost:" + port + "/tile?x={X}&y={Y}&z={Z}&m={M}";
	// Polls until a connection succeeds; if the process has already died, the assertion fails at
	// once instead of looping forever.
	while (true)
	    try (Socket s = new Socket("localhost", port)) {
		return;
	    }
	    catch (IOException x) {
		assertTrue(server.isAlive());
		Thread.sleep(200);
	    }
    }
    @AfterClass public static void stopTileServer() {
	server.destroy();
    }

    // two by two tiles at zoom 16, where the world is two tiles wide, from X -1 and Y 1
    private NewMapFrame.MapSettings ms() {
	NewMapFrame.MapSettings ms = new NewMapFrame.MapSettings();
	ms.dir = dir.getRoot();
	ms.title = "t";
	ms.zoom = 16;
	// With a two-tile world, X -1 and Y 2 fall outside it, so the tests can check the wrapping.
	ms.minX = -1;
	ms.minY = 1;
	ms.numH = 2;
	ms.numV = 2;
	return ms;
    }
    private NewMapFrame.ProgramSettings ps(String urlPattern) {
	NewMapFrame.ProgramSettings ps = new NewMapFrame.ProgramSettings();
	ps.urlPattern = urlPattern;
	ps.wgetCommand = "wget";
	ps.montageCommand = "montage";
	return ps;
    }
    private String read(String name) throws IOException {
	return Files.readString(new File(dir.getRoot(), name).toPath());
    }

    @Test public void downloadMontagesEachTileInItsPlace() throws Exception {
	new DirectMapRipper(ms(), ps(url)).rip();
	BufferedImage map = ImageIO.read(new File(dir.getRoot(), "t.png"));
	// Two by two tiles of 256 pixels give a 512 by 512 map.
	assertEquals(512, map.getWidth());
	assertEquals(512, map.getHeight());
	for (int x = -1; x < 1; ++x)
	    for (int y = 1; y < 3; ++y) {
		BufferedImage tile = ImageIO.read(new File(dir.getRoot(), "t-Y" + y + "_X" + x + ".png"));
		// For tile X 0, Y 2 the sample is at (0+1)*256+9 = 265 and (2-1)*256+9 = 265 in the map.
		assertEquals(tile.getRGB(9, 9), map.getRGB((x + 1) * 256 + 9, (y - 1) * 256 + 9));
	    }
    }

    @Test public void writeScriptWrapsCoordinatesRoundTheWorld() throws Exception {
	new ScriptingMapRipper(ms(), ps(url)).rip();
	String script = read("t.sh");
	assertTrue(script.startsWith("cd '" + dir.getRoot().getAbsolutePath() + "'\nUA='Mozilla/5.0 ("));
	// Splitting gives one piece before the first wget line and one per wget line, so 5 means four
	// downloads, one per tile.
	assertEquals(5, script.split("\nwget ").length);
	// Tile X -1, Y 2 is fetched with x=1 and y=0, both taken modulo the two-tile width.
	assertTrue(script.contains("\nwget -O 't-Y2_X-1.png' -U \"${UA}\" '"
				   + url.replace("{X}", "1").replace("{Y}", "0").replace("{Z}", "16").replace("{M}", "3") + "'\n"));
	// Tiles are listed row by row, Y 1 before Y 2, with the output name last.
	assertTrue(script.contains("\nmontage '-density' '-300' '-geometry' '256x256+0+0' '-tile' '2x2' "
				   + "'t-Y1_X-1.png' 't-Y1_X0.png' 't-Y2_X-1.png' 't-Y2_X0.png' 't.png' \n"));
    }

    @Test public void runScriptMakesTheMap() throws Exception {
	ScriptingMapRipper ripper = new ScriptingMapRipper(ms(), ps(url));
	ripper.rip();
	// The script calls plain wget and montage, so both must be found on the path.
	ripper.run();
	assertEquals(512, ImageIO.read(new File(dir.getRoot(), "t.png")).getWidth());
	// a title with a space stays one name in the script
	NewMapFrame.MapSettings ms = ms();
	ms.title = "my map";
	ripper = new ScriptingMapRipper(ms, ps(url));
	ripper.rip();
	ripper.run();
	assertEquals(512, ImageIO.read(new File(dir.getRoot(), "my map.png")).getWidth());
    }

    @Test public void mainWindowWritesTheScript() throws Exception {
	// The component fields are package-private, so the test fills the form directly.
	NewMapFrame f = new NewMapFrame();
	f.jTextField1.setText(dir.getRoot().getPath());
	f.jTextField2.setText("t");
	f.jSpinner1.setValue(16);
	f.jSpinner4.setValue(2);
	f.jSpinner5.setValue(2);
	f.jTextField3.setText(url);
	// jButton2 is the script-only button, so nothing is run.
	f.jButton2.doClick();
	// the button writes the script on a thread of its own
	for (int i = 0; i < 50 && !(new File(dir.getRoot(), "t.sh").isFile() && read("t.sh").contains("\nmontage ")); ++i)
	    Thread.sleep(100);
	// Waiting for the montage line, not just the file, avoids reading a half-written script; the
	// wait is at most 50 × 100 ms.
	assertTrue(read("t.sh").contains("\nmontage "));
	f.dispose();
    }

    @Test public void badSettingsAreRefused() {
	File none = new File(dir.getRoot(), "none");
	assertRefused(none, url, "Not a directory: " + none.getAbsolutePath());
	// Replacing a placeholder with 0 removes it, and the constructor refuses the settings before
	// any download.
	assertRefused(dir.getRoot(), url.replace("{X}", "0"), "URL pattern does not contain X specification.");
	assertRefused(dir.getRoot(), url.replace("{Y}", "0"), "URL pattern does not contain Y specification.");
	assertRefused(dir.getRoot(), url.replace("{Z}", "0"), "URL pattern does not contain zoom specification.");
    }
    private void assertRefused(File directory, String urlPattern, String message) {
	NewMapFrame.MapSettings ms = ms();
	ms.dir = directory;
	assertEquals(message, assertThrows(MapRipperException.class,
					   () -> new DirectMapRipper(ms, ps(urlPattern))).getMessage());
    }

    @Test public void refusedDownloadFails() {
	MapRipperException x = assertThrows(MapRipperException.class,
					    () -> new DirectMapRipper(ms(), ps(url.replace("x=", "x=a"))).rip());
	assertEquals("wget exit code: 8", x.getMessage());
    }
}
