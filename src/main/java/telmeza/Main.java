package telmeza;

public class Main {
/**
 * @param args the command line arguments
 */
    public static void main(String[] args) {
	// Entry point; it only creates and shows a NewMapFrame.
	NewMapFrame f = new NewMapFrame();
	f.setVisible(true);
    }
}
