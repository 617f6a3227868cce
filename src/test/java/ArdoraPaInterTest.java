import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

public class ArdoraPaInterTest {
    // The picture holds a red box (zone 0, x 10-110) and a blue box (zone 1, x 130-230); the first
    // statement asks for the red one, the next for the blue one.
    static final int RED_X = 60, BLUE_X = 180, Y = 90;

    @Test
    public void wrongZoneIsAnErrorThenRightZonesWin() throws Exception {
        try (Play play = Play.open("ArdoraPaInter", 700, 350)) {
            assertTrue(play.await("iniciaActividade()", 2000));
            // The first statement asks for red, so blue is wrong.
            play.click(BLUE_X, Y);
            assertTrue(play.await("actualizaInfoAct(-5,1,\"erro\")", 2000));
            assertTrue(play.await("actualizaInfoAct(-5,1,\"exec\")", 2000));

            // x 10 is the red box's left edge. It turns white once the red zone has been named.
            assertEquals(Color.red, play.pixel(10, Y));
            play.click(RED_X, Y);
            assertEquals("the named zone is outlined in its item's colour", Color.white, play.pixel(10, Y));
            play.click(BLUE_X, Y);
            // Two right zones at 10 less the wrong click at 5 make 15.
            assertTrue(play.await("actualizaInfoAct(15,1,\"ok\")", 2000));
        }
    }

    /**
     * The timeout turns a hang over the one-word statement line into a failure.
     */
    @Test(timeout = 20000)
    public void aStatementLineHoldingOneWordLeavesThePlayGoing() throws Exception {
        try (Play play = Play.open("ArdoraPaInter", "ArdoraPaInterLongText", 700, 350)) {
            play.click(BLUE_X, Y);
            assertTrue(play.await("actualizaInfoAct(-5,1,\"erro\")", 2000));
        }
    }
}
