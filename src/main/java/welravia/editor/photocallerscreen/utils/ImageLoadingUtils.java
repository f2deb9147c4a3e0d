package welravia.editor.photocallerscreen.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

public class ImageLoadingUtils {

    private Context context;

    public ImageLoadingUtils(Context context) {
        this.context = context;
    }

    /**
     * This method converts dp unit to equivalent device specific value in
     * pixels.
     *
     * @param dp A value in dp (Device independent pixels).
     * @return int A value in px (pixels) unit. Which we need to pass in
     * setHeight or setWidth methods of layout parameters.
     */
    public int convertDipToPixels(float dp) {
        // The float result is truncated. At density 1.5, 3dp gives 4.5, which returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }


    /**
     * Returns a factor for BitmapFactory.Options.inSampleSize. options must already hold outWidth
     * and outHeight from a bounds-only decode. For 4000x3000 decoded to 1000x1000, the ratios are
     * 4 and 3, so 3 is chosen. That leaves 12e6/9, about 1.33e6 pixels, which is within 2e6, so
     * the result is 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // The smaller rounded ratio is kept so the tighter side stays near its request.
            int heightRatio = Math.round((float) height / reqHeight);
            int widthRatio = Math.round((float) width / reqWidth);

            if (heightRatio < widthRatio)
                inSampleSize = heightRatio;
            else
                inSampleSize = widthRatio;

        }


        // keep the decoded pixel count at most twice the requested one
        float totalpix = width * height / (float) (inSampleSize * inSampleSize);
        float desireTotalPix = reqWidth * reqHeight * 2;

        // Raises the factor one step at a time until the pixel cap holds.
        while (totalpix > desireTotalPix) {
            inSampleSize = inSampleSize + 1;
            totalpix = width * height / (float) (inSampleSize * inSampleSize);
        }


        return inSampleSize;
    }


}
