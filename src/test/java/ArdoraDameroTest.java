import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArdoraDameroTest {
    // tamaAct 3: cells are 26 px, cell (c,r) spans x (c+1)*26..(c+2)*26 and y (r+1)*26..(r+2)*26.
    // The grid has three rows, so the clue area starts at y 114: the arrows at x 501..541 (down
    // half y 148..182), the "?" button at x 551..631, y 114..182, the answer boxes at y 133..149
    // from x 36, one every 26 px.
    static final int CHECK_X = 590, CHECK_Y = 150, DOWN_X = 520, DOWN_Y = 165;

    static int cell(int i) {
        // cell(0) = 39, the middle of the first cell (26..52).
        return (i + 1) * 26 + 13;
    }

    @Test
    public void phraseFillsAllThreeRowsAndBothAnswersScore() throws Exception {
        try (Play play = Play.open("ArdoraDamero", 640, 300)) {
            assertTrue(play.await("iniciaActividade()", 3000));
            play.click(CHECK_X, CHECK_Y);
            assertTrue("an empty grid is wrong", play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-1,1,\"exec\")", 5000));

            // The cursor steps over black cells and on to the next row by itself.
            play.click(cell(0), cell(0));
            // Typed in one go; the grid moves the cursor itself.
            play.type("osolbrillaaluaomar");
            // The second answer, typed into its own boxes.
            play.click(DOWN_X, DOWN_Y);
            // x 44 is inside the first answer box (36..62) and y 141 inside 133..149.
            play.click(44, 141);
            play.type("lua");
            play.click(CHECK_X, CHECK_Y);
            assertTrue("both answers and the solved grid score",
                    play.await("actualizaInfoAct(14,1,\"ok\")", 3000));
        }
    }

    @Test(timeout = 20000)
    public void aDefinitionWhoseFirstLineHoldsOneWordIsDrawn() throws Exception {
        // The first clue is "Hi" and then a word too long for the rest of the line.
        try (Play play = Play.open("ArdoraDamero", "ArdoraDameroLongWord", 640, 300)) {
            assertTrue(play.await("iniciaActividade()", 3000));
            play.click(CHECK_X, CHECK_Y);
            assertTrue("an empty grid is wrong", play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
        }
    }
}
