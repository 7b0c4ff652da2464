/*
 * Draws a share poster and writes it as a PNG. generate() takes the link under QRCODE_URL from the
 * bundle and appends the channel when one is set. It encodes the link as a QR matrix with ZXing
 * and copies the modules into a pixel array of ink and paper colours. That array is placed on a
 * full-size bitmap, the invite code is drawn underneath, and the bitmap is compressed into a
 * timestamped file in the given folder. Any failure along the way is logged and yields null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The invite poster: a QR code of the invite link (QRCODE_URL, tagged with the app channel when
 * there is one) over the invite code (INVITE_CODE). qrStyle 1 draws it light on dark, any other
 * value dark on light.
 */
public class InviteImageGenerator implements ShareImageGenerator {

    public static final String QRCODE_URL = "QRCODE_URL";
    public static final String INVITE_CODE = "INVITE_CODE";
    /**
     * Layout: a 600×720 poster, with the 480×480 code placed 60 px from the left ((600 − 480) / 2)
     * and 40 px from the top, so it spans y 40 to 520; the code text's baseline is at 720 − 90 =
     * 630.
     */
    private static final int WIDTH = 600;
    private static final int QR_SIZE = 480;
    private static final int HEIGHT = 720;

    private final Bundle data;
    private final int qrStyle;
    private final String appChannel;

    public InviteImageGenerator(Context context, Bundle data, int qrStyle, String appChannel) {
        this.data = data;
        this.qrStyle = qrStyle;
        this.appChannel = appChannel;
    }

    @Override
    public File generate(String dirPath) {
        String url = data.getString(QRCODE_URL);
        if (TextUtils.isEmpty(url)) {
            // Without a link there is nothing to encode, so no file is written and the result is
            // null.
            return null;
        }
        if (!TextUtils.isEmpty(appChannel)) {
            // Uri.buildUpon keeps any existing query and adds channel=<appChannel> as one more
            // parameter.
            url = Uri.parse(url).buildUpon().appendQueryParameter("channel", appChannel).build().toString();
        }
        int ink = qrStyle == 1 ? Color.WHITE : Color.BLACK;
        // Style 1 gives white modules on dark grey (0x222222); any other style gives black on
        // white.
        int paper = qrStyle == 1 ? Color.rgb(0x22, 0x22, 0x22) : Color.WHITE;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A quiet zone of one module around the code, inside the 480-pixel square.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // A set bit is a dark module and gets the ink colour; x is the column and y is
                    // the row, filled row by row.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? ink : paper;
                }
            }
            Bitmap poster = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(poster);
            canvas.drawColor(paper);
            // The stride equals QR_SIZE because the pixel array holds exactly one row per 480
            // entries.
            poster.setPixels(pixels, 0, QR_SIZE, (WIDTH - QR_SIZE) / 2, 40, QR_SIZE, QR_SIZE);
            String code = data.getString(INVITE_CODE);
            if (!TextUtils.isEmpty(code)) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(ink);
                paint.setTextSize(48);
                paint.setTextAlign(Paint.Align.CENTER);
                // The text is centred on x 300, with its baseline at y 630.
                canvas.drawText(code, WIDTH / 2f, HEIGHT - 90, paint);
            }
            // The millisecond timestamp makes each call write a new file instead of overwriting an
            // earlier poster.
            File file = new File(dirPath, "qm_invite_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value of 100 has no effect.
                poster.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // The stream is closed and the bitmap recycled even when compress throws; the
                // exception still reaches the catch below.
                out.close();
                poster.recycle();
            }
            return file;
        } catch (Exception e) {
            SocialLog.log("invite image failed: " + e);
            return null;
        }
    }
}
