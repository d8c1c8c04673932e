/*
 * Maps each upload target to the S3 bucket name that uploads read from value.
 */
package com.valvalio.s3

enum class Bucket(val value: String) {
    SIGNATURES("example-uploads-signatures"),
    IMAGES("example-uploads-document-images"),
    LOGOS("example-uploads-logos"),
    ATTACHMENTS_RELEASE("example-uploads-document-attachments"),
    ATTACHMENTS_DEV("example-uploads-document-attachments-dev");

    companion object {
        /**
         * Always returns ATTACHMENTS_RELEASE, so ATTACHMENTS_DEV is never picked here.
         */
        fun getAttachmentBucketBasedOnBuild(): Bucket {
            return ATTACHMENTS_RELEASE
        }
    }
}
