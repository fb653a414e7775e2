// Stand-in for the HMS scan kit's HmsScanAnalyzerOptions (not served here): how ScanUtil decodes
// an image.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    /** A still photo rather than a camera frame: decode it harder. */
    public final boolean photoMode;

    private HmsScanAnalyzerOptions(boolean photoMode) {
        this.photoMode = photoMode;
    }

    public static class Creator {
        private boolean photoMode;

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(photoMode);
        }
    }
}
