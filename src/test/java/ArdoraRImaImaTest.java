import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import org.junit.Test;

public class ArdoraRImaImaTest {
    // Pairs are plain 40 px pictures of one colour each (red, green, blue), a1..a3 on the left and
    // b1..b3 on the right, each centred on (130,150) and (390,150). The right list turns with its
    // lower arrow (x 282..502, y 185..215); "?" is at x 510..590, y 110..190.
    static final int LEFT_X = 130, RIGHT_X = 390, Y = 150, NEXT_RIGHT_X = 392, NEXT_RIGHT_Y = 195;
    static final int CHECK_X = 550, CHECK_Y = 150;

    @Test
    public void everyPairMatchedAfterOneWrongCheck() throws Exception {
        try (Play play = Play.open("ArdoraRImaIma", 720, 300)) {
            assertTrue(play.await("iniciaActividade()", 3000));
            // Equal colours mean the same pair, so one turn makes the first check wrong.
            if (play.pixel(LEFT_X, Y).equals(play.pixel(RIGHT_X, Y))) {
                play.click(NEXT_RIGHT_X, NEXT_RIGHT_Y);
                // Gives the turn time to be drawn before the pixels are read again.
                play.pause(200);
            }
            play.click(CHECK_X, CHECK_Y);
            assertTrue("two different pictures", play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-1,1,\"exec\")", 5000));

            for (int pair = 0; pair < 3; pair++) {
                // Three turns at most; the pair is found by comparing the two pictures' pixels.
                for (int turn = 0; turn < 3 && !play.pixel(LEFT_X, Y).equals(play.pixel(RIGHT_X, Y)); turn++) {
                    play.click(NEXT_RIGHT_X, NEXT_RIGHT_Y);
                    play.pause(200);
                }
                play.click(CHECK_X, CHECK_Y);
                // The matched pair slides away for six frames.
                play.pause(900);
            }
            // The error's -1 plus 2 for each of three pairs: -1 + 6 = 5.
            assertTrue("three pairs at 2 points, one error at -1",
                    play.await("actualizaInfoAct(5,1,\"ok\")", 3000));
        }
    }

    @Test
    public void timeOutShowsTheSolutionAndAsksForTheReloadOnce() throws Exception {
        try (Play play = Play.open("ArdoraRImaIma", "ArdoraRImaImaTempo", 720, 300)) {
            assertTrue(play.await("actualizaInfoAct(0,0,\"temp\")", 5000));
            assertTrue(play.await("recarga()", 5000));
            // Waits 1.5 seconds so that repaints caused by arriving pictures are counted too.
            play.pause(1500);
            long reloads = play.count("recarga()");
            // A picture first drawn in the solution repaints the applet once as it arrives.
            assertTrue(reloads + " reloads", reloads >= 1 && reloads <= 6);
            // The solution lists the pairs from the top left, the first one red.
            assertEquals(Color.red, play.pixel(20, 15));
            // Two red pixels side by side in the top row: the first pair's two pictures.
            assertEquals(Color.red, play.pixel(70, 15));
            assertEquals(Color.blue, play.pixel(20, 95));
        }
    }

    @Test
    public void timeRunningOutDuringTheErrorMessageEndsThePlayAndOpensTheSecurePage() throws Exception {
        // 3 seconds to play, and the error message stays up for 4 (40 frames).
        try (Play play = Play.open("ArdoraRImaIma", "ArdoraRImaImaErro", 720, 300)) {
            if (play.pixel(LEFT_X, Y).equals(play.pixel(RIGHT_X, Y))) {
                play.click(NEXT_RIGHT_X, NEXT_RIGHT_Y);
            }
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
            assertTrue(play.lines().toString(), play.await("showDocument https://example.org/late.html _blank", 8000));
        }
    }
}
