/*
 * Draws a new four-character picture code on each getCaptchaBitmap call and keeps its text in the
 * code field, which getCaptchaCode returns until the next draw; before the first draw it returns
 * an empty string. A single lazily made instance holds the Random and the code, so every caller
 * sees the code of the bitmap drawn last.
 */
package com.eldero.android.product.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图片验证码：getCaptchaBitmap() 每次生成新的随机验证码并画成图片，getCaptchaCode() 返回最近一次画出的验证码。
 */
public class CaptchaManager {

    /**
     * Pool the code characters come from, each pick uniform over the whole array.
     */
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int LINE_COUNT = 4;

    /**
     * volatile so a thread that sees a non-null instance in getInstance also sees it fully built.
     */
    private static volatile CaptchaManager instance;

    private final Random random = new Random();
    private String code = "";

    private CaptchaManager() {
    }

    public static CaptchaManager getInstance() {
        if (instance == null) {
            synchronized (CaptchaManager.class) {
                if (instance == null) {
                    instance = new CaptchaManager();
                }
            }
        }
        return instance;
    }

    /**
     * 生成新的验证码并返回其图片
     */
    public Bitmap getCaptchaBitmap() {
        // The code is replaced before drawing, so it matches the bitmap this call returns.
        code = createCode();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(240, 240, 240));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        // Five slots of 40px for four characters: character i starts at 40*i+20 plus 0 to 19, e.g.
        // i=3 lands at x 140 to 159, and y runs from 52 to 67.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setTextSkewX(random.nextBoolean() ? 0.2f : -0.2f);
            float x = step * i + step / 2f + random.nextInt(step / 2);
            float y = HEIGHT * 0.65f + random.nextInt(HEIGHT / 5);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * 最近一次 getCaptchaBitmap() 画出的验证码
     */
    public String getCaptchaCode() {
        return code;
    }

    private String createCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            builder.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return builder.toString();
    }

    private int randomColor() {
        // Each channel stays below 150, darker than the 240 grey background.
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
