import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import org.junit.Test;

public class ArdoraNumGraTest {
    // 40-pixel cells: 2 + 3 = 5 over 4 - 1 = 3, columns 2 + 4 = 6 and 3 * 1 = 3; the player fills
    // the first 2, the "+" and the 1. The "?" stands right of the grid once every cell is filled.
    static final int CHECK_X = 210, CHECK_Y = 34, BLANK_X = 400, BLANK_Y = 300;

    static int cell(int k) {
        // This is the centre of cell k. cell(2) is 100.
        return 40 * k + 20;
    }

    @Test
    public void wrongNumberThenRightNumbersAndOperatorScores9() throws Exception {
        try (Play play = Play.open("ArdoraNumGra", 700, 350)) {
            play.click(cell(1), cell(0));
            // the operator list opens on the cell: Down shows it, Down again picks "+"
            play.key(KeyEvent.VK_DOWN);
            play.key(KeyEvent.VK_DOWN);
            // 7 in the first cell breaks both sums: 7 + 3 is not 5, and 7 + 4 is not 6.
            play.click(cell(0), cell(0));
            play.type("7");
            play.click(cell(2), cell(2));
            play.type("1");
            // Clicking off the grid leaves the last cell before the check.
            play.click(BLANK_X, BLANK_Y);
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-1,1,\"exec\")", 3000));

            play.click(cell(0), cell(0));
            // One backspace clears the single digit 7.
            play.key(KeyEvent.VK_BACK_SPACE);
            play.type("2");
            play.click(CHECK_X, CHECK_Y);
            // The right grid scores 9 after the 1-point error.
            assertTrue(play.await("actualizaInfoAct(9,1,\"ok\")", 3000));
        }
    }

    @Test
    public void aRestoredCompletedLessonEndsAndOpensItsSecureLink() throws Exception {
        Play.lms("cmi.core.lesson_status", "completed");
        Play.lms("cmi.core.score.raw", "9");
        try (Play play = Play.open("ArdoraNumGra", "ArdoraNumGraScorm", 700, 350)) {
            assertTrue(play.await("showDocument https://example.org/done.html _blank", 3000));
        }
    }
}
