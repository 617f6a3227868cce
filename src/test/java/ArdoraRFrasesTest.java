import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArdoraRFrasesTest {
    // Three pairs, SumaPun 10, QuitaPun 2. The "?" button is at 510..590 x 110..190; the right
    // column's down arrow sits 15..45 px below its box.

    @Test
    public void wrongPairCountsATryThenRotatingMatchesAllPairs() throws Exception {
        try (Play play = Play.open("ArdoraRFrases", 720, 320)) {
            // The same pair in both columns would make the first check right, so one turn makes it
            // wrong.
            if (shown(play, 0) == shown(play, 1)) {
                rotateRight(play);
            }
            play.click(550, 150);
            assertTrue(play.await("actualizaInfoAct(-2,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-2,1,\"exec\")", 3000));

            // Each matched pair adds 10 to the error's -2: 8, 18, 28. Only the last one reports
            // "ok".
            for (int points = 8; points <= 28; points += 10) {
                while (shown(play, 0) != shown(play, 1)) {
                    rotateRight(play);
                }
                play.click(550, 150);
                String state = points < 28 ? "exec" : "ok";
                assertTrue(play.await("actualizaInfoAct(" + points + ",1,\"" + state + "\")", 3000));
                // the page hears "exec" again when the matched pair's animation ends and it leaves
                String exec = "actualizaInfoAct(" + points + ",1,\"exec\")";
                // Waits up to 3 seconds for the second "exec", so the next turn acts on the
                // following pair. There is no wait after the last pair.
                for (long end = System.currentTimeMillis() + 3000; points < 28 && play.count(exec) < 2
                        && System.currentTimeMillis() < end; ) {
                    play.pause(50);
                }
            }
        }
    }

    /** The pair index the column shows. */
    static int shown(Play play, int column) throws Exception {
        // Entry 0 of a column is the pair it shows.
        return ((int[][]) play.field("Xogo"))[column][0];
    }

    static void rotateRight(Play play) throws Exception {
        // The arrow is 15..45 px below the box, so 25 px below its bottom is inside it. The pause
        // lets the turn finish.
        int y = (Integer) play.field("dereitaPosicionY") + (Integer) play.field("dereitaAlto");
        play.click(392, y + 25);
        play.pause(200);
    }

    @Test
    public void timeRunningOutDuringTheErrorMessageEndsTheGame() throws Exception {
        // A 4-second clock and a 6-second error message: the clock is past 0 when play resumes.
        try (Play play = Play.open("ArdoraRFrases", "ArdoraRFrasesTempo", 720, 320)) {
            if (shown(play, 0) == shown(play, 1)) {
                rotateRight(play);
            }
            play.click(550, 150);
            assertTrue(play.await("actualizaInfoAct(-2,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-2,1,\"temp\")", 9000));
        }
    }
}
