import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import org.junit.Test;

public class ArdoraCompleta0Test {
    // tamaAct 3: text lines every 24 px; blank "ox" is the first word of line 1 (box y 8..22),
    // blank "tiger" the first of line 2 (box y 32..46), both from x 0 and anchoPalabra wide. The
    // buttons start under the divider at y 64, "ox" first. PantaX 500: "?" at x 410..490, y 0..68.
    static final int OX = 0, TIGER = 1, CHECK_X = 450, CHECK_Y = 34;

    @Test
    public void automaticModeChecksEachDrop() throws Exception {
        try (Play play = Play.open("ArdoraCompleta0", "ArdoraCompleta0Auto", 500, 200)) {
            assertTrue(play.await("iniciaActividade()", 3000));
            // anchoPalabra is read after start, since it sets the blanks' width.
            int w = (Integer) play.field("anchoPalabra");
            clickButton(play, TIGER);
            // y 16 is inside the ox blank (y 8..22).
            play.click(w / 2, 16);
            assertTrue("tiger in the ox blank", play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
            // The error message shows for a while, so the wait for resumed play is 5 s.
            assertTrue(play.await("actualizaInfoAct(-1,1,\"exec\")", 5000));
            // Lets the board settle before the next button is taken.
            play.pause(300);

            clickButton(play, OX);
            play.click(w / 2, 16);
            clickButton(play, TIGER);
            // y 40 is inside the tiger blank (y 32..46).
            play.click(w / 2, 40);
            assertTrue("two words and the text at 2 points, one error at -1",
                    play.await("actualizaInfoAct(5,1,\"ok\")", 3000));
        }
    }

    @Test
    public void aWordTakenBackOutLeavesItsBlankEmpty() throws Exception {
        try (Play play = Play.open("ArdoraCompleta0", 500, 200)) {
            assertTrue(play.await("iniciaActividade()", 3000));
            int w = (Integer) play.field("anchoPalabra");
            clickButton(play, OX);
            play.click(w / 2, 16);
            clickButton(play, TIGER);
            play.click(w / 2, 40);
            // Take "ox" out again and leave it under the divider.
            play.click(w / 2, 16);
            // y 150 is below the divider at y 64, where answer buttons rest.
            play.click(200, 150);
            play.click(CHECK_X, CHECK_Y);
            assertTrue("the ox blank is empty", play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-1,1,\"exec\")", 5000));
            // (w-3, 20) lies inside the ox box, near its right edge.
            assertEquals("the ox blank is still an empty box", Color.yellow, play.pixel(w - 3, 20));

            clickButton(play, OX);
            play.click(w / 2, 16);
            play.click(CHECK_X, CHECK_Y);
            assertTrue("the text and the run at 2 points, one error at -1",
                    play.await("actualizaInfoAct(3,1,\"ok\")", 3000));
        }
    }

    /**
     * The timeout fails the test if laying out this text never finishes.
     */
    @Test(timeout = 20000)
    public void aLineHoldingOnlyTheBlankBeforeALongWordIsLaidOut() throws Exception {
        try (Play play = Play.open("ArdoraCompleta0", "ArdoraCompleta0Long", 500, 200)) {
            play.click(CHECK_X, CHECK_Y);
            assertTrue("the empty ox blank", play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
        }
    }

    /** Clicks the middle of an answer button where it is drawn now. */
    static void clickButton(Play play, int i) throws Exception {
        int[][] at = (int[][]) play.field("posicionBotons");
        int w = (Integer) play.field("anchoPalabra");
        // Row 0 holds the buttons' x values and row 1 their y values; 7 px down hits the button.
        play.click(at[0][i] + w / 2, at[1][i] + 7);
    }
}
