/*
 * Sends built preview frames to the capture activity's camera callback. A blank frame must leave
 * the screen open. A frame that holds a QR code for "QS-CP-01" must finish it with RESULT_OK and
 * that text in the "result" extra.
 */
package com.selroren.orienteering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class ScannerTest extends Jobs {

    /**
     * The preview size set on the camera below must match the frame size built here, or the frame
     * would be read with the wrong layout.
     */
    private static final int WIDTH = 320, HEIGHT = 240;

    /** An NV21 preview frame: luminance, then neutral colour. */
    private static byte[] frame(BitMatrix code) {
        // NV21 stores WIDTH*HEIGHT luminance bytes and then half that many chroma bytes: 320*240 =
        // 76800, plus 38400, gives 115200.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        // 128 is neutral chroma, so only the luminance bytes carry the picture.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                // Pixels where the code has a set module become black (0) and all others white
                // (255). With a null code the whole frame is white.
                frame[y * WIDTH + x] = code != null && code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    @Test
    public void aPreviewFrameWithAQrCodeComesBackAsResult() throws Exception {
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        // The private camera field is read by reflection so the test can invoke its preview
        // callback.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        camera.setParameters(parameters);

        shadowOf(camera).invokePreviewCallback(frame(null));
        assertFalse(capture.isFinishing());

        // The code is encoded at the frame's own size, so x and y index the matrix directly.
        BitMatrix code = new QRCodeWriter().encode("QS-CP-01", BarcodeFormat.QR_CODE, WIDTH, HEIGHT);
        shadowOf(camera).invokePreviewCallback(frame(code));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("QS-CP-01", shadowOf(capture).getResultIntent().getStringExtra("result"));
    }
}
