/*
 * Wraps QRCodeUtil to render black-on-white square QR bitmaps. A null result becomes a
 * WriterException, so callers handle a single failure path.
 */
package com.evretia.livelibrary;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.WriterException;
import com.lzx.camera.qr.QRCodeUtil;

/**
 * Square QR codes for the live settings, drawn by QRCodeUtil.
 */
public class EncodingHandler {

    public static Bitmap createQRCode(String content, int size) throws WriterException {
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(content, size, size, "utf-8", "M", "2", Color.BLACK, Color.WHITE);
        if (bitmap == null) {
            throw new WriterException("no QR code for: " + content);
        }
        return bitmap;
    }
}
