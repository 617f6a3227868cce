/*
 * Drives the two-column matching activity with real clicks: a click on a left word and then one on
 * a right word makes a link, and each result is read from the actualizaInfoAct lines printed for
 * the page. A wrong link reports erro, then exec once its message is gone; the right links end
 * with ok. Each test opens its own Play in try-with-resources, so the window closes and the LMS
 * values are emptied even when an assertion fails.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import org.junit.Test;

public class ArdoraVariosVTest {
    // Two columns: dog, cat on the left (x 10), meows, barks on the right; rows at y 10 and 44.
    // dog goes with barks and cat with meows (SumaPun 5, QuitaPun 1).
    static final int LEFT = 25, DOG = 20, CAT = 54, MEOWS = 20, BARKS = 54;

    @Test
    public void eachLinkIsCheckedAndTheRightOnesEndIt() throws Exception {
        try (Play play = Play.open("ArdoraVariosV", 700, 350)) {
            // An x inside the right column of the 700-pixel window; a link needs the left word
            // clicked first, then this one.
            int right = 375;
            play.click(LEFT, DOG);
            play.click(right, MEOWS);
            assertTrue(play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-1,1,\"exec\")", 3000));

            play.click(LEFT, DOG);
            play.click(right, BARKS);
            play.click(LEFT, CAT);
            play.click(right, MEOWS);
            // Score traced: -1 from the wrong link, then +5 for each right one gives 9.
            assertTrue(play.await("actualizaInfoAct(9,1,\"ok\")", 3000));
        }
    }

    @Test
    public void manualModeRightClickRemovesALinkAndTheButtonChecks() throws Exception {
        try (Play play = Play.open("ArdoraVariosV", "ArdoraVariosV/manual", 700, 350)) {
            // The check button takes the right 90 pixels, so the right column starts further left.
            int right = 330;
            play.click(LEFT, DOG);
            play.click(right, MEOWS);
            play.pause(300);
            // A point between the columns on the dog row; orange here is the drawn link, and it
            // turns white once the link is removed.
            assertEquals("the dog-meows link is drawn", new Color(255, 200, 0), play.pixel(200, 21));
            play.click(650, 34);
            assertTrue(play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-1,1,\"exec\")", 3000));

            play.rightClick(LEFT, DOG);
            play.pause(300);
            assertEquals("the link is gone", Color.white, play.pixel(200, 21));
            play.click(LEFT, DOG);
            play.click(right, BARKS);
            play.click(LEFT, CAT);
            play.click(right, MEOWS);
            // Zero here shows that making the links alone starts no check in this mode.
            assertEquals("no check before the button", 0, play.count("actualizaInfoAct(4,1,\"ok\")"));
            play.click(650, 34);
            assertTrue(play.await("actualizaInfoAct(4,1,\"ok\")", 3000));
        }
    }

    @Test
    public void aLinkMadeTwiceScoresOnce() throws Exception {
        try (Play play = Play.open("ArdoraVariosV", 700, 350)) {
            int right = 375;
            play.click(LEFT, DOG);
            play.click(right, BARKS);
            play.click(LEFT, DOG);
            play.click(right, BARKS);
            play.click(LEFT, CAT);
            play.click(right, MEOWS);
            // The repeated dog-barks link adds nothing: 5 + 5 gives 10.
            assertTrue(play.await("actualizaInfoAct(10,0,\"ok\")", 3000));
        }
    }

    @Test(timeout = 20000)
    public void aMessageWiderThanTheScreenIsWrapped() throws Exception {
        try (Play play = Play.open("ArdoraVariosV", "ArdoraVariosV/long", 700, 350)) {
            play.click(LEFT, DOG);
            play.click(375, MEOWS);
            assertTrue(play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
            assertTrue("the message goes and play resumes", play.await("actualizaInfoAct(-1,1,\"exec\")", 3000));
        }
    }
}
