import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArdoraRImaFraTest {
    // One 40-pixel picture and one one-line text: the text's "turn" arrow below it and "?".
    static final int TURN_TEXT_X = 392, TURN_TEXT_Y = 192, CHECK_X = 550, CHECK_Y = 150;

    /** The pair ids the player sees: the picture on the left and the text on the right. */
    static int[] shown(Play play) throws Exception {
        int[][] board = (int[][]) play.field("Xogo");
        return new int[] {board[0][0], board[1][0]};
    }

    static void awaitTwice(Play play, String line) {
        // 60 waits of 50 ms give 3 seconds at most.
        for (int i = 0; i < 60 && play.count(line) < 2; i++) {
            play.pause(50);
        }
        assertEquals(line, 2, play.count(line));
    }

    @Test
    public void wrongCheckThenEachPairTurnedIntoPlaceScores25() throws Exception {
        try (Play play = Play.open("ArdoraRImaFra", 720, 350)) {
            // A matching pair would make the first check right, so one turn makes it wrong.
            if (shown(play)[0] == shown(play)[1]) {
                play.click(TURN_TEXT_X, TURN_TEXT_Y);
            }
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(-5,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-5,1,\"exec\")", 3000));

            // Each pair adds 10 to the error's -5: 5, 15, 25.
            for (int points = 5; points <= 25; points += 10) {
                for (int turns = 0; shown(play)[0] != shown(play)[1]; turns++) {
                    // With three pairs, two turns at most bring the partner round; a third means
                    // the column is not turning.
                    assertTrue("the text column turns round to the picture's partner", turns < 3);
                    play.click(TURN_TEXT_X, TURN_TEXT_Y);
                }
                play.click(CHECK_X, CHECK_Y);
                if (points < 25) {
                    // the matched pair slides out ("exec"), then play goes on ("exec" again)
                    awaitTwice(play, "actualizaInfoAct(" + points + ",1,\"exec\")");
                }
            }
            assertTrue(play.await("actualizaInfoAct(25,1,\"ok\")", 3000));
        }
    }

    @Test
    public void timeRunningOutDuringTheErrorMessageEndsThePlayAndOpensTheSecurePage() throws Exception {
        // 3 seconds to play, and the error message stays up for 4 (40 frames).
        try (Play play = Play.open("ArdoraRImaFra", "ArdoraRImaFraTempo", 720, 350)) {
            if (shown(play)[0] == shown(play)[1]) {
                play.click(TURN_TEXT_X, TURN_TEXT_Y);
            }
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(-5,1,\"erro\")", 3000));
            // The 4-second message outlasts the 3-second clock, so the page for a late end opens
            // within 8 seconds.
            assertTrue(play.lines().toString(), play.await("showDocument https://example.org/late.html _blank", 8000));
        }
    }
}
