/*
 * Checked error with a message, raised when a setting check, file creation or external command
 * fails.
 */
package telmeza;

class MapRipperException extends Exception {
    MapRipperException(String msg) {
	super(msg);
    }
}
