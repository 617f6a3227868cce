import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.junit.Test;

public class ArdoraSerpeTest {
    // The board is 50x30 cells of 10 px. Answer block k (0..11) covers columns 5+15*(k%3) to
    // +9 and rows 5+6*(k/3) to +2, its number drawn at (60+150*(k%3), 70+60*(k/3)); free columns
    // run right of each block. The operation is drawn at (520,280). Two operations: 2+3=5, 4x3=12.
    static final String[] OPERATIONS = {"2+3", "4x3"};
    static final int[] RESULTS = {5, 12};
    /**
     * The head is found by its exact colour.
     */
    static final int HEAD = new Color(200, 154, 255).getRGB();
    /**
     * Groups: points (can be negative), tries, state.
     */
    static final Pattern REPORT = Pattern.compile("actualizaInfoAct\\((-?\\d+),(\\d+),\"(\\w+)\"\\)");

    @Test
    public void aWrongBlockIsAnErrorAndTheRightBlocksOfBothOperationsSolveIt() throws Exception {
        try (Play play = Play.open("ArdoraSerpe", 700, 350)) {
            play.click(250, 150);
            // Start is reported with score 0 and 0 tries.
            assertTrue("Start", play.await("actualizaInfoAct(0,0,\"exec\")", 3000));
            play.pause(250);

            // The mistake: steer into a block other than the one with the result. A chaser that
            // runs into the snake is an error too (without losing points): then try again.
            boolean blockError = false;
            // Up to 6 rounds until an error costs points. An error that leaves the points at their
            // value is a chaser's, and the round is played again.
            for (int round = 0; round < 6 && !blockError; round++) {
                BufferedImage board = shot(play);
                int right = blockOf(board, RESULTS[operation(board)]);
                int before = reports(play).size();
                // Block 0, unless the result is in block 0; then block 1.
                steer(play, right == 0 ? 1 : 0);
                List<String> last = awaitReport(play, before, 3000);
                assertEquals("erro", last.get(3));
                // -2 is the first error's score, so this error came from the block.
                blockError = last.get(1).equals("-2");
                awaitResume(play, before);
            }
            assertTrue(blockError);

            Set<Integer> asked = new HashSet<>();
            // Up to 8 rounds, each a right block, with a retry when a chaser gets in the way.
            for (int round = 0; round < 8 && !solved(play); round++) {
                BufferedImage board = shot(play);
                int op = operation(board);
                asked.add(op);
                int before = reports(play).size();
                steer(play, blockOf(board, RESULTS[op]));
                // Gives the block's report time to arrive before it is read.
                play.pause(400);
                if (reports(play).size() > before && reports(play).get(before).get(3).equals("erro")) {
                    awaitResume(play, before); // a chaser caught the snake on the way
                }
            }
            assertEquals("after the first right block the other operation is asked", 2, asked.size());
            long errors = reports(play).stream().filter(r -> r.get(3).equals("erro")).count();
            // Tries are every error reported, block or chaser; the score is -2 + 10 + 10 = 18.
            assertTrue(play.await("actualizaInfoAct(18," + errors + ",\"ok\")", 3000));
        }
    }

    /** Drives the snake along row 1, down the free column right of the block, and left into it. */
    private static void steer(Play play, int block) throws Exception {
        // Block columns are 5+15c..+9, so the free column is 15+15c. Block 4 (column 1, row 1)
        // gives gap 30 and top 11.
        int gap = 15 + 15 * (block % 3), top = 5 + 6 * (block / 3);
        int before = reports(play).size();
        long end = System.currentTimeMillis() + 9000;
        int step = 0;
        // The 9-second limit ends early on any new report, a right block or a chaser's error.
        while (System.currentTimeMillis() < end && reports(play).size() == before) {
            Point head = head(shot(play));
            if (head == null) {
                play.pause(20);
            } else if (step == 0 && head.y == 1 && head.x >= gap - 1) {
                play.key(KeyEvent.VK_DOWN);
                step = 1;
            } else if (step == 1 && head.y >= top - 1) {
                play.key(KeyEvent.VK_LEFT);
                step = 2;
            } else if (step == 2 && head.y == 1) {
                return; // hit the right block: the snake starts again
            } else if (step == 2 && head.x < gap - 10) {
                fail("the snake went through block " + block);
            } else {
                play.pause(20);
            }
        }
        if (reports(play).size() == before) {
            fail("the snake did not reach block " + block);
        }
    }

