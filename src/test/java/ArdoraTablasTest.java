import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArdoraTablasTest {
    // Three 40-pixel columns, rows 30 pixels high; the hidden cells of row 1 are a text cell
    // ("cat"), a combo ("yes", "no", "ok") and a checkbox (ticked); "?" sits right of the grid.
    static final int ROW_Y = 45, TEXT_X = 20, COMBO_X = 60, CHECK_X = 100, CHECK_BUTTON_X = 170, CHECK_BUTTON_Y = 34;

    @Test
    public void blanksAreWrongAndTheFilledGridIsSolved() throws Exception {
        try (Play play = Play.open("ArdoraTablas", 330, 200)) {
            // Checking while every hidden cell is blank must count as an error.
            play.click(CHECK_BUTTON_X, CHECK_BUTTON_Y);
            assertTrue(play.await("actualizaInfoAct(0,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(0,1,\"exec\")", 3000));

            play.click(TEXT_X, ROW_Y);
            play.type("cat");
            play.click(COMBO_X, ROW_Y);
            // The test relies on "y" picking "yes", the only option that starts with it.
            play.type("y");
            play.click(CHECK_X, ROW_Y);
            play.click(CHECK_X, ROW_Y);
            play.click(CHECK_BUTTON_X, CHECK_BUTTON_Y);
            // On failure the message lists the printed lines.
            assertTrue(play.lines().toString(), play.await("actualizaInfoAct(10,1,\"ok\")", 3000));
        }
    }
}
