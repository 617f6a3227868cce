/*
 * Solves a numeric puzzle by finding cells in the activity's own arrays rather than by pixels:
 * taboleiro holds each cell's text and chivata its kind, "N", "O" or "R" here. click scans an 8x8
 * grid and clicks the centre of the n-th match. The first test builds 88 + 888 = 176, which is
 * wrong, then both right equations.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArdoraPuzleNumericoTest {
    // Exercises 88 + 88 = 176 and 888 : 888 = 1, SumaPun 10, QuitaPun 2; cells are 50x35.

    @Test
    public void wrongEquationCountsATryThenBothRightWin() throws Exception {
        try (Play play = Play.open("ArdoraPuzleNumerico", 720, 300)) {
            click(play, "N", "88", 0);
            click(play, "O", "+", 0);
            click(play, "N", "888", 0);
            click(play, "R", "176", 0);
            // One wrong equation at QuitaPun 2 gives -2.
            assertTrue(play.await("actualizaInfoAct(-2,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-2,1,\"exec\")", 3000));

            click(play, "N", "88", 0);
            click(play, "O", "+", 0);
            // Both operands show "88", so n 1 picks the second such cell.
            click(play, "N", "88", 1);
            click(play, "R", "176", 0);
            click(play, "N", "888", 0);
            click(play, "O", ":", 0);
            click(play, "N", "888", 1);
            click(play, "R", "1", 0);
            // 18 is two right equations at SumaPun 10, minus 2.
            assertTrue(play.await("actualizaInfoAct(18,1,\"ok\")", 3000));
        }
    }

    @Test
    public void aCompletedLessonEndsAndOpensItsSecureLink() throws Exception {
        // CheckScorm 1 and FacerSiFeita 1: a completed lesson opens on its end, not played again.
        Play.lms("cmi.core.lesson_status", "completed");
        Play.lms("cmi.core.score.raw", "18");
        try (Play play = Play.open("ArdoraPuzleNumerico", "ArdoraPuzleNumericoScorm", 720, 300)) {
            assertTrue(play.await("showDocument https://example.org/done.html _blank", 3000));
        }
    }

    /** Clicks the n-th live cell of the given kind that shows the given text. */
    static void click(Play play, String kind, String text, int n) throws Exception {
        String[][] cells = (String[][]) play.field("taboleiro"), kinds = (String[][]) play.field("chivata");
        for (int j = 0; j < 8; j++) {
            for (int i = 0; i < 8; i++) {
                // n is decremented only after kind and text match, so it counts matches in
                // row-by-row order; cell i 2, j 1 is clicked at (125, 52).
                if (kinds[i][j].equals(kind) && text.equals(cells[i][j]) && n-- == 0) {
                    play.click(i * 50 + 25, j * 35 + 17);
                    return;
                }
            }
        }
        throw new AssertionError("no cell " + kind + " " + text);
    }
}
