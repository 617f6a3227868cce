/*
 * Builds a scheme by picking words from the options column, then checks the drawing through its
 * pixels. pick reads the dealt words from the applet's elexir array and their codes from elexirO,
 * and clicks the matching option's row. capture grabs the whole applet, and ink marks any pixel
 * that is not white.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class ArdoraEsquemasTest {
    // PantaX 600: the options column ends at x 500, one option every 30 px from y 0, 25 px high.
    // Scheme rows are 15 px apart; a level-4 word of row r is drawn from x posCol3+10 on the
    // baseline r*15+15.
    static final int OPTION_X = 485, SCHEME_RIGHT = 490;

    @Test
    public void everyWordIsPlacedOnceAfterOneWrongPick() throws Exception {
        try (Play play = Play.open("ArdoraEsquemas", 600, 250)) {
            assertTrue(play.await("iniciaActividade()", 3000));
            // The first bracket is Animals'; Cat belongs to Pets.
            pick(play, "Cat");
            assertTrue(play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-1,1,\"exec\")", 5000));

            for (String word : new String[] {"Pets", "Wild animals", "Cat", "Eagle", "Crocodile",
                    "Golden mountain eagle"}) {
                pick(play, word);
            }
            assertTrue("six words at 2 points, one wrong pick at -1",
                    play.await("actualizaInfoAct(11,1,\"ok\")", 3000));
            play.pause(300);

            // Scans every y above 120, left of the options, and keeps the last inked y; with rows
            // 15 px apart, three rows put that y between 35 and 50.
            BufferedImage screen = capture(play);
            int lowest = -1;
            for (int y = 0; y < 120; y++) {
                for (int x = 0; x < SCHEME_RIGHT; x++) {
                    if (ink(screen, x, y)) {
                        lowest = y;
                    }
                }
            }
            assertTrue("the scheme has three rows, lowest ink at " + lowest, lowest > 35 && lowest < 50);
            int col4 = ((Integer) play.field("posCol3")) + 10;
            int rowsWithLevel4 = 0;
            for (int r = 0; r < 6; r++) {
                boolean inked = false;
                // Row r's letters sit just above its baseline r*15+15, so y runs from r*15+6 to
                // r*15+14; for r 2 that is y 36 to 44.
                for (int y = r * 15 + 6; y <= r * 15 + 14; y++) {
                    for (int x = col4; x < SCHEME_RIGHT; x++) {
                        inked |= ink(screen, x, y);
                    }
                }
                rowsWithLevel4 += inked ? 1 : 0;
            }
            assertEquals("Golden mountain eagle is drawn once", 1, rowsWithLevel4);
        }
    }

    @Test
    public void aSchemeWithTwoTopWordsCompletes() throws Exception {
        try (Play play = Play.open("ArdoraEsquemas", "ArdoraEsquemasRoots", 600, 250)) {
            assertTrue(play.await("iniciaActividade()", 3000));
            pick(play, "Pets");
            pick(play, "Trees");
            assertTrue("two words at 2 points", play.await("actualizaInfoAct(4,0,\"ok\")", 3000));
        }
    }

    /** Clicks the option that shows the word, wherever it was dealt. */
    static void pick(Play play, String word) throws Exception {
        String[] shown = (String[]) play.field("elexir");
        String[] codes = (String[]) play.field("elexirO");
        // Only the first seven options are searched, and an option coded "N" is skipped even when
        // its text matches.
        for (int i = 0; i < 7; i++) {
            if (!codes[i].equals("N") && word.equals(shown[i])) {
                // Options are 30 px apart and 25 px high, so 30*i+12 hits the middle of option i;
                // for example, i 2 is clicked at y 72.
                play.click(OPTION_X, 30 * i + 12);
                // Gives the pick time to be handled before the next pick reads the arrays.
                play.pause(200);
                return;
            }
        }
        throw new AssertionError(word + " is not among the options");
    }

    static BufferedImage capture(Play play) throws Exception {
        return play.screen(0, 0, 600, 250);
    }

    static boolean ink(BufferedImage image, int x, int y) {
        // The mask drops the alpha byte, so any pixel whose colour is not pure white counts as
        // ink.
        return (image.getRGB(x, y) & 0xffffff) != 0xffffff;
    }
}
