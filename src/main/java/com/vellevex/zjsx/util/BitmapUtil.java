/*
 * Bitmap helpers. One turns a bitmap into PNG bytes, and one saves it as a JPEG file. Another
 * decodes a file downscaled in two passes: decodeSampledBitmap first reads only the image bounds,
 * then asks calculateInSampleSize for a factor that keeps both sides near 400 px, then decodes for
 * real with that factor.
 */
package com.vellevex.zjsx.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>
 * --------------功能介绍--------------<br/> bitmap 相关处理
 * </p>
 *
 */
public class BitmapUtil {
    public static byte[] toPngBytes(Bitmap bitmap, boolean autodelete) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored by the encoder.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (autodelete) {
            // Recycling happens only after compress has written every byte, and it leaves the
            // caller's bitmap unusable.
            bitmap.recycle();
        }
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 计算原图的缩放比例
     * @param options
     *            原图参数
     * @param reqWidth
     *            缩放后宽度
     * @param reqHeight
     *            缩放后高度
     * @return 缩放比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // outWidth and outHeight must already be filled in, usually by a bounds-only decode as in
        // decodeSampledBitmap.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image that already fits in both dimensions keeps a factor of 1 and is never upscaled.
        if (height > reqHeight || width > reqWidth) {
            // 计算高度和宽度的缩放比例
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller ratio is taken so neither side drops below the requested size. For
            // example, a 3000x2000 image at 400x400 gives a width ratio of round(7.5) = 8 and a
            // height ratio of 5, so the result is 5. The decoder then rounds that down to the
            // power of two 4, producing a 750x500 bitmap.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }


    /**
     * 读取本地的缩放图片，减少OOM机率
     * @param filePath
     *            图片路径
     * @return bitmap
     */
    public static Bitmap decodeSampledBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns null and only fills in outWidth and
        // outHeight, so no pixel memory is allocated.
        BitmapFactory.decodeFile(filePath, options);

        // 计算图片的缩放比例
        options.inSampleSize = calculateInSampleSize(options, 400, 400);

        // The flag has to be cleared, or the second decode would also return null.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /** 
     * 将图片保存到指定路径
     */  
    public static File saveBitmapToFile(Bitmap bmp, String filePath) {
        File file = new File(filePath);  
        try {  
            FileOutputStream out = new FileOutputStream(file); 
            // JPEG at quality 60; flush only runs when compress reports success.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 60, out)) {
                out.flush();  
            } 
            out.close();
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        // The File is returned whether or not the write succeeded, because I/O errors are only
        // printed.
        return file;  
    }
}
