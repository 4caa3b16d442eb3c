// Stand-in for GalleryFinal's FunctionConfig: keeps the picker options; the multi-select maximum
// bounds how many images openGalleryMuti returns.
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    private final Builder b;

    private FunctionConfig(Builder b) {
        this.b = b;
    }

    int getMutiSelectMaxSize() {
        return b.mutiSelectMaxSize;
    }

    public static class Builder {
        /**
         * Only mutiSelectMaxSize is read in this stub, so these flags change nothing, whereas
         * GalleryFinal uses them to set up its picker.
         */
        private boolean enableCamera, enableEdit, enableCrop, enableRotate, cropSquare, enablePreview, forceCrop;
        private int mutiSelectMaxSize;

        public Builder setEnableCamera(boolean enable) {
            enableCamera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            enableCrop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            enableRotate = enable;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            cropSquare = square;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            enablePreview = enable;
            return this;
        }

        public Builder setForceCrop(boolean force) {
            forceCrop = force;
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            mutiSelectMaxSize = maxSize;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
