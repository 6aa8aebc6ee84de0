/*
 * Launches the application through its main method, finds the visible frame with its text field
 * and drawing panel, then drives the Draw and Reset buttons and checks each result by painting the
 * panel into an offscreen image and sampling pixels. Swing work runs on the event dispatch thread
 * through invokeAndWait or invokeLater, and the test thread waits for those tasks before it reads
 * pixels. Pixel checks compare against the panel's own foreground and background colours, so they
 * depend on where lines fall for the current width. Each test opens a fresh window in start and
 * disposes it in close.
 */
package exam3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Drives the window that Exam3Frame.main opens, as a user would. Needs an X display (Xvfb).
 */
public class Exam3FrameTest {
    /** A drawing that freezes the window fails its test instead of hanging the run. */
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    private Exam3Frame frame;
    private JTextField field;
    private DisplayPanel panel;

    @Before
    public void start() throws Exception {
        Exam3Frame.main(new String[0]);
        // Polls every 50 ms for up to 100 tries, about five seconds, because main may show the
        // window later; if none appears, frame stays null and the lookups below throw.
        for (int i = 0; i < 100 && frame == null; i++) {
            Thread.sleep(50);
            for (Frame f : Frame.getFrames())
                if (f instanceof Exam3Frame && f.isVisible()) frame = (Exam3Frame) f;
        }
        // Depth-first search returns the first match, so another text field earlier in the
        // component tree would be picked instead.
        field = find(frame, JTextField.class, null);
        panel = find(frame, DisplayPanel.class, null);
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    public void startOpensCentredWindowWithOrderZero() throws Exception {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        assertEquals("HTree", frame.getTitle());
        assertEquals(new Dimension(500, 500), frame.getSize());
        // Centring uses integer division, e.g. a 1920 by 1080 screen gives (710, 290).
        assertEquals(new Point((screen.width - 500) / 2, (screen.height - 500) / 2), frame.getLocation());
        assertEquals("0", field.getText());
        // A smaller y means the panel lies above the row that holds the text field.
        assertTrue(panel.getY() < field.getParent().getY());
        assertTrue(blank(image()));
    }

    @Test
    public void drawDrawsTheOrderAndRescalesWithTheWindow() throws Exception {
        draw("1");
        BufferedImage img = image();
        assertCentreH(img);
        assertCornerHs(img, false);
        draw("2");
        img = image();
        assertCentreH(img);
        assertCornerHs(img, true);
        // Order 20 only needs the second-level points to stay drawn; finishing within the timeout
        // rule is part of the check.
        draw("20");
        assertCornerHs(image(), true);
        // validate lays the panel out again at once, so its width already reads 700 and the next
        // pixel checks scale to it.
        SwingUtilities.invokeAndWait(() -> { frame.setSize(700, 500); frame.validate(); });
        assertEquals(700, panel.getWidth());
        assertCornerHs(image(), true);
        draw("0");
        assertTrue(blank(image()));
    }

    @Test
    public void badTextShowsFormatErrorAndKeepsDrawing() throws Exception {
        draw("1");
        assertEquals("Input format error", drawExpectingDialog("abc"));
        assertCentreH(image());
        // An empty field counts as a format error, not as zero.
        assertEquals("Input format error", drawExpectingDialog(""));
        assertCentreH(image());
    }

    @Test
    public void negativeOrderShowsRangeErrorAndKeepsDrawing() throws Exception {
        draw("1");
        assertEquals("Order range error", drawExpectingDialog("-1"));
        assertCentreH(image());
    }

    @Test
    public void resetPutsZeroAndClearsPanel() throws Exception {
        draw("2");
        click("Reset");
        assertEquals("0", field.getText());
        assertTrue(blank(image()));
    }

    private void draw(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> field.setText(text));
        click("Draw");
    }

    /** Clicks later, so that a modal dialog does not block this thread, then waits for the click. */
    private void click(String text) throws Exception {
        SwingUtilities.invokeLater(() -> find(frame, JButton.class, text).doClick());
        // This empty task runs only after the click's handler returns, or once a modal dialog it
        // opened runs its own event loop, so the caller sees the click's effects.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private String drawExpectingDialog(String text) throws Exception {
        draw(text);
        // Waits about five seconds for a dialog; disposing it ends the modal loop so the pending
        // click can finish, and a null return fails the caller's assertEquals.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isVisible()) {
                    SwingUtilities.invokeAndWait(w::dispose);
                    return ((JDialog) w).getTitle();
                }
            Thread.sleep(50);
        }
        return null;
    }

    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            // The AbstractButton cast happens only when text is given, so text must be null for
            // non-button types.
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
                return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private BufferedImage image() throws Exception {
        // A one-element array lets the lambda, which runs on the event thread, hand the image
        // back.
        BufferedImage[] img = new BufferedImage[1];
        SwingUtilities.invokeAndWait(() -> {
            img[0] = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img[0].createGraphics();
            panel.paint(g);
            g.dispose();
        });
        return img[0];
    }

    private boolean blank(BufferedImage img) {
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if (img.getRGB(x, y) != panel.getBackground().getRGB()) return false;
        return true;
    }

    private void line(BufferedImage img, int x, int y, boolean drawn) {
        int expected = (drawn ? panel.getForeground() : panel.getBackground()).getRGB();
        assertEquals("pixel " + x + "," + y, expected, img.getRGB(x, y));
    }

    /** The bar at half height, width/3 long, and the two uprights at its ends. */
    private void assertCentreH(BufferedImage img) {
        // For a 500-wide panel, len is 166 and half is 83, so samples sit at x 250, 167 and 333,
        // the uprights 41 above and below the bar.
        int xc = img.getWidth() / 2, yc = img.getHeight() / 2, half = img.getWidth() / 3 / 2;
        line(img, xc, yc, true);
        line(img, xc - half, yc - half / 2, true);
        line(img, xc + half, yc + half / 2, true);
    }

    /** A point on the left upright of each half-size H centred at a corner of the first. */
    private void assertCornerHs(BufferedImage img, boolean drawn) {
        // For width 500, len is 166, corners lie at x 167 and 333, and each sample sits 41 left of
        // and 20 below its corner; order 1 draws none of these, order 2 and above draws all four.
        int xc = img.getWidth() / 2, yc = img.getHeight() / 2, len = img.getWidth() / 3;
        for (int cx : new int[] {xc - len / 2, xc + len / 2})
            for (int cy : new int[] {yc - len / 2, yc + len / 2})
                line(img, cx - len / 2 / 2, cy + len / 2 / 4, drawn);
    }
}
