/*
 * JUnit tests that open the ATest applet through Play at 700x350, drive it with clicks given
 * relative to the applet's corner, and pass when Play reports an expected line within a timeout.
 * tick finds visible checkboxes by their text and clicks each one. The last test stores lms values
 * before opening, so the applet starts from a failed lesson.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.util.Arrays;
import java.util.List;
import javax.swing.JCheckBox;
import org.junit.Test;

public class ATestTest {
    // The "?" button sits in the right-hand column, near the bottom of the 700x350 applet.
    static final int CHECK_X = 655, CHECK_Y = 300;

    /** Ticks the shown answers among the given ones; returns how many it ticked. */
    static int tick(Play play, List<String> right) {
        int ticked = 0;
        // The applet's screen origin is subtracted so clicks use the same applet-relative
        // coordinates as CHECK_X and CHECK_Y.
        Point origin = play.applet.getLocationOnScreen();
        for (Component c : ((javax.swing.JApplet) play.applet).getContentPane().getComponents()) {
            if (c instanceof JCheckBox && c.isShowing() && right.contains(((JCheckBox) c).getText())) {
                Point p = c.getLocationOnScreen();
                // Adding 10 and 8 clicks just inside the box's top-left corner: a box at screen
                // (300,120) with the origin at (100,50) gets a click at (210,78).
                play.click(p.x - origin.x + 10, p.y - origin.y + 8);
                ticked++;
            }
        }
        return ticked;
    }

    @Test
    public void emptyAnswerShowsHelpThenRightBoxesPass() throws Exception {
        try (Play play = Play.open("ATest", 700, 350)) {
            assertTrue(play.await("iniciaActividade()", 2000));
            // Checking with nothing ticked must produce both the erro and the exec lines.
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(-2,1,\"erro\")", 2000));
            assertTrue(play.await("actualizaInfoAct(-2,1,\"exec\")", 2000));

            assertEquals(2, tick(play, Arrays.asList("apple", "pear")));
            play.click(CHECK_X, CHECK_Y);
            assertEquals(1, tick(play, Arrays.asList("tomato")));
            play.click(CHECK_X, CHECK_Y);
            // The ok line is awaited only after the second check, once all three boxes are ticked.
            assertTrue(play.await("actualizaInfoAct(18,1,\"ok\")", 2000));
        }
    }

    @Test
    public void answerBoxesDoNotOverlapAtTheirFontSize() throws Exception {
        // tamaResposta 2 is a 14 px font, which makes each box 24 px tall.
        try (Play play = Play.open("ATest", 700, 350)) {
            assertTrue(play.await("iniciaActividade()", 2000));
            // bottom holds the lower edge of the previous shown box: a box at y 100 that is 24
            // tall sets 124, so the next box must start at 124 or lower.
            int bottom = 0, shown = 0;
            for (Component c : ((javax.swing.JApplet) play.applet).getContentPane().getComponents()) {
                if (c instanceof JCheckBox && c.isShowing()) {
                    assertTrue(((JCheckBox) c).getText() + " starts inside the box above it", c.getY() >= bottom);
                    bottom = c.getY() + c.getHeight();
                    shown++;
                }
            }
            assertEquals(3, shown);
        }
    }

    @Test
    public void aLessonFailedByAttemptsComesBackEndedAndOpensItsHttpsLink() throws Exception {
        // ATestScorm: CheckScorm 1, FacerSiErro 1 (a failed lesson is not played again),
        // PanelIntentosRematar 1, MensaxeIntentos set, URLIntentos an https address.
        Play.lms("cmi.core.lesson_status", "failed");
        Play.lms("cmi.core.lesson_location", "attempted");
        Play.lms("cmi.core.score.raw", "4");
        try (Play play = Play.open("ATest", "ATestScorm", 700, 350)) {
            // The recorded lines become the failure message.
            assertTrue(play.lines().toString(), play.await("showDocument https://example.org/out _blank", 3000));
        }
    }
}
