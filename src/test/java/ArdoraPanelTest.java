import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import org.junit.Test;

public class ArdoraPanelTest {
    // Points "box" (60,80) and "ring" (200,150) on a 240-pixel-wide picture; the word buttons
    // stand right of it, one row of 24 pixels each.
    static final int[][] POINTS = {{63, 83}, {203, 153}};
    static final int BUTTON_X = 260;

    /** The point that blinks (blue and yellow in turn) is the one to name. */
    static int blinking(Play play) {
        // This looks 20 times, 30 ms apart, to catch the yellow phase of the blink.
        for (int i = 0; i < 20; i++) {
            for (int k = 0; k < POINTS.length; k++) {
                if (Color.yellow.equals(play.pixel(POINTS[k][0], POINTS[k][1]))) {
                    return k;
                }
            }
            play.pause(30);
        }
        throw new AssertionError("no point blinks");
    }

    static void pick(Play play, int k) {
        // Button k is 24 px high, so 24k + 9 falls inside it.
        play.click(BUTTON_X, k * 24 + 9);
    }

    @Test
    public void wrongWordCostsPointsThenRightWordsWin() throws Exception {
        try (Play play = Play.open("ArdoraPanel", 700, 350)) {
            assertTrue(play.await("iniciaActividade()", 2000));
            int target = blinking(play);
            // With two points, 1 - target is the one that is not blinking.
            pick(play, 1 - target);
            assertTrue(play.await("actualizaInfoAct(-5,1,\"erro\")", 2000));
            assertTrue(play.await("actualizaInfoAct(-5,1,\"exec\")", 2000));

            pick(play, blinking(play));
            // Naming the right point makes the other point blink next.
            assertEquals("then the other point blinks", 1 - target, blinking(play));
            pick(play, 1 - target);
            // Two right names at 10 less one wrong name at 5 make 15.
            assertTrue(play.await("actualizaInfoAct(15,1,\"ok\")", 2000));
        }
    }

    @Test
    public void timeRunningOutDuringTheErrorMessageEndsTheGame() throws Exception {
        // A 3-second clock and a 5-second error message: the clock is past 0 when play resumes.
        try (Play play = Play.open("ArdoraPanel", "ArdoraPanelTempo", 700, 350)) {
            assertTrue(play.await("iniciaActividade()", 2000));
            pick(play, 1 - blinking(play));
            assertTrue(play.await("actualizaInfoAct(-5,1,\"erro\")", 2000));
            // Eight seconds covers the 5-second message before the clock's end is seen.
            assertTrue(play.await("actualizaInfoAct(-5,1,\"temp\")", 8000));
        }
    }

    @Test
    public void aCompletedLessonEndsAndOpensItsSecureLink() throws Exception {
        // CheckScorm 1 and FacerSiFeita 1: a completed lesson opens on its end, not played again.
        Play.lms("cmi.core.lesson_status", "completed");
        Play.lms("cmi.core.score.raw", "20");
        try (Play play = Play.open("ArdoraPanel", "ArdoraPanelScorm", 700, 350)) {
            assertTrue(play.await("showDocument https://example.org/done.html _blank", 3000));
        }
    }
}
