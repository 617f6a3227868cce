import java.applet.Applet;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays one activity as a player would: it opens the applet through the host stand-in on its
 * input under src/test/resources/<AppletClass>/, moves the real mouse and keyboard over it, reads
 * the screen, and reads what the page was told (the lines the host and the page's window print).
 */
public class Play implements AutoCloseable {
    /**
     * Every line printed in this JVM; each Play keeps its own start index into it.
     */
    private static final List<String> OUTPUT = new ArrayList<>();
    private static final PrintStream CONSOLE = System.out;

    static {
        // Replaces System.out once for the JVM; println autoflushes, and flush keeps only whole
        // lines, echoing them to the console.
        System.setOut(new PrintStream(new ByteArrayOutputStream() {
            public synchronized void flush() {
                String text = toString();
                int end = text.lastIndexOf('\n');
                if (end >= 0) {
                    // Locked because applet threads print while the test thread reads.
                    synchronized (OUTPUT) {
                        for (String line : text.substring(0, end).split("\r?\n")) {
                            OUTPUT.add(line);
                        }
                    }
                    CONSOLE.print(text.substring(0, end + 1));
                    reset();
                    // The tail after the last newline stays buffered, so a line printed in pieces
                    // is recorded whole.
                    write(text.substring(end + 1).getBytes(), 0, text.length() - end - 1);
                }
            }
        }, true));
    }

    public final AppletHost host;
    public final Applet applet;
    private final Robot robot;
    private final int start;

    private Play(String appletClass, String folder, int width, int height) throws Exception {
        synchronized (OUTPUT) {
            // Taken before the applet opens, so lines from its init count.
            start = OUTPUT.size();
        }
        robot = new Robot();
        robot.setAutoDelay(15);
        host = AppletHost.open(appletClass, new File("src/test/resources/" + folder), width, height);
        applet = host.getApplet();
        // Idle queue plus half a second, so the applet can paint before the first click or pixel
        // read.
        robot.waitForIdle();
        pause(500);
    }

    /** Opens the activity on src/test/resources/&lt;folder&gt;/. */
    public static Play open(String appletClass, String folder, int width, int height) throws Exception {
        return new Play(appletClass, folder, width, height);
    }

    public static Play open(String appletClass, int width, int height) throws Exception {
        return open(appletClass, appletClass, width, height);
    }

    /** Stores a value in the page's LMS, which the next activity opened reads. */
    static void lms(String key, String value) {
        // Goes through the page's window, which FolderFirstLoader leaves shared, so the activity
        // sees the same values.
        netscape.javascript.JSObject.getWindow(null).eval("doLMSSetValue(\"" + key + "\", \"" + value + "\")");
    }

    private Point screen(int x, int y) {
        Point p = applet.getLocationOnScreen();
        return new Point(p.x + x, p.y + y);
    }

    public void move(int x, int y) {
        Point p = screen(x, y);
        robot.mouseMove(p.x, p.y);
        robot.waitForIdle();
    }

    public void click(int x, int y) {
        click(x, y, InputEvent.BUTTON1_DOWN_MASK);
    }

    public void rightClick(int x, int y) {
        click(x, y, InputEvent.BUTTON3_DOWN_MASK);
    }

    private void click(int x, int y, int button) {
        move(x, y);
        robot.mousePress(button);
        robot.mouseRelease(button);
        robot.waitForIdle();
        // Waits for the event queue and 150 ms so the applet handles one click before the next.
        pause(150);
    }

    /** Presses at one point, moves in steps to another and releases there. */
    public void drag(int x1, int y1, int x2, int y2) {
        move(x1, y1);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps with integer division: 0 to 95 passes 9, 19, 28 and on to 95.
            move(x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        pause(150);
    }

    /** Presses and releases one key, as KeyEvent.VK_*. */
    public void key(int keyCode) {
        robot.keyPress(keyCode);
        robot.keyRelease(keyCode);
        robot.waitForIdle();
        pause(60);
    }

    /** Types letters, digits, spaces and punctuation that have a key of their own. */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            boolean shift = Character.isUpperCase(c);
            // Only upper-case letters get shift; a character that otherwise needs shift is typed
            // without it.
            int code = KeyEvent.getExtendedKeyCodeForChar(Character.toLowerCase(c));
            if (shift) {
                robot.keyPress(KeyEvent.VK_SHIFT);
            }
            key(code);
            if (shift) {
                robot.keyRelease(KeyEvent.VK_SHIFT);
            }
        }
    }

    /** The colour the player sees at a point of the applet. */
    public Color pixel(int x, int y) {
        Point p = screen(x, y);
        return robot.getPixelColor(p.x, p.y);
    }

    /** What the player sees in a rectangle of the applet, its corner at x, y. */
    public BufferedImage screen(int x, int y, int width, int height) {
        Point p = screen(x, y);
        return robot.createScreenCapture(new Rectangle(p.x, p.y, width, height));
    }

    /** A declared field of the applet, read by reflection: the host's own class loader loads it. */
    public Object field(String name) throws ReflectiveOperationException {
        Field f = applet.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(applet);
    }

    /** The lines printed since this activity opened. */
    public List<String> lines() {
        synchronized (OUTPUT) {
            // A copy, so callers can walk it while printing goes on.
            return new ArrayList<>(OUTPUT.subList(start, OUTPUT.size()));
        }
    }

    public long count(String line) {
        return lines().stream().filter(line::equals).count();
    }

    /** Waits up to the given time for a line to be printed; true when it was. */
    public boolean await(String line, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (count(line) > 0) {
                return true;
            }
            pause(50);
        }
        // One last look, for a line printed during the final pause.
        return count(line) > 0;
    }

    public void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Closes the window and empties what the activity left in the page's LMS, so the next one starts new. */
    public void close() {
        // Cleared after closing, so the next activity opened in this JVM restores nothing.
        host.close();
        lms("cmi.core.lesson_status", "");
        lms("cmi.core.lesson_location", "");
        lms("cmi.core.score.raw", "");
    }
}
