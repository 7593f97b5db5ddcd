/*
 * Holds a three-part version number as an immutable value, built through the nested builder.
 * Numbers are set on the builder by chained setters or through its public fields, then build()
 * copies them into a new Version. The builder's methods are private, so only code inside Version
 * can call them.
 */
package com.zalrezo.version;

import java.io.Serializable;

/**
 * Name: Version 版本号
 */
public final class Version implements Serializable {

    /**
     * 大版本号
     */
    private final int major;
    /**
     * 次版本号
     */
    private final int minor;
    /**
     * 补丁版本号
     */
    public final int patch;

    /**
     * The values are copied once, so later changes to the builder don't alter this version; there
     * is no range check, so negative numbers are kept as given.
     */
    private Version(final Builder builder) {
        major = builder.major;
        minor = builder.minor;
        patch = builder.patch;
    }

    /**
     * Getter
     */
    private int getMajor() {
        return major;
    }

    /**
     * Getter
     */
    private int getMinor() {
        return minor;
    }

    /**
     * Getter
     */
    private int getPatch() {
        return patch;
    }

    public static final class Builder {

        /**
         * 大版本号
         */
        public int major;
        /**
         * 次版本号
         */
        public int minor;
        /**
         * 补丁版本号
         */
        public int patch;

        /**
         * Getter
         */
        private static int getMajor(final Builder builder) {
            return builder.major;
        }

        /**
         * Setter
         *
         * @param major 大版本号
         */
        private Builder setMajor(final int major) {
            // Returns this so calls chain, e.g. setMajor(1).setMinor(2).setPatch(3).build() gives
            // 1.2.3.
            this.major = major;
            return this;
        }

        /**
         * 构建Version对象
         */
        private Version build() {
            // Any number never set stays at the int default of zero.
            return new Version(this);
        }

        /**
         * Getter
         */
        private static int getMinor(final Builder builder) {
            return builder.minor;
        }

        /**
         * Setter
         *
         * @param minor 次版本号
         */
        private Builder setMinor(final int minor) {
            this.minor = minor;
            return this;
        }

        /**
         * Getter
         */
        private static int getPatch(final Builder builder) {
            return builder.patch;
        }

        /**
         * Setter
         *
         * @param patch 补丁版本号
         */
        private Builder setPatch(final int patch) {
            this.patch = patch;
            return this;
        }

    }

}
