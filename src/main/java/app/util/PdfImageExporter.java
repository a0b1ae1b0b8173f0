/*
 * Produces an image file from a car report and snapshots views as bitmaps. exportPdfToJpeg calls
 * CarPdfUtils.outPdf, rasterises the PDF named by ExportPaths.pdfName in the cache folder, saves
 * the first page under ExportPaths.pngName and asks the media scanner to index it.
 */
package app.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import app.base.BaseActivity;
import app.lgb.com.renrenia.device.CarCoatHelper;
import app.lgb.com.renrenia.util.share.CarPdfUtils;
import app.lgb.dbflow.CarModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PdfImageExporter {

    public static void exportPdfToJpeg(BaseActivity mContext, CarModel car, byte[] previewImage, byte[] logo) {

        CarPdfUtils.outPdf(car, previewImage, logo);

        ArrayList<Bitmap> bitmapArrayList = CarPdfUtils.pdfToBitmap(mContext, new File(ExportPaths.getCachePath() + "/" + ExportPaths.pdfName));

        ExportPaths.pngName = CarCoatHelper.getCarDisplayName(car) + ".png";

        File file = new File(ExportPaths.getCachePath() + "/" + ExportPaths.pngName);

        FileOutputStream fOut = null;

        try {

            fOut = new FileOutputStream(file);

            // Only page 0 is written, as PNG like its name says. Later pages are ignored, and an
            // empty bitmap list throws here.
            bitmapArrayList.get(0).compress(Bitmap.CompressFormat.PNG, 20, fOut);

            fOut.flush();

            fOut.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The second close does nothing to an already closed FileOutputStream; page 0 is
            // recycled only when the stream was opened.
            if (fOut != null) {
                try {
                    fOut.close();
                    bitmapArrayList.get(0).recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs whatever the outcome of the try block, passing a file Uri of the target.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        intent.setData(contentUri);
        mContext.sendBroadcast(intent);

    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at the
     * origin and rebuilds its drawing cache. The returned bitmap is that cache, owned by the view
     * and discarded at the start of the next call.
     */
    public static Bitmap captureViewBitmap(View view) {
        view.destroyDrawingCache();
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();

        view.layout(0, 0, width, height);
        view.buildDrawingCache();

        return view.getDrawingCache();
    }


}
