import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import org.junit.Test;

public class ArdoraCorrPalTest {
    // "The cats is black~The dog are white": words 2 and 6 are to be fixed; SumaPun 10, QuitaPun 2.
    // The "?" button is 80 px wide at x 610, below the 75 px tries panel.
    static final int CHECK_X = 650, CHECK_Y = 105;

    @Test
    public void checkBeforeFixingIsWrongThenRetypedWordsAreRight() throws Exception {
        try (Play play = Play.open("ArdoraCorrPal", 700, 250)) {
            // Nothing is fixed yet, so this is an error at -2.
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(-2,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-2,1,\"exec\")", 3000));

            retype(play, 2, "are");
            play.click(5, 200); // a click away from the words puts the typed word in the text
            retype(play, 6, "is");
            play.click(CHECK_X, CHECK_Y); // this click puts "is" in and checks
            assertTrue(play.await("actualizaInfoAct(8,1,\"ok\")", 3000));
        }
    }

    @Test(timeout = 20000)
    public void aRowHoldingOneWordBeforeALongWordIsLaidOut() throws Exception {
        try (Play play = Play.open("ArdoraCorrPal", "ArdoraCorrPalLong", 700, 250)) {
            play.click(CHECK_X, CHECK_Y);
            assertTrue("are is still to be fixed", play.await("actualizaInfoAct(-2,1,\"erro\")", 3000));
        }
    }

    @Test
    public void aCompletedLessonComesBackAndOpensItsSecureLink() throws Exception {
        // CheckScorm 1 and FacerSiFeita 1: a completed lesson is not played again.
        Play.lms("cmi.core.lesson_status", "completed");
        Play.lms("cmi.core.score.raw", "10");
        try (Play play = Play.open("ArdoraCorrPal", "ArdoraCorrPalScorm", 700, 250)) {
            assertTrue(play.lines().toString(),
                    play.await("showDocument https://example.org/end.html _blank", 3000));
        }
    }

    /** Clicks word n, rubs out what the edit field shows and types the new word. */
    static void retype(Play play, int n, String word) throws Exception {
        int size = (Integer) play.field("tamaFonteAct");
        int x = ((int[]) play.field("posXPal"))[n], row = ((int[]) play.field("posYPal"))[n];
        // Rows are 1-based: y = (row-1)*size + 15 + size/2, which aims at the middle of the row.
        play.click(x + 5, (row - 1) * size + 15 + size / 2);
        // Five backspaces are enough to clear "cats" (4) or "are" (3).
        for (int i = 0; i < 5; i++) {
            play.key(KeyEvent.VK_BACK_SPACE);
        }
        play.type(word);
    }
}
