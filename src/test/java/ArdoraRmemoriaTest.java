/*
 * Plays the memory game by reading the applet's hidden solucion grid by reflection, so each pair's
 * cells are known in advance, then clicks cards and waits on its modoPantalla and modoXogo fields
 * between clicks. The checks use the cover colour to see that cards are face down again, the final
 * ok report with its count of turns, the end page requested only after the message, and the single
 * success sound line. The second test shows that clicking one card twice does not make a pair.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.lang.reflect.Field;
import org.junit.Test;

public class ArdoraRmemoriaTest {
    // Four pairs of words lie shuffled face down on a 4x4 grid of 155x60 cells (156x61 pitch).
    static final Color COVER = new Color(220, 220, 220);

    /** The cells of each pair, as the player remembers them: {pair: {x, y, x, y}} in pixels. */
    static int[][] layout(Play play) throws Exception {
        // Indexed [column][row]; cells holding "*" are skipped and every other cell holds a pair
        // number from 0 to 3.
        String[][] pairs = (String[][]) field(play, "solucion");
        int[][] cells = new int[4][4];
        // seen[pair] counts the slots filled so far, 0 to 4; a pair found on more than two cells
        // would throw ArrayIndexOutOfBoundsException.
        int[] seen = new int[4];
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                if (!pairs[x][y].equals("*")) {
                    int pair = Integer.parseInt(pairs[x][y]);
                    // Example: column 2, row 1 gives x = 2 * 156 + 110 = 422 and y = 61 + 45 =
                    // 106.
                    cells[pair][seen[pair]++] = x * 156 + 110;
                    cells[pair][seen[pair]++] = y * 61 + 45;
                }
            }
        }
        return cells;
    }

    static Object field(Play play, String name) throws Exception {
        Field f = play.applet.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(play.applet);
    }

    /** Clicks a card and waits for its reveal to end (or the win), as clicks wait for it. */
    static void turn(Play play, int x, int y) throws Exception {
        play.click(x, y);
        long end = System.currentTimeMillis() + 3000;
        // Waits while modoPantalla is not 0 and modoXogo is still 0, giving up after 3 seconds so
        // a stuck state doesn't hang the test.
        while ((Integer) field(play, "modoPantalla") != 0 && (Integer) field(play, "modoXogo") == 0
                && System.currentTimeMillis() < end) {
            play.pause(50);
        }
    }

    @Test
    public void aMismatchTurnsBackAndAllPairsGiveOkTheSoundAndThePageAfterTheMessage() throws Exception {
        try (Play play = Play.open("ArdoraRmemoria", 640, 250)) {
            int[][] p = layout(play);
            turn(play, p[0][0], p[0][1]);
            turn(play, p[1][0], p[1][1]);
            // Gives the mismatched cards time to be drawn face down before their pixels are read.
            play.pause(200);
            assertEquals("the mismatched cards are face down again", COVER, play.pixel(p[0][0], p[0][1]));
            assertEquals(COVER, play.pixel(p[1][0], p[1][1]));

            for (int[] pair : p) {
                turn(play, pair[0], pair[1]);
                turn(play, pair[2], pair[3]);
            }
            // Ten card turns are counted: 2 for the mismatch plus 8 for the four pairs.
            assertTrue(play.await("actualizaInfoAct(4,10,\"ok\")", 3000));
            long ok = System.currentTimeMillis();
            assertEquals("the page waits for the message", 0, pages(play));
            long end = ok + 5000;
            while (pages(play) == 0 && System.currentTimeMillis() < end) {
                play.pause(20);
            }
            assertEquals(1, pages(play));
            // At least 500 ms must pass between the ok report and the page request.
            assertTrue("the message showed for its 10 frames", System.currentTimeMillis() - ok >= 500);
            assertEquals("the success sound", 1,
                    play.lines().stream().filter(l -> l.startsWith("play ") && l.endsWith("/ok.wav")).count());
        }
    }

    @Test
    public void aCardClickedTwiceIsNoPair() throws Exception {
        try (Play play = Play.open("ArdoraRmemoria", 640, 250)) {
            int[][] p = layout(play);
            turn(play, p[0][0], p[0][1]);
            turn(play, p[0][0], p[0][1]);
            turn(play, p[0][2], p[0][3]);
            for (int i = 1; i < 4; i++) {
                turn(play, p[i][0], p[i][1]);
                turn(play, p[i][2], p[i][3]);
            }
            // Nine clicks but a count of 8: the second click on the same card is not counted.
            assertTrue(play.lines().toString(), play.await("actualizaInfoAct(4,8,\"ok\")", 3000));
        }
    }

    static long pages(Play play) {
        return play.lines().stream().filter(l -> l.startsWith("showDocument ") && l.endsWith("/fin.html _blank")).count();
    }
}
