import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import org.junit.Test;

public class ArdoraParrafoTest {
    // At text size 16 paragraph slot k is a one-line box with its baseline at y 21*(k+1); "?" is
    // at the bottom right. Each text's paragraphs are written from shortest to longest, so the
    // player's order is right when the lines on screen grow longer downwards.
    static final int CHECK_X = 640, CHECK_Y = 300;

    @Test
    public void wrongOrderIsAnErrorAndBothTextsPutInOrderSolveIt() throws Exception {
        try (Play play = Play.open("ArdoraParrafo", 700, 350)) {
            // The first line ends are kept to check that the reordering only moves paragraphs.
            int[] first = lineEnds(play, 3);
            if (inOrder(first)) {
                swap(play, 0, 1); // the shuffle dealt the right order: the player breaks it
            }
            assertFalse(inOrder(lineEnds(play, 3)));
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
            assertTrue("play resumes", play.await("actualizaInfoAct(-1,1,\"exec\")", 3000));

            putInOrder(play, 3);
            int[] sorted = lineEnds(play, 3);
            // Sorted, the first ends must equal the ends after sorting: the same paragraphs, moved
            // only.
            Arrays.sort(first);
            assertArrayEquals("the same three paragraphs, now in order", first, sorted);
            play.click(CHECK_X, CHECK_Y);
            play.pause(300);
            // The second text fills slots 0 and 1 only, so slot 2 reads as empty (0).
            assertEquals("the second text has two paragraphs", 0, lineEnds(play, 3)[2]);

            putInOrder(play, 2);
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(9,1,\"ok\")", 3000));
            // The check on the solved first text must not count as a second error.
            assertEquals(1, play.count("actualizaInfoAct(-1,1,\"erro\")"));
        }
    }

    /** Swaps paragraphs by picking one slot and dropping it on another, until they are in order. */
    private static void putInOrder(Play play, int slots) {
        // This is a selection sort on line length: each slot gets the shortest remaining line,
        // with one pick-and-drop per move.
        for (int k = 0; k < slots; k++) {
            int[] ends = lineEnds(play, slots);
            int shortest = k;
            for (int j = k + 1; j < slots; j++) {
                if (ends[j] < ends[shortest]) {
                    shortest = j;
                }
            }
            if (shortest != k) {
                swap(play, shortest, k);
            }
        }
        assertTrue(inOrder(lineEnds(play, slots)));
    }

    private static void swap(Play play, int from, int to) {
        // The click is 7 px above slot from's baseline at 21 * (from + 1), inside its box.
        play.click(100, 21 * from + 14);
        play.click(100, 21 * to + 14);
        // The pointer moves away and the pause lets the screen settle before the next reading.
        play.move(650, 200);
        play.pause(300);
    }

    private static boolean inOrder(int[] ends) {
        for (int k = 1; k < ends.length; k++) {
            // Equal line ends count as out of order.
            if (ends[k] <= ends[k - 1]) {
                return false;
            }
        }
        return true;
    }

    /** The x where each slot's line of text ends (0 for an empty slot). */
    private static int[] lineEnds(Play play, int slots) {
        // 70 px covers the baselines at 21, 42 and 63.
        BufferedImage shot = play.screen(0, 0, 500, 70);
        int[] ends = new int[slots];
        for (int k = 0; k < slots; k++) {
            for (int x = 5; x < 500; x++) {
                // The band runs from 12 px above slot k's baseline down to it. Slot 0 uses y 9 to
                // 21.
                for (int y = 21 * (k + 1) - 12; y <= 21 * (k + 1); y++) {
                    Color c = new Color(shot.getRGB(x, y));
                    // A colour sum under 200 counts as text. The last such x is kept, so ends[k]
                    // is the rightmost dark pixel.
                    if (c.getRed() + c.getGreen() + c.getBlue() < 200) {
                        ends[k] = x;
                    }
                }
            }
        }
        return ends;
    }

    @Test
    public void timeRunningOutDuringTheErrorMessageEndsTheGame() throws Exception {
        // A 4-second clock and a 6-second error message: the clock is past 0 when play resumes.
        try (Play play = Play.open("ArdoraParrafo", "ArdoraParrafoTempo", 700, 350)) {
            if (inOrder(lineEnds(play, 3))) {
                swap(play, 0, 1);
            }
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
            // Nine seconds covers the 6-second error message.
            assertTrue(play.await("actualizaInfoAct(-1,1,\"temp\")", 9000));
        }
    }

    @Test
    public void aTimeOutThatShowsTheSolutionOpensItsLinkOnce() throws Exception {
        // A 1-second clock, PanelOpcionTempo 2 (message, then the solution) and a link.
        try (Play play = Play.open("ArdoraParrafo", "ArdoraParrafoSolucion", 700, 350)) {
            String link = "showDocument " + play.host.getCodeBase() + "next.html _blank";
            assertTrue(play.lines().toString(), play.await(link, 6000));
            // After a second and a forced repaint, the link must still have been opened only once.
            play.pause(1000);
            play.applet.repaint();
            play.pause(500);
            assertEquals(1, play.count(link));
        }
    }
}
