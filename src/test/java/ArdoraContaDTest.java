import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArdoraContaDTest {
    // The tray holds 20 cent, 50 cent and 1 euro pieces; a click picks one up and a click on the
    // board stacks it there from x 275. The amounts are 1,50 and 0,70; "?" is at the top right.
    static final int[] C20 = {30, 30}, C50 = {105, 30}, E1 = {180, 30};
    /**
     * Pieces stack from x 275, so x 365 is on the second piece on the board.
     */
    static final int BOARD_X = 400, BOARD_Y = 150, SECOND_PIECE_X = 365, PIECE_Y = 65, CHECK_X = 550, CHECK_Y = 34;

    static void put(Play play, int[] piece) {
        play.click(piece[0], piece[1]);
        play.click(BOARD_X, BOARD_Y);
    }

    @Test
    public void theFewestPiecesCountsWhenTheBiggestPieceLeadsNowhere() throws Exception {
        // 0,60 from three 20 cent pieces and one 50 cent piece, counted as the fewest pieces.
        try (Play play = Play.open("ArdoraContaD", "ArdoraContaDStock", 600, 300)) {
            for (int i = 0; i < 3; i++) {
                put(play, C20);
            }
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.lines().toString(), play.await("actualizaInfoAct(10,0,\"ok\")", 3000));
        }
    }

    @Test
    public void aWrongAmountCostsPointsAndBothAmountsAreMade() throws Exception {
        try (Play play = Play.open("ArdoraContaD", 600, 300)) {
            // 1 euro and 20 cent make 1,20, not 1,50: an error at -2.
            put(play, E1);
            put(play, C20);
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(-2,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-2,1,\"exec\")", 3000));

            // Takes the 20 cent piece back off; one 50 cent piece then makes 1,50.
            play.click(SECOND_PIECE_X, PIECE_Y);
            put(play, C50);
            play.click(CHECK_X, CHECK_Y);
            // Lets the first amount be taken before pieces for the second go down.
            play.pause(300);
            // 50 cent and 20 cent make 0,70.
            put(play, C50);
            put(play, C20);
            play.click(CHECK_X, CHECK_Y);
            // 18 is two amounts at 10 minus the 2 lost.
            assertTrue(play.lines().toString(), play.await("actualizaInfoAct(18,1,\"ok\")", 3000));
        }
    }
}
