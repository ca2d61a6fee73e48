package ontool.app.designer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * <p>Splash window, closed when the parent frame is activated.</p>
 */

public class SplashFrame extends JWindow {

    /**
     * Registered on the parent, so the splash goes away the first time the parent frame is
     * activated; it then leaves the parent.
     */
    class WindowListener extends WindowAdapter {
        public void windowActivated(WindowEvent we) {
            dispose();
            we.getWindow().removeWindowListener(this);
        }
    }

    // * Constructor method
    public SplashFrame(JFrame parent, ImageIcon splashIcon) {
        super(parent);
        splashImage = splashIcon.getImage();
        imgWidth = splashImage.getWidth(this);
        imgHeight = splashImage.getHeight(this);

        setContentPane(new JPanel(new BorderLayout()));

        ((JPanel) getContentPane()).setBorder(
                BorderFactory.createLineBorder(Color.BLACK));

        label = new JLabel(splashIcon);
        getContentPane().add(label, "Center");

        // Bounds and visibility are set before pack(), which then resizes the window to its
        // content, the label plus border.
        showSplashScreen();
        pack();

        parent.addWindowListener(new WindowListener());
    }

    // * Create SplashScreen
    public void showSplashScreen() {
        Dimension screenSize = tk.getScreenSize();

        int nWidth = imgWidth;
        int nHeight = imgHeight;

        // Centres on screen; a 400x300 image on a 1024x768 screen is placed at (312, 234).
        int nX = (screenSize.width - nWidth) / 2;
        int nY = (screenSize.height - nHeight) / 2;

        setBounds(nX, nY, nWidth, nHeight);
        setVisible(true);
    }

    // ***** PRIVATE AREA *****
    int b = 2;
    private Image splashImage; // the splash image
    private int imgWidth, imgHeight;
    private String imgName;
    Toolkit tk = Toolkit.getDefaultToolkit();
    JLabel label;
}
