/*
 * Turns a list of image paths into multipart form parts for upload. Each image is compressed to a
 * JPEG file first. If compression fails, the original file is used instead. Every part shares the
 * same form field name and media type.
 */
package com.vellevex.zjsx.util;

import android.content.Context;
import android.graphics.Bitmap;

import id.zelory.compressor.Compressor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/***
 * 此类描述的是：处理文件上传的类，封装了multipart 使用
 */
public class MultipartUtil {
    /*
    	压缩图片并构造MultipartBody.Part列表
     */
    public static List<MultipartBody.Part> buildImageParts(
            String key, List<String> imagePaths, MediaType mediaType, Context context) {
        // Parts keep the order of imagePaths, one part per path.
        List<MultipartBody.Part> parts = new ArrayList<>(imagePaths.size());
        for (int i = 0; i < imagePaths.size(); i++) {
            File file = null;
            try {
                // The result fits within 720x1080 at JPEG quality 60, so the uploaded bytes are
                // usually smaller than the source.
                file = new Compressor(context)
                        .setMaxWidth(720)
                        .setMaxHeight(1080)
                        .setQuality(60)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(new File(imagePaths.get(i)));
            } catch (IOException e) {
                e.printStackTrace();
                // 压缩失败时上传原图
                file = new File(imagePaths.get(i));
            }
            RequestBody body = RequestBody.create(mediaType, file);
            // The part's file name comes from whichever file is sent: the compressed copy, or the
            // original after a fallback.
            parts.add(MultipartBody.Part.createFormData(key, file.getName(), body));
        }
        return parts;
    }
}
