/*
 * Plays a dictation. A click on the play button must make the host record a play line for the
 * text's sound file. Words typed in the text box are then checked letter by letter: a wrong letter
 * is drawn in red, and a finished text moves on to the next sound. The second test records a
 * completed SCORM lesson first, so the applet ends at once and opens its link.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class ArdoraDictadosTest {
    // The play button is the square at 10..70; the text box 200x50 at (110,20).
    static final int PLAY_X = 40, PLAY_Y = 45, BOX_X = 200, BOX_Y = 45;

    @Test
    public void eachTypedTextMovesOnAndAWrongLetterShowsInTheSelectionColour() throws Exception {
        try (Play play = Play.open("ArdoraDictados", 700, 350)) {
            play.click(PLAY_X, PLAY_Y);
            assertTrue(awaitPlayed(play, "/sun.wav"));
            play.click(BOX_X, BOX_Y);
            play.type("the x");
            play.pause(300);
            assertTrue("the wrong letter is red", redPixels(play) > 0);
            play.key(KeyEvent.VK_BACK_SPACE);
            play.pause(300);
            assertEquals("corrected", 0, redPixels(play));
            play.type("sun");
            play.pause(300);

            play.click(PLAY_X, PLAY_Y);
            assertTrue("the second text's sound", awaitPlayed(play, "/moon.wav"));
            play.click(BOX_X, BOX_Y);
            play.type("moon");
            assertTrue(play.await("actualizaInfoAct(10,0,\"ok\")", 3000));
        }
    }

    @Test
    public void aCompletedLessonEndsAndOpensItsSecureLink() throws Exception {
        // CheckScorm 1, FacerSiFeita 1: a completed lesson is not played again.
        Play.lms("cmi.core.lesson_status", "completed");
        Play.lms("cmi.core.score.raw", "5");
        try (Play play = Play.open("ArdoraDictados", "ArdoraDictadosScorm", 700, 350)) {
            assertTrue(play.await("actualizaInfoAct(5,0,\"ok\")", 2000));
            assertTrue(play.lines().toString(),
                    play.await("showDocument https://example.org/next.html _blank", 3000));
        }
    }

    /**
     * Polls the recorded lines every 50 ms, up to 40 times (about two seconds), for a line that
     * starts with "play " and ends with the file's path.
     */
    private static boolean awaitPlayed(Play play, String file) {
        for (int i = 0; i < 40; i++) {
            if (play.lines().stream().anyMatch(l -> l.startsWith("play ") && l.endsWith(file))) {
                return true;
            }
            play.pause(50);
        }
        return false;
    }

    /** Pixels of the Seleccion colour (red) in the text box. */
    private static int redPixels(Play play) throws Exception {
        // Captures only the text box at (110,20), so the 200x50 loops cover it pixel for pixel.
        BufferedImage box = play.screen(110, 20, 200, 50);
        int n = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 50; y++) {
                Color c = new Color(box.getRGB(x, y));
                // Only strong red with little green and blue counts, so grey edges of dark letters
                // are not taken for the selection colour.
                if (c.getRed() > 200 && c.getGreen() < 80 && c.getBlue() < 80) {
                    n++;
                }
            }
        }
        return n;
    }
}
