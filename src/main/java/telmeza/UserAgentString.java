package telmeza;

class UserAgentString {
    // a browser-style User-Agent naming the running system
    static String get() {
	// For example "Mozilla/5.0 (Linux; amd64)".
	return "Mozilla/5.0 (" + System.getProperty("os.name") + "; "
	    + System.getProperty("os.arch") + ")";
    }
}
