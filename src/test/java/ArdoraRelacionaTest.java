import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class ArdoraRelacionaTest {
    // Left rows Cow, Cat, Dog; their partners, shuffled in the right column:
    static final String[] RIGHT = {"Moo", "Meow meow", "Woof woof woof"};

    /** The right-hand row where the player reads a word (the right column is shuffled). */
    static int rowOf(Play play, String word) throws Exception {
        String[] rows = (String[]) play.field("palabrasD");
        // indexOf gives -1 for a word not in the column, and pair then clicks at y -30, above the
        // rows.
        return Arrays.asList(rows).indexOf(word);
    }

    /** Clicks a left row, then a right row: rows 40 high, pitch 50; columns x 0-200 and 300-500. */
    static void pair(Play play, int left, int right) {
        // Row centres: row 2 is clicked at y 120.
        play.click(100, 50 * left + 20);
        play.click(400, 50 * right + 20);
    }

    @Test
    public void wrongPairThenAllRightPairsScores25() throws Exception {
        try (Play play = Play.open("ArdoraRelaciona", 700, 350)) {
            // Cow with "Meow meow" is a wrong pair and costs 5 points.
            pair(play, 0, rowOf(play, RIGHT[1]));
            assertTrue(play.await("actualizaInfoAct(-5,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-5,1,\"exec\")", 3000));
            // Three right pairs at 10 each: -5 + 30 = 25.
            for (int k = 0; k < 3; k++) {
                pair(play, k, rowOf(play, RIGHT[k]));
            }
            assertTrue(play.await("actualizaInfoAct(25,1,\"ok\")", 3000));
            // The win is reported once, not repeated by later frames.
            assertEquals(1, play.count("actualizaInfoAct(25,1,\"ok\")"));
        }
    }

    @Test
    public void theStartClickOnACompletedLessonShowsItCompletedAndOpensItsSecurePage() throws Exception {
        Play.lms("cmi.core.lesson_status", "completed");
        Play.lms("cmi.core.score.raw", "25");
        try (Play play = Play.open("ArdoraRelaciona", "ArdoraRelacionaFeita", 700, 350)) {
            play.click(350, 175);
            assertTrue(play.lines().toString(), play.await("showDocument https://example.org/done.html _blank", 3000));
            // No "exec" at all: a completed lesson never goes back to play.
            assertEquals(0, play.lines().stream().filter(l -> l.contains("\"exec\"")).count());
        }
    }
}
