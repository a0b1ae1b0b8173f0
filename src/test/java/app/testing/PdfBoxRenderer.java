/*
 * Gives Robolectric tests a working PdfRenderer by backing it with a PDFBox document. The
 * renderer's shadow constructor reads every byte from the given file descriptor and loads them.
 * Each page it opens is a real PdfRenderer.Page whose shadow reaches back, through Shadow.extract,
 * to that renderer's shadow and reads the same loaded document. Page sizes come from the media box
 * in PDF points, and render rasterises the page with PDFBox and copies its pixels into the Android
 * bitmap. Closing the renderer closes the document; closing a page does nothing.
 */
package app.testing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The host's PDF renderer, which Robolectric lacks: android.graphics.pdf.PdfRenderer over PDFBox.
 * Use with @Config(shadows = {PdfBoxRenderer.class, PdfBoxRenderer.Page.class}).
 */
@Implements(PdfRenderer.class)
public class PdfBoxRenderer {
    /**
     * The PdfRenderer this shadow stands behind; openPage passes it to the Page constructor so the
     * page's shadow can find this shadow again.
     */
    @RealObject
    private PdfRenderer real;
    /**
     * Loaded once in the constructor and read by every page opened from this renderer.
     */
    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            // The whole descriptor is read into memory and PDFBox parses it from a byte array.
            document = Loader.loadPDF(in.readAllBytes());
        }
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Builds the page through its real constructor reflectively, which Robolectric routes to
        // the Page shadow's __constructor__ below.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        // Pages read this document on each call, so none can be used after the renderer is closed.
        document.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class Page {
        private PdfBoxRenderer renderer;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // The renderer's shadow, which holds the document this page reads.
            this.renderer = Shadow.extract(renderer);
            this.index = index;
        }

        private PDRectangle size() {
            // Media box in PDF points; getWidth and getHeight truncate it, so a 595.3 by 841.9
            // page reports 595 by 841.
            return renderer.document.getPage(index).getMediaBox();
        }

        @Implementation
        protected int getWidth() {
            return (int) size().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) size().getHeight();
        }

        /** Draws the page scaled into the destination rectangle. */
        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int mode) throws IOException {
            // Without a clip the page fills the bitmap from its top-left corner; the transform and
            // mode arguments are not used.
            Rect target = clip != null ? clip : new Rect(0, 0, destination.getWidth(), destination.getHeight());
            // Scale is target width over page width, so a 595-point page into a 1190-pixel target
            // renders at 2.0; the height follows the page's own aspect ratio, not the target's.
            BufferedImage image = new PDFRenderer(renderer.document).renderImage(index,
                    target.width() / size().getWidth());
            // Clamping to both image and target keeps the copy inside the bitmap: a page taller
            // than the target is cut off at its bottom.
            int width = Math.min(image.getWidth(), target.width());
            int height = Math.min(image.getHeight(), target.height());
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            // Stride equals width because getRGB packed the rows with that scan size.
            destination.setPixels(pixels, 0, width, target.left, target.top, width, height);
        }

        @Implementation
        protected void close() {
        }
    }
}
