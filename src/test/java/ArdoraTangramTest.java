import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import org.junit.Test;

public class ArdoraTangramTest {
    // The figure is the square with the small green triangle turned to 90 degrees on its right;
    // the two drops that do not finish it are the attempts reported.
    static final String OK = "actualizaInfoAct(10,2,\"ok\")";

    @Test
    public void aWrongDropIsNoSuccessAndTheFigureWithATurnedPieceReportsOkOnce() throws Exception {
        try (Play play = Play.open("ArdoraTangram", 780, 400)) {
            play.click(535, 185); // the red square in the tray
            play.click(105, 105);
            play.click(425, 165); // the green triangle, dropped beside it without turning
            play.click(175, 105);
            play.pause(300);
            assertEquals("unturned: the corner is left empty", Color.white, play.pixel(235, 155));
            assertEquals("no success yet", 0, play.lines().stream().filter(l -> l.startsWith("actualizaInfoAct")).count());

            play.click(180, 110);
            play.key(KeyEvent.VK_SPACE);
            play.key(KeyEvent.VK_SPACE);
            play.move(245, 105);
            play.pause(200);
            assertEquals("turned twice by 45 degrees", Color.green, play.pixel(235, 155));
            play.click(245, 105);
            assertTrue(play.await(OK, 3000));
            long end = System.currentTimeMillis() + 5000;
            while (play.lines().stream().noneMatch(l -> l.startsWith("showDocument ") && l.endsWith("fin.html _blank"))
                    && System.currentTimeMillis() < end) {
                play.pause(50);
            }
            assertEquals("the message has ended", 1, play.lines().stream().filter(l -> l.startsWith("showDocument ")).count());
            assertEquals(1, play.count(OK));
        }
    }
}
