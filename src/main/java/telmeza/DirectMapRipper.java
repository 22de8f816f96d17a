/*
 * Runs each tile download and the final montage at once as external processes in the map
 * directory. Nothing is left to do afterwards.
 */
package telmeza;

import java.util.Collection;

class DirectMapRipper extends MapRipper {
    DirectMapRipper(NewMapFrame.MapSettings ms, NewMapFrame.ProgramSettings ps) throws MapRipperException {
        super(ms, ps);
    }

    void doDownload(String url, String target) throws MapRipperException {
	// wget saves the tile to target and sends the shared user agent with -U.
	String[] cmdarray = {ps.wgetCommand, "-O", target, "-U", userAgentString, url};
	exec(cmdarray, null, ms.dir);
    }
    void doMontage(Collection<String> montageCmd) throws MapRipperException {
	exec(montageCmd.toArray(new String[0]), null, ms.dir);
    }
    void doPost() {}
}
