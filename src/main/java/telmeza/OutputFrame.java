/*
 * One window shows a colored log: commands in green, process stdout in blue and stderr in red, all
 * appended through static methods. The instance is built and shown when the class is first used,
 * and the static document handle comes from its text pane. Closing the window only hides it, and
 * show_ brings it back.
 */
package telmeza;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class OutputFrame extends javax.swing.JFrame {
    /**
     * This must stay above doc, because static fields initialize in textual order and doc reads
     * this instance's text pane.
     */
    private static OutputFrame instance = new OutputFrame();

    /** Creates the output window */
    private OutputFrame() {
        initComponents();
	// This runs after pack in initComponents, so this position and size replace the packed size.
	setBounds (20, 200, 400, 400);
	setVisible(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextPane1 = new javax.swing.JTextPane();

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.X_AXIS));

        jButton1.setText("close");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton1);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        jScrollPane1.setViewportView(jTextPane1);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
	// Hides rather than disposes, so the static instance and its text stay usable for later writes
	// and for show_.
	setVisible(false);
    }//GEN-LAST:event_jButton1ActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextPane jTextPane1;
    // End of variables declaration//GEN-END:variables

    private static Document doc = instance.jTextPane1.getDocument();
    private static MutableAttributeSet blueAttr = new SimpleAttributeSet();
    private static MutableAttributeSet redAttr = new SimpleAttributeSet();
    private static MutableAttributeSet greenAttr = new SimpleAttributeSet();
    static {
        StyleConstants.setForeground(blueAttr, Color.BLUE);
        StyleConstants.setForeground(redAttr, Color.RED);
        StyleConstants.setForeground(greenAttr, new Color(0, 100, 0));
    }

    public static void writeOutput(String s) {
        try {
	    // Inserting at the current length appends; a BadLocationException is rethrown unchecked,
	    // so callers need no handler.
	    doc.insertString(doc.getLength(), s, blueAttr);
	} catch (BadLocationException x) {
	    throw new RuntimeException(x);
        }
    }
    public static void writeError(String s) {
        try {
	    doc.insertString(doc.getLength(), s, redAttr);
	} catch (BadLocationException x) {
	    throw new RuntimeException(x);
        }
    }
    /**
     * Used for the echoed commands and the script text from the rippers.
     */
    public static void writeScript(String s) {
        try {
	    doc.insertString(doc.getLength(), s, greenAttr);
	} catch (BadLocationException x) {
	    throw new RuntimeException(x);
        }
    }
    public static void clear() {
        try {
	    // Removes everything from offset 0 through the current length, leaving an empty document.
	    doc.remove(0, doc.getLength());
	} catch (BadLocationException x) {
	    throw new RuntimeException(x);
        }
    }
    public static void show_() {
        instance.setVisible(true);
    }
    
}
