// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc.pdfviewer, not served by any registry): shows a
// PDF file as a vertical list of its pages, each drawn at the view's width by android.graphics.pdf.PdfRenderer.
// fromFile(file) gives a Configurator; load() opens the file and reports to onLoad or onError. Robolectric, the
// host here, draws no PDF pages: its PdfRenderer fails (NoSuchMethodError with java.io opened to it,
// InaccessibleObjectException without), and that goes to onError.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;
import java.io.IOException;

/**
 * The Configurator collects the options, and load() hands them to show(), which replaces any pages
 * shown before. A failure on any page clears every page, so nothing half-loaded stays visible.
 * With swipe off, the inner ScrollView neither intercepts nor handles touches.
 */
public class PDFView extends RelativeLayout {
    private final ScrollView mScroll;
    private final LinearLayout mPages;
    private boolean mSwipeEnabled = true;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroll = new ScrollView(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return mSwipeEnabled && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return mSwipeEnabled && super.onTouchEvent(ev);
            }
        };
        mPages = new LinearLayout(context);
        mPages.setOrientation(LinearLayout.VERTICAL);
        mScroll.addView(mPages, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void show(Configurator config) {
        mSwipeEnabled = config.mEnableSwipe;
        mPages.removeAllViews();
        int pageCount;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(config.mFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.mSpacingDp,
                    getResources().getDisplayMetrics());
            pageCount = renderer.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, (int) ((long) width * page.getHeight() / Math.max(1, page.getWidth())));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setImageBitmap(bitmap);
                    image.setAdjustViewBounds(true);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp.topMargin = i == 0 ? 0 : spacing;
                    mPages.addView(image, lp);
                }
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            mPages.removeAllViews();
            if (config.mOnError != null) {
                config.mOnError.onError(e);
            }
            return;
        }
        final int defaultPage = Math.max(0, Math.min(config.mDefaultPage, pageCount - 1));
        if (defaultPage > 0) {
            mScroll.post(new Runnable() {
                @Override
                public void run() {
                    View page = mPages.getChildAt(defaultPage);
                    if (page != null) {
                        mScroll.scrollTo(0, page.getTop());
                    }
                }
            });
        }
        if (config.mOnLoad != null) {
            config.mOnLoad.loadComplete(pageCount);
        }
    }

    public class Configurator {
        private final File mFile;
        private int mDefaultPage;
        private boolean mEnableSwipe = true;
        private int mSpacingDp;
        private OnLoadCompleteListener mOnLoad;
        private OnErrorListener mOnError;

        private Configurator(File file) {
            mFile = file;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        /** Whether the pages scroll under the finger. */
        public Configurator enableSwipe(boolean enable) {
            mEnableSwipe = enable;
            return this;
        }

        /** Double-tap zoom: this stand-in shows pages at the view's width only, so the value changes nothing. */
        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            mOnLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            mOnError = listener;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacingDp) {
            mSpacingDp = spacingDp;
            return this;
        }

        /**
         * Every page is rendered here on the calling thread, and onLoad or onError runs before
         * this returns, unlike the library, which decodes in the background and reports later.
         */
        public void load() {
            show(this);
        }
    }
}