    /** After the error at index, play resumes on a new board. */
    private static void awaitResume(Play play, int index) {
        // The report after the error has to be "exec".
        assertEquals("exec", awaitReport(play, index + 1, 3000).get(3));
        play.pause(250);
    }

    private static boolean solved(Play play) {
        return reports(play).stream().anyMatch(r -> r.get(3).equals("ok"));
    }

    /** The report at index, waiting for it. */
    private static List<String> awaitReport(Play play, int index, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (reports(play).size() <= index && System.currentTimeMillis() < end) {
            play.pause(50);
        }
        List<List<String>> all = reports(play);
        assertTrue("a report to the page", all.size() > index);
        return all.get(index);
    }

    /** The actualizaInfoAct calls after Start, as [line, points, tries, state]. */
    private static List<List<String>> reports(Play play) {
        return play.lines().stream().map(REPORT::matcher).filter(Matcher::matches)
                .map(m -> List.of(m.group(), m.group(1), m.group(2), m.group(3)))
                .filter(r -> !r.get(3).equals("temp")).skip(1).collect(Collectors.toList());
    }

    private static BufferedImage shot(Play play) throws Exception {
        return play.screen(0, 0, 700, 350);
    }

    private static Point head(BufferedImage board) {
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 30; y++) {
                // The 50x30 cells are sampled at their centres.
                if (board.getRGB(x * 10 + 5, y * 10 + 5) == HEAD) {
                    return new Point(x, y);
                }
            }
        }
        return null;
    }

    /** Which operation the box shows. */
    private static int operation(BufferedImage board) {
        int best = -1, least = Integer.MAX_VALUE;
        for (int i = 0; i < OPERATIONS.length; i++) {
            // Draws each operation where the board draws it, at size 30, and compares a 144 by 34
            // box. Fewer than 10 differing pixels are required below.
            int miss = mismatches(board, OPERATIONS[i], 30, 520, 280, new Rectangle(513, 253, 144, 34));
            if (miss < least) {
                least = miss;
                best = i;
            }
        }
        assertTrue("an operation is shown", least < 10);
        return best;
    }

    /** The one block that shows the value. */
    private static int blockOf(BufferedImage board, int value) {
        int best = -1, least = Integer.MAX_VALUE, count = 0;
        for (int k = 0; k < 12; k++) {
            // Block 4's corner is (200, 110); its number is drawn at (210, 130), and the compared
            // box is 3 px inside.
            int x = 50 + 150 * (k % 3), y = 50 + 60 * (k / 3);
            int miss = mismatches(board, String.valueOf(value), 15, x + 10, y + 20, new Rectangle(x + 3, y + 3, 94, 24));
            // Fewer than 3 differing pixels counts as showing the value, and exactly one block has
            // to.
            if (miss < 3) {
                count++;
            }
            if (miss < least) {
                least = miss;
                best = k;
            }
        }
        assertEquals("exactly one block shows " + value, 1, count);
        return best;
    }

    /** Pixels of the area where the screen's text and the text drawn here differ. */
    private static int mismatches(BufferedImage board, String text, int size, int x, int y, Rectangle area) {
        // Same size as the board, so both images share coordinates.
        BufferedImage drawn = new BufferedImage(700, 350, BufferedImage.TYPE_INT_RGB);
        Graphics g = drawn.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 700, 350);
        g.setColor(Color.black);
        // Style 0 is plain.
        g.setFont(new Font("Arial", 0, size));
        g.drawString(text, x, y);
        g.dispose();
        int miss = 0;
        for (int i = area.x; i < area.x + area.width; i++) {
            for (int j = area.y; j < area.y + area.height; j++) {
                if (dark(board.getRGB(i, j)) != dark(drawn.getRGB(i, j))) {
                    miss++;
                }
            }
        }
        return miss;
    }

    private static boolean dark(int rgb) {
        Color c = new Color(rgb);
        // The same ink threshold as the word finder: red, green and blue summing below 200.
        return c.getRed() + c.getGreen() + c.getBlue() < 200;
    }
}
