import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import org.junit.Test;

public class ArdoraPanelETest {
    /** Whether the "box" field shows dark (editable) text; an accepted word turns grey. */
    static boolean darkText(Play play) {
        for (int x = 62; x < 118; x++) {
            // Only the "box" field's row at y 76 is scanned. A red component below 80 counts as
            // dark text.
            if (play.pixel(x, 76).getRed() < 80) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void misspeltWordIsNotTakenRightWordsWin() throws Exception {
        try (Play play = Play.open("ArdoraPanelE", 700, 350)) {
            assertTrue(play.await("iniciaActividade()", 2000));
            // Each word's field sits 20 pixels above its point: "box" at (60,80), "ring" at (200,150).
            play.click(70, 70);
            play.type("bix");
            play.pause(300);
            assertTrue("a misspelt word stays open", darkText(play));

            // Three backspaces delete all of "bix".
            for (int i = 0; i < 3; i++) {
                play.key(KeyEvent.VK_BACK_SPACE);
            }
            play.type("box");
            play.pause(300);
            assertFalse("the right word is taken and greyed", darkText(play));
            // (210,140) lies in the "ring" field above its point at (200,150).
            play.click(210, 140);
            play.type("ring");
            // The misspelling was never taken, so there is no deduction and the score is 20.
            assertTrue(play.await("actualizaInfoAct(20,0,\"ok\")", 2000));
        }
    }

    @Test
    public void aCompletedLessonStartedFromTheStartScreenEndsAndOpensItsSecureLink() throws Exception {
        // CheckScorm 1 and FacerSiFeita 1: a completed lesson is not played again. The clock and
        // EComenzar 1 put a start screen before it.
        Play.lms("cmi.core.lesson_status", "completed");
        Play.lms("cmi.core.score.raw", "20");
        try (Play play = Play.open("ArdoraPanelE", "ArdoraPanelEScorm", 700, 350)) {
            // The click gets past the start screen.
            play.click(150, 120);
            assertTrue(play.await("showDocument https://example.org/done.html _blank", 3000));
        }
    }
}
