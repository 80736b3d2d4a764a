/*
 * Compresses one image synchronously in three steps. A bounds-only decode picks a power-of-two
 * sample size, then the image is decoded in full, then a matrix scales it down and rotates it
 * before the JPEG is written. Each with() call creates a new instance, so targetPath is never
 * shared between calls.
 */
package com.syrorix.im.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按比例缩小到长边不超过 MAX_SIDE，按 EXIF 方向转正，存成 JPEG（质量 QUALITY）。
 * 用法：Luban.with(context).setTargetPath(dest).get(src)
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private String targetPath;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    /**
     * 压缩结果的保存路径；不设置时存到应用缓存目录
     */
    public Luban setTargetPath(String targetPath) {
        this.targetPath = targetPath;
        return this;
    }

    /**
     * 同步压缩 filePath 指向的图片，返回压缩后的文件
     */
    public File get(String filePath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width and height, so the probe allocates no pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Files that cannot be decoded leave a non-positive size and are rejected here.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + filePath);
        }

        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles the sample size while the decoded long side would still reach MAX_SIDE: a 4000
        // px side allows 2 (2000 px) but not 4 (1000 px). The decoded image therefore stays at or
        // above MAX_SIDE, and the matrix does the final reduction.
        while (longSide / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            throw new IOException("decode failed: " + filePath);
        }

        // Continuing the example, 1280 / 2000 = 0.64 turns 2000x1500 into 1280x960; images already
        // within MAX_SIDE get a scale of 1 or more and are not enlarged.
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        if (scale < 1) {
            matrix.postScale(scale, scale);
        }
        int degree = readDegree(filePath);
        if (degree != 0) {
            // Rotation is applied after scaling, so the long side stays at MAX_SIDE even when
            // turned by 90 or 270 degrees.
            matrix.postRotate(degree);
        }
        if (!matrix.isIdentity()) {
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the same object, which must not be recycled because it
            // becomes the result.
            if (result != bitmap) {
                bitmap.recycle();
            }
            bitmap = result;
        }

        // Without a targetPath, a new file named after the current milliseconds is written to the
        // cache directory.
        File target = new File(targetPath != null ? targetPath
                : new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg").getAbsolutePath());
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
        } finally {
            // Runs even if compress throws, so the stream is always closed and the bitmap freed.
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    private static int readDegree(String filePath) {
        try {
            int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall through to the default and are not
            // rotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block means no rotation.
            return 0;
        }
    }
}
