/*
 * Plays the memory game by reading the applet's private board through reflection, so the test
 * knows where each pair lies, then turns two cards at a time and judges each card by the colour of
 * one screen pixel. A turn waits until the applet's count of open cards is back to zero, so the
 * next clicks do not land while a pair is still showing. The three tests cover a mismatch followed
 * by every pair, the time-out folder, and a lesson restored from LMS values stored before the
 * activity opens.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ArdoraXogoMemoriaTest {
    // Three pairs lie shuffled on two rows of three 150x115 cells; each card shows its pair's
    // colour (red, blue, green) below its word, and a face-down card shows the grey cover.
    static final Color COVER = new Color(220, 220, 220);

    /** Where the cards of each pair lie, as the player remembers them: {pair: {x, y, x, y}}. */
    static int[][] layout(Play play) throws Exception {
        Field f = play.applet.getClass().getDeclaredField("tableiro");
        f.setAccessible(true);
        String[][] board = (String[][]) f.get(play.applet);
        int[][] pairs = new int[3][4];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 2; j++) {
                // Column i and row j give a cell centre of i * 150 + 75, j * 115 + 57, so
                // board[2][1] becomes x 375, y 172. The entry's second character is the pair's
                // digit and picks the row of pairs; a first character 'A' fills the first x, y and
                // any other the second.
                int pair = board[i][j].charAt(1) - '0';
                int k = board[i][j].charAt(0) == 'A' ? 0 : 2;
                pairs[pair][k] = i * 150 + 75;
                pairs[pair][k + 1] = j * 115 + 57;
            }
        }
        return pairs;
    }

    static void turn(Play play, int x1, int y1, int x2, int y2) throws Exception {
        play.click(x1, y1);
        play.click(x2, y2);
        Field open = play.applet.getClass().getDeclaredField("numAbertas");
        open.setAccessible(true);
        long end = System.currentTimeMillis() + 5000;
        // Gives up after 5 seconds without failing; the 200-millisecond pause after it lets the
        // turned cards repaint.
        while (open.getInt(play.applet) != 0 && System.currentTimeMillis() < end) {
            play.pause(50);
        }
        play.pause(200);
    }

    /** The colour of the picture in a cell (below the word), or the cover. */
    static Color card(Play play, int x, int y) {
        // 35 pixels left of and 33 below the cell centre falls in the picture, under the word.
        return play.pixel(x - 35, y + 33);
    }

    @Test
    public void aMismatchTurnsBackAndFindingAllPairsIsOk() throws Exception {
        try (Play play = Play.open("ArdoraXogoMemoria", 540, 240)) {
            int[][] p = layout(play);
            // The first cards of pairs 0 and 1 never match, so this turn is always a mismatch.
            turn(play, p[0][0], p[0][1], p[1][0], p[1][1]);
            assertEquals("the mismatched pair turned back", COVER, card(play, p[0][0], p[0][1]));
            assertEquals(COVER, card(play, p[1][0], p[1][1]));
            for (int[] pair : p) {
                turn(play, pair[0], pair[1], pair[2], pair[3]);
                assertNotEquals("a found pair stays face up", COVER, card(play, pair[0], pair[1]));
            }
            assertTrue(play.await("actualizaInfoAct(3,0,\"ok\")", 3000));
        }
    }

    @Test
    public void theTimeOutShowsEveryCardFaceUpAndOpensTheTimeOutPage() throws Exception {
        try (Play play = Play.open("ArdoraXogoMemoria", "ArdoraXogoMemoriaTempo", 540, 240)) {
            assertTrue(play.await("actualizaInfoAct(0,0,\"temp\")", 5000));
            // The message shows for 10 frames, then the solution for 10 frames.
            List<Color> pictures = Arrays.asList(Color.red, Color.green, Color.blue);
            List<Color> seen = new ArrayList<>();
            long end = System.currentTimeMillis() + 3000;
            // Samples all six cells until every colour seen is one of the three pictures, since
            // the message is drawn first; after 3 seconds the counts below judge whatever was
            // sampled last.
            while ((seen.isEmpty() || !pictures.containsAll(seen)) && System.currentTimeMillis() < end) {
                seen.clear();
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 2; j++) {
                        seen.add(card(play, i * 150 + 75, j * 115 + 57));
                    }
                }
            }
            for (Color c : pictures) {
                assertEquals("two cards of " + c + " in " + seen, 2, seen.stream().filter(c::equals).count());
            }
            assertTrue("the time-out page opens", awaitPage(play));
            play.pause(500);
            assertEquals(1, play.lines().stream().filter(l -> l.startsWith("showDocument ") && l.endsWith("/tempo.html _blank")).count());
        }
    }

    @Test
    public void aRestoredCompletedLessonEndsAndOpensItsSecureLink() throws Exception {
        // Stored before opening so the activity reads them when it starts; close empties them
        // again.
        Play.lms("cmi.core.lesson_status", "completed");
        Play.lms("cmi.core.score.raw", "3");
        try (Play play = Play.open("ArdoraXogoMemoria", "ArdoraXogoMemoriaScorm", 540, 240)) {
            assertTrue(play.await("showDocument https://example.org/done.html _blank", 5000));
        }
    }

    static boolean awaitPage(Play play) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            if (play.lines().stream().anyMatch(l -> l.startsWith("showDocument "))) {
                return true;
            }
            play.pause(50);
        }
        return false;
    }
}
