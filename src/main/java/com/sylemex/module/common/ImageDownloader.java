/*
 * Keeps one static Universal Image Loader reference and configures it according to a requested
 * type code. getImageLoader fetches the instance lazily and configures it with the automatic type,
 * which picks a larger or smaller cache profile from the screen height. ImageLoaderInit does
 * nothing unless imageLoader is already set, so it has to run after getImageLoader. The library
 * keeps its first configuration until destroy() is called, so a later ImageLoaderInit with another
 * type does not replace the automatic profile. The two DisplayImageOptions presets are shared by
 * every caller.
 */
package com.sylemex.module.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

@SuppressLint("NewApi")
public class ImageDownloader {
    /**
     * Public and mutable, and null until getImageLoader runs; ImageLoader.getInstance() returns
     * the library's process-wide singleton, so this field only caches a reference to it.
     */
    public static ImageLoader imageLoader;

    /**
     * Type codes for ImageLoaderInit; any other value matches no case and leaves the loader
     * unconfigured.
     */
    public static final int TYPE_THUMBNAIL_AUTO			= 1;
    public static final int TYPE_THUMNAIL_NORMAL        = 2;
    public static final int TYPE_THUMBNAIL_100          = 200;
    public static final int TYPE_THUMBNAIL_200          = 300;

    /**
     * RGB_565 stores two bytes per pixel instead of four for ARGB_8888, halving bitmap memory but
     * dropping alpha; EXACTLY scales the image to the target size.
     */
    public static DisplayImageOptions common = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * IN_SAMPLE_INT decodes at an integer subsample factor, so bitmaps can come out larger than
     * the view; the displayer fades each image in over 300 ms.
     */
    public static DisplayImageOptions thumnail = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();

    public static ImageLoader getImageLoader(Context context) {
        // Configuration happens only on the first call that finds the field null; later calls
        // return the cached reference without touching the configuration.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            ImageLoaderInit(context, TYPE_THUMBNAIL_AUTO);
        }

        return imageLoader;
    }

    public static ImageLoader ImageLoaderInit(Context context, int type) {

        // Called before getImageLoader, this returns the field unchanged, which is null.
        if (imageLoader != null) {
            switch(type)
            {
                case TYPE_THUMBNAIL_AUTO:
                    int height = 0;
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    // Display.getSize exists from API 13 (HONEYCOMB_MR2); older devices fall back
                    // to the deprecated getHeight, both in pixels.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
                        Point size = new Point();
                        display.getSize(size);
                        height = size.y;
                    }else{
                        height = display.getHeight();
                    }

                    // The test is strict, so a height of 1280 takes the larger profile while
                    // exactly 800 falls to the smaller one.
                    if (height > 800) {
                        // Larger profile: decoded bitmaps in memory and files on disk are bounded
                        // to 300x300, the LRU memory cache is 5 * 1024 * 1024 = 5242880 bytes, and
                        // up to 2000 disk files are kept; LIFO loads the most recently requested
                        // images first.
                        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                                .memoryCacheExtraOptions(300, 300)
                                .diskCacheExtraOptions(300, 300, null)
                                .denyCacheImageMultipleSizesInMemory()
                                .memoryCache(new LruMemoryCache(5 * 1024 * 1024))
                                .memoryCacheSize(5 * 1024 * 1024)
                                .diskCacheSize(50 * 1024 * 1024)
                                .diskCacheFileCount(2000)
                                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                                .threadPoolSize(4)
                                .tasksProcessingOrder(QueueProcessingType.LIFO)
                                .build();

                        imageLoader.init(config);
                        LOG.w("ImageLoader thumnail config initilized by 200px");
                    } else {
                        // Smaller profile with 200x200 bounds, 500 disk files instead of 2000 and
                        // two threads instead of four.
                        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                                .memoryCacheExtraOptions(200, 200)
                                .diskCacheExtraOptions(200, 200, null)
                                .denyCacheImageMultipleSizesInMemory()
                                .memoryCache(new LruMemoryCache(5 * 1024 * 1024))
                                .memoryCacheSize(5 * 1024 * 1024)
                                .diskCacheSize(50 * 1024 * 1024)
                                .diskCacheFileCount(500)
                                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                                .threadPoolSize(2)
                                .tasksProcessingOrder(QueueProcessingType.LIFO)
                                .build();

                        imageLoader.init(config);
                        LOG.w("ImageLoader thumnail config initilized by 100px");
                    }

                    break;
                case TYPE_THUMNAIL_NORMAL:
                    ImageLoaderConfiguration config = null;
                    // This check is strictly greater, unlike the >= check above, so API 13 itself
                    // takes the second branch.
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                        // Thread.NORM_PRIORITY - 2 is 3, below the default of 5; no memory cache
                        // bounds are set, so the library defaults apply, and disk files are
                        // bounded by the 0 and 800 extra options.
                        config = new ImageLoaderConfiguration.Builder(context)
                            .threadPriority(Thread.NORM_PRIORITY - 2)
                            .denyCacheImageMultipleSizesInMemory()
                            .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                            .diskCacheSize(50 * 1024 * 1024)
                            .diskCacheFileCount(500)
                            .diskCacheExtraOptions(0, 800, null)
                            .tasksProcessingOrder(QueueProcessingType.LIFO)
                            .threadPoolSize(4)
                            .build();
                    }else {
                        // Same settings as above but without disk size bounds and with two
                        // threads.
                        config = new ImageLoaderConfiguration.Builder(context)
                                .threadPriority(Thread.NORM_PRIORITY - 2)
                                .denyCacheImageMultipleSizesInMemory()
                                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                                .diskCacheSize(50 * 1024 * 1024)
                                .diskCacheFileCount(500)
                                .tasksProcessingOrder(QueueProcessingType.LIFO)
                                .threadPoolSize(2)
                                .build();
                    }
                    imageLoader.init(config);
                    break;
                // Uses 200x200 bounds and a 3 MB memory cache; no file name generator or
                // processing order is set, so the library defaults apply.
                case TYPE_THUMBNAIL_100:
                    ImageLoaderConfiguration config100 = new ImageLoaderConfiguration.Builder(context)
                            .memoryCacheExtraOptions(200, 200)
                            .diskCacheExtraOptions(200, 200, null)
                            .denyCacheImageMultipleSizesInMemory()
                            .memoryCache(new LruMemoryCache(3 * 1024 * 1024))
                            .memoryCacheSize(3 * 1024 * 1024)
                            .diskCacheFileCount(500)
                            .diskCacheSize(50 * 1024 * 1024)
                            .threadPoolSize(2)
                            .build();

                    imageLoader.init(config100);
                    LOG.w("ImageLoader thumnail config initilized by 100px");

                    break;
                // Uses 300x300 bounds and a 5 MB memory cache, again with the default file naming
                // and processing order.
                case TYPE_THUMBNAIL_200:
                    ImageLoaderConfiguration config200 = new ImageLoaderConfiguration.Builder(context)
                            .memoryCacheExtraOptions(300, 300)
                            .diskCacheExtraOptions(300, 300, null)
                            .denyCacheImageMultipleSizesInMemory()
                            .memoryCache(new LruMemoryCache(5 * 1024 * 1024))
                            .memoryCacheSize(5 * 1024 * 1024)
                            .diskCacheSize(50 * 1024 * 1024)
                            .diskCacheFileCount(500)
                            .threadPoolSize(4)
                            .build();

                    imageLoader.init(config200);
                    LOG.w("ImageLoader thumnail config initilized by 200px");
                    break;
            }
        }

        // Returns the shared instance whatever the type, the same object that getImageLoader
        // returns.
        return imageLoader;
    }
}
