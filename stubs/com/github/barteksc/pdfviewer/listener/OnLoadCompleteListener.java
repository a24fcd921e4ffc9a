// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer.listener, not served by any registry):
// told the number of pages once a document is shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
