import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ArdoraCImaxesTest {
    // The pictures slide in to the top middle; only a picture at rest covers this point.
    static final int PICTURE_X = 322, PICTURE_Y = 40;
    static final List<Color> PICTURES = Arrays.asList(Color.red, Color.green, Color.blue, Color.yellow);
    // Container clicked for each picture: red and yellow go left (1), green right (2), blue middle (3).
    static final int[] CONTAINER_X = {90, 460, 275, 90};
    static final int CONTAINER_Y = 250, LEFT_X = 90, RIGHT_X = 460;

    /** Waits for the next picture to come to rest and returns its index in PICTURES. */
    static int nextPicture(Play play) {
        for (int i = 0; i < 100; i++) {
            // Background and pictures still moving give -1, so the loop keeps waiting.
            int index = PICTURES.indexOf(play.pixel(PICTURE_X, PICTURE_Y));
            if (index >= 0) {
                return index;
            }
            play.pause(50);
        }
        // 100 tries 50 ms apart give about 5 s.
        throw new AssertionError("no picture came to rest");
    }

    static void waitGone(Play play) {
        // Gives up after about 5 s without failing; the next nextPicture call catches a picture
        // that never left.
        for (int i = 0; i < 100 && PICTURES.contains(play.pixel(PICTURE_X, PICTURE_Y)); i++) {
            play.pause(50);
        }
    }

    @Test
    public void aWrongContainerIsAnErrorAndAllFourPicturesAreSorted() throws Exception {
        try (Play play = Play.open("ArdoraCImaxes", 560, 300)) {
            int picture = nextPicture(play);
            // Clicks whichever side container is not the picture's. A blue picture (middle) gets
            // the left one, which is also wrong.
            play.click(CONTAINER_X[picture] == LEFT_X ? RIGHT_X : LEFT_X, CONTAINER_Y);
            assertTrue(play.await("actualizaInfoAct(0,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(0,1,\"exec\")", 3000));

            // Each picture is sorted and then left to clear the point, so the next one cannot be
            // mistaken for it.
            for (int i = 0; i < 4; i++) {
                picture = nextPicture(play);
                play.click(CONTAINER_X[picture], CONTAINER_Y);
                waitGone(play);
            }
            assertTrue(play.lines().toString(), play.await("actualizaInfoAct(20,1,\"ok\")", 3000));
        }
    }

    @Test
    public void aPictureListedNinthIsPlayed() throws Exception {
        // ArdoraCImaxesNine: nine entries, the first eight unused (solution 0), the ninth the red
        // picture for the left container.
        try (Play play = Play.open("ArdoraCImaxes", "ArdoraCImaxesNine", 560, 300)) {
            // Index 0 is red: the ninth entry is the one played.
            assertEquals(0, nextPicture(play));
            play.click(LEFT_X, CONTAINER_Y);
            assertTrue(play.lines().toString(), play.await("actualizaInfoAct(5,0,\"ok\")", 3000));
        }
    }
}
