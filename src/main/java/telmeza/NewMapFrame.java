/*
 * A Swing window collects one map's settings (directory, title, zoom, first tile X and Y, tiles
 * across and down) and the tile URL pattern and command names, and offers three buttons. Each
 * button calls start with its own pair of flags. start copies every field into a MapSettings and a
 * ProgramSettings, then runs either a DirectMapRipper or a ScriptingMapRipper on a new thread. Any
 * MapRipperException from that thread is shown in an error dialog, so the worker only sees the
 * copied settings and never the form.
 */
package telmeza;

import java.io.File;

import javax.swing.JOptionPane;

public class NewMapFrame extends javax.swing.JFrame {
    /**
     * Plain holder filled by start and read by the rippers; the tests show minX and minY may be
     * negative, and tiles are counted numH across and numV down from them.
     */
    static class MapSettings {
	File dir;
	String title;
	int zoom, minX, minY, numH, numV;
    }
    /**
     * Command names and the tile URL pattern; the tests show a pattern lacking {X}, {Y} or {Z} is
     * refused by the ripper constructors.
     */
    static class ProgramSettings {
	String urlPattern, wgetCommand, montageCommand;
    }

    /** Creates the main window */
    public NewMapFrame() {
        // Every component field is created here, so the handlers and the tests can only use them
        // after the constructor returns.
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jTextField2 = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jSpinner1 = new javax.swing.JSpinner();
        jLabel4 = new javax.swing.JLabel();
        jSpinner2 = new javax.swing.JSpinner();
        jLabel5 = new javax.swing.JLabel();
        jSpinner3 = new javax.swing.JSpinner();
        jLabel6 = new javax.swing.JLabel();
        jSpinner4 = new javax.swing.JSpinner();
        jLabel7 = new javax.swing.JLabel();
        jSpinner5 = new javax.swing.JSpinner();
        jLabel8 = new javax.swing.JLabel();
        jTextField3 = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jTextField4 = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jTextField5 = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();

        // Closing the window calls System.exit, which also ends any ripper thread still
        // downloading.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("telmeza");
        // Zero rows means any number of rows with two columns, so each label lands left of the
        // field added right after it; adding out of pairs would shift every later row.
        jPanel1.setLayout(new java.awt.GridLayout(0, 2));

        jLabel1.setText("Directory");
        jPanel1.add(jLabel1);
        jPanel1.add(jTextField1);

        jLabel2.setText("Title");
        jPanel1.add(jLabel2);
        jPanel1.add(jTextField2);

        jLabel3.setText("Zoom");
        jPanel1.add(jLabel3);
        jPanel1.add(jSpinner1);

        jLabel4.setText("Min X");
        jPanel1.add(jLabel4);
        jPanel1.add(jSpinner2);

        jLabel5.setText("Min Y");
        jPanel1.add(jLabel5);
        jPanel1.add(jSpinner3);

        jLabel6.setText("Tiles across");
        jPanel1.add(jLabel6);
        jPanel1.add(jSpinner4);

        jLabel7.setText("Tiles down");
        jPanel1.add(jLabel7);
        jPanel1.add(jSpinner5);

        jLabel8.setText("URL pattern");
        jPanel1.add(jLabel8);
        // GridLayout gives every cell the largest preferred size, so this width widens the whole
        // form, not just this field.
        jTextField3.setColumns(30);
        jPanel1.add(jTextField3);

        jLabel9.setText("wget command");
        jPanel1.add(jLabel9);
        jTextField4.setText("wget");
        jPanel1.add(jTextField4);

        jLabel10.setText("montage command");
        jPanel1.add(jLabel10);
        jTextField5.setText("montage");
        jPanel1.add(jTextField5);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.X_AXIS));

        jButton1.setText("Download");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel2.add(jButton1);

        jButton2.setText("Write script");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jPanel2.add(jButton2);

        jButton3.setText("Run script");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jPanel2.add(jButton3);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        // Sizes the frame to the grid and button row; without it the window would open at zero
        // size.
        pack();
    }//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
	// Direct download; with script false the run flag is never read.
	start(false, false);
    }//GEN-LAST:event_jButton1ActionPerformed
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
	// Writes the script only, without running it.
	start(true, false);
    }//GEN-LAST:event_jButton2ActionPerformed
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
	// Writes the script and then runs it.
	start(true, true);
    }//GEN-LAST:event_jButton3ActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JButton jButton1;
    javax.swing.JButton jButton2;
    javax.swing.JButton jButton3;
    javax.swing.JLabel jLabel1;
    javax.swing.JLabel jLabel2;
    javax.swing.JLabel jLabel3;
    javax.swing.JLabel jLabel4;
    javax.swing.JLabel jLabel5;
    javax.swing.JLabel jLabel6;
    javax.swing.JLabel jLabel7;
    javax.swing.JLabel jLabel8;
    javax.swing.JLabel jLabel9;
    javax.swing.JLabel jLabel10;
    javax.swing.JPanel jPanel1;
    javax.swing.JPanel jPanel2;
    javax.swing.JSpinner jSpinner1;
    javax.swing.JSpinner jSpinner2;
    javax.swing.JSpinner jSpinner3;
    javax.swing.JSpinner jSpinner4;
    javax.swing.JSpinner jSpinner5;
    javax.swing.JTextField jTextField1;
    javax.swing.JTextField jTextField2;
    javax.swing.JTextField jTextField3;
    javax.swing.JTextField jTextField4;
    javax.swing.JTextField jTextField5;
    // End of variables declaration//GEN-END:variables

    // downloads directly, or writes the script and, if run is set, runs it
    private void start(final boolean script, final boolean run) {
	final MapSettings ms = new MapSettings();
	ms.dir = new File(jTextField1.getText());
	ms.title = jTextField2.getText();
	// A default JSpinner uses an unbounded integer model starting at 0, so getValue returns an
	// Integer and the cast holds; zero or negative values pass through unchecked.
	ms.zoom = (Integer) jSpinner1.getValue();
	ms.minX = (Integer) jSpinner2.getValue();
	ms.minY = (Integer) jSpinner3.getValue();
	ms.numH = (Integer) jSpinner4.getValue();
	ms.numV = (Integer) jSpinner5.getValue();
	final ProgramSettings ps = new ProgramSettings();
	ps.urlPattern = jTextField3.getText();
	ps.wgetCommand = jTextField4.getText();
	ps.montageCommand = jTextField5.getText();
	// Downloads can take long, so the work leaves the event thread; each click starts another
	// thread, and clicks are not serialized.
	new Thread() {
	    public void run() {
		try {
		    if (!script)
			new DirectMapRipper(ms, ps).rip();
		    else {
			ScriptingMapRipper ripper = new ScriptingMapRipper(ms, ps);
			ripper.rip();
			// run needs the script that rip has just written, so the order of these two calls
			// matters.
			if (run)
			    ripper.run();
		    }
		}
		catch (MapRipperException x) {
		    JOptionPane.showMessageDialog(NewMapFrame.this, x.getMessage(),
						  "Error", JOptionPane.ERROR_MESSAGE);
		}
	    }
	}.start();
    }
}
