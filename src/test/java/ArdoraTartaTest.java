import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import org.junit.Test;

public class ArdoraTartaTest {
    // Four slices of 50 units: upper right, upper left, lower left, lower right. The colour
    // swatches of Apples, Pears and Plums (rows 1, 2 and 4; row 3 is empty) sit right of the pie.
    static final int SWATCH_X = 375, APPLES_Y = 50, PEARS_Y = 81, PLUMS_Y = 112;
    static final int CHECK_X = 650, CHECK_Y = 280;

    @Test
    public void aPieWithThePlumsSliceBlankIsWrongAndTheCompletePieIsRight() throws Exception {
        try (Play play = Play.open("ArdoraTarta", 700, 350)) {
            play.click(SWATCH_X, APPLES_Y);
            // Apples on both upper slices and Pears on the lower left; the lower right, Plums'
            // slice, stays blank.
            play.click(230, 130);
            play.click(120, 130);
            play.click(SWATCH_X, PEARS_Y);
            play.click(120, 250);
            play.click(CHECK_X, CHECK_Y);
            assertTrue("the Plums slice is blank", play.await("actualizaInfoAct(-2,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-2,1,\"exec\")", 3000));

            play.click(SWATCH_X, PLUMS_Y);
            play.click(230, 250);
            play.pause(300);
            // The slice must show Plums' colour before the check.
            assertEquals(Color.blue, play.pixel(230, 250));
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(8,1,\"ok\")", 3000));
            // Right only at the second check, so the 10,0 ok line must not appear.
            assertEquals(0, play.count("actualizaInfoAct(10,0,\"ok\")"));
        }
    }
}
