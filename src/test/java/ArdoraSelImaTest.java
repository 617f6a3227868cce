/*
 * Plays the picture-selection applet by colour: each picture sits in a random tile, so select
 * samples every tile centre and clicks the first tile that shows the wanted colour. The tests
 * cover an incomplete selection marked wrong, then both exercises solved, a one-tile exercise, and
 * a completed lesson restored from LMS values.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import org.junit.Test;

public class ArdoraSelImaTest {
    // Four tiles, 200 by 155, at (10,10) (220,10) (10,175) (220,175), each showing one colour in
    // a random place; "?" is below them on the right. Exercise 1 wants red and blue, 2 green.
    static final int[][] TILES = {{110, 87}, {320, 87}, {110, 252}, {320, 252}};
    static final int CHECK_X = 470, CHECK_Y = 384;

    static void select(Play play, Color colour) {
        for (int[] tile : TILES) {
            // Needs an exact RGB match, so a shaded or blended pixel at the centre is not found.
            if (colour.equals(play.pixel(tile[0], tile[1]))) {
                play.click(tile[0], tile[1]);
                return;
            }
        }
        throw new AssertionError("no tile shows " + colour);
    }

    @Test
    public void aMissingImageIsWrongAndBothExercisesAreSolved() throws Exception {
        try (Play play = Play.open("ArdoraSelIma", 520, 430)) {
            select(play, Color.red);
            // Red alone while exercise 1 wants red and blue is reported as an error at 0 points.
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(0,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(0,1,\"exec\")", 3000));

            select(play, Color.blue);
            play.click(CHECK_X, CHECK_Y);
            // Lets the applet move on to exercise 2 before the tiles are scanned again.
            play.pause(300);
            select(play, Color.green);
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.lines().toString(), play.await("actualizaInfoAct(10,1,\"ok\")", 3000));
        }
    }

    @Test
    public void anExerciseWithOneImageIsShownAndSolved() throws Exception {
        // One tile at (10,10); with a single row of tiles "?" sits at x 430, y 175.
        try (Play play = Play.open("ArdoraSelIma", "ArdoraSelImaUnha", 520, 430)) {
            select(play, Color.red);
            // Inside the button, which sits lower when there is only a single row of tiles.
            play.click(470, 209);
            assertTrue(play.lines().toString(), play.await("actualizaInfoAct(5,0,\"ok\")", 3000));
        }
    }

    @Test
    public void aCompletedLessonComesBackCompletedAndOpensItsSecurePage() throws Exception {
        Play.lms("cmi.core.lesson_status", "completed");
        // Set before Play.open so the applet reads them when it starts.
        Play.lms("cmi.core.score.raw", "10");
        try (Play play = Play.open("ArdoraSelIma", "ArdoraSelImaFeita", 520, 430)) {
            assertTrue(play.await("actualizaInfoAct(10,0,\"ok\")", 3000));
            assertTrue(play.lines().toString(), play.await("showDocument https://example.org/done.html _blank", 3000));
        }
    }
}
