/*
 * Loads a URL through Fresco's image pipeline into an ordinary ImageView. The placeholder shows at
 * once, a decoded bitmap is redrawn with rounded corners when it arrives, and the error image
 * shows on failure. The subscriber runs on the UI-thread executor, so both callbacks can touch the
 * view directly.
 */
package com.vellevex.zjsx.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.vellevex.zjsx.util.DensityUtil;

/**
 * 把网络图片加载到普通ImageView；transform 为圆角半径（dp），0 不处理
 */
public class ImageLoader {

    public static void loadImageWithTransform(String url, int placeholderRes, final int errorRes,
                                              final int transform, final ImageView imageView) {
        imageView.setImageResource(placeholderRes);
        // Requests a decoded image with no resize options, so the bitmap arrives at the size
        // Fresco decodes it.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), imageView.getContext());
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null) {
                    // transform is in dp, so a value of 8 becomes a corner radius of dp2px(8)
                    // pixels. A null result leaves the placeholder in place.
                    imageView.setImageBitmap(round(bitmap, DensityUtil.dp2px(transform)));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                imageView.setImageResource(errorRes);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Draws the source into a new ARGB_8888 bitmap of the same size, using a BitmapShader clamped
     * at the edges. The rounded rectangle is filled with the image, and pixels outside it stay
     * transparent. The view ends up holding this copy, not the bitmap handed to the callback.
     */
    private static Bitmap round(Bitmap source, float radius) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                radius, radius, paint);
        return output;
    }
}
