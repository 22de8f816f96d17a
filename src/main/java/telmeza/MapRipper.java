/*
 * Downloads a rectangle of map tiles by filling in a URL pattern for each tile, then joins them
 * with a montage command into one PNG named after the map title. The constructor checks the
 * settings and clears and shows the output window. rip then calls the subclass hooks in order:
 * doDownload for each tile, doMontage once and doPost last. exec echoes a command to the window
 * and then runs it.
 */
package telmeza;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

abstract class MapRipper {
    protected NewMapFrame.MapSettings ms;
    protected NewMapFrame.ProgramSettings ps;
    protected int maxX, maxY;
    protected String userAgentString;
    private int worldsize;
	
    MapRipper(NewMapFrame.MapSettings mapSettings, NewMapFrame.ProgramSettings programSettings) throws MapRipperException {
	ms = mapSettings;
	ps = programSettings;
	if (!ms.dir.isDirectory())
	    throw new MapRipperException("Not a directory: " + ms.dir.getAbsolutePath());
	if (!ps.urlPattern.contains("{X}"))
	    throw new MapRipperException("URL pattern does not contain X specification.");
	if (!ps.urlPattern.contains("{Y}"))
	    throw new MapRipperException("URL pattern does not contain Y specification.");
	if (!ps.urlPattern.contains("{Z}"))
	    throw new MapRipperException("URL pattern does not contain zoom specification.");
	// The upper bounds are exclusive: minX 10 with numH 3 covers columns 10, 11 and 12.
	maxX = ms.minX + ms.numH;
	maxY = ms.minY + ms.numV;
	userAgentString = UserAgentString.get();
	// number of tiles along one axis at this zoom level
	worldsize = 1 << 17 - ms.zoom;
	OutputFrame.clear();
	OutputFrame.show_();
    }

    void rip() throws MapRipperException {
	int mirrorNum = 1;
	String zoom = String.valueOf(ms.zoom);
	for (int x = ms.minX; x < maxX; ++x)
	    for (int y = ms.minY; y < maxY; ++y) {
		// Starting from 1, the counter runs 2, 3, 0, 1, 2 and so on, rotating the {M} mirror
		// number from tile to tile.
		mirrorNum = ++mirrorNum % 4;
		String url = ps.urlPattern
		    .replace("{M}", String.valueOf(mirrorNum))
		    .replace("{X}", String.valueOf(worldwrap(x)))
		    .replace("{Y}", String.valueOf(worldwrap(y)))
		    .replace("{Z}", zoom);
		doDownload(url.trim(), tileName(x, y));
	    }
	ArrayList<String> montageCmd = new ArrayList<String>();
	montageCmd.add(ps.montageCommand);
	montageCmd.add("-density");
	montageCmd.add("-300");
	montageCmd.add("-geometry");
	montageCmd.add("256x256+0+0");
	montageCmd.add("-tile");
	montageCmd.add(String.valueOf(maxX - ms.minX) + "x" + (maxY - ms.minY));
	// Rows are the outer loop and columns the inner one, so the list follows montage's
	// left-to-right, top-to-bottom filling of the -tile grid, for example 3x2.
	for (int y = ms.minY; y < maxY; ++y)
	    for (int x = ms.minX; x < maxX; ++x)
		montageCmd.add(tileName(x, y));
	montageCmd.add(ms.title + ".png");
	doMontage(montageCmd);
	doPost();
    }
    private int worldwrap(int p) {
	// Wraps a coordinate into 0..worldsize-1: with worldsize 128, -1 becomes 127 and 130 becomes
	// 2.
	while (p < 0)
	    p += worldsize;
	p %= worldsize;
	return p;
    }
    abstract void doDownload(String url, String target) throws MapRipperException;
    abstract void doMontage(Collection<String> montageCmd) throws MapRipperException;
    abstract void doPost();

    protected String tileName(int x, int y) {
	StringBuilder target = new StringBuilder(ms.title);
	target.append("-Y");
	target.append(y);
	target.append("_X");
	target.append(x);
	target.append(".png");
	return target.toString();
    }

    protected void exec(String[] cmdarray, String[] envp, File dir) throws MapRipperException {
	for (String s: cmdarray) {
	    // The quoting changes only the echoed text; the process gets the unquoted array.
	    if (s.contains(" "))
		s = "'" + s + "'";
	    OutputFrame.writeScript(s + " ");
	}
	OutputFrame.writeScript("\n");
	try {
	    Process proc = Runtime.getRuntime().exec(cmdarray, envp, dir);
	    // Both output streams are drained on their own threads while waitFor blocks.
	    new StreamGobbler(proc.getInputStream(), proc.getErrorStream());
	    int exitcode = proc.waitFor();
	    if (exitcode != 0)
		throw new MapRipperException(cmdarray[0] + " exit code: " + exitcode);
	}
	catch (Exception x) {
	    // This also catches the exit-code exception thrown above and rethrows it with the same
	    // message.
	    throw new MapRipperException(x.getMessage());
	}
    }
}
