import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArdoraOrdenaTest {
    // The "?" button stands right of the 610-pixel-wide board, from the hint line down.
    static final int CHECK_X = 650;

    /** Picks up word k of the sentence where the player sees its tile and drops it on a row. */
    static void place(Play play, int k, int x, int row) throws Exception {
        // A point 3 px right of and 5 px above the word's stored position lands on its tile.
        play.click(((int[]) play.field("posX"))[k] + 3, ((int[]) play.field("posY"))[k] - 5);
        // The drop is 10 px above the row's y.
        play.click(x, row - 10);
    }

    static void check(Play play) throws Exception {
        // The "?" button's height follows the fondoPistas field, 30 px below it.
        play.click(CHECK_X, (Integer) play.field("fondoPistas") + 30);
    }

    @Test
    public void wrongOrderThenBothSentencesInOrder() throws Exception {
        try (Play play = Play.open("ArdoraOrdena", 700, 460)) {
            place(play, 1, 50, 100);
            place(play, 0, 170, 100);
            check(play);
            assertTrue(play.await("actualizaInfoAct(-5,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-5,1,\"exec\")", 3000));

            place(play, 0, 50, 150);
            place(play, 1, 170, 150);
            // The second sentence is checked on row 150 before the first is redone on row 100.
            check(play);
            place(play, 0, 50, 100);
            place(play, 1, 170, 100);
            check(play);
            // 15 is 2 * 10 for the two sentences, less 5 for the wrong check.
            assertTrue(play.await("actualizaInfoAct(15,1,\"ok\")", 3000));
        }
    }

    /**
     * The timeout turns a hang over the one-word hint line into a failure.
     */
    @Test(timeout = 20000)
    public void aHintLineHoldingOneWordLeavesThePlayGoing() throws Exception {
        try (Play play = Play.open("ArdoraOrdena", "ArdoraOrdenaLongHint", 700, 460)) {
            place(play, 1, 50, 100);
            place(play, 0, 170, 100);
            check(play);
            assertTrue(play.await("actualizaInfoAct(-5,1,\"erro\")", 3000));
        }
    }
}
