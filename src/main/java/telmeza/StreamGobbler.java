/*
 * Copies a process's stdout and stderr line by line into the output window, in blue and red. Each
 * stream gets its own thread so neither pipe fills up, and each thread ends when its stream
 * reaches end of file.
 */
package telmeza;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class StreamGobbler {
    private BufferedReader osr, esr;
    StreamGobbler(InputStream stdout, InputStream stderr) {
	osr = new BufferedReader(new InputStreamReader(stdout));
	esr = new BufferedReader(new InputStreamReader(stderr));
	new Thread() {
	    public void run() {
		try {
		    String line;
		    while ((line = osr.readLine()) != null)
			OutputFrame.writeOutput(line + "\n");
		}
		catch (IOException x) {
		    throw new RuntimeException(x);
		}
	    }
	}.start();
	new Thread() {
	    public void run() {
		try {
		    String line;
		    while ((line = esr.readLine()) != null)
			OutputFrame.writeError(line + "\n");
		}
		catch (IOException x) {
		    throw new RuntimeException(x);
		}
	    }
	}.start();
    }
}
