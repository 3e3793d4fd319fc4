package com.lzx.camera.qr;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {

    /**
     * Short form: ASCII encoding, error level L, a 2-module margin, black on white. Non-ASCII
     * content needs the full form with a suitable character set.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        return createQRCodeBitmap(content, width, height, "ascii", "L", "2", Color.BLACK, Color.WHITE);
    }

    /**
     * 生成二维码 要转换的地址或字符串,可以是中文
     *
     * @param content         字符串内容
     * @param width           二维码宽度
     * @param height          二维码高度
     * @param character_set   编码方式，一般这里常用的是utf-8
     * @param error_level     容错率 L：7% M：15% Q：25% H：30%
     * @param margin          空白边距
     * @param color_black     黑色色块
     * @param color_white     白色色块
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height,
                                            String character_set, String error_level, String margin,
                                            int color_black, int color_white) {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // 宽和高>0
        if (width <= 0 || height <= 0) {
            // No bitmap can have a side of zero, so such a size returns null as a negative one does.
            return null;
        }
        try {
             /* 生成二维码参数 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            if (!TextUtils.isEmpty(character_set)) {
                /* 设置字符编码 */
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_level)) {
                /* 容错级别 */
                hints.put(EncodeHintType.ERROR_CORRECTION, error_level);
            }
            // The margin arrives as a string, so "2" means two modules of quiet zone on each side.
            if (!TextUtils.isEmpty(margin)) {
                /* 设置空白边距的宽度 */
                hints.put(EncodeHintType.MARGIN, margin); //default is 4
            }
            // 1.生成二维矩阵
            QRCodeWriter writer = new QRCodeWriter();
            // ZXing scales the matrix to the requested size, so the loop below can read exactly
            // width by height cells.
            BitMatrix encode = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            /* 2.根据BitMatrix绘制二维码图片 */
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (encode.get(x, y)) {
                        pixels[y * width + x] = color_black;
                    } else {
                        pixels[y * width + x] = color_white;
                    }
                }
            }

            // 创建图片
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Stride equals width because the pixel rows in the array are packed with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // 返回二维码
            return bitmap;
        } catch (WriterException e) {
            // On an encoding failure, such as content too long for the chosen error level, the
            // caller gets null.
            e.printStackTrace();
        }
        return null;
    }
}
