import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import org.junit.Test;

public class ArdoraEurosContaTest {
    // Coin palette on the left (a click picks a coin up, the next click drops it); the euro
    // board and the cent board on the right. The amounts are 1,20 and 2,50 euros.
    static final int[] EURO_1 = {35, 165}, EURO_2 = {105, 165}, CENT_20 = {105, 95}, CENT_50 = {175, 95};
    static final int[] EURO_BOARD = {290, 100}, CENT_BOARD = {480, 100};

    /**
     * The first click picks the coin up and the second drops it. The order matters.
     */
    static void put(Play play, int[] coin, int[] board) {
        play.click(coin[0], coin[1]);
        play.click(board[0], board[1]);
    }

    @Test
    public void aCoinTheCentBoardRefusesIsLeftOutAndBothAmountsAreMade() throws Exception {
        try (Play play = Play.open("ArdoraEurosConta", 700, 270)) {
            put(play, EURO_1, EURO_BOARD);
            put(play, CENT_20, CENT_BOARD);
            // This polls for up to 100 * 50 ms = 5 s until the "exec" line has been logged twice.
            for (int i = 0; i < 100 && play.count("actualizaInfoAct(5,2,\"exec\")") < 2; i++) {
                play.pause(50);
            }
            assertEquals("solved, then the next amount", 2, play.count("actualizaInfoAct(5,2,\"exec\")"));

            put(play, CENT_50, CENT_BOARD);
            // On the cent board 50 + 50 would make a whole euro, so this second drop is expected
            // to be refused.
            put(play, CENT_50, CENT_BOARD);
            play.pause(300);
            // The first 50 lies at (380,60). The spot a second coin would take, (380,140), must
            // stay white.
            assertEquals("the first 50 is on the board", Color.orange, play.pixel(380, 60));
            assertEquals("a second 50 would make a euro: refused", Color.white, play.pixel(380, 140));

            // 2 euros plus the 50 cents on the cent board make 2,50, the second amount.
            put(play, EURO_2, EURO_BOARD);
            assertTrue(play.lines().toString(), play.await("actualizaInfoAct(10,5,\"ok\")", 3000));
        }
    }

    @Test
    public void aTypedAmountOfSevenEurosIsAccepted() throws Exception {
        // EurosCmoedas 1: the amount 7,05 is typed into the euro, cent and whole fields.
        try (Play play = Play.open("ArdoraEurosConta", "ArdoraEurosContaTyped", 700, 270)) {
            // 7 goes in the euro field, 5 in the cent field, and 7,05 in the whole-amount field.
            play.click(290, 220);
            play.type("7");
            play.click(465, 220);
            play.type("5");
            play.click(330, 245);
            play.type("7,05");
            assertTrue(play.lines().toString(), play.await("actualizaInfoAct(5,0,\"ok\")", 5000));
        }
    }

    @Test
    public void aTimeOutThatShowsTheSolutionOpensItsLinkOnce() throws Exception {
        // PanelTempo 1, TempoInicial 10 frames, PanelOpcionTempo 2 (then the solution), no message.
        try (Play play = Play.open("ArdoraEurosConta", "ArdoraEurosContaTime", 700, 270)) {
            // The link is built from the code base, so it matches wherever the activity is served.
            String link = "showDocument " + play.host.getCodeBase() + "next.html _blank";
            assertTrue(play.lines().toString(), play.await(link, 5000));
            // After a second and a forced repaint, the link must still have been opened only once.
            play.pause(1000);
            play.applet.repaint();
            play.pause(500);
            assertEquals(1, play.count(link));
        }
    }
}
