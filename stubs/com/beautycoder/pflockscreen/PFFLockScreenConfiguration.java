// Stand-in for PFLockScreen's PFFLockScreenConfiguration (no registry serves PFLockScreen): the
// settings of the PIN pad. There is no fingerprint reader, error animation or vibration here, so
// those settings are taken and left unused.
package com.beautycoder.pflockscreen;

import android.content.Context;

public final class PFFLockScreenConfiguration {

    public static final int MODE_CREATE = 0;
    public static final int MODE_AUTH = 1;

    public final String title;
    public final String nextButton;
    public final int mode;
    public final int codeLength;
    public final boolean clearCodeOnError;

    private PFFLockScreenConfiguration(Builder builder) {
        title = builder.title;
        nextButton = builder.nextButton;
        mode = builder.mode;
        codeLength = builder.codeLength;
        clearCodeOnError = builder.clearCodeOnError;
    }

    public static final class Builder {

        private String title;
        private String nextButton;
        private int mode = MODE_CREATE;
        private int codeLength = 4;
        private boolean clearCodeOnError;

        public Builder(Context context) {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNextButton(String nextButton) {
            this.nextButton = nextButton;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setCodeLength(int codeLength) {
            this.codeLength = codeLength;
            return this;
        }

        public Builder setClearCodeOnError(boolean clearCodeOnError) {
            this.clearCodeOnError = clearCodeOnError;
            return this;
        }

        /**
         * In this stub, this setter and the two below ignore their flag, unlike PFLockScreen,
         * where they turn on fingerprint unlock and the error animation and vibration on a wrong
         * code.
         */
        public Builder setUseFingerprint(boolean useFingerprint) {
            return this;
        }

        public Builder setErrorAnimation(boolean errorAnimation) {
            return this;
        }

        public Builder setErrorVibration(boolean errorVibration) {
            return this;
        }

        public PFFLockScreenConfiguration build() {
            return new PFFLockScreenConfiguration(this);
        }
    }
}
