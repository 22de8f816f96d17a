/*
 * Writes every wget and montage command into a shell script named after the map title in the map
 * directory, instead of running them, and echoes each line to the output window. The script is
 * complete only after rip has called doPost to close it; run then executes it with sh.
 */
package telmeza;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Collection;

class ScriptingMapRipper extends MapRipper {
    PrintWriter script;

    ScriptingMapRipper(NewMapFrame.MapSettings ms, NewMapFrame.ProgramSettings ps) throws MapRipperException {
	super(ms, ps);
	try {
	    script = new PrintWriter(new File(ms.dir, ms.title + ".sh"));
	}
	catch (FileNotFoundException x) {
	    throw new MapRipperException("Cannot create script file " +
					 ms.title + ".sh");
	}
	// The script first moves into the map directory and stores the user agent in UA, which each
	// wget line uses.
	println("cd '" + escapeQuotes(ms.dir.getAbsolutePath()) + "'");
	println("UA='" + escapeQuotes(userAgentString) + "'");
    }
    void run() throws MapRipperException {
        OutputFrame.clear();
	exec(new String[]{"sh", ms.title + ".sh"}, null, ms.dir);
    }

    void doDownload(String url, String target) {
	StringBuilder cmd = new StringBuilder(ps.wgetCommand + " -O '");
	cmd.append(escapeQuotes(target));
	cmd.append("' -U \"${UA}\" '");
	cmd.append(escapeQuotes(url));
	cmd.append("'");
	println(cmd.toString());
    }
    void doMontage(Collection<String> montageCmd) {
	println("echo Montaging...");
	boolean command = true;
	for (String s : montageCmd) {
	    // Only the first element, the montage program, is left unquoted; every argument is
	    // single-quoted.
	    print(command ? s : "'" + escapeQuotes(s) + "'");
	    print(" ");
	    command = false;
	}
	println("");
    }
    void doPost() {
	script.close();
    }
    private void print(String s) {
	script.print(s);
        OutputFrame.writeScript(s);
    }
    private void println(String s) {
	script.println(s);
        OutputFrame.writeScript(s + "\n");
    }
    // makes a value safe to put between single quotes in a shell script
    private static String escapeQuotes(String s) {
	// Closes the quote, adds an escaped quote and reopens the quote: it's becomes it'\''s.
	return s.replace("'", "'\\''");
    }
}
