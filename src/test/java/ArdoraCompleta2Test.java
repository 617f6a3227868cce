/*
 * Drives the typed fill-in-the-blanks applet. Each blank is clicked where the applet's layout
 * fields put it, a word is typed and Enter pressed, and the "?" button checks. The outcome is read
 * from the actualizaInfoAct and recarga() lines the host records, each awaited with a time limit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import org.junit.Test;

public class ArdoraCompleta2Test {
    // PantaX 500 with "?" checking: the "?" button is at x 410..490, y 0..68. Blanks are
    // anchoOpcions wide and 16 px high, on text lines 20 px apart.
    static final int CHECK_X = 450, CHECK_Y = 34;

    @Test
    public void wrongWordThenRightWordsOverTwoPhrases() throws Exception {
        try (Play play = Play.open("ArdoraCompleta2", 500, 200)) {
            assertTrue(play.await("iniciaActividade()", 3000));
            clickBlank(play, 0);
            play.type("dog");
            play.key(KeyEvent.VK_ENTER);
            play.type("mat");
            play.key(KeyEvent.VK_ENTER);
            play.click(CHECK_X, CHECK_Y);
            assertTrue("dog is not cat", play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-1,1,\"exec\")", 5000));

            // "mat" was right and stays; the first blank opens with the word typed before.
            clickBlank(play, 0);
            // Three backspaces rub out "dog", which the blank reopens with.
            for (int i = 0; i < 3; i++) {
                play.key(KeyEvent.VK_BACK_SPACE);
            }
            play.type("kitty");
            play.key(KeyEvent.VK_ENTER);
            play.click(CHECK_X, CHECK_Y);
            // Lets this check end before the blank is clicked again.
            play.pause(300);
            clickBlank(play, 0);
            play.type("dog");
            play.key(KeyEvent.VK_ENTER);
            play.click(CHECK_X, CHECK_Y);
            assertTrue("two phrases at 2 points, one error at -1",
                    play.await("actualizaInfoAct(3,1,\"ok\")", 3000));
        }
    }

    @Test
    public void timeOutShowsTheSolutionAndAsksForTheReloadOnce() throws Exception {
        try (Play play = Play.open("ArdoraCompleta2", "ArdoraCompleta2Tempo", 500, 200)) {
            assertTrue(play.await("actualizaInfoAct(0,0,\"temp\")", 5000));
            assertTrue(play.await("recarga()", 5000));
            // The pause leaves time for a second reload request to show up, so the count of one
            // means only one was asked.
            play.pause(1500);
            assertEquals(1, play.count("recarga()"));
        }
    }

    /**
     * The timeout turns a layout that never ends into a failure rather than a hang.
     */
    @Test(timeout = 20000)
    public void aLineHoldingOnlyTheBlankBeforeALongWordIsLaidOut() throws Exception {
        try (Play play = Play.open("ArdoraCompleta2", "ArdoraCompleta2Long", 500, 200)) {
            clickBlank(play, 0);
            play.type("dog");
            play.key(KeyEvent.VK_ENTER);
            play.click(CHECK_X, CHECK_Y);
            assertTrue("dog is not cat", play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
        }
    }

    /** Clicks the middle of the answer's blank where it is laid out now. */
    static void clickBlank(Play play, int answer) throws Exception {
        // numVariantes maps the answer to its word's index in the text, and posXPal and posYPal
        // give that word's x and line.
        int word = ((int[]) play.field("numVariantes"))[answer];
        int x = ((int[]) play.field("posXPal"))[word];
        int line = ((int[]) play.field("posYPal"))[word];
        int width = (Integer) play.field("anchoOpcions");
        play.click(x + width / 2, line * 20 + 10);
    }
}
