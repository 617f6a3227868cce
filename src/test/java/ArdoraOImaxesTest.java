/*
 * Drives a picture-ordering activity through the test harness. colour reads which picture sits in
 * a top-row cell from one pixel's colour, swap exchanges two cells with two clicks, and the tests
 * press the "?" button and wait for the score lines the activity logs. colour retries for about 3
 * seconds, so the board may still be painting when it is first called. The last two tests preset
 * the SCORM lesson data before opening: a completed lesson must report its stored score and never
 * play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ArdoraOImaxesTest {
    // Three pictures to put in order red, green, blue in the 150-pixel cells of the top row; the
    // "?" button is below the right of the board. SumaPun 10, QuitaPun 0, CheckScorm 1 and
    // FacerSiFeita 1 (a completed lesson is shown as completed, not played again).
    static final List<Color> ORDER = Arrays.asList(Color.red, Color.green, Color.blue);
    static final int CHECK_X = 490, CHECK_Y = 300;

    @Test
    public void swapsPicturesIntoOrderAfterOneWrongCheck() throws Exception {
        try (Play play = Play.open("ArdoraOImaxes", 700, 350)) {
            // With three distinct pictures, cells 0 and 1 holding pictures 0 and 1 means the board
            // is already solved, so swapping them makes the first check wrong.
            if (colour(play, 0) == 0 && colour(play, 1) == 1) {
                swap(play, 0, 1);
            }
            play.click(CHECK_X, CHECK_Y);
            // The score stays 0 because QuitaPun is 0; the 1 is the single check so far.
            assertTrue(play.await("actualizaInfoAct(0,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(0,1,\"exec\")", 3000));

            for (int cell = 0; cell < 3; cell++) {
                // For each cell, scan the later cells for the picture it needs and swap it in; the
                // condition rereads the cell, so the scan stops as soon as the swap lands.
                for (int other = cell + 1; colour(play, cell) != cell; other++) {
                    if (colour(play, other) == cell) {
                        swap(play, cell, other);
                    }
                }
            }
            play.click(CHECK_X, CHECK_Y);
            // 10 is SumaPun with nothing taken off for the earlier wrong check.
            assertTrue(play.await("actualizaInfoAct(10,1,\"ok\")", 3000));
            assertTrue(play.await("doLMSSetValue(\"cmi.core.lesson_status\", \"completed\")", 1000));
        }
    }

    @Test
    public void aCompletedLessonComesBackCompleted() throws Exception {
        Play.lms("cmi.core.lesson_status", "completed");
        Play.lms("cmi.core.score.raw", "10");
        try (Play play = Play.open("ArdoraOImaxes", 700, 350)) {
            assertTrue(play.await("actualizaInfoAct(10,0,\"ok\")", 3000));
            assertTrue(play.await("doLMSSetValue(\"cmi.core.lesson_status\", \"completed\")", 1000));
            // No error or resume line at all shows the restored lesson was never played.
            assertEquals(0, play.lines().stream().filter(l -> l.contains("\"erro\"") || l.contains("\"exec\"")).count());
        }
    }

    @Test
    public void aCheckWhileTheErrorShowsCountsNoTry() throws Exception {
        try (Play play = Play.open("ArdoraOImaxes", 700, 350)) {
            if (colour(play, 0) == 0 && colour(play, 1) == 1) {
                swap(play, 0, 1);
            }
            play.click(CHECK_X, CHECK_Y);
            // The second click lands while the error is showing, and the try count must still be
            // 1.
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(0,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(0,1,\"exec\")", 3000));
        }
    }

    /** Which picture the cell shows, read off a corner that the hover badge leaves clear. */
    static int colour(Play play, int cell) {
        for (int tries = 0; tries < 30; tries++) {
            int index = ORDER.indexOf(play.pixel(35 + 150 * cell, 35));
            if (index >= 0) {
                return index;
            }
            play.pause(100);
        }
        throw new AssertionError("no picture in cell " + cell);
    }

    static void swap(Play play, int a, int b) {
        play.click(75 + 150 * a, 120);
        play.click(75 + 150 * b, 120);
        // The pointer leaves the board and the pause lets the repaint settle before the next pixel
        // read.
        play.move(600, 100);
        play.pause(200);
    }
}
